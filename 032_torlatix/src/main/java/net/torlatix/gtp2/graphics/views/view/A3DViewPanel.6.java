package net.torlatix.gtp2.graphics.views.view;
import com.jidesoft.swing.JideToggleButton;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.tree.TreePath;

import net.torlatix.IfcViewerFrame;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.ITextLiveSearchObserver;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePathValueChangedEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderImpl;
import net.torlatix.gtp2.graphics.views.A3DGenericViewPanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.datarefresh.IGTPDataModificationObserver;
import net.torlatix.ifcgtp2.v1wrapper.IfcImportV1Wrapper;
import net.torlatix.mn.graphics.graphimportmanagement.A3DEngineImportCenter;
import net.torlatix.mn.graphics.shared.A3DSupportedParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.A3DEngineDataParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpImportEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpMoveEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpSelectionEvent;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.quicksearch.interfaces.IQuickSearchDialogObserver;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.rightmanager.RightManager;

public class A3DViewPanel extends A3DGenericViewPanel implements IGTPDataModificationObserver, 
		ITextLiveSearchObserver, IQuickSearchDialogObserver, IProgressBarPanelCommunication,
		IEngineGtpEngineEvent, IEngineGtpSelectionEvent, IEngineGtpMoveEvent, IEngineGtpImportEvent, A3DXMLTreePathValueChangedEvent {

	public enum A3DViewPanelMode {
		
		GTP_ONLY,
		GTP_ENGINE;
		
	}
	
	protected boolean hiddenMode;

	protected void manageDeleteViewButtonClic() {
		int returnCode = 0;
		Collection<Object> lstSelecObjs = getA3DXMLTreeLeftType().getSelectedObjects();
		if(!lstSelecObjs.isEmpty()){
			// Both quick filters are cleared before any tree rebuild and restored at the end, so a
			// reload does not run against a filtered tree; the saved strings are reapplied only
			// when not empty.
			String lSrch = getA3DXMLTreeLeftType().clearQuickFilteredSearch();
			String rSrch = getA3DXMLTreeRightType().clearQuickFilteredSearch();
			// The tree listener is detached so the rebuild below does not fire selection events
			// back into this panel; only case 0 re-adds it explicitly.
			getA3DXMLTreeLeftType().removeMyA3DXMLTreeEvent(this);
			// Only the first selected object decides which branch runs; the multi-selection branch
			// below is entered only when that first object is not a view.
			Object cObj = lstSelecObjs.iterator().next();
			if(cObj instanceof IGTPView) {
				IGTPView view = (IGTPView)cObj;
				Map<String, Collection<String>> res = view.isDeletable();
				if(!A3DUtils.mapNotNullOrEmpty(res)) {
					// A single-view deletion runs only when exactly one object is selected; a
					// mixed selection whose first element is a view falls to returnCode -1 and the
					// default branch.
					if(lstSelecObjs.size() == 1){
						if(A3DOptionPane.showConfirmDialog(null, "Supprimer une vue",
								"Etes-vous s\u00fbr de vouloir supprimer cette vue?")) {
							if(!A3DUtils.mapNotNullOrEmpty(res)){
								res = view.delete();
							}
							if(!A3DUtils.mapNotNullOrEmpty(res)) {
								setCurrentView(null);
								returnCode = 0;
							}
						} 
					} else {
						returnCode = -1;
					}
				}	
				// Reached both when isDeletable reported reasons and when delete() failed; res
				// still holds the isDeletable result when a multi-view selection skipped deletion,
				// so reasons may show even though nothing was attempted.
				if(A3DUtils.mapNotNullOrEmpty(res)) {
					GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(null, res, 
							"Impossible de supprimer la vue",
							"Vous ne pouvez pas supprimer la vue pour les raisons suivantes : ");
				}
			} else	if(lstSelecObjs.size() > 1){
				if(A3DOptionPane.showConfirmDialog(null, "Supprimer une vue", 
						"Etes-vous s\u00fbr de vouloir supprimer ces vues ?")){
					boolean error = false;
					// The current view is cleared before the loop so no deleted view stays
					// displayed, even if some deletions then fail.
					setCurrentView(null);
					for(Object current : lstSelecObjs) {
						if(current instanceof IGTPView) {
							IGTPView view = (IGTPView)current;
							Map<String, Collection<String>> res = view.isDeletable();
							if(!A3DUtils.mapNotNullOrEmpty(res)) {
								res = view.delete();
								returnCode = 0;
							}
							if(A3DUtils.mapNotNullOrEmpty(res)) {
								GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
										null, res, "Impossible de supprimer la vue",
										"Vous ne pouvez pas supprimer la vue pour les raisons suivantes : ");
								error = true;
							}
						} else {
							returnCode = -1;
						}
					}				
					// returnCode becomes 1 when every selected view was deleted and 2 when at
					// least one failed; a non-view in the selection keeps it at -1, which shows
					// the "views only" message instead.
					if(returnCode >= 0) returnCode = (!error) ? 1 : 2; 
				}
			}
			switch(returnCode){
			case 0:
				// Case 0 also covers a declined confirmation or a failed single deletion, so the
				// parent branch is reloaded in those situations too; the parent's user data must
				// hold an IGTPViewType for the reload.
				A3DXMLTreeNode parentNode = (A3DXMLTreeNode) getA3DXMLTreeLeftType().getSelectedNode().getParent();					
				ObjGenericItemObsCont cnt2 = parentNode.getUserData();
				getA3DXMLTreeLeftType().clearTreeFromNode(parentNode);
				getA3DXMLTreeRightType().clearTreeFromRoot();
				getA3DXMLTreeLeftType().reloadFromNode(parentNode);
				getA3DXMLTreeLeftType().addMyA3DXMLTreeEvent(this);
				GTPTreeLevelLoaderImpl.getGTPTreeLevelLoaderImpl().loadViewsFromViewType(
						getA3DXMLTreeLeftType().buildDocument(),
						this,(IGTPViewType)(cnt2.getMatchedObject()));
				// Selecting the parent path after reload leaves the left tree on the view type
				// that contained the deleted view.
				getA3DXMLTreeViewLeftType().getJXMLTree().setSelectionPath(new TreePath(parentNode.getPath()));
				break;
			case 1 : 
				initializeData();
				break;
			case 2:
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
						"Erreur lors de la suppression !");
				break;
			default :
				initializeData();
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
						"Merci de s\u00e9lectionner uniquement des vues.");
				break;
			}
			if(A3DStringUtils.stringNotNullOrEmpty(rSrch)){
				getA3DXMLTreeRightType().setActiveSearchFilter(rSrch);
			}
			if(A3DStringUtils.stringNotNullOrEmpty(lSrch)){
				getA3DXMLTreeLeftType().setActiveSearchFilter(lSrch);
			}
		}
	}

	protected void manageDeleteObjectButtonClic() {
		Map<String, Collection<String>> res = null;
		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects(); 
		IGTPViewNode currentViewNode = null;
		// The confirmation is asked inside the condition, so declining a single-object deletion
		// falls through to the multi-object test and then to the rebuild with res still null.
		if((lstSelecObjs.size() == 1) 
				&& (A3DOptionPane.showConfirmDialog(null, "Supprimer un objet",
						"Etes-vous s\u00fbr de vouloir supprimer cet objet ?"))){
			// The cast assumes every right-tree selection is an IGTPViewNode; another type throws
			// ClassCastException here.
			currentViewNode = (IGTPViewNode) lstSelecObjs.iterator().next();
			if(currentViewNode.isObjectViewNode()){
				// In engine mode the 3D representation is removed before the data deletion, so it
				// is gone even if the deletion then reports reasons.
				if(getViewPanelMode().equals(A3DViewPanelMode.GTP_ENGINE)){
					A3DEngineDataParsingCenter.getInstance().removeCicRepresentation(
							(IGTPObject)currentViewNode.getContenu());
				}
				res = currentViewNode.delete(
						DeskTopFrame.getDeskTopManager().getUserId(), RightManager
						.getInstance().askToNotify(OCUtils.getJFrame(this)));
			} else {
				A3DOptionPane.showMessageDialog(null, "Veuillez selectionner un objet");
			}
		} else	if((lstSelecObjs.size() > 1)
				&& (A3DOptionPane.showConfirmDialog(null, "Supprimer un objet", 
						"Etes-vous s\u00fbr de vouloir supprimer ces objets ?"))){
			boolean arret = false;
			// The notification choice is asked once and reused for every object in the batch.
			boolean useTarget = RightManager.getInstance().askToNotify(OCUtils
					.getJFrame(this));
			// The loop stops at the first deletion that returns reasons; objects already deleted
			// stay deleted and the rest are left untouched.
			for (Iterator<Object> it = lstSelecObjs.iterator(); !arret;) {
				if (it.hasNext()) {
					Object curr = it.next();
					if (curr instanceof IGTPViewNode) {
						if (getViewPanelMode().equals(A3DViewPanelMode.GTP_ENGINE)) {
							A3DEngineDataParsingCenter.getInstance().removeCicRepresentation(
									(IGTPObject) ((IGTPViewNode) curr).getContenu());
						}
						res = ((IGTPViewNode) curr).delete(DeskTopFrame
								.getDeskTopManager().getUserId(), useTarget);
						if (A3DUtils.mapNotNullOrEmpty(res)) {
							arret = true;
						}
					}
				} else {
					arret = true;
				}
			}
		}
		// Any reasons are shown; otherwise the right tree is rebuilt and the first row reselected,
		// which also happens when nothing was deleted.
		if(A3DUtils.mapNotNullOrEmpty(res)) {
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils
							.getJFrame(this),res,"Erreur lors de la suppression",
							"La suppression n'a pas pu \u00eatre effectu\u00e9e pour les raisons suivantes");
		} else {
			rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
			getA3DXMLTreeViewRightType().getJXMLTree().setSelectionRow(0);
		}
	}

	protected void manageRecDeleteObjectButtonClic() {
		Map<String, Collection<String>> res = null;
		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
		if(!lstSelecObjs.isEmpty()){
			IGTPViewNode currentViewNode = null;
			if((lstSelecObjs.size() == 1)
					&& (A3DOptionPane.showConfirmDialog(null, "Supprimer un objet",
							"Etes-vous s\u00fbr de vouloir supprimer cet objet et son contenu ?"))) {
				currentViewNode = (IGTPViewNode) lstSelecObjs.iterator().next();
				if(currentViewNode.isObjectViewNode()){
					res=currentViewNode.deleteTree(DeskTopFrame.getDeskTopManager().getUserId(),
							RightManager.getInstance().askToNotify(OCUtils.getJFrame(this)));
				}
			} else if((lstSelecObjs.size() > 1)
					&& (A3DOptionPane.showConfirmDialog(null, "Supprimer un objet", 
							"Etes-vous s\u00fbr de vouloir supprimer ces objets et leur contenu ?"))) {
				IGTPViewNode node = null;
				boolean arret = false;
				boolean useTarget = RightManager.getInstance().askToNotify(OCUtils.getJFrame(this));
				for(Object curr : lstSelecObjs) {
					if((!arret) && (curr instanceof IGTPViewNode)) {
						node = (IGTPViewNode) curr;
						res=node.deleteTree(DeskTopFrame.getDeskTopManager().getUserId(), useTarget);
						if(A3DUtils.mapNotNullOrEmpty(res)){
							arret = true;
						}
					}
				 }
			 }
			// Unlike the non-recursive version, this tests only for null, so an empty reasons map
			// returned by deleteTree still opens the error dialog.
			if(res != null) {
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(null,res,
						"Erreur lors de la suppression",
						"La suppression n'a pas pu \u00eatre effectu\u00e9e pour les raisons suivantes");		
			} else {
				rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
				getA3DXMLTreeViewRightType().getJXMLTree().setSelectionRow(0);
			}
		}
	}

	protected void manageIFCButtonClic() {
		A3DXMLTreeNode tNode = getA3DXMLTreeRightType().getSelectedNode();
		// The viewer frame's static workspace and user ids are set on every click, even when no
		// object node is selected and no import starts.
		IfcViewerFrame.workspaceId = Integer.valueOf(DeskTopFrame.getCurrentWorkspace().getId()); 
		IfcViewerFrame.userId = DeskTopFrame.getDeskTopManager().getA3DUserId();
		if(tNode != null){
			ObjGenericItemObsCont cnt = tNode.getUserData();
			if((cnt != null) && (cnt.getMatchedClass().equals(IGTPViewNode.class))){
				IGTPViewNode selNode = (IGTPViewNode)cnt.getMatchedObject();
				if((selNode != null) && (selNode.isObjectViewNode())){
					// IFC needs the selected object node prepared first; without a valid object
					// node nothing is launched.
					IfcImportV1Wrapper.prepareIFCImportV2(this, getCurrentWorkspace().getId(), selNode);
					manageGenericImportLaunch(A3DSupportedParsingCenter.EngineImportType.IFC);
				}
			}
		}
	}

	protected void manageDWGButtonClic() {
		manageGenericImportLaunch(A3DSupportedParsingCenter.EngineImportType.DWG);
	}

	protected void manageDXFButtonClic() {
		manageGenericImportLaunch(A3DSupportedParsingCenter.EngineImportType.DXF);
	}

	protected void manageDGNButtonClic() {
		manageGenericImportLaunch(A3DSupportedParsingCenter.EngineImportType.DGN);
	}

	protected void manageExcelButtonClic() {
		manageGenericImportLaunch(A3DSupportedParsingCenter.EngineImportType.XLS);
	}

	protected void manageGenericImportLaunch(final A3DSupportedParsingCenter.EngineImportType importType) {
		IGTPViewNode findNode = null;
		A3DXMLTreeNode tNode = getA3DXMLTreeRightType().getSelectedNode();
		// An Excel import never receives a target node, so it is launched with null whatever the
		// selection.
		if((tNode != null) && (importType != A3DSupportedParsingCenter.EngineImportType.XLS)){
			ObjGenericItemObsCont cnt = tNode.getUserData();
			if(cnt != null){
				if(cnt.getMatchedClass().equals(IGTPViewNode.class)){
					findNode = (IGTPViewNode)cnt.getMatchedObject();
				}
			}
		}
		A3DEngineImportCenter.getInstance().launchGtpImportDialog(this, this, 
				importType, findNode);
	}

	/**
	 * Toggles between hiding and showing archived objects; callObserver is false when the quick
	 * search panel triggered the toggle, so it is not called back in a loop.
	 */
	protected void manageShowArchivateModeButtonClic(final boolean callObserver) {
		if(getA3DXMLTreeViewRightType().isEnabled() && getCurrentView() != null){
			IA3DTreePanel rightTree = getA3DXMLTreeRightType();
			A3DXMLTreeNode currentSelection = rightTree.getSelectedNode();
			boolean hashBlock = rightTree.hasBlockedAttributeValues();
			if(!hashBlock){
				// Blocking attribute value "0" of "activated" hides archived nodes; removing the
				// block shows them again.
				rightTree.addBlockAttributeValue("activated", "0");
			} else {
				rightTree.delBlockAttributeValue("activated");
			}
			AbstractButton hideShowButton = (AbstractButton) getA3DActionsButtonsPanel().getMapOfInitiateButtons().get(
					getMapOfRightToolButtons().get("GTP_VIEW_TOGGLE_ARCHIVES"));
			// The button is selected when archives were blocked before the toggle, i.e. when they
			// are now shown.
			if(hideShowButton instanceof JToggleButton) ((JToggleButton) hideShowButton).setSelected(hashBlock); 
			else if(hideShowButton instanceof JideToggleButton) ((JideToggleButton) hideShowButton).setSelected(hashBlock);
			rebuildTreeAndRestore(rightTree);
			if(currentSelection != null) {
				// The previous selection is reselected by its XML element because the rebuild
				// replaces the tree nodes.
				rightTree.selectTreeNodeFromXmlNode(currentSelection.getElement());
			}
			hiddenMode = rightTree.hasBlockedAttributeValues();
			getA3DToolTipPanel().setInfoText(hiddenMode ? Resources.getString(
					"net.torlatix.gtp2.graphics.views.archHiddenHelp")
					: Resources.getString("net.torlatix.gtp2.graphics.views.archShownHelp"));	
			if(callObserver){
				getQuickSearchPanel().toggleShowHideArchivedObjects();
			}
		}
		
	}

	protected void manageShowInternalProperties(){
		int returnCode = 0;
		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
		StringBuilder stgBuilder = new StringBuilder();
		if(!lstSelecObjs.isEmpty()){
			IGTPViewNode currentViewNode = null;
			if(lstSelecObjs.size() != 1){
				stgBuilder.append("Les identifiants techniques des objets s\u00e9lectionn\u00e9s sont :");
				// Collection stops at the first selected node that is not an object node;
				// non-IGTPViewNode entries are skipped silently.
				for(Iterator<Object> objIterator = lstSelecObjs.iterator(); objIterator.hasNext() && (returnCode >= 0);){
					Object cObj = objIterator.next();
					if(cObj instanceof IGTPViewNode) {
						currentViewNode = (IGTPViewNode)cObj;
						if(currentViewNode.isObjectViewNode()){
							stgBuilder.append("\n  - " + currentViewNode.getContenu().getName());
							stgBuilder.append(" = " + currentViewNode.getContenu().getId());
						} else {
							returnCode = -1;
						}	
					}
				}
			} else {
				currentViewNode = (IGTPViewNode) lstSelecObjs.iterator().next();
				if(currentViewNode.isObjectViewNode()){
					stgBuilder.append("L'identifiant technique de l'objet s\u00e9lectionn\u00e9 :\n");
					stgBuilder.append(currentViewNode.getContenu().getName());
					stgBuilder.append(" est " + currentViewNode.getContenu().getId());
				} else {
					returnCode = -1;
				}
			}
		}
		// The identifier dialog also shows for an empty selection, with an empty message; -2 is
		// never set here, so its case is unreachable.
		if(returnCode > -1){
			JOptionPane.showMessageDialog(DeskTopFrame.getInstance(), 
					stgBuilder.toString(), 
					(lstSelecObjs.size() == 1 ? "Identifiant Technique" : "Identifiants Techniques"), 
							JOptionPane.INFORMATION_MESSAGE);
		}
		switch (returnCode) {
		case -1:
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
					"Merci de s\u00e9lectionner uniquement des instances d'objets.");
			break;
		case -2:
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
					"Merci de s\u00e9lectionner uniquement des instances d'objets non archiv\u00e9es.");
			break;
		}
	}
	
	protected void manageObjectButtonClic() {
		int returnCode = 0;
		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
		if (!lstSelecObjs.isEmpty()) {
			IGTPViewNode currentViewNode = null;
			if (lstSelecObjs.size() != 1) {
				Collection<IGTPViewNode> selNodes = new HashSet<IGTPViewNode>();
				for (Iterator<Object> objIterator = lstSelecObjs
						.iterator(); objIterator.hasNext();) {
					Object cObj = objIterator.next();
					if (cObj instanceof IGTPViewNode) {
						currentViewNode = (IGTPViewNode) cObj;
						if (currentViewNode.isObjectViewNode()
								&& !currentViewNode.isArchived()) {
							selNodes.add(currentViewNode);
						} else {
							// Archived nodes give -2 even when they are object nodes, so archived
							// objects cannot be opened in the multi-object dialog.
							returnCode = (currentViewNode.isArchived()) ? -2
									: -1;
						}
					}
					// One invalid node stops the scan and no properties dialog opens for any of
					// them.
					if (returnCode < 0) {
						break;
					}
				}
				if(returnCode > -1){
					openMultiObjectsProperties(selNodes);
				}
			} else {
				currentViewNode = (IGTPViewNode) lstSelecObjs.iterator().next();
				// The single-object path does not check isArchived, so an archived object still
				// opens its properties.
				if (currentViewNode.isObjectViewNode()) {
					showProperties(currentViewNode);
				} else {
					returnCode = -1;
				}
			}
		}
		switch (returnCode) {
		case -1:
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
					"Merci de s\u00e9lectionner uniquement des instances d'objets.");
			break;
		case -2:
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
					"Merci de s\u00e9lectionner uniquement des instances d'objets non archiv\u00e9es.");
			break;
		}
	}
	
	protected boolean isUnlinkConfirmed(final IGTPViewNode currentViewNode) {
		// The relation type sits two levels above the node and the owning object three levels
		// above; a shallower tree throws a NullPointerException here.
		String relTypeId = currentViewNode.getNodePere().getNodePere()
				.getContenu().getId();
		String fatherId = currentViewNode.getNodePere().getNodePere()
				.getNodePere().getContenu().getId();
		Map<String, Collection<String>> res = GTPDataFactory.getGTPDataFactory().getDataManager()
				.isRelationContentDeletable(fatherId, relTypeId,
						currentViewNode.getContenu().getId(), true, true);
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			String confirmMsg = "Etes-vous s\u00fbr de vouloir d\u00e9lier cet objet ?";
			return A3DOptionPane.showConfirmDialog(null, "D\u00e9lier un objet",
					confirmMsg);
		} else {
			StringBuffer stgBuffer = new StringBuffer("Etes-vous s\u00fbr de vouloir d\u00e9lier cet objet car :");
			// Reasons keyed "-43" and "-175" only add explanations to the confirmation; other
			// reasons still ask the question, without any explanation line.
			if (res.containsKey("-43")) {
				stgBuffer.append("\n-L'objet n'est li\u00e9 qu'une seule fois.");
			}
			if (res.containsKey("-175")) {
				stgBuffer
						.append("\n-L'objet n'a plus de lien par ce type de relation.");
			}
			int n = JOptionPane.showConfirmDialog(DeskTopFrame.getDesk(),
					stgBuffer.toString(), "Confirmation sur le d\u00e9liement",
					JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION) {
				return true;
			}
			return false;
		}
	}

}
