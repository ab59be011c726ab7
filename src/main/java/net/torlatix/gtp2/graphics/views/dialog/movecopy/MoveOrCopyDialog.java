/*
 * Modal dialog in which the user picks a destination container for moving or copying the selected
 * nodes; the result is written into the MoveOrCopyContainer held by the view panel. The
 * constructor saves the knowledge-base context and points it at the current workspace before
 * building the UI, and dispose restores that saved context. OK, Cancel and closing the window all
 * end in dispose. The OK button is enabled only while at least one tree node is checked. Because
 * the dialog is modal, callers read getDestinationContainer or the container's flags once it
 * returns.
 */
package net.torlatix.gtp2.graphics.views.dialog.movecopy;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.UUID;

import javax.swing.JDialog;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dquicksearch.interfaces.IA3DQuickSearchButtonsEvents;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.rightmanager.RightManager;

/**
 * Fenêtre de dialogue adaptée au déplacement ou à la copie, géreant la sélection d'un conteneur de destination<br>
 */
public class MoveOrCopyDialog extends JDialog implements A3DValidationPanelEvent {

	private static final long serialVersionUID = 8368876641943501073L;


	//Interface de déplacement
	protected MoveOrCopyViewPanel moveViewPanel;
	private A3DValidationButtonsPanel validationPanel;	
	
    private UUID mainPanelContextSave = null;	
    private A3DXMLTreeEditorAdapter rightAdapter;

	public MoveOrCopyDialog(IA3DQuickSearchButtonsEvents buttonObs, MoveOrCopyContainer container,
			Collection<String> lstBlockedIds) {
		super();

        // Runs before the UI is built, so the restoration point already exists by the time any
        // close path reaches dispose.
        initiateBdcContext();
		initiateUi(buttonObs, container,  lstBlockedIds);
	}

	private void initiateUi(IA3DQuickSearchButtonsEvents buttonObs, MoveOrCopyContainer container,
			Collection<String> lstBlockedIds) {
		// Any mode other than MOVE, in practice COPY, gets the copy wording; a null mode would
		// throw here.
		String dest = container.getCurrentMode().equals(MoveOrCopyContainer.MoveOrCopyMode.MOVE) ? "pour déplacement" : "pour copie";
		setTitle("Sélection de l'instance de destination " + dest);
		setModal(true);
		setPreferredSize(new Dimension(900, 650));
		setLayout(new GridBagLayout());
		setIconImage(ImgResources.getImageIcon(ImgResources.DESK_A3D_16x16).getImage());
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Closing from the title bar goes through the cancel path, so the container is cleared and
		// marked cancelled exactly as with the Cancel button.
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				onCancelButtonEvent();
			}

		});	
		// generateMoveViewPanel assigns the moveViewPanel field and wires the tree adapter;
		// getMoveViewPanel returns null before this call.
		add(generateMoveViewPanel(container, lstBlockedIds), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0,
				GridBagConstraints.BOTH, 1d, 1d));
		add(getValidationPanel(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.NONE,
				GridBagConstraints.EAST, 0d, 0d));
		pack();
		// Safe to call here only because the panel was created in the add call above.
		getMoveViewPanel().setButtonsObserver(buttonObs);
		setLocationRelativeTo(DeskTopFrame.getInstance());
		
		
	}

	@Override
	public void dispose() {
		// on revient au contexte antérieur
		restoreBdcContext();
		// The saved context is restored before the window resources are released, and this happens
		// on every dispose call, whichever path triggered it.
		super.dispose();
	}

    protected void initiateBdcContext() {
        IA3DBdcAdviser a3dKnowledgeAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
        //On mémorise le contexte appelant pour le restaurer
        mainPanelContextSave = a3dKnowledgeAdviser.createRestorationPoint();
        //On renseigne le référentiel courant de la BDC
        a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) DeskTopFrame.getCurrentWorkspace());   
    }

    protected void restoreBdcContext()  {
        IA3DBdcAdviser a3dKnowledgeAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
        a3dKnowledgeAdviser.restoreContext(mainPanelContextSave);   
    }

	@Override
	public void onCancelButtonEvent() {
		MoveOrCopyContainer ctn = getMoveViewPanel().getMoveContainer();
		// Destination and view are cleared, so after a cancel getDestinationContainer returns
		// null.
		ctn.setDestObjType(null);
		ctn.setDestView(null);
		ctn.setValidatedChoices(false);
		ctn.setCancelledOperation(true);
		setVisible(false);
		dispose();	
	}

	@Override
	public void onOkButtonEvent() {
		MoveOrCopyContainer ctn = getMoveViewPanel().getMoveContainer();
		ctn.setValidatedChoices(true);
		// The destination chosen in the panel is kept; the user's answer to the notification
		// prompt is stored so the caller can act on it.
		boolean res = RightManager.getInstance()
				.askToNotify(OCUtils.getJFrame(this));
		ctn.setNotificationActivated(res);
		setVisible(false);
		dispose();	
	}

	private A3DValidationButtonsPanel getValidationPanel() {
		if (validationPanel == null) {
			validationPanel = new A3DValidationButtonsPanel();
			// The button starts disabled; only manageCheckedNodesState enables it.
			validationPanel.setOKButtonEnabled(false);
			validationPanel.addMyA3DValidationPanelEvent(this);
		}
		return validationPanel;
	}
	
	
	/**
	 * @return l'adaptateur des évènements de l'arbre de sélection
	 */
	public A3DXMLTreeEditorAdapter getRightAdapter() {
		if (rightAdapter == null) {
			rightAdapter = new A3DXMLTreeEditorAdapter() {
				
				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, boolean selectedState) {
					// The checked-node count is re-evaluated before the default handling runs, so
					// the OK state follows every checkbox change. Both overloads do this.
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
	 * Activation du bouton de validation si au moins un noeud est coché
	 */
	private void manageCheckedNodesState() {
		// For example, a count of 0 disables OK, and a count of 1 or more enables it.
		getValidationPanel().setOKButtonEnabled(getMoveViewPanel().getCptCheckedNodes() > 0);
	}

	protected MoveOrCopyViewPanel generateMoveViewPanel(MoveOrCopyContainer container, Collection<String> lstBlockedIds) {
		moveViewPanel = new MoveOrCopyViewPanel(container, lstBlockedIds);
		moveViewPanel.setExternalEditorAdapter(getRightAdapter());
		return moveViewPanel;
	}

	private MoveOrCopyViewPanel getMoveViewPanel() {
		return moveViewPanel;
	}

    /**
     * @return le noeud de vue faisant office de conteneur de destination
     */
    public IGTPViewNode getDestinationContainer() {
        return getMoveViewPanel().getMoveContainer().getDestination();
    }

}
