/*
 * Asks for a name and saves the caller's view under a parent view type. The dialog holds a text
 * field and a validation-buttons panel. The buttons and the Enter key in the field share one event
 * object. OK sets the name, the parent type id and the current workspace id on the view, runs
 * isSavable, then saves with the desktop user id. When neither step returns errors, the view is
 * added to the parent type and the dialog closes; otherwise the errors are shown and the dialog
 * stays open. Cancel just disposes the dialog.
 */
package net.torlatix.gtp2.graphics.views.view;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Collection;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

public class A3DViewCreationDialog extends JDialog {
	private static final long serialVersionUID = 203581353604257191L;

	/**
	 * The view is supplied by the caller and changed in place on OK, even when the save then
	 * fails.
	 */
	private IGTPView currentView = null;

	private IGTPViewType parentType = null;

	private A3DValidationButtonsPanel a3dValidationButtonsPanel = null;

	private JTextField fieldName = null;

	private A3DValidationPanelEvent a3dValidationPanelEvent = null;

	/**
	 * The listener is registered once, after the UI is built; the lazy getters return the same
	 * instances in both places.
	 */
	public A3DViewCreationDialog(Frame owner, String title, boolean modality,
			IGTPViewType parentType, IGTPView currentView) {
		super(owner, title, modality);

		this.parentType = parentType;
		this.currentView = currentView;


		initiateUI();

		this.getA3dValidationButtonsPanel().addMyA3DValidationPanelEvent(
				this.getA3dValidationPanelEvent());
	}

	private void initiateUI() {
		// Closing the window disposes it without calling the cancel handler.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setLayout(new GridBagLayout());

		// Layout placement
		this.add(new JLabel(Resources.getString("net.torlatix.gtp2.graphics.views.newViewDialogLabel")), A3DUtils.createGridBagConstraint(0, 0,
				20, 20, 20, 60, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 0.3, 0.0));
		this.add(this.getFieldName(), A3DUtils.createGridBagConstraint(1, 0, 20,
				0, 20, 60, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.EAST, 1.0, 0.0));

		this.add(this.getA3dValidationButtonsPanel(), A3DUtils
				.createGridBagConstraint(0, 1, 0, 0, 0, 0,
						GridBagConstraints.HORIZONTAL,
						1.0, 0.0, 2, 1));

		// pack sizes the dialog from preferred sizes, including the 200 by 25 text field.
		this.pack();
	}

	private IGTPView getCurrentView() {
		return currentView;
	}

	private IGTPViewType getParentType() {
		return parentType;
	}

	private A3DValidationButtonsPanel getA3dValidationButtonsPanel() {
		if (a3dValidationButtonsPanel == null) {
			a3dValidationButtonsPanel = new A3DValidationButtonsPanel();
		}
		return a3dValidationButtonsPanel;
	}

	private JTextField getFieldName() {
		if (fieldName == null) {
			fieldName = new JTextField();
			fieldName.setPreferredSize(new Dimension(200, 25));
			// Releasing Enter in the field goes through the same onOkButtonEvent path as the OK
			// button.
			fieldName.addKeyListener(new KeyListener() {

				@Override
				public void keyPressed(KeyEvent e) {
				}

				@Override
				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						getA3dValidationPanelEvent().onOkButtonEvent();
					}
				}

				@Override
				public void keyTyped(KeyEvent e) {
				}
			});
		}
		return fieldName;
	}

	/**
	 * A single event adapter is created lazily and shared by the buttons panel and the Enter key
	 * handler.
	 */
	private A3DValidationPanelEvent getA3dValidationPanelEvent() {
		if (a3dValidationPanelEvent == null) {
			a3dValidationPanelEvent = new A3DValidationPanelEvent() {

				@Override
				public void onCancelButtonEvent() {
					manageCancelButtonClic();
				}

				@Override
				public void onOkButtonEvent() {
					manageOkButtonClic();
				}
			};
		}
		return a3dValidationPanelEvent;
	}

	protected void manageCancelButtonClic() {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * An empty name only shows a message; a name of spaces passes, since only the length is
	 * checked. The name, type id and workspace id are set before isSavable so the check sees them.
	 * res holds whichever step ran last, so the error dialog shows either validation or save
	 * problems.
	 */
	protected void manageOkButtonClic() {
		if (fieldName.getText().length() != 0) {
			IGTPView view = getCurrentView();
			view.setName(getFieldName().getText());
			view.setViewTypeId(this.getParentType().getId());
			view.setWorkspaceId(DeskTopFrame.getCurrentWorkspace().getId());
			Map<String, Collection<String>> res = getCurrentView().isSavable();
			if (!A3DUtils.mapNotNullOrEmpty(res)) {
				res = getCurrentView().save(
						DeskTopFrame.getDeskTopManager().getUserId());

				if (!A3DUtils.mapNotNullOrEmpty(res)) {
					this.getParentType().addNewView(this.getCurrentView());
					this.setVisible(false);
					this.dispose();
				}
			}
			// This one check covers both the isSavable result and the save result.
			if (A3DUtils.mapNotNullOrEmpty(res))
				GenericObjectErrorActionReasonDialog
						.showGenericViewErrorActionReasonDialog(
								null,
								res,
								"Impossible de sauver la vue",
								"La vue ne peut être sauvée pour les raisons suivantes");

		}
		 else {A3DOptionPane.showMessageDialog(null,
		 "Veuillez donner un nom à la vue.");}
	}
}
