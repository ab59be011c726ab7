/*
 * Lets the user attach a request, chosen from a tree of request groups loaded for the workspace,
 * to a view-type node. The constructor builds the window through lazily created getters, fills the
 * tree and preselects the node's current request. Tree events keep selectedRequest and the OK
 * button in step: choosing a request enables OK, and choosing a group disables it. OK writes the
 * selected request id, or null, into the node and saves it; errors keep the dialog open, while
 * success or Cancel hides it.
 */
package net.torlatix.gtp2.graphics.views.viewtype;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.event.EventLoadRequestTreeGtp2;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JLoadRequestTree;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * A3DViewTypeRequestDialog.
 */
public class A3DViewTypeRequestDialog extends JDialog {

	/**
	 * serialVersion.
	 */
	private static final long			serialVersionUID				= 23326829125439502L;

	// Composite
	private JLoadRequestTree				jLoadRequestTree				= null;
	private A3DToolTipPanel					a3dToolTipPanel					= null;
	private A3DValidationButtonsPanel		a3dValidationButtonsPanel		= null;
	private A3DActionsButtonsPanel			a3dActionsButtonsPanel			= null;

	// Event
	private EventLoadRequestTreeGtp2		eventLoadRequestTreeGtp2		= null;
	private A3DValidationPanelEvent			a3dValidationPanelEvent			= null;
	private A3DActionButtonsAdapterEvent	a3dActionButtonsAdapterEvent	= null;

	/**
	 * Request last selected or right-clicked in the tree; it is null after an unselect, in which
	 * case OK clears the node's request id.
	 */
	private IGTPRequest							selectedRequest					= null;
	private IGTPViewTypeNode 					viewTypeNode					= null; 	
	
	/**
	 * Constructeur A3DViewTypeRequestDialog.
	 * @param owner owner
	 * @param title title
	 * @param modality modality
	 * @param workspace workspace
	 * @param viewTypeNode viewTypeNode
	 */
	public A3DViewTypeRequestDialog(final Frame owner, final String title, final boolean modality, final IGTPViewTypeNode viewTypeNode, final IGTPWorkspace workspace) {
		super(owner, title, modality);
		this.viewTypeNode = viewTypeNode;
		initGUI();
	
		// The tree is filled before selectRequest so there is something to select; the current
		// request id is parsed with Integer.parseInt, so it must be decimal text, and a missing or
		// empty id leaves the tree unselected.
		this.getJLoadRequestTree().initRequestTree(workspace);
		if(this.viewTypeNode.getRequest()!=null && A3DStringUtils.stringNotNullOrEmpty(this.viewTypeNode.getRequest().getId())) {
			this.getJLoadRequestTree().selectRequest(Integer.parseInt(this.viewTypeNode.getRequest().getId()));
		}
	}

