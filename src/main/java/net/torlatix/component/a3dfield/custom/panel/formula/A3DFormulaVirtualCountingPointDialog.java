/*
 * Modal dialog for editing the formula of a virtual counting point, using a
 * FormulaCounterEditorPanel that is created lazily and flagged as owned by a dialog. The editor
 * fills the top row of a grid layout and a right-aligned OK/Cancel bar sits below it. OK starts
 * disabled and is enabled only when the editor reports a modification. A valid formula is sent to
 * every registered observer through onValid before the dialog hides; Cancel and closing the window
 * instead send onCancel to each observer. Because the dialog is modal, callers block in
 * setVisible(true) and can read the formula once it returns.
 */
package net.torlatix.component.a3dfield.custom.panel.formula;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JPanel;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dfield.custom.panel.formula.interfaces.IA3DFormulaVirtualCountingPointObserver;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.gtp2.graphics.objects.attributs.custom.virtualcountingpoint.FormulaCounterEditorPanel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.graphics.formulaeditor.FormulaEditorPanel;
import net.torlatix.shared.graphics.formulaeditor.interfaces.adapter.IFormulaEditorAdapter;

/**
 * 
 * Utilisé, avec <FormulaCounterEditorPanel> comme editeur de formule du PCV.
 *
 */
public class A3DFormulaVirtualCountingPointDialog extends JDialog {

	private static final long serialVersionUID = -3563006838468959658L;	
	//--------------------------------------------------------------------------------------
	private FormulaEditorPanel formulaEditorPanel; 

	private JPanel validationPanelContainer;
	private A3DValidationButtonsPanel validationButtonsPanel;
	/**
	 * Null until the first addObserver call; iteration order of the HashSet is unspecified.
	 */
	private Set<IA3DFormulaVirtualCountingPointObserver> lstObserver;

	//------------------------------------------------------------------------------------------------
	public A3DFormulaVirtualCountingPointDialog(Frame owner) {
		super(owner);

		initUI();
		// Runs after initUI, though the lazy getter would create the editor panel either way.
		initEvent();
	}


	//------------------------------------------------------------------------------------------------
	private void initUI() {
		this.setModal(true);
		this.setTitle("Formule du point de comptage virtuel");
		this.setSize(new Dimension(500, 600));
		this.setMinimumSize(new Dimension(500, 600));
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// Closing through the window button is treated the same as Cancel, so observers
				// receive onCancel.
				manageCancel();
			}
		});

		final Container contentPane = getContentPane(); 
		contentPane.setLayout(new GridBagLayout());
		((GridBagLayout) contentPane.getLayout()).columnWidths = new int[] {0, 0, 0};
		((GridBagLayout) contentPane.getLayout()).rowHeights = new int[] {0, 0, 0};
		((GridBagLayout) contentPane.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0001};
		((GridBagLayout) contentPane.getLayout()).rowWeights = new double[] {1.0, 0.0, 0.0001};
		contentPane.add(getFormulaEditorPanel(), new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// Spanning two columns and filling horizontally, with the buttons at EAST of the
		// container, puts OK/Cancel at the bottom right.
		contentPane.add(getValidationPanelContainer(), new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// pack sizes the window to its preferred size, and any dimension below the 500x600 minimum
		// set above is enlarged to it.
		this.pack();
		setLocationRelativeTo(getOwner());
	}

	//------------------------------------------------------------------------------------------------
	private void initEvent() {
		getFormulaEditorPanel().addObserver(new IFormulaEditorAdapter() {
			@Override
			public void onFormulaModified() {
				getValidationPanel().setOKButtonEnabled(true);
			}
		});
	}

	//------------------------------------------------------------------------------------------------
	protected FormulaEditorPanel getFormulaEditorPanel() {
		if (formulaEditorPanel == null) {
			formulaEditorPanel = new FormulaCounterEditorPanel();
			// Marks the object choice panel as hosted in a dialog; set once, when the editor is
			// first built.
			formulaEditorPanel.getObjectChoicePanel().setOwnerIsDialog(true);
		}
		return formulaEditorPanel;
	}


	//------------------------------------------------------------------------------------------------
	protected JPanel getValidationPanelContainer() {
		if (validationPanelContainer == null) {
			validationPanelContainer = new JPanel();
			validationPanelContainer.setLayout(new BorderLayout());
			validationPanelContainer.add(getValidationPanel(),BorderLayout.EAST);
		}
		return validationPanelContainer;
	}

	//------------------------------------------------------------------------------------------------
	protected A3DValidationButtonsPanel getValidationPanel() {
		if (validationButtonsPanel == null) {
			validationButtonsPanel = new A3DValidationButtonsPanel();
			validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
				@Override
				public void onCancelButtonEvent() {
					manageCancel();
				}
				@Override
				public void onOkButtonEvent() {
					manageOk();
				}
			});
			// OK starts disabled so an unedited formula cannot be validated.
			validationButtonsPanel.setOKButtonEnabled(false);
		}
		return validationButtonsPanel;
	}

	//------------------------------------------------------------------------------------------------
	public String getValidFormula() {
		return getFormulaEditorPanel().getValidFormula();
	}

	//------------------------------------------------------------------------------------------------
	public String getVisibleFormula() {
		return getFormulaEditorPanel().getVisibleFormula();
	}

	//------------------------------------------------------------------------------------------------
	public void setValidFormula(String formula) {
		// Only loads the formula into the editor; it does not itself enable OK, unlike the
		// modification event wired in initEvent.
		getFormulaEditorPanel().initValidFormula(formula);
	}

	//------------------------------------------------------------------------------------------------
	private void manageCancel() { 
		if (lstObserver!=null) {
			for (IA3DFormulaVirtualCountingPointObserver obs : lstObserver) {
				// Each observer is told of the cancel before the dialog hides.
				obs.onCancel();
			}
		}
		setVisible(false);
	}

	//------------------------------------------------------------------------------------------------
	private void manageOk() {                    
		String err = "";

		// checkFormulaValidity returns an error text; null or empty means valid, otherwise the
		// text follows the message in the error box.
		if (!A3DStringUtils.stringNotNullOrEmpty(err = getFormulaEditorPanel().checkFormulaValidity())) {
			if (lstObserver!=null) {
				for (IA3DFormulaVirtualCountingPointObserver obs:lstObserver) {
					obs.onValid(getValidFormula());
				}
			}
			// Clears the editor's modified flag after observers have taken the formula, then
			// hides.
			getFormulaEditorPanel().setModified(false);
			setVisible(false);
		} else {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "La formule est invalide.\n" + err);
		}
	}

	//------------------------------------------------------------------------------------------------
	public void addObserver(IA3DFormulaVirtualCountingPointObserver obs) {
		// Null observers are skipped, and a duplicate add leaves the set unchanged.
		if (obs!=null) {
			if (lstObserver==null) {
				lstObserver = new HashSet<IA3DFormulaVirtualCountingPointObserver>();
			}
			if (!lstObserver.contains(obs)) {
				lstObserver.add(obs);
			}
		}
	} 


	//------------------------------------------------------------------------------------------------
	public void removeObserver(IA3DFormulaVirtualCountingPointObserver obs) { 
		// No-op when nothing was registered or the observer is absent.
		if (lstObserver!=null && lstObserver.contains(obs)) {
			lstObserver.remove(obs); 
		}
	}
}
