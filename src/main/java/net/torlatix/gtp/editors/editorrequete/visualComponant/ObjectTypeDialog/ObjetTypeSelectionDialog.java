/*
 * Dialog that shows a workspace's object types in a selection tree panel, with OK and Cancel
 * buttons below it. OK only disposes the dialog. Cancel clears the selection and then disposes.
 * Closing the window clears the selection. The three protected hooks let subclasses change this
 * behaviour, as the filter subclass does by only hiding the dialog.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.ObjectTypeDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.gtp2.graphics.relationstype.dialog.LinkObjetTypeObjectToCICPanel;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public class ObjetTypeSelectionDialog extends JDialog {
	private static final long serialVersionUID = -901625794852421386L;
	
	private LinkObjetTypeObjectToCICPanel mainPanel;

	private A3DValidationButtonsPanel validationPanel;

	/**
	 * Uses an empty filter map and simpleCheck false.
	 */
	public ObjetTypeSelectionDialog(JFrame owner, String title, boolean modal, String workspaceId) {
		this(owner, title, modal, workspaceId, new HashMap<String, IGTPObjectType>(), false);
	}

	public ObjetTypeSelectionDialog(JFrame owner, String title, boolean modal, String workspaceId, boolean simpleCheck) {
		this(owner, title, modal, workspaceId, new HashMap<String, IGTPObjectType>(), simpleCheck);
	}

	public ObjetTypeSelectionDialog(JFrame owner, String title, boolean modal, String workspaceId, Map<String, IGTPObjectType> listObjectTypeFiltred, boolean simpleCheck) {
		super(owner, title, modal);
		initGUI(workspaceId, listObjectTypeFiltred, simpleCheck);
	}

	private void initGUI(String workspaceId, Map<String, IGTPObjectType> listObjectTypeFiltred, boolean simpleCheck) {
		this.setLayout(new BorderLayout());

		mainPanel = new LinkObjetTypeObjectToCICPanel(workspaceId, listObjectTypeFiltred, simpleCheck);
		validationPanel = new A3DValidationButtonsPanel();

		// The listeners need validationPanel, so it is created before this call.
		initEvent();

		// The size is set before pack, so pack lays the dialog out at 575 by 600.
		this.setPreferredSize(new Dimension(575, 600));
		this.add(mainPanel, BorderLayout.CENTER);
		this.add(validationPanel, BorderLayout.SOUTH);

		this.pack();
	}

	private void initEvent() {
		validationPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
			public void onOkButtonEvent() {
				manageOkButtonEvent();
			}
			
			public void onCancelButtonEvent() {
				manageCancelButtonEvent();
			}
		});
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				manageWindowClosing();
			}
		});
	}

	/**
	 * Clears the selection only; with the default JDialog close operation, Swing then hides the
	 * window.
	 */
	protected void manageWindowClosing() {
		removeAllListObjects();
	}

	protected LinkObjetTypeObjectToCICPanel getTreePanel() {
		return mainPanel;
	}

	protected void manageCancelButtonEvent() {
		removeAllListObjects();
		dispose();
	}

	protected void manageOkButtonEvent() {
		dispose();
	}
	
	@Override
	public void dispose() {
		// The window is released first, and then every checked object in the panel is unchecked.
		super.dispose();
		mainPanel.uncheckAllSelectedObjects();
	}

	/**
	 * The result depends on the panel's state, so it is read from the panel itself and not kept in
	 * the dialog.
	 */
	public Map<String, IGTPObjectType> getListObjects() {
		return mainPanel.getListObjectSelected();
	}
	
	public void removeAllListObjects() {
		mainPanel.removeAllSelectedObjects();
	}

	public void selectAllCICEnable(boolean enable) {
		mainPanel.selectAllCICEnable(enable);
	}
}
