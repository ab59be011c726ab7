/*
 * Shows a form's view tree of linked objects and lets the user create, archive, activate, move and
 * delete objects of the form's object type from it. Hook methods inherited from the generic view
 * tree panel feed in selection, expansion, popup and quick-search events. Selections go to the
 * registered tree observers, this panel among them, and are then relayed to an
 * EFLeftMainPanelObservable. Popup actions mostly notify that observable and leave the work to its
 * listeners, but creating and moving objects call the data manager here. The shared
 * EFMainPanelDataModel carries the object type, relation type, container id and created id between
 * the menus and the rest of the form. Its create, delete, archive and activate callbacks reload
 * the tree.
 */
package net.torlatix.ef.graphics.generic.mainpanel.leftpanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dquicksearch.dialog.interfaces.IA3DMultipleQuickSearchTreeDialogObserver;
import net.torlatix.component.a3dquicksearch.interfaces.IA3DQuickSearchButtonsEvents;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLExpansionSnapshotManager;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.generic.mainpanel.EFMainPanel;
import net.torlatix.ef.graphics.generic.mainpanel.EFMainPanelDataModel;
import net.torlatix.ef.graphics.generic.mainpanel.leftpanel.observers.EFLeftMainPanelObservable;
import net.torlatix.ef.graphics.generic.mainpanel.leftpanel.observers.IEFLeftMainPanelObserver;
import net.torlatix.ef.graphics.generic.mainpanel.observers.IEFMainPanelDataModelObserver;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.shared.A3DGenericViewTreePanel;
import net.torlatix.gtp2.graphics.shared.interfaces.IA3DGenericViewTreePanelObserver;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.graphics.views.dialog.movecopy.MoveOrCopyContainer;
import net.torlatix.gtp2.graphics.views.dialog.movecopy.MoveOrCopyDialog;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Takes three roles: subclass of the generic view tree, observer of its own tree panel, and
 * observer of the form data model and of the multiple quick-search tree dialog.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class EFLeftMainPanel extends A3DGenericViewTreePanel implements IA3DGenericViewTreePanelObserver,  IEFMainPanelDataModelObserver, IA3DMultipleQuickSearchTreeDialogObserver{

	private static final long serialVersionUID = 4130108223277306233L;
	
	// Fan-out point for IEFLeftMainPanelObserver listeners; it is created in initClass before
	// anything is registered on it.
	private EFLeftMainPanelObservable	observable;
	
	// Right flags default to true and are only read while getPopupMenu builds a menu, so a setter
	// takes effect on the next right-click.
	protected boolean haveRightCreate				=	true;
	protected boolean haveRightModification			=	true;
	protected boolean haveRightDelete				=	true;
	protected boolean haveRightMove					=	true;
	protected boolean haveRightArchivate			=	true;
	protected boolean haveRightActivate				=	true;
	// Source of the form data model; it must be set before initClass runs, because initClass reads
	// getDataModel from it.
	private final EFMainPanel containerPanel;
	
	private EFMainPanelDataModel dataModel;
	
	/* Utiliser pour lors des creations de relation, donne la relation par defaut a utiliser */
	private String	relationTypeUsedForCreation;
	
	
	// Menu under construction; getPopupMenu resets it to null, and addMenu or addMenuItem create
	// it on first use, so it stays null when no entry qualifies.
	private JPopupMenu	popupMenu;
	
	// Order matters: the container panel is stored first, then initClass wires observers and the
	// data model, then filters are set, then an empty document with a single root element is
	// installed before the workspace.
	public EFLeftMainPanel(EFMainPanel containerPanel) {
		super();
		this.containerPanel = containerPanel;
		this.initClass();
		this.initFilter();
		this.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		final Document doc = this.buildNewDocument();
		this.setDocument(doc);
		this.setWorkspace(DeskTopFrame.getCurrentWorkspace());
	}

	// The right setters only store flags; nothing is rebuilt until the next popup request.
	public void setHaveRightCreate(boolean haveRightCreate) {
		this.haveRightCreate = haveRightCreate;
	}

	public void setHaveRightDelete(boolean haveRightDelete) {
		this.haveRightDelete = haveRightDelete;
	}

	public void setHaveRightArchivate(boolean haveRightArchivate) {
		this.haveRightArchivate = haveRightArchivate;
	}
	
	public void setHaveRightActivate(boolean haveRightActivate) {
		this.haveRightActivate = haveRightActivate;
	}

	public void setHaveRightModification(boolean haveRightModification) {
		this.haveRightModification = haveRightModification;
	}

	public void setHaveRightMove(boolean haveRightMove) {
		this.haveRightMove = haveRightMove;
	}

	
	// A null selection or a whole view notifies observers with null; a view node notifies them
	// with itself; any other kind of object notifies no one.
	@Override
	protected void manageNodeSelection(A3DXMLTreeNode node, Object obj) {
		if (obj !=null && !(obj instanceof IGTPView)){
			if (obj!=null && obj instanceof IGTPViewNode){
				final IGTPViewNode viewNode = (IGTPViewNode)obj;
				final IGTPObject gtpObj 	=	(IGTPObject) viewNode.getContenu();
				// A node whose object is missing or has an empty id is stale, so its parent level
				// is reloaded, or the selected node when there is no parent, before observers are
				// told.
				if (gtpObj==null || !A3DStringUtils.stringNotNullOrEmpty(gtpObj.getId())){
					final A3DXMLTreeNode parent = (A3DXMLTreeNode)node.getParent();
					
					if (parent!=null){
						this.reloadFromNode(parent);
					}
					else{
						this.reloadFromSelectedNode();
					}
				}
				// The panel is among these observers through initClass, so its onNodeSelected
				// passes the node on to the observable.
				for (IA3DGenericViewTreePanelObserver current : this.listObserver) {
					current.onNodeSelected(viewNode);
				}
			}
		}
		else{
			for (IA3DGenericViewTreePanelObserver current : this.listObserver) {
				current.onNodeSelected(null);
			}
		}
	}
	
	// Bridges tree-panel selection events to IEFLeftMainPanelObserver listeners.
	@Override
	public void onNodeSelected(IGTPViewNode node) {
		this.observable.notifyLeftMainPanelSelectedNode(node);
	}
	
	// First tries to find and select the new object in the current tree. If it is not found, the
	// object is linked under the selected node and that level is reloaded, then selection is tried
	// again.
	@Override
	public void onValidatedCreationObject(IGTPObject gtpObject) {
		
		final A3DXMLTreeNode selectedNode = this.getSelectedNode();
		
		boolean isSelected = this.selectObjectTreeNode(gtpObject);
		if (!isSelected){
			final String userId = DeskTopFrame.getDeskTopManager().getUserId();
			if (selectedNode !=null && selectedNode.getUserData() != null){
				
				final Object selectedObject = selectedNode.getUserData().getMatchedObject();
				
				if (selectedObject!=null && selectedObject instanceof IGTPViewNode){
					IGTPViewNode fatherViewNode = (IGTPViewNode) selectedObject;
					// Under an object node the new object is added as a son through the data
					// model's relation type, and then that node's level is loaded into the
					// document.
					fatherViewNode.addNewSons(userId, this.dataModel.getRelationType(), Arrays.asList(gtpObject), true, false);
					GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(this.getDocument(), fatherViewNode);
				}else if (selectedObject!=null && selectedObject instanceof IGTPView){
					IGTPView view = (IGTPView) selectedObject;
					// Under a view the object becomes a new root node of that view.
					view.addNewRootNode(userId, gtpObject);
					GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(this.getDocument(), view);
				}
				
				// The reload runs with the quick filter cleared, and the previous filter text is
				// put back right after it.
				final String search = this.clearQuickFilteredSearch();
				
				this.reloadFromNode(selectedNode);
				
				this.setActiveSearchFilter(search);
			
			}
			
			// Second selection attempt after the reload; its boolean result is not used.
			this.selectObjectTreeNode(gtpObject);
		}
		
	}
	
	// Passes null to reloadFromNode, as onArchivatedObject and onActivatedObject also do.
	@Override
	public void onDeletedObject() {
		this.reloadFromNode(null);
	}
	
	// Null observers are ignored.
	public void addObserver(IEFLeftMainPanelObserver efLeftPanelObserver){
		if (efLeftPanelObserver != null){
			this.observable.addEFLeftPanelObserver(efLeftPanelObserver);
		}
	}
	
	// The expand argument is ignored and false is passed to the superclass. With exactly one child
	// under the root the whole tree is expanded; with three children, for example, only the root
	// path is expanded so those three show.
	@Override
	public void loadView(IGTPView newView, boolean expand) {
		super.loadView(newView, false);
		if (this.getA3DXMLTreeModel().getA3DRootTreeNode().getChildCount()==1){
			this.getJXMLTree().expandAllTree();
		}else{
			this.getJXMLTree().expandPath(new TreePath(this.getA3DXMLTreeModel().getA3DRootTreeNode().getPath()));
		}
	}
	
	
	// Only object view nodes trigger a level load on expansion; other view nodes expand with the
	// children already present in the document.
	@Override
	protected void manageNodeExpansion(A3DXMLTreeNode node,
			Object selectedItem) {
		
		if (selectedItem!=null && selectedItem instanceof IGTPViewNode){
			final IGTPViewNode cNode = (IGTPViewNode)selectedItem;
			if (cNode.isObjectViewNode()){
				GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(this.getDocument(), cNode);
			}
		}
		
	}
	
	// For forms whose object type A3D id ends with the derive constant, creation is allowed only
	// when the selected node holds an object whose type A3D id is one of the three fixed values
	// that isCountingPoint also checks. A selected node without a content object returns false.
	// Every other form returns true.
	private boolean checkDerive(){
		if (A3DStringUtils.stringNotNullOrEmpty(this.dataModel.getObjectType().getA3DId()) &&
			this.dataModel.getObjectType().getA3DId().endsWith(A3DFixedConstants.A3D_OBJ_EF_DERIVE_A3D_ID)){
			
			final ObjGenericItemObsCont obsCont = this.getSelectedNode().getUserData();
			
			if (obsCont!=null && obsCont.getContentObject()!=null && obsCont.getContentObject() instanceof IGTPObject){
				IGTPObjectType ot = ((IGTPObject) obsCont.getContentObject()).getTheObjectType();
				if (ot !=null && !A3DStringUtils.stringNotNullOrEmpty(ot.getA3DId()) || !(ot.getA3DId().equals("28") || ot.getA3DId().equals("449") || ot.getA3DId().equals("450"))){
					return false;
				}
			}
			else{
				return false;
			}
			
		}
		return true;
	}
	
	@Override
	protected JPopupMenu getPopupMenu(A3DXMLTreeNode selectedNode, Object selected) {
		// Cleared first so entries from a previous right-click never carry over.
		this.popupMenu = null;
		if (selectedNode==null || selectedNode.getUserData()==null){
			return null;
		}
		else{
			final Object selectedObject = selectedNode.getUserData().getMatchedObject();
			IGTPObject gtpObj = null;
			if (selectedObject instanceof IGTPViewNode && ((IGTPViewNode) selectedObject).isObjectViewNode()){
				gtpObj  = (IGTPObject) ((IGTPViewNode)selectedObject).getContenu();
				// A stale object node (no object or an empty id) reloads its level and gets no
				// menu at all.
				if (gtpObj==null || !A3DStringUtils.stringNotNullOrEmpty(gtpObj.getId())){
					final A3DXMLTreeNode parent = (A3DXMLTreeNode)selectedNode.getParent();
					if (parent!=null){
						this.reloadFromNode(parent);
					}
					else{
						this.reloadFromSelectedNode();
					}
					return null;
				}
			}
			// Creation entries need both the create and the modification right, plus the
			// checkDerive rule.
			if (this.haveRightCreate && this.haveRightModification && this.checkDerive()){
				// On a view only the single root "new" item is offered, and only when
				// newObjectMenuItemFromGTPView accepts the view. Other selections get one submenu
				// per possible relation type.
				if (selectedObject instanceof IGTPView) {
					final IGTPView gtpView = (IGTPView) selectedObject;
					if (this.newObjectMenuItemFromGTPView(gtpView)) {
						final A3DGtpMenuItem root = this.buildRootMenuItem();
						if (root!=null){
							this.addMenuItem(root);
						}
					}
				} else {
					final List<JMenu> lstMenu = this.newObjectMenu(selectedObject);
					if (A3DUtils.listNotNullOrEmpty(lstMenu)){
						for (JMenu jMenu : lstMenu) {
							this.addMenu(jMenu);
						}
					}
				}
			}
			
			final IA3DBdcAdviser adviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
			// The adviser context is switched to the selected object so that getUIActions reflects
			// that object, and it is restored from this point afterwards.
			final UUID cUuid = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().createRestorationPoint();
			
			final ObjGenericItemObsCont ctn = selectedNode.getUserData();
			if (ctn != null && selectedObject instanceof IGTPViewNode && ((IGTPViewNode)selectedObject).isObjectViewNode()){
				final IGTPObject gtpObject = (IGTPObject)(((IGTPViewNode)selectedObject).getContenu());
				// gtpObj here holds the same content that was read earlier under the same
				// object-node condition.
				adviser.updateCurrentContext((ObjAction)gtpObject);
				final Collection<String> lstActionsAllowed = GTPDataFactory.getGTPDataFactory().getActionManager().getUIActions();
				// Activate is offered only for archived objects and archive only for non-archived
				// ones, each also needing its right and its action key in the allowed UI actions.
				if (this.haveRightActivate && gtpObj.isArchived() && lstActionsAllowed.contains("GTP_OBJ_ACT")){
					final A3DGtpMenuItem archivateMenuItem = this.activateObjectMenuItem(selectedObject);
					this.addMenuItem(archivateMenuItem);
				}		
				if (this.haveRightArchivate && !gtpObj.isArchived() && lstActionsAllowed.contains("GTP_OBJ_ARCH")){
					final A3DGtpMenuItem archivateMenuItem = this.archivateObjectMenuItem(selectedObject);
					this.addMenuItem(archivateMenuItem);
				}	
			}
			A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(cUuid);
			
			// moveObjectMenuItem returns null unless the object type is one of the three fixed
			// values; addMenuItem ignores null.
			if (this.haveRightMove){
				this.addMenuItem(this.moveObjectMenuItem(selectedObject));
			}
			
			if (this.haveRightDelete){
				final A3DGtpMenuItem deleteMenuItem = this.deleteObjectMenuItem(selectedObject);
				this.addMenuItem(deleteMenuItem);
			}
			
			
			
			// Null when no entry qualified.
			return this.popupMenu;
		}
	}
	
	// Depends only on the archive right, not on the selected object.
	protected boolean isArchivateMenuEnabled(Object selected) {
		return this.haveRightArchivate;
	}
	
	private void initClass(){
    	this.observable 	= new EFLeftMainPanelObservable();
        // this is not an IEFLeftMainPanelObserver, so this call resolves to the inherited overload
        // for IA3DGenericViewTreePanelObserver, not to the addObserver declared below.
        this.addObserver(this);
        this.dataModel 		= this.containerPanel.getDataModel();
        // Subscribing here is how onValidatedCreationObject, onDeletedObject, onArchivatedObject
        // and onActivatedObject reach this panel.
        this.dataModel.addObserver(this);
    }
	
	private void initFilter(){
		// Turns on the transversal filter and hides the node types named by the following keys.
		this.setTransversalFilter(true);
		this.addNodeToHide("GTP_OBJ_TEMPLATE");
		this.addNodeToHide("GTP_REL_GROUP_TEMPLATE.");
		this.addNodeToHide("GTP_REL_TEMPLATE_DESC");
		this.addNodeToHide("GTP_REL_TEMPLATE_ASC");
	}
	
	// Builds an empty DOM holding only the root element, with a name attribute when
	// getRootBaliseName is non-null. On any failure it logs and returns null, and the constructor
	// passes that null to setDocument.
	private Document buildNewDocument(){
		try {
			final Document doc =  DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.setXmlVersion("1.0");
    		doc.setXmlStandalone(true);			
    		final Element rootNode = doc.createElement(this.getRootBalise());
    		if (this.getRootBaliseName() != null){
    			rootNode.setAttribute("name", this.getRootBaliseName());
    		}
    		doc.appendChild(rootNode);
    		
    		return doc;
		} catch (Exception e) {
			this.logger.error(e);
		} 
		return null;
	}

	// Looks the object up by its id attribute among opened "GTP_OBJ" nodes. The outcome is read
	// back through getSelectedNode, and a non-null selected node counts as found; it is then
	// expanded, made the only selection and reported as true.
	public boolean selectObjectTreeNode(IGTPObject gtpObject){
		boolean isSelected = false;
		
		this.findOpenedTypeNode("GTP_OBJ", "id", gtpObject.getId());
		
		final A3DXMLTreeNode selNode = this.getSelectedNode();
		if (selNode!=null){
			this.expandWithoutLoadingFromNodeToLeaf(selNode);
			this.getJXMLTree().clearA3dXmlTreeNodeSelection();
			this.getJXMLTree().setSelectionPath(new TreePath(selNode.getPath()));
			isSelected = true;
		}
		
		return isSelected;
	}

	// Lazily creates the popup on first use; null menus add nothing.
	private void addMenu(JMenu menu){
		if (menu!=null && menu!=null){
			if (this.popupMenu == null){
				this.popupMenu = new JPopupMenu();
			}
			this.popupMenu.add(menu);
		}
	}
	
	// Same lazy creation as addMenu, for single items.
	private void addMenuItem(A3DGtpMenuItem menuItem){
		if (menuItem!=null){
			if (this.popupMenu == null){
				this.popupMenu = new JPopupMenu();
			}
			this.popupMenu.add(menuItem);
		}
	}
	
	private List<JMenu> newObjectMenu(Object selectedObject){
		
		// Clearing the relation type map first keeps possible relations from an earlier
		// right-click out of this menu.
		this.dataModel.getRelationTypeMap().clear();
		List<JMenu> res = new ArrayList<JMenu>();
		boolean createMenuItem = false;
		// For a view the map stays empty after the clear, so buildMenuItem yields an empty list;
		// getPopupMenu handles views through buildRootMenuItem instead.
		if (selectedObject instanceof IGTPView){
			final IGTPView gtpView = (IGTPView)selectedObject;
			createMenuItem = this.newObjectMenuItemFromGTPView(gtpView);
		}
		
		else if (selectedObject instanceof IGTPViewNode){
			final IGTPViewNode selectedViewNode = (IGTPViewNode)selectedObject;
			if (selectedViewNode.isObjectTypeViewNode()){
				createMenuItem = this.newObjectMenuItemFromObjectTypeViewNode(selectedViewNode);
			}
			else if (selectedViewNode.isObjectViewNode()){
				createMenuItem = this.newObjectMenuItemFromObjectViewNode(selectedViewNode);
			}
		}
		// Submenus are built only when the helper for the selection kind reported that creation is
		// possible.
		if (createMenuItem){
			res = this.buildMenuItem();
		}
		
		return res;
	}
	
	// True only when no relation type is forced for creation and the form's object type id is
	// among the root object types of the view's type.
	private boolean newObjectMenuItemFromGTPView(IGTPView gtpView){
		boolean create = false;
		if (!A3DStringUtils.stringNotNullOrEmpty(this.getRelationTypeUsedForCreation())){
			final List<IGTPObjectType> rootObjectTypeList = gtpView.getViewType().getLstRootObjectType();
			final IGTPObjectType formObjectType = this.containerPanel.getDataModel().getObjectType();
			for (IGTPObjectType rootObjectType : rootObjectTypeList) {
				if (rootObjectType.getId().equals(formObjectType.getId())){
					create = true;
					break;
				}
			}
		}
		return create;
	}
	
	// The node holds an object type; creation is possible when its A3D id equals the form's object
	// type id. Relation and container are recorded only when the parent holds a relation type that
	// passes the forced-relation filter, but true is returned on any type match, even if nothing
	// was recorded.
	private boolean newObjectMenuItemFromObjectTypeViewNode(IGTPViewNode selectedViewNode){
		boolean create = false;
		final IGTPObjectType ot = (IGTPObjectType)selectedViewNode.getContenu();
		if (this.dataModel.getObjectTypeId().equals(ot.getA3DId())){
			final IGTPViewNode relationNode = selectedViewNode.getNodePere();
			if (relationNode!=null && relationNode.getContenu()!=null && relationNode.getContenu() instanceof IGTPRelationType){
				IGTPRelationType rtAuthorized = null;
				if (A3DStringUtils.stringNotNullOrEmpty(this.getRelationTypeUsedForCreation())){
					rtAuthorized = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(), this.getRelationTypeUsedForCreation());
				}
				final IGTPRelationType relType = (IGTPRelationType)relationNode.getContenu();
				// The forced relation is compared with ==, by reference. If it resolves to R1
				// while the parent holds R2, nothing is recorded.
				if (rtAuthorized!=null && rtAuthorized==relType || rtAuthorized==null){
					this.setRelationForCreation(relationNode);
					final IGTPViewNode containerNode = relationNode.getNodePere();
					this.setContainerForCreation(containerNode);
				}
			}							
			create = true;
		}
		
		return create;
	}
	
	// Scans the relation types available on the selected object's node, keeping only the forced
	// one when set, and records each one under which an object of the form's type could be
	// created. Returns true when at least one was recorded.
	private boolean newObjectMenuItemFromObjectViewNode(IGTPViewNode selectedViewNode){
		boolean create = false;
		final List<IGTPRelationTypeNode> rtLst = selectedViewNode.getLstRelationType();
		final IGTPObject object = (IGTPObject)selectedViewNode.getContenu();
		final IGTPObjectType ot = object.getTheObjectType();
		Map<String, IGTPObjectType> curContent = null;

		IGTPRelationType rtAuthorized = null;
		if (A3DStringUtils.stringNotNullOrEmpty(this.getRelationTypeUsedForCreation())){
			rtAuthorized = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(), this.getRelationTypeUsedForCreation());
		}
		if (rtLst!=null){
			IGTPRelationType relType = null;
			for (IGTPRelationTypeNode rtn : rtLst) {
				relType = rtn.getRelationType();
				if (rtAuthorized!=null && rtAuthorized==relType || rtAuthorized==null){				
					// Downward case: the selected object's type is the relation's container and
					// its content map has the form's type id as a key. The relation is recorded
					// and the selected node becomes the container.
					if (relType.getContainer().getId().equals(ot.getId())){
						curContent = relType.getContentMap();
						if (A3DUtils.mapNotNullOrEmpty(curContent) && curContent.containsKey(this.dataModel.getObjectType().getId())){
							this.dataModel.addPossibleRelationType(rtn.getRelationType());
							this.setContainerForCreation(selectedViewNode);
							create = true;
						}
					}
					else if (relType.getContainer().getId().equals(this.dataModel.getObjectType().getId())){
						this.dataModel.addPossibleRelationType(relType);
						create = true;
					}
				}
			}
		}
		return create;
	}
	
	// Built only for object nodes whose object has exactly the form's object type id and is not
	// archived.
	private A3DGtpMenuItem archivateObjectMenuItem(Object selectedObject){
		A3DGtpMenuItem archivateMenuItem = null;
		if (selectedObject instanceof IGTPViewNode) {
			final IGTPViewNode selectedViewNode = (IGTPViewNode) selectedObject;
			if (selectedViewNode.isObjectViewNode()) {
				final IGTPObject selectedGtpObject = (IGTPObject) selectedViewNode.getContenu();
				if (selectedGtpObject != null && selectedGtpObject.getTheObjectType().getId().equals(this.containerPanel.getDataModel().getObjectType().getId()) && !selectedGtpObject.isArchived()){
					archivateMenuItem = this.buildArchivateMenuItem(selectedViewNode);
				}
			}
		}
		return archivateMenuItem;
	}

	// Same type check as deletion; the archived state is checked by getPopupMenu before this is
	// called.
	private A3DGtpMenuItem activateObjectMenuItem(Object selectedObject) {
		A3DGtpMenuItem deleteMenuItem = null;
		if (selectedObject instanceof IGTPViewNode) {
			final IGTPViewNode selectedViewNode = (IGTPViewNode) selectedObject;
			if (selectedViewNode.isObjectViewNode()) {
				final IGTPObject selectedGtpObject = (IGTPObject) selectedViewNode.getContenu();
				// for a selected GTP object, we check that the selected element matches the initial object type defined in the corresponding registration EF
				if (selectedGtpObject != null && selectedGtpObject.getTheObjectType().getId().equals(this.containerPanel.getDataModel().getObjectType().getId())){
					deleteMenuItem = this.buildActivateMenuItem(selectedViewNode);
				}
			}
		}
		return deleteMenuItem;
	}
	
	// Deletion is offered only for objects of the form's own object type, compared by id.
	private A3DGtpMenuItem deleteObjectMenuItem(Object selectedObject){
		A3DGtpMenuItem deleteMenuItem = null;
		if (selectedObject instanceof IGTPViewNode) {
			final IGTPViewNode selectedViewNode = (IGTPViewNode) selectedObject;
			if (selectedViewNode.isObjectViewNode()) {
				final IGTPObject selectedGtpObject = (IGTPObject) selectedViewNode.getContenu();
				// for a selected GTP object, we check that the selected element matches the initial object type defined in the corresponding registration EF
				if (selectedGtpObject != null && selectedGtpObject.getTheObjectType().getId().equals(this.containerPanel.getDataModel().getObjectType().getId())){
					deleteMenuItem = this.buildDeleteMenuItem(selectedViewNode);
				}
			}
		}
		return deleteMenuItem;
	}
	
	// Move is offered for objects passing isCountingPoint, whatever the form's object type; the
	// item keeps the clicked object as its leaf object.
	private A3DGtpMenuItem moveObjectMenuItem(Object selectedObject){
		A3DGtpMenuItem moveMenuItem = null;
		if (selectedObject instanceof IGTPViewNode) {
			final IGTPViewNode selectedViewNode = (IGTPViewNode) selectedObject;
			if (selectedViewNode.isObjectViewNode()) {
				final IGTPObject selectedGtpObject = (IGTPObject) selectedViewNode.getContenu();
				if (this.isCountingPoint(selectedGtpObject)){
					moveMenuItem  = new A3DGtpMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortMove"));
					moveMenuItem.setIcon(ImgResources.getImageIcon(ImgResources.F_DUPLICATE));
					moveMenuItem.setLeafObject(selectedObject);
					moveMenuItem.addActionListener(new ActionListener() {					
						public void actionPerformed(ActionEvent e) {
							EFLeftMainPanel.this.manageMovePopUpMenuAction(e);
						}
					});
				}
			}
		}
		return moveMenuItem ;
	}
	
	// False for a null object or a null type A3D id; otherwise true only for an exact match with
	// one of the three fixed strings.
	private boolean isCountingPoint(IGTPObject selectedGtpObject){
		if (selectedGtpObject==null){return false;}
		final String objA3dId = selectedGtpObject.getTheObjectType().getA3DId();
		if (objA3dId == null){return false;}
		return objA3dId.equals("449")||
			   objA3dId.equals("450")||
		       objA3dId.equals("28");
		
	}
	
	/**
	 * @param a3dId A3dId de la relation type que le fond souhaite utiliser 
	 * lors de la creation d'un objet. 
	 * Passer a <code>null</code> si tous les choix peuppent etre effectues
	 */
	public void setRelationTypeUsedForCreation(String a3dId){
		// A non-empty value also removes the root "new" item on views and narrows both node
		// helpers to this relation type.
		this.relationTypeUsedForCreation = a3dId;
	}
	
	public String getRelationTypeUsedForCreation(){
		return this.relationTypeUsedForCreation;
	}
	
	
	private void setRelationForCreation(IGTPRelationType rt) {
		// TODO	Revoir cette partie
	}
	
	// Copies the relation id and its direction from a relation type node; a null node or a node
	// without relation type changes nothing.
	private void setRelationForCreation(IGTPRelationTypeNode rtNode) {
		if (rtNode!=null && rtNode.getRelationType()!=null){
			this.dataModel.setRelationTypeId(rtNode.getRelationType().getId());
			this.dataModel.setRelationTypeDesc(rtNode.isDesc());
		}
	}
	
    // Direction comes from the view type node's isDesc flag. Content that is not a relation type
    // leaves the data model unchanged.
    private void setRelationForCreation(IGTPViewNode relationNode){
    	if (relationNode.getContenu() instanceof IGTPRelationType){
	    	final IGTPRelationType gtpRelationType = (IGTPRelationType)relationNode.getContenu();
	    	this.dataModel.setRelationTypeId(gtpRelationType.getId());
	    	this.dataModel.setRelationTypeDesc((relationNode.getViewTypeNode().isDesc()));
    	}
	}
    
    // Only object content sets the container id; for other content the data model keeps whatever
    // container id it held before.
    private void setContainerForCreation(IGTPViewNode containerNode){
    	if (containerNode.getContenu() instanceof IGTPObject){
    		final IGTPObject gtpObject = (IGTPObject)containerNode.getContenu();
    		this.dataModel.setContainerId(gtpObject.getId());
    	}
    }
    
    // Label is the localized "new" text plus the form's object type name. Clicking passes a null
    // relation, which manageNewPopUpMenuAction turns into an unlinked creation when a view is
    // selected.
    private A3DGtpMenuItem buildRootMenuItem(){
    	String itemName = Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortNew");
		itemName += " " + this.dataModel.getObjectTypeName();
		final A3DGtpMenuItem newMenuItem  = new A3DGtpMenuItem(itemName);
		newMenuItem.setIcon(ImgResources.getImageIcon(ImgResources.F_ADD));
		newMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EFLeftMainPanel.this.manageNewPopUpMenuAction(null);
			}
		});
		
		return newMenuItem;
    }
    
    // Builds one submenu per relation type in the data model map, named after the relation and
    // holding a single "new" item bound to that relation through the final loop variable.
    private List<JMenu> buildMenuItem(){
		final List<JMenu> res = new ArrayList<JMenu>();
		String itemName = Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortNew");
		itemName += " " + this.dataModel.getObjectTypeName();
		if (A3DUtils.mapNotNullOrEmpty(this.dataModel.getRelationTypeMap())){	
			for (final IGTPRelationType curRt : this.dataModel.getRelationTypeMap().values()) {				
					final A3DGtpMenuItem newMenuItem  = new A3DGtpMenuItem(itemName);
					newMenuItem.setIcon(ImgResources.getImageIcon(ImgResources.F_ADD));
					newMenuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							EFLeftMainPanel.this.manageNewPopUpMenuAction(curRt);
						}
					});
					final JMenu mainMenu = new JMenu(curRt.getName());
					// The icon depends on whether the relation's container id equals
					// dataModel.getObjectTypeId().
					mainMenu.setIcon(ImgResources.getImageIcon(curRt.getContainer().getId().equals(this.dataModel.getObjectTypeId())?ImgResources.I_REL_UP_16x16:ImgResources.I_REL_DOWN_16x16));
					mainMenu.add(newMenuItem);
					res.add(mainMenu);
			}
		}
		return res;
	}
    
    // The view node is stored as the leaf object so the handler can recover it from the event
    // source.
    private A3DGtpMenuItem buildDeleteMenuItem(final IGTPViewNode selectedViewNode){
    	final A3DGtpMenuItem deleteMenuItem  = new A3DGtpMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSupprimer"));
		deleteMenuItem.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));
		deleteMenuItem.setLeafObject(selectedViewNode);
		deleteMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EFLeftMainPanel.this.manageDeletePopUpMenuAction(e);
			}
		});
		return deleteMenuItem;
    }

    // The view node is kept as the leaf object so manageArchivatePopUpMenuAction can read it back
    // from the event.
    private A3DGtpMenuItem buildArchivateMenuItem(final IGTPViewNode selectedViewNode){
		final A3DGtpMenuItem archivateMenuItem  = new A3DGtpMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortArchive"));
		archivateMenuItem.setIcon(ImgResources.getImageIcon(ImgResources.F_ACTIVATE));
		archivateMenuItem.setLeafObject(selectedViewNode);
		archivateMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EFLeftMainPanel.this.manageArchivatePopUpMenuAction(e);
			}
		});
		return archivateMenuItem;
    }

    // Built the same way as the archive item, with the view node kept for
    // manageActivatePopUpMenuAction.
    private A3DGtpMenuItem buildActivateMenuItem(final IGTPViewNode selectedViewNode) {
		final A3DGtpMenuItem archivateMenuItem  = new A3DGtpMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortActivate"));
		archivateMenuItem.setIcon(ImgResources.getImageIcon(ImgResources.F_ARCHIVE));
		archivateMenuItem.setLeafObject(selectedViewNode);
		archivateMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EFLeftMainPanel.this.manageActivatePopUpMenuAction(e);
			}
		});
		return archivateMenuItem;
    }
    
    // Recovers the node from the clicked item, wraps its object through GMAODataManager and
    // notifies activation only when the wrapper reports it activable; otherwise nothing happens.
    private void manageActivatePopUpMenuAction(ActionEvent e){
    	final A3DGtpMenuItem deleteMenuItem = (A3DGtpMenuItem)e.getSource();
		final IGTPViewNode viewNode = (IGTPViewNode)deleteMenuItem.getLeafObject();
		if (viewNode!=null && viewNode.getContenu() instanceof IGTPObject){
			final IGTPObject obj = (IGTPObject)viewNode.getContenu();
			final GMAOObject gmaoObj = GMAODataManager.getDataManager().getGMAOObject(obj);
			if (gmaoObj!=null){
				final boolean activable = gmaoObj.isActivateAble();
				if (activable){
					this.observable.notifyActivateObject(gmaoObj);
				}
			}
				
		}
    }
    
    
    
	// With a relation and a selected object, the new object is created already linked. With no
	// relation and a selected view, it is created unlinked. Any other combination does nothing.
	private void manageNewPopUpMenuAction(IGTPRelationType rt){
		final Object object = this.getSelectedObject();
		IGTPObject selectedGtpObject = null;
		if (object instanceof IGTPViewNode){
			final IGTPViewNode selectedViewNode = (IGTPViewNode) object;
			if (selectedViewNode.isObjectViewNode()) {
				selectedGtpObject = (IGTPObject) selectedViewNode.getContenu();
			}
		}
		final String userId = DeskTopFrame.getDeskTopManager().getUserId();
		final IGTPDataManager dm = GTPDataFactory.getGTPDataFactory().getDataManager();
		if (rt!=null && selectedGtpObject != null){
				// If relation R has container type T and the selected object is of type T, the
				// selected object becomes the parent (createObjectWithParent); otherwise the new
				// object is created as its container through createObjectWithSon.
				final boolean isdesc = rt.getContainer().getId().equals(selectedGtpObject.getTheObjectType().getId());
				this.dataModel.setRelationTypeId(rt.getId());
				IGTPObject creationObject = null;
				if (isdesc){
					creationObject = dm.createObjectWithParent(
    						userId, 
    						this.dataModel.getObjectType().getId(), 
    						rt.getId(), 
    						selectedGtpObject.getId());;
				}else{
					creationObject = dm.createObjectWithSon(
    						userId, 
    						this.dataModel.getObjectType().getId(), 
    						rt.getId(), 
    						selectedGtpObject.getId());;
				}
				// The created id goes into the data model and listeners are notified. The tree and
				// its quick filter field are then disabled; nothing in this class turns them back
				// on.
				this.containerPanel.getDataModel().setContainedId(creationObject.getId());
				this.observable.notifyCreateObject(creationObject);
				this.setEnabled(false);
				this.getQuickFilteredField().setEnabled(false);
		}
		if (object instanceof IGTPView && rt==null){
			final IGTPObject creationObject = GTPDataFactory.getGTPDataFactory().getDataManager().createObject(userId, this.dataModel.getObjectType().getId());
			this.containerPanel.getDataModel().setContainedId(creationObject.getId());
			this.observable.notifyCreateObject(creationObject);
			this.setEnabled(false);
			this.getQuickFilteredField().setEnabled(false);
		}
    }
    
	// isDeletable returns reasons grouped by key. A null or empty result notifies deletion of the
	// object; otherwise a dialog lists the reasons and nothing is deleted.
	private void manageDeletePopUpMenuAction(ActionEvent e){
		final A3DGtpMenuItem deleteMenuItem = (A3DGtpMenuItem)e.getSource();
		final IGTPViewNode viewNode = (IGTPViewNode)deleteMenuItem.getLeafObject();
		if (viewNode!=null && viewNode.getContenu() instanceof IGTPObject){
			final IGTPObject obj = (IGTPObject)viewNode.getContenu();
			final GMAOObject gmaoObj = GMAODataManager.getDataManager().getGMAOObject(obj);
			if (gmaoObj!=null){
				final Map<String, Collection<String>> errDel = gmaoObj.isDeletable();
				if (!A3DUtils.mapNotNullOrEmpty(errDel)){
					this.observable.notifyDeleteObject(gmaoObj);
				}else {
					GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), errDel, "Objet non supprimable", "Impossible de supprimer l'objet "+gmaoObj.getName());
				}
			}
			else{
				// With no object from GMAODataManager, the view node itself is sent to the
				// deletion listeners.
				this.observable.notifyDeleteObject((IGTPViewNode)deleteMenuItem.getLeafObject());
			}
		}
    }
	
	
	// Notifies archiving only when the object reports itself archivable; otherwise the click has
	// no effect.
	private void manageArchivatePopUpMenuAction(ActionEvent e){		
		final A3DGtpMenuItem deleteMenuItem = (A3DGtpMenuItem)e.getSource();
		final IGTPViewNode viewNode = (IGTPViewNode)deleteMenuItem.getLeafObject();
		if (viewNode!=null && viewNode.getContenu() instanceof IGTPObject){
			final IGTPObject obj = (IGTPObject)viewNode.getContenu();
			final GMAOObject gmaoObj = GMAODataManager.getDataManager().getGMAOObject(obj);
			if (gmaoObj!=null){				
				final boolean archiveAble =  gmaoObj.isArchiveAble();
				if (archiveAble){
					this.observable.notifyArchivateObject(gmaoObj);
				}
			}
		}
    }
	
	private void manageMovePopUpMenuAction(ActionEvent e){
		// The user's choices are read from the container as soon as showMoveOrCopyDialog returns.
		final MoveOrCopyContainer container = this.showMoveOrCopyDialog();
		final IGTPViewNode destination = container.getDestination();
		if (container.isValidatedChoices() && destination!=null){
	        final String userId = DeskTopFrame.getDeskTopManager().getUserId();
	        final boolean useTarget = container.isNotificationActivated();	            
	        final IGTPDataManager gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
	        // The relation used to re-link is derived from the object type of the first origin
	        // node. That node's object id is kept to find it again after the move.
	        final IGTPObjectType selectedOt = ((IGTPObject)container.getOrgViewNodes().keySet().iterator().next().getContenu()).getTheObjectType();
	        final IGTPRelationType isLocalizedRt = EFMoveOrCopyViewPanel.getRtIsLocalizedFromContainer(selectedOt);
	        final IGTPViewNode selectedViewNode = container.getOrgViewNodes().keySet().iterator().next();
	        final String selectedId = selectedViewNode.getContenu().getId();
	        
	        boolean isMoveOk = false;
	        if (gtpDataManager.startTransaction()){
	            try{
	                // Each origin node is unlinked and then added under the destination. isMoveOk
	                // becomes true once a node is both unlinked and re-added, and only a caught
	                // exception sets it back to false.
	                for (final IGTPViewNode  son: container.getOrgViewNodes().keySet()) {
	                	final List<IGTPObject> lstSon = new ArrayList<IGTPObject>();
	                	lstSon.add((IGTPObject)son.getContenu());
	                	if (son.unlink(userId, useTarget)!=null){
	                		destination.getNextLevel();
	                		if (destination.addNewSons(userId, isLocalizedRt, lstSon, true, useTarget)!=null){
	                			isMoveOk = true;
	                		}
	                	}
					}
	            }catch (Exception ex){
	            	this.logger.error("Erreur pendant le déplacement d'un objet ", ex);
	            	
	            	isMoveOk = false;
	
	            }
	            finally{
	                // Commits only when isMoveOk is true; otherwise the transaction, including one
	                // interrupted by an exception, is rolled back.
	                if (isMoveOk){
	                    gtpDataManager.commitTransaction();
	                }
	                else{
	                    gtpDataManager.rollbackTransaction();
	                }					
	            }
	        }
	        else{
	        	// If the transaction cannot start, nothing is changed and nothing is reloaded.
	        	this.logger.error("Erreur du démarrage de la transaction lors du déplacement d'un objet");
	        	isMoveOk = false;
	        }
	        
	        if (isMoveOk){
            	// After a successful move the node is reset, its level is reloaded, the tree and
            	// view are rebuilt, and a quick search on the moved object's id reopens it at its
            	// new place.
            	selectedViewNode.reinitialize();
            	GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(this.getDocument(), selectedViewNode);
	        	this.reloadFromNode(null);
	        	this.reloadView(this.getView(), false);
	        	this.executeAndOpenQuickSearch(selectedId);
	        	
	        }
	    }
	}
	
	private MoveOrCopyContainer showMoveOrCopyDialog(){
        // MOVE mode, with the current document, view and selection; the expansion snapshot is
        // keyed on the "id" attribute.
        final MoveOrCopyContainer container = new MoveOrCopyContainer(MoveOrCopyContainer.MoveOrCopyMode.MOVE, this.getDocument(), this.getView(), this.getSelectedObjects());
        container.setExpansionSnapshotId(A3DXMLExpansionSnapshotManager.getInstance().generateSnapshot(this, "id"));
        
        final Collection<String> lstBlockedIds = this.getBlockedIds(container);
        
        // The quick-search button hooks keep the archived-objects toggle disabled and ignore its
        // events.
        final MoveOrCopyDialog movePanel = new EFMoveOrCopyDialog(new IA3DQuickSearchButtonsEvents() {
			
			@Override
			public boolean isShowHideArchivedObjectsButtonEnabled() {
				return false;
			}
			
			@Override
			public void fireShowHideArchivedObjectsButtonEvent(boolean showHide) {
			}
		}, container, lstBlockedIds);
        movePanel.setLocationRelativeTo(DeskTopFrame.getInstance());
        movePanel.setVisible(true);
        
        return container;
	}
	
	private Collection<String> getBlockedIds(MoveOrCopyContainer container){
		
		final Collection<String> lstBlockedIds = new ArrayList<String>();
    	// Takes the first selected node and climbs three getNodePere steps. This follows the
    	// object, object type, relation, container layering that
    	// newObjectMenuItemFromObjectTypeViewNode also walks, so the single blocked id is that of
    	// the current container object.
    	IGTPViewNode selectedNode = (IGTPViewNode)this.getSelectedObjects().iterator().next();
    	IGTPViewNode parentNode = selectedNode.getNodePere().getNodePere().getNodePere();
    	lstBlockedIds.add(((IGTPObject)parentNode.getContenu()).getId());
    	
    	return lstBlockedIds;
	}
	
	
	// Archived-toggle events are ignored by this panel.
	@Override
	public void onToggleArchivedButton(boolean hide) {
	}
	
	@Override
	protected void localizeQuickSearchPath(IGTPView view, IGTPQuickSearchPath path) {
		// Proceeds only when the path's view is the loaded view and that view resolves the path;
		// otherwise a message dialog is shown.
		if (this.view!=null && this.view.getId().equals(view.getId()) && this.view.quickSearch(path)!=null){
			final Node viewNode = this.view.getRootNode(this.getDocument());
			A3DXMLTreeNode rootNode = null;
			Set<A3DXMLTreeNode> set = this.getMapOfNodeType().get("GTP_VIEW");
			
			// Finds the tree node built for the view's root XML node among the "GTP_VIEW" nodes;
			// if none matches, nothing is selected and no message is shown.
			for (A3DXMLTreeNode currNode : set) {
				if (currNode.getXMLNode().equals(viewNode)){
					rootNode = currNode;
				}
			}
			
			if (rootNode!=null){
				final List<A3DXMLTreeNode> treepath = new ArrayList<A3DXMLTreeNode>();
				treepath.add(rootNode);
				// The walk starts with the root node on the tree path and returns the XML node of
				// the deepest match, which is mapped back to its unique tree node for this panel's
				// UUID.
				final Node lastNode = this.getQuickSearchTreePath(rootNode, treepath, path.getPathNodeList().iterator());
				this.getJXMLTree().clearSelection();
				final A3DXMLTreeNode treeNode = A3DXMLTreeNode.getUniqueCreatedTreeNode(this.getUUID(), lastNode);
				if (treeNode != null){
					final TreePath treePath = new TreePath(treeNode.getPath());
					
					this.getJXMLTree().expandPath(treePath);
					this.getJXMLTree().setSelectionPath(treePath);
				}
				// The first selected row is scrolled into view.
				final int[] row = this.getJXMLTree().getSelectionRows();
				if (row.length > 0){
					this.getJXMLTree().scrollPathToVisible(this.getJXMLTree().getPathForRow(row[0]));
				}
			}
		}
		else{
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),"Impossible de trouver l'objet via ce chemin dans cette vue.");
		}
	}
	
	
	@Override
	protected Node getQuickSearchTreePath(A3DXMLTreeNode root,	List<A3DXMLTreeNode> path, Iterator<IGTPQuickSearchPathNode> it) {
		if (it.hasNext()){
			IGTPQuickSearchPathNode searchNode = null;
			if (it.hasNext()){
				// skip the path nodes that are not object nodes
				searchNode = it.next();
				while(!searchNode.isObjectNode()){
					searchNode = it.next();
				}
			}
			String id = searchNode.getId();
			String tmp = null;
			try {
				final TreePath treePath = new TreePath(path.toArray());
				
				// Firing tree-will-expand on a collapsed path lets the lazy loader populate the
				// children before they are scanned.
				if (!this.getJXMLTree().isExpanded(treePath)){
					this.getJXMLTree().fireTreeWillExpand(treePath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			A3DXMLTreeNode currentChild = null; 
			for (int i=0; i<root.getChildCount();i++) {
				currentChild = (A3DXMLTreeNode) root.getChildAt(i);
				tmp = currentChild.getElement().getAttribute("id");
				if (tmp.equals(id)){
					path.add(currentChild);
					return getQuickSearchTreePath(currentChild, path, it);
				}
				else{
					ObjGenericItemObsCont ctn = currentChild.getUserData();
					// The scan stops at the first child without user data, and the current node's
					// element is returned.
					if (ctn == null){
						break;
					}
					ctn.toString();
				}
			}
		}
		return root.getElement();
	}

	// The tree is reloaded after an archive so the node reflects the new state.
	@Override
	public void onArchivatedObject() {
		this.reloadFromNode(null);
	}

	// The tree is reloaded after an activation so the node reflects the new state.
	@Override
	public void onActivatedObject() {
		this.reloadFromNode(null);
	}
	
	
}
