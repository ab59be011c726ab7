package net.torlatix.gtp2.graphics.views.view;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.ITextLiveSearchObserver;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePathValueChangedEvent;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.interfaces.A3DGtpMenuItemAdapter;
import net.torlatix.gtp2.graphics.interfaces.IA3DGtpMenuItemEvent;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialog;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialogCache;
import net.torlatix.gtp2.graphics.objects.multiedition.A3DMultiObjectsDialog;
import net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable.A3DMultiObjectsTableMainPanel;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.graphics.views.A3DGenericViewPanel;
import net.torlatix.gtp2.graphics.views.dialog.movecopy.MoveOrCopyContainer;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.datarefresh.IGTPDataModificationObserver;
import net.torlatix.gtp2.objects.gtpnode.gtprelationtypenode.GTPRelationTypeNode;
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpImportEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpMoveEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpSelectionEvent;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.quicksearch.interfaces.IQuickSearchDialogObserver;
import net.torlatix.shared.lang.Resources;

public class A3DViewPanel extends A3DGenericViewPanel implements IGTPDataModificationObserver, ITextLiveSearchObserver,IQuickSearchDialogObserver,IProgressBarPanelCommunication,IEngineGtpEngineEvent,IEngineGtpSelectionEvent,IEngineGtpMoveEvent,IEngineGtpImportEvent,A3DXMLTreePathValueChangedEvent {

	private Map<IGTPView,UUID> storedExpansionPerView;
	
	@Override
	protected IA3DGtpMenuItemEvent getGtpMenuItemEvent(){
		if(igtpMenuItemEvent == null){
			igtpMenuItemEvent = new A3DGtpMenuItemAdapter() {
				
				@Override
				public void onActivateActionEvent(Object object) {
					manageActivateClic();
				}
				
				@Override
				public void onArchiveActionEvent(Object object) {
					manageArchivateClic();
				}
				
				@Override
				public void onEditActionEvent(Object object) {
					manageObjectButtonClic();
				}
				
				@Override
				public void onDeleteActionEvent(Object object) {
					manageDeleteObjectButtonClic();
				}
				
				@Override
				public void onViewNewRootNode(Object object,Map<String, IGTPObjectType> allowedObjectsType) {
					manageViewRootClic(object,allowedObjectsType);
				}
				
				@Override
				public void onLinkActionEvent(Object pere,IGTPRelationTypeNode relationType, boolean descendingRelation,
						Map<String, IGTPObjectType> allowedObjectsType) {
					manageLinkObject(pere, relationType, allowedObjectsType, descendingRelation);
				}
				
				@Override
				public void onNewActionEvent(Object pere,IGTPRelationTypeNode relationType,boolean descendingRelation,Map<String, IGTPObjectType> allowedObjectsType) {
					manageNewObject(pere,relationType,allowedObjectsType,descendingRelation);
				}
				
				@Override
				public void onRecursiveActivateActionEvent(Object object) {
					manageRecActivateClic();
				}
				
				@Override
				public void onRecursiveArchivateActionEvent(Object object) {
					manageRecArchivateClic();
				}
				
				@Override
				public void onRecursiveDeleteActionEvent(Object object) {
					manageRecDeleteObjectButtonClic();
				}
				
				@Override
				public void onSortChildrenAsc(Object object) {
					// The flag is false for ascending and true for descending order.
					callSortMethodOnNode(false);
				}
				
				@Override
				public void onSortChildrenDesc(Object object) {
					callSortMethodOnNode(true);
				}
				
				@Override
				public void onUnlinkActionEvent(Object object) {
					manageUnlinkButtonClic();
				}
				
				@Override
				public void onMoveActionEvent(Object object) {
					manageCopyPasteObject(MoveOrCopyContainer.MoveOrCopyMode.MOVE);
				}
				
				@Override
				public void onCopyPasteActionEvent(Object object) {
					manageCopyPasteObject(MoveOrCopyContainer.MoveOrCopyMode.COPY);
				}
                
                @Override
                public void onEngineDisplayActionEvent(Object object) {
                    manageEngineDisplayButtonClic();
                }
                
                @Override
                public void onEngineAddRepresActionEvent(Object object) {
                    manageEngineAddRepresButtonClic();
				}
                
                @Override
                public void onEngineRemoveRepresActionEvent(Object object) {
                    manageEngineRemoveRepresButtonClic();
				}
				
				@Override
				public void onIfcImportActionEvent(Object object) {
					manageIFCButtonClic();
				}
				
				@Override
				public void onDwgImportActionEvent(Object object) {
					manageDWGButtonClic();
				}
				
				@Override
				public void onDgnImportActionEvent(Object object) {
					manageDGNButtonClic();
				}
				
				@Override
				public void onDxfImportActionEvent(Object object) {
					manageDXFButtonClic();
				}
				
				@Override
				public void onExcelImportActionEvent(Object object) {
					manageExcelButtonClic();
				}
			};
		}
		return igtpMenuItemEvent;
	}
	
