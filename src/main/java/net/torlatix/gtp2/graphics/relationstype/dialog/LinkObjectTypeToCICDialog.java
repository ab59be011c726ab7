/*
 * Wraps the object-type-to-CIC selection panel in a dialog with OK/Cancel buttons, and brackets
 * the session with the knowledge adviser's context. A restoration point is taken on construction
 * and restored on OK, Cancel or window close. Cancel and close first empty the panel's selection,
 * while OK leaves it in place. Every exit runs through dispose, which unchecks the panel's
 * selected objects before the window is released.
 */
package net.torlatix.gtp2.graphics.relationstype.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;
import java.util.UUID;

import javax.swing.JDialog;
import javax.swing.JFrame;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public class LinkObjectTypeToCICDialog extends JDialog {

	private static final long serialVersionUID = -9212887281540315148L;

	/**
	 * Adviser restore point, taken before initGUI so it predates any adviser state the panel sets
	 * up.
	 */
	private UUID mainPanelContextSave = null;
	
	private LinkObjetTypeObjectToCICPanel mainPanel; 
	private A3DValidationButtonsPanel validationPanel;

	public LinkObjectTypeToCICDialog(JFrame owner, String title,
			boolean modal, String workspaceId,
			Map<String, IGTPObjectType> listObjectTypeFiltred,
			boolean simpleCheck) {
		super(owner, title, modal);
		mainPanelContextSave = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().createRestorationPoint();
		initGUI(workspaceId, listObjectTypeFiltred, simpleCheck);
	}

	private void initGUI(String workspaceId,
			Map<String, IGTPObjectType> listObjectTypeFiltred,
			boolean simpleCheck) {
		setLayout(new BorderLayout());
		mainPanel = new LinkObjetTypeObjectToCICPanel(workspaceId, listObjectTypeFiltred, simpleCheck);
		validationPanel = new A3DValidationButtonsPanel();
		// validationPanel must already exist here, since initEvent registers listeners on it.
		initEvent();
		// Set before pack so that pack sizes the dialog to 575 by 600.
		setPreferredSize(new Dimension(575, 600));
		add(mainPanel, BorderLayout.CENTER);
		add(validationPanel, BorderLayout.SOUTH);
		pack();
	}

	private void initEvent() {
		// EVENTS ON A3D Validation Buttons Panel
		validationPanel
				.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
					public void onOkButtonEvent() {
						manageOkButtonEvent();
					}

					public void onCancelButtonEvent() {
						manageCancelButtonEvent();
					}
				});
		// Closing from the title bar takes the cancel path, so the selection is emptied and the
		// context restored.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				manageCancelButtonEvent();
			}
		});
	}

	protected void manageCancelButtonEvent() {
		removeAllListObjects();
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(mainPanelContextSave);
		dispose();
	}

	/**
	 * Unlike cancel, this does not empty the selection before restoring the context and disposing.
	 */
	protected void manageOkButtonEvent() {
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(mainPanelContextSave);
		dispose();
	}

	/**
	 * @see java.awt.Dialog#dispose()
	 */
	public void dispose() {
		mainPanel.uncheckAllSelectedObjects();
		super.dispose();
	}

	public Map<String, IGTPObjectType> getListObjects() {
		return mainPanel.getListObjectSelected();
	}

	public void removeAllListObjects() {
		mainPanel.removeAllSelectedObjects();
	}

	public void selectAllCICEnable(boolean enable) {
		mainPanel.selectAllCICEnable(enable);
	}

	public void setSingleModeCheck(boolean single) {
		mainPanel.setSimpleCheck(single);
	}

}
