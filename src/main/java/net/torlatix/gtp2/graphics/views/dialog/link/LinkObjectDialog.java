/*
 * Modal dialog for choosing objects to link, combining a LinkObjectViewPanel with OK/Cancel
 * buttons. Before the UI is built it saves a restoration point of the knowledge adviser context
 * and switches that context to the current workspace. dispose restores the saved point. The OK
 * button stays disabled until the view panel reports at least one selected object, which is
 * rechecked each time a checkbox changes through the shared editor adapter. After the modal dialog
 * closes, callers read isValidatedChoices, isCancelledOperation and getSelectedObjects.
 */
package net.torlatix.gtp2.graphics.views.dialog.link;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.swing.JDialog;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dquicksearch.interfaces.IA3DQuickSearchButtonsEvents;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class LinkObjectDialog extends JDialog implements A3DValidationPanelEvent {

    private static final long serialVersionUID = 8368876641943501073L;

    protected LinkObjectViewPanel linkViewPanel;

    private A3DValidationButtonsPanel validationPanel = null;

    private UUID mainPanelContextSave = null;
	private A3DXMLTreeEditorAdapter rightAdapter;

    /**
     * True only after OK. Both this and cancelledOperation stay false if the dialog is never
     * closed through a button or the window.
     */
    private boolean validatedChoices;

    /**
     * User pressed Cancel ?
     */
    private boolean cancelledOperation;

    public LinkObjectDialog(IA3DQuickSearchButtonsEvents buttonObs, UUID expansionSnapshotId, IGTPView currentView,
			Collection<String> lstBlockedIds, Collection<String> idsAttribute) {
	// Cleared first so that closing through OK leaves it false.
	setCancelledOperation(false);
	// The context is switched before any panel is created, so the restoration point captures the
	// state the caller had.
	initiateBdcContext();
	initiateUi(buttonObs, expansionSnapshotId, currentView, lstBlockedIds, idsAttribute);
    }

    private void initiateUi(IA3DQuickSearchButtonsEvents buttonObs, UUID expansionSnapshotId, IGTPView currentView,
			Collection<String> lstBlockedIds, Collection<String> idsAttribute) {
	setTitle(Resources.getString("net.torlatix.gtp2.graphics.objects.A3DObjectTreeDialog")); //$NON-NLS-1$
	// Being modal, showing the dialog blocks the caller until it is hidden.
	setModal(true);
	setPreferredSize(new Dimension(900, 650));
	setLayout(new GridBagLayout());
	setIconImage(ImgResources.getImageIcon(ImgResources.DESK_A3D_16x16).getImage());
	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	addWindowListener(new WindowAdapter() {
	    @Override
	    public void windowClosing(WindowEvent e) {
		// Closing the window counts as Cancel, so the flags are set and the context is restored.
		onCancelButtonEvent();
	    }
	});

	
	this.add(generateLinkViewPanel(expansionSnapshotId, currentView, lstBlockedIds, idsAttribute),
		A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.BOTH, 1.0, 1.0));
	this.add(getValidationPanel(),
		A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST, 0.0, 0.0));
	// pack sizes the dialog first, so centring on the desktop frame uses its real size.
	pack();
	getLinkViewPanel().setButtonsObserver(buttonObs);
	setLocationRelativeTo(DeskTopFrame.getInstance());
    }

    @Override
    public void dispose() {
	// On nettoie la gestion de la BDC
	restoreBdcContext();
	super.dispose();
    }

    protected void initiateBdcContext() {
	final IA3DBdcAdviser a3dKnowledgeAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();

	// On commence par prendre une Photo de la BDC active
	mainPanelContextSave = a3dKnowledgeAdviser.createRestorationPoint();
	// On passe tous les Objets en context de la PO en cours
	a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) DeskTopFrame.getCurrentWorkspace());
    }

    protected void restoreBdcContext() {
	final IA3DBdcAdviser a3dKnowledgeAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
	a3dKnowledgeAdviser.restoreContext(mainPanelContextSave);
    }

    @Override
    public void onCancelButtonEvent() {

	setValidatedChoices(false);
	setCancelledOperation(true);
	// Hiding the dialog releases the caller blocked by the modal dialog before the dialog is
	// disposed.
	setVisible(false);
	dispose();
    }

    @Override
    public void onOkButtonEvent() {
	setValidatedChoices(true);
	setVisible(false);
	dispose();

    }

    private A3DValidationButtonsPanel getValidationPanel() {
	if (validationPanel == null) {
	    validationPanel = new A3DValidationButtonsPanel();
	    // Disabled until a checkbox change leaves at least one selected object.
	    validationPanel.setOKButtonEnabled(false);
	    validationPanel.addMyA3DValidationPanelEvent(this);
	}
	return validationPanel;
    }

    public A3DXMLTreeEditorAdapter getRightAdapter() {
	// Created once so the view panel and this dialog share the same adapter.
	if (rightAdapter == null) {
	    rightAdapter = new A3DXMLTreeEditorAdapter() {
		@Override
		public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, boolean selectedState) {
		    // The view panel updates its selection before it notifies this adapter, so the OK
		    // button reflects the selection once this change is applied.
		    manageCheckedNodesState();
		    return super.onCheckboxStateChanged(currentNode, selectedState);
		}

		@Override
		public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int state) {
		    manageCheckedNodesState();
		    return super.onCheckboxStateChanged(currentNode, state);
		}
	    };
	}
	return rightAdapter;

    }

    /**
     * Manage while checkbox state are changing
     */
    private void manageCheckedNodesState() {
	// For example, unchecking the last checked node leaves an empty selection and disables OK
	// again.
	getValidationPanel().setOKButtonEnabled(!getLinkViewPanel().getSelectedObjects().isEmpty());
    }

    protected LinkObjectViewPanel generateLinkViewPanel(UUID expansionSnapshotId, IGTPView currentView,
	    Collection<String> lstBlockedIds, Collection<String> idsAttribute) {
	// getLinkViewPanel reads this field, not the returned panel, so an override must still set it.
	linkViewPanel = new LinkObjectViewPanel(expansionSnapshotId, currentView, lstBlockedIds, idsAttribute);
	linkViewPanel.setExternalEditorAdapter(getRightAdapter());
	return linkViewPanel;
    }

    private LinkObjectViewPanel getLinkViewPanel() {
	return linkViewPanel;
    }

    public void setValidatedChoices(boolean validatedChoices) {
	this.validatedChoices = validatedChoices;
    }

    public boolean isValidatedChoices() {
	return validatedChoices;
    }

    public void setCancelledOperation(boolean cancelledOperation) {
	this.cancelledOperation = cancelledOperation;
    }

    public boolean isCancelledOperation() {
	return cancelledOperation;
    }

    public List<IGTPViewNode> getSelectedObjects() {
	// Delegates to the view panel. The result is meaningful after OK, whereas Cancel only sets the
	// flags.
	return getLinkViewPanel().getSelectedObjects();
    }

}