	/**
	 * New objects are created for the current desktop user; the result may be null and callers
	 * check it.
	 */
	private IGTPObject createNewObject(IGTPObjectType objectType){
		return (IGTPObject)GTPDataFactory.getGTPDataFactory().getDataManager().createObject(DeskTopFrame.getDeskTopManager().getUserId(), objectType.getId());
	}
	private IGTPObject createNewObject(IGTPObjectType objectType,IGTPViewNode parentNode,IGTPRelationTypeNode linkType){
		return (IGTPObject)GTPDataFactory.getGTPDataFactory().getDataManager().createObjectWithParent(DeskTopFrame.getDeskTopManager().getUserId(),objectType.getId(),linkType.getRelationType().getId(), parentNode.getContenu().getId());
	}

	/**
	 * Creates a new root object in the view and opens its properties; returns false when creation
	 * fails.
	 */
	protected boolean createObjectForIGTPView(IGTPView selNode,IGTPObjectType objectType) {
		boolean res = true;
		IGTPObject nObject = createNewObject(objectType);
		// The assignment inside the condition sets res, so a null object from the data manager
		// makes the method return false after the error dialog.
		if(res = nObject != null){
			selNode.addNewRootNode(DeskTopFrame.getDeskTopManager().getUserId(),nObject);
			openObjectPropertiesDialog(selNode, nObject);
		}else{
			A3DOptionPane.showMessageDialog(null, "Erreur lors de la création de l\'objet");
		} 
		return res;
	}
	protected void createObjectForIGTPViewNode(IGTPViewNode selNode,IGTPRelationTypeNode linkType,IGTPObjectType objectType){
		// Without a link type, the parent node holds the relation and the grandparent is the real parent
		if(linkType == null && selNode.getNodePere() != null){
			linkType = new GTPRelationTypeNode((GTPRelationType) selNode.getNodePere().getContenu());
			selNode = (IGTPViewNode) selNode.getNodePere().getNodePere();
		}
		// Creation goes through createObjectWithParent only when a relation is known; a root-level
		// node with no parent node and no link type gets a free-standing object.
		IGTPObject nObject = (linkType != null ? createNewObject(objectType, selNode, linkType) : createNewObject(objectType));
		if(nObject != null){
			// The next level is requested before the new son is added, so the son joins children
			// that are already loaded.
			selNode.getNextLevel();
			IGTPViewNode objectNode = selNode.addNewSon(DeskTopFrame.getDeskTopManager().getUserId(), linkType, nObject,false,false);
			// The level is rebuilt from the tree document after the son is added so the tree shows
			// the new object under its parent.
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(getA3DXMLTreeRightType().buildDocument(), (IGTPViewNode)selNode);
			openObjectPropertiesDialog(objectNode,selNode,linkType,nObject);
		}else{
			A3DOptionPane.showMessageDialog(null, "Erreur lors de la création de l\'objet");
		}
	}
	
	/**
	 * Only nodes whose content is an object have a properties dialog; other nodes are ignored.
	 */
	protected void showProperties(IGTPViewNode nodeVue) {
		if(nodeVue.getContenu() instanceof IGTPObject){
			openObjectPropertiesDialog(nodeVue,nodeVue,  (IGTPObject)nodeVue.getContenu());
		}
	}
	
