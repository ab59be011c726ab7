/*
 * Shows a modal confirmation dialog that lists, for each key of a map, a rights section table
 * built from that key's contexts, and reports whether the user confirmed. showConfirmDialog builds
 * the layout, then blocks in setVisible(true) because the dialog is modal. The OK and cancel
 * callbacks set buttonValidate and hide the dialog, which lets that call return so the flag can be
 * read. Closing the window goes through dispose, which runs the cancel path first, so a closed
 * dialog counts as not confirmed.
 */
package net.torlatix.bdc.graphics;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.bdc.graphics.components.A3DRightsSectionPane;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public class A3DBDCRestrictionsModificationDialog extends JDialog implements A3DValidationPanelEvent {
	
	private static final long serialVersionUID = -1936453003817138099L;

	private JPanel infoPanel;

	private JLabel infoLabel;
	
	private JLabel confirmLabel;

	private A3DValidationButtonsPanel validationButtonsPanel;
	
	/**
	 * Result read by showConfirmDialog once the modal dialog is hidden; it is true only after the
	 * OK callback has run.
	 */
	private boolean buttonValidate = false;
	
	
	public A3DBDCRestrictionsModificationDialog(JFrame owner, String title) {
		super(owner, title, true);
	}

	@Override
	public void dispose() {
		// Runs before the real disposal so that a window close, which disposes because of
		// DISPOSE_ON_CLOSE, resets the result to false.
		onCancelButtonEvent();
		super.dispose();
	}

	/**
	 * This method initiates this
	 */
	private void initiateUi(Map<String, List<ObjContext>> lstCtx, Map<String, String> mapOfCleanFilters) {
		setLayout(new BorderLayout());
		getInfoPanel().setLayout(new GridBagLayout());
		getInfoLabel().setText("<html><body<p>En validant vos modifications, les <i>règles</i> suivantes seront créées ou transférées<br> sur l'élément sélectionné :<br></p></body></html>");
		
		getInfoPanel().add(getInfoLabel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 2, 1.0, 0.0));

		// cpt starts at 1, is passed with each section and is then given to the glue as its gridy;
		// with two map entries the sections receive 1 and 2 and the glue gets gridy 3.
		int cpt = 1;
		// Sections appear in the map's iteration order; an empty map leaves only the info label
		// and the glue.
		for (Map.Entry<String, List<ObjContext>> cEntry : lstCtx.entrySet()) {
			A3DRightsSectionPane sectionPane = new A3DRightsSectionPane(getInfoPanel(), 
					cEntry.getKey(), "Actions", mapOfCleanFilters);
			sectionPane.loadTableData(cEntry.getValue());
			
			getInfoPanel().add(sectionPane, 
					A3DUtils.createGridBagConstraint(0, cpt, 20, 10, 20, 10, 2, 1.0, 0.0));
			cpt++;
		}
		
		// With weighty 1 the glue absorbs spare vertical space below the sections.
		getInfoPanel().add(Box.createGlue(), 
				new GridBagConstraints(0, cpt, 1, 1, 0, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		add(getInfoPanel(), BorderLayout.CENTER);
		add(getValidationButtonsPanel(), BorderLayout.SOUTH);

		setSize(new Dimension(700, 500));
		setMinimumSize(new Dimension(700, 500));
		setResizable(true);
	    setLocationRelativeTo(DeskTopFrame.getInstance());
	}

	public static boolean showConfirmDialog(JFrame owner, Map<String, List<ObjContext>> lstCtx, 
			Map<String, String> mapOfCleanFilters) {
		A3DBDCRestrictionsModificationDialog modDlg = new A3DBDCRestrictionsModificationDialog(owner, "Validation des droits");
		modDlg.initiateUi(lstCtx, mapOfCleanFilters);
		modDlg.setLocationRelativeTo(DeskTopFrame.getInstance());
		modDlg.setVisible(true);
		
		// Read after setVisible returns; OK only hides the dialog and does not dispose it, so a
		// true value survives until here.
		return modDlg.buttonValidate;
	}

	/**
	 * This method initializes infoLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getInfoLabel() {
		if (infoLabel == null) {
			infoLabel = new JLabel(ImgResources.getImageIcon(ImgResources.I_INFORMATION_16x16));
		}
		return infoLabel;
	}
	
	/**
	 * This method initializes confirmLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */    
	private JLabel getConfirmLabel() {
		if (confirmLabel == null) {
			confirmLabel = new JLabel("Voulez-vous poursuivre avec ces modifications ?", ImgResources.getImageIcon(ImgResources.I_WARNING), JLabel.LEADING);
		}
		return confirmLabel;
	}

	/**
	 * This method initializes infoPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */    
	private JPanel getInfoPanel() {
		if (infoPanel == null) {
			infoPanel = new JPanel();
		}
		return infoPanel;
	}

	/**
	 * This method initializes validationButtonsPanel	
	 */
	private A3DValidationButtonsPanel getValidationButtonsPanel() {
		if (validationButtonsPanel == null) {
			validationButtonsPanel = new A3DValidationButtonsPanel();
			// The confirmation question is added to the buttons panel, and registering this dialog
			// as its listener routes OK and cancel clicks to the two callbacks below.
			validationButtonsPanel.addComponentInFirstPosition(getConfirmLabel(), true);
			validationButtonsPanel.addMyA3DValidationPanelEvent(this);
			validationButtonsPanel.setOkButtonName("Continuer");
			
		}
		return validationButtonsPanel;
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.component.event.A3DValidationPanelEvent#onCancelButtonEvent()
	 */
	@Override
	public void onCancelButtonEvent() {
		buttonValidate = false;
		// Hiding the modal dialog is what ends the blocking setVisible(true) call in
		// showConfirmDialog.
		setVisible(false);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.component.event.A3DValidationPanelEvent#onOkButtonEvent()
	 */
	@Override
	public void onOkButtonEvent() {
		buttonValidate = true;
		setVisible(false);
	}
}