	private void initGUI() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// pack() below uses this preferred size, so the dialog opens at 500 by 500 pixels.
		setPreferredSize(new Dimension(500, 500));
		this.setLayout(new GridBagLayout());
		add(getA3dActionsButtonsPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 2, 1, 0));
		add(getJLoadRequestTree(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 1, 1, 1));
		add(getA3dValidationButtonsPanel(), A3DUtils.createGridBagConstraint(0, 2, 0, 0, 0, 0, 2, 1, 0));

		pack();
	}

	private EventLoadRequestTreeGtp2 getEventLoadRequestTreeGtp2() {
		if (this.eventLoadRequestTreeGtp2 == null) {
			// One listener is reused for the tree; a group click disables OK but leaves
			// selectedRequest as it was, so only a request click can enable OK again.
			this.eventLoadRequestTreeGtp2 = new EventLoadRequestTreeGtp2() {


				@Override
				public void onSelectGroup(final IGTPRequestGroup Group) {
					getA3dValidationButtonsPanel().setOKButtonEnabled(false);
				}

				@Override
				public void onSelectRequest(final IGTPRequest request) {
					getA3dValidationButtonsPanel().setOKButtonEnabled(true);
					selectedRequest = request;
				}

				// Clears the field without touching the OK button, so OK can stay enabled and
				// would then save the node with no request.
				@Override
				public void onUnselect() {
					selectedRequest = null;
				}

				@Override
				public void rightClickOnGroup(final MouseEvent e, final DefaultMutableTreeNode currentNode, final IGTPRequestGroup Group) {
					getA3dValidationButtonsPanel().setOKButtonEnabled(false);
				}

				// A right-click counts as a selection, so the request under the pointer becomes
				// the one OK will save.
				@Override
				public void rightClickOnRequest(final MouseEvent e, final DefaultMutableTreeNode currentNode, final IGTPRequest request) {
					getA3dValidationButtonsPanel().setOKButtonEnabled(true);
					selectedRequest = request;					
				}
			};
		}
		return this.eventLoadRequestTreeGtp2;
	}


	private A3DValidationPanelEvent getA3dValidationPanelEvent() {
		if (this.a3dValidationPanelEvent == null) {
			this.a3dValidationPanelEvent = new A3DValidationPanelEvent() {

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
		return this.a3dValidationPanelEvent;
	}

	protected void manageOkButtonClic() {
		// The node keeps this request id even if the save below fails, since it is set before
		// save() is called.
		this.viewTypeNode.setRequestId(this.selectedRequest != null ? this.selectedRequest.getId() : null);
		Map<String, Collection<String>> errorMap = this.viewTypeNode.save();
		// With a non-empty error map the reasons are listed and the dialog stays visible so the
		// user can pick another request or cancel; otherwise it is hidden, not disposed.
		if(A3DUtils.mapNotNullOrEmpty(errorMap)){
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(null,
					errorMap, "Sauvegarde impossible", "Impossible de sauvegarder le noeud de la vue type pour les raisons suivantes : ");
		}else{
			setVisible(false);
		}
	}

	protected void manageCancelButtonClic() {
		this.setVisible(false);
	}


	private A3DActionButtonsAdapterEvent getA3dActionButtonsAdapterEvent() {
		if (this.a3dActionButtonsAdapterEvent == null) {
			this.a3dActionButtonsAdapterEvent = new A3DActionButtonsAdapterEvent() {

				@Override
				public void onActionButtonUnselectAll() {
					// Clears both the field and the tree selection but does not disable OK, so
					// confirming afterwards detaches the request from the node; with nothing
					// selected it only shows a message.
					if (A3DViewTypeRequestDialog.this.selectedRequest != null) {
						A3DViewTypeRequestDialog.this.selectedRequest = null;
						getJLoadRequestTree().getRequestTree().clearSelection();
					} else {
						A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Impossible de déselectionner. Aucune requête n’est sélectionnée.");
					}
				}
			};
		}
		return this.a3dActionButtonsAdapterEvent;
	}

	private A3DActionsButtonsPanel getA3dActionsButtonsPanel() {
		if (this.a3dActionsButtonsPanel == null) {
			this.a3dActionsButtonsPanel = new A3DActionsButtonsPanel();
			// The last argument is the same text as the adapter method name
			// onActionButtonUnselectAll defined in getA3dActionButtonsAdapterEvent; a help button
			// is added after it.
			a3dActionsButtonsPanel.addNewJideActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortUnselectAll"), ImgResources.F_UNSELECT, ImgResources.F_UNSELECT,
					Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.UnselectAll"), "onActionButtonUnselectAll");
			a3dActionsButtonsPanel.add(Active3DRoboHelp.createButton("modules/referentiel_patrimoine/parametrage_patrimoine/vues_types/creation_parametrage_d_une_vue_dynamique.htm"));

			a3dActionsButtonsPanel.addMyA3DActionButtonsEvent(getA3dActionButtonsAdapterEvent());
		}
		return this.a3dActionsButtonsPanel;
	}

	private JLoadRequestTree getJLoadRequestTree() {
		if (this.jLoadRequestTree == null) {
			// The tree is created with its listener already attached, so its selection events
			// reach this dialog from the first interaction.
			this.jLoadRequestTree = new JLoadRequestTree(new JImageIconList());
			this.jLoadRequestTree.setEventLoadRequestTreeGtp2(getEventLoadRequestTreeGtp2());
		}
		return this.jLoadRequestTree;
	}

	private A3DToolTipPanel getA3dToolTipPanel() {
		if (this.a3dToolTipPanel == null) {
			this.a3dToolTipPanel = new A3DToolTipPanel();
		}
		return this.a3dToolTipPanel;
	}

	private A3DValidationButtonsPanel getA3dValidationButtonsPanel() {
		if (this.a3dValidationButtonsPanel == null) {
			this.a3dValidationButtonsPanel = new A3DValidationButtonsPanel();
			this.a3dValidationButtonsPanel.setCancelButtonVisible(true);
			// OK starts disabled until the tree reports a request selection; the tooltip panel is
			// placed first in this panel.
			this.a3dValidationButtonsPanel.setOKButtonEnabled(false);
			this.a3dValidationButtonsPanel.addComponentInFirstPosition(getA3dToolTipPanel(), true);
			this.a3dValidationButtonsPanel.addMyA3DValidationPanelEvent(getA3dValidationPanelEvent());
		}
		return this.a3dValidationButtonsPanel;
	}
}