	private void openObjectPropertiesDialog(IGTPViewNode objectNode,IGTPViewNode selNode, IGTPObject nObject){
		// Only one properties dialog per object id: if the cache already holds one for this
		// object, nothing is opened.
		if(!A3DObjectPropertiesDialogCache.getInstance().isRegisteredObject(nObject.getId())){
			// The title uses the object's name, or its type name when the name is null, followed
			// by the type name in parentheses.
			String title = Resources.getString("net.torlatix.gtp2.graphics.createObjPropertiesDialog.object") + (nObject.getName() != null
					? nObject.getName()
					: nObject.getTheObjectType().getName()) + " (" + nObject.getTheObjectType().getName() + ")";
			A3DObjectPropertiesDialog propertiesPanel = new A3DObjectPropertiesDialog(OCUtils.getJFrame(this),false, title, objectNode, selNode, nObject,null,this);
			propertiesPanel.addA3dObjectPropertiesUpdate(getIGTPObjectPropertiesUpdate());
			A3DObjectPropertiesDialogCache.getInstance().registerDialog(propertiesPanel);
			propertiesPanel.setLocationRelativeTo(DeskTopFrame.getInstance());
			// The dialog is registered before this check, so a deleted object still leaves its
			// dialog in the cache while the tree is rebuilt and selection moves to the first row.
			if(!propertiesPanel.getCurrentObject().isDeleted()){
				propertiesPanel.setVisible(true);
			}else{
				A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this),
 "Il est impossible d'ouvrir la fiche objet correspondant à cet objet.\nIl est possible qu\'il n'existe plus dans la base de données.");
				// The object is cleaned and the tree rebuilt with its expansion restored, so the
				// stale node no longer appears.
				nObject.clean();
				rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
				getA3DXMLTreeViewRightType().getJXMLTree().setSelectionRow(0);
			}
		}
	}
	/**
	 * Lazily created map from each view to a UUID kept for its stored tree expansion.
	 */
	protected Map<IGTPView,UUID> getStoredExpansionPerView(){
		if(storedExpansionPerView==null){
			storedExpansionPerView=new HashMap<IGTPView,UUID>();
		}
		return storedExpansionPerView;
	}

	protected void manageRefreshSelectedNodesNames() {
		// Each selected node is told its name changed so the tree redraws the current label.
		Set<A3DXMLTreeNode> selNodes = getA3DXMLTreeViewRightType().getSelectedNodes();
		if(A3DUtils.collectionNotNullOrEmpty(selNodes)){
			for(A3DXMLTreeNode cNode : selNodes){
				getA3DXMLTreeRightType().nodeNameChanged(cNode);
			}
		}
	}

	private void openMultiObjectsProperties(Collection<IGTPViewNode> selNodes) {
		// An empty selection opens nothing; a selection with no object nodes still goes on with an
		// empty id list.
		if(selNodes.isEmpty()){
			return;
		}
		Collection<String> objIdLst = new ArrayList<String>();
		// Only object nodes add their id; other nodes in the selection are still handed to the
		// table panel.
		for(IGTPViewNode cNode : selNodes){
			if(cNode.isObjectViewNode()){
				objIdLst.add(((IGTPObject)cNode.getContenu()).getId());
			}
		}
		// The multi-edition dialog opens only when the cache does not already report these ids as
		// registered.
		if(!A3DObjectPropertiesDialogCache.getInstance().isRegisteredObjects(objIdLst)){
			final A3DMultiObjectsDialog multiDialog = new A3DMultiObjectsDialog(OCUtils.getJFrame(this),objIdLst);
			multiDialog.setContentPane(new A3DMultiObjectsTableMainPanel(this,getCurrentView(), selNodes){
				private static final long serialVersionUID = 5639255062598854295L;

				@Override
				protected void callOnEditionFinished() {
					A3DViewPanel.this.manageRefreshSelectedNodesNames();
					multiDialog.setVisible(false);
					multiDialog.dispose();
				}
			});
			multiDialog.pack();
			A3DObjectPropertiesDialogCache.getInstance().registerDialog(multiDialog);
			multiDialog.setLocationRelativeTo(DeskTopFrame.getDesk());
			multiDialog.setVisible(true);
		}
	}
	
	/**
	 * Properties dialog for a freshly created child object; unlike the cache-checked variant it
	 * always opens a new dialog and keeps the link type.
	 */
	private void openObjectPropertiesDialog(IGTPViewNode objectNode,IGTPViewNode selNode,IGTPRelationTypeNode linkType, IGTPObject currentObject){
		String title = Resources.getString("net.torlatix.gtp2.graphics.createObjPropertiesDialog.object") + (currentObject.getName() != null
				? currentObject.getName()
				: currentObject.getTheObjectType().getName()) + " (" + currentObject.getTheObjectType().getName() + ")";
		A3DObjectPropertiesDialog propertiesPanel = new A3DObjectPropertiesDialog(OCUtils.getJFrame(this),false, title, objectNode, selNode, linkType, currentObject,null,this);
		propertiesPanel.addA3dObjectPropertiesUpdate(getIGTPObjectPropertiesUpdate());
		A3DObjectPropertiesDialogCache.getInstance().registerDialog(propertiesPanel);
		propertiesPanel.setLocationRelativeTo(DeskTopFrame.getInstance());
		propertiesPanel.setVisible(true);
	}

	/**
	 * Properties dialog for a new root object of a view; it is shown without checking the cache or
	 * the deleted flag.
	 */
	private void openObjectPropertiesDialog(IGTPView selNode,IGTPObject currentObject){
		String title = Resources.getString("net.torlatix.gtp2.graphics.createObjPropertiesDialog.object") + (currentObject.getName() != null
				? currentObject.getName()
				: currentObject.getTheObjectType().getName()) + " (" + currentObject.getTheObjectType().getName() + ")";
		A3DObjectPropertiesDialog propertiesPanel = new A3DObjectPropertiesDialog(OCUtils.getJFrame(this),false, title, selNode, currentObject,null,this);
		propertiesPanel.addA3dObjectPropertiesUpdate(getIGTPObjectPropertiesUpdate());
		A3DObjectPropertiesDialogCache.getInstance().registerDialog(propertiesPanel);
		propertiesPanel.setLocationRelativeTo(DeskTopFrame.getInstance());
		propertiesPanel.setVisible(true);
	}
	
}
