/*
 * Modal dialog that lets the user pick object types in an embedded selection panel and then choose
 * to search, filter or cancel. Each button handler records the choice in state and hides the
 * dialog instead of disposing it. The caller, unblocked once the modal dialog hides, can then read
 * getState and getListObjects. Search and filter both require at least one selected type;
 * otherwise a message is shown and the dialog stays open. Cancel, from the button or the window
 * close box, clears the selection first.
 */
package net.torlatix.component.a3dquicksearch.dialog;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.relationstype.dialog.LinkObjetTypeObjectToCICPanel;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public class A3DQuickSearchChoiceOTDialog extends JDialog {

	private static final long serialVersionUID = 4137012335855907817L;

	private static final int CST_MAX_OT_SELECTION = 5;

	/**
	 * Values stored in state to tell the caller which button closed the dialog.
	 */
	public static final int CST_SEARCH = 0;
	public static final int CST_FILTER = 1;
	public static final int CST_CANCEL = 2;
	
	
	private LinkObjetTypeObjectToCICPanel mainPanel;

	private AbstractButton searchBt;
	private AbstractButton filterBt;
	private AbstractButton cancelBt;

	private Map<String, IGTPObjectType> listObjectTypeFiltred;

	private final boolean simpleCheck; 
	
	/**
	 * Holds one of the CST_ constants once a handler runs; before that it keeps its default 0, the
	 * same value as CST_SEARCH.
	 */
	private int state;

	public A3DQuickSearchChoiceOTDialog(Frame owner, String title,
			Map<String, IGTPObjectType> listObjectTypeFiltred, boolean simpleCheck) {

		super(owner);
		setTitle(title);
		// Being modal, showing this dialog blocks the caller until a handler hides it.
		this.setModal(true);
		this.listObjectTypeFiltred = listObjectTypeFiltred;
		this.simpleCheck = simpleCheck;
		// initUI must run before initEvent, since the listeners attach to buttons that initUI
		// creates.
		initUI();
		initEvent();
	}

	/**
	 * Drops the panel reference, so getListObjects returns null from here on; read the selection
	 * before disposing.
	 */
	@Override
	public void dispose() {

		searchBt = null;
		filterBt = null;
		cancelBt = null;

		listObjectTypeFiltred = null;

		mainPanel = null;

		super.dispose();
	}

	private void initUI() {

		this.setLayout(new BorderLayout());
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// The selection panel is built for the current workspace from the supplied object types,
		// with simpleCheck passed through.
		mainPanel = new LinkObjetTypeObjectToCICPanel(DeskTopFrame
				.getCurrentWorkspace().getId(), listObjectTypeFiltred, simpleCheck, false);

		JPanel validationPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(5, 0, 5, 0);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.gridx = 0;
		constraints.gridy = 0;

		int margin = 6;

		searchBt = new JideButton();
		searchBt.setText("Rechercher");
		searchBt.setToolTipText("Rechercher par objet type");
		searchBt.setIcon(ImgResources
				.getImageIcon(ImgResources.F_FIND_16x16));
		searchBt.setMargin(new Insets(margin, margin, margin, margin));

		filterBt = new JideButton();
		filterBt.setMargin(new Insets(margin, margin, margin, margin));
		filterBt.setText("Filtrer");
		filterBt.setToolTipText("Filtrer sur la composition");
		filterBt.setIcon((ImgResources
				.getImageIcon(ImgResources.F_FILTER_16x16)));

		cancelBt = new JideButton();
		cancelBt.setText("Annuler");
		cancelBt.setMargin(new Insets(margin, margin, margin, margin));
		cancelBt.setToolTipText("Annuler la recherche");
		cancelBt
				.setIcon((ImgResources
						.getImageIcon(ImgResources.F_CANCEL_16x16)));

		validationPanel.add(searchBt, constraints);

		constraints.gridx = 1;
		validationPanel.add(filterBt, constraints);

		constraints.gridx = 2;
		// Only the last button gets a right inset, keeping it off the dialog edge.
		constraints.insets = new Insets(5, 0, 5, 5);
		validationPanel.add(cancelBt, constraints);

		setPreferredSize(new Dimension(375, 400));

		add(mainPanel, BorderLayout.CENTER);

		JPanel containerValidation = new JPanel(new BorderLayout());
		// Placing the row at EAST keeps the buttons right-aligned whatever the dialog width.
		containerValidation.add(validationPanel, BorderLayout.EAST);
		add(containerValidation, BorderLayout.SOUTH);

		pack();
	}

	private void initEvent() {
		searchBt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				manageSearch();
			}
		});

		filterBt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				manageFilter();
			}
		});

		cancelBt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				manageCancel();
			}
		});

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				manageCancel();
			}
		});
	}

	/**
	 * Accepts the choice only when at least one object type is selected; an empty or null
	 * selection shows a warning and leaves the dialog open.
	 */
	private void manageSearch() {

		Map<String, IGTPObjectType> otMap = getListObjects();

		if (A3DUtils.mapNotNullOrEmpty(otMap)) {

			state = CST_SEARCH;

			setVisible(false);
		} 
		else {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),
					"Vous devez s\u00e9lectionner au moins un objet type.");
		}
	}

	private void manageFilter() {
		
		Map<String, IGTPObjectType> otMap = getListObjects();

		if (A3DUtils.mapNotNullOrEmpty(otMap)) 
		{

			state = CST_FILTER;

			setVisible(false);
		} 
		else 
		{
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),
					"Vous devez s\u00e9lectionner au moins un objet type.");
		}	
	}

	private void manageCancel() {

		state = CST_CANCEL;

		// Clearing the panel's selection keeps a cancelled dialog from handing back the types
		// chosen before.
		mainPanel.removeAllSelectedObjects();

		setVisible(false);
	}

	public Map<String, IGTPObjectType> getListObjects() {
		
		if (mainPanel == null) {
			return null;
		}

		return mainPanel.getListObjectSelected();
	}
	
	public int getState() {
		return state;
	}

}
