package net.torlatix.gtp2.graphics.views.view;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import javax.swing.tree.TreePath;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.ITextLiveSearchObserver;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePathValueChangedEvent;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFFilterViewDataUtils;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.A3DXMLTreeView;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.relationstype.dialog.LinkObjectTypeToCICDialog;
import net.torlatix.gtp2.graphics.views.A3DGenericViewPanel;
import net.torlatix.gtp2.graphics.views.view.filter.ViewFilterEditorPanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.datarefresh.IGTPDataModificationObserver;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpImportEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpMoveEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpSelectionEvent;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.customfiltereditor.dialog.MultipleCustomFilterEditorDialog;
import net.torlatix.shared.graphics.quicksearch.QuickSearchDialog;
import net.torlatix.shared.graphics.quicksearch.interfaces.IQuickSearchDialogObserver;
import net.torlatix.shared.interfaces.IValidationPanelObserver;
import net.torlatix.utils.A3DProperties;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class A3DViewPanel extends A3DGenericViewPanel implements
		IGTPDataModificationObserver, ITextLiveSearchObserver,
		IQuickSearchDialogObserver, IProgressBarPanelCommunication,
		IEngineGtpEngineEvent, IEngineGtpSelectionEvent,
		IEngineGtpMoveEvent, IEngineGtpImportEvent, A3DXMLTreePathValueChangedEvent {

	public enum A3DViewPanelMode{GTP_ONLY,GTP_ENGINE}
	
	protected int filterMode = 0;
	protected IGTPView currentView;
	protected boolean quickSearchExecutedOnce = false;
	private MultipleCustomFilterEditorDialog filterDialog;
	private String currentVisibleFilter;
	/**
	 * -1 means no location has been set.
	 */
	private int enginePanelLocation = -1;
	
	public void manageViewRefresh(boolean askUserForExpansion, boolean force) {

		IGTPView cView = this.getCurrentView();
		if(cView != null){
			// The user is asked only when askUserForExpansion is set. With force set, the
			// expansion is snapshotted and restored without asking.
			boolean snapNeeded = askUserForExpansion ? this.expansionSnapshotNeeded("Voulez-vous restaurer l'expansion de l'arborescence apr\u00e8s le rechargement ?\n") : false;
			
			EFFilterViewDataUtils.getInstance().cleanIfNecessary(cView);
	
			// The active right-tree search is cleared before the rebuild and put back at the end.
			// Otherwise the filter would apply to nodes that are about to be discarded.
			String rSrch = this.getA3DXMLTreeRightType().clearQuickFilteredSearch();
			UUID snapId = null;
			
			// The snapshot must be taken before clearTreeFromRoot, because the expanded nodes are
			// lost once the tree is cleared.
			if(snapNeeded || force)
				snapId = this.createRightTreeExpansionSnapshot(cView);
			
			// Re-populate right tree root
			Document docRight = this.getA3DXMLTreeRightType().getDocument();
			this.getA3DXMLTreeRightType().clearTreeFromRoot();
			cView.getViewType().reinitRootNodes(docRight);
	
			this.setFocusedTreePanel(this.getA3DXMLTreeLeftType());
	
			// Recompute right tree when possible
			A3DXMLTreeNode leftNode = this.getA3DXMLTreeLeftType().getSelectedNode();
			// Re-selecting the left node rebuilds the right tree's content. The expansion can only
			// be restored after this step.
			if(leftNode != null)
				this.onTreeNodeSelected(leftNode, new TreePath(leftNode.getPath()));		
			
			// Restaure l'expansion
			if(snapNeeded || force)
				this.restoreRightTreeExpansionSnapshot(snapId);
	
			if(A3DStringUtils.stringNotNullOrEmpty(rSrch))
				this.getA3DXMLTreeRightType().setActiveSearchFilter(rSrch);				
		}
	}	

	protected void manageViewRename() {

    	this.getA3DXMLTreeLeftType().renameCurrentNode();
	}

    protected MultipleCustomFilterEditorDialog createCustomFilterEditorDialog() {

    	// Reset so a cancelled editor leaves filterDialog null, and onFilter then shows nothing.
    	filterDialog = null;
    	ViewFilterEditorPanel editorPanel = new ViewFilterEditorPanel(this.getCurrentView());
    	
    	if(!editorPanel.isHasUserCanceled()) {
			// Crée la boite de dialogue
			filterDialog = new MultipleCustomFilterEditorDialog(editorPanel);
			filterDialog.setMinimumSize(new Dimension(600, 320));
			filterDialog.setTitle("Recherche avanc\u00e9e d'objets");
			filterDialog.pack();
			
			// Gère les deux actions possibles
			filterDialog.addObserver(new IValidationPanelObserver() {
				public void onOk() {
					
					manageFilterOk();
				}
	
				public void onCancel() {
				}
			});
    	}
    	
		return filterDialog;
	}

	@Override
	public String onFilter() {
		
		if(this.getCurrentView() != null){
			this.createCustomFilterEditorDialog();			
			if(filterDialog != null){
				filterDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
				filterDialog.setVisible(true);
			}
		}
		
		// The dialog is modal, so this returns the visible filter set by manageFilterOk, or the
		// earlier one if the user cancelled.
		return currentVisibleFilter;
	}

	@Override
	public void onTreeNodeValueChanged(A3DXMLTreeNode parentNode, A3DXMLTreeNode tNode, String stringText) {
		if(tNode != null){
			ObjGenericItemObsCont cnt = tNode.getUserData();
			// Only view nodes are renamed. Other user data is ignored.
			if(cnt != null && cnt.getMatchedClass().equals(IGTPView.class)){
				IGTPView currentView = (IGTPView)cnt.getMatchedObject();
				String oldName = currentView.getName();
				currentView.setName(stringText);
				// The new name is set first so isSavable validates it. The view is saved only when
				// no reasons are returned, and save may return reasons of its own.
				Map<String,Collection<String>> res = currentView.isSavable();
				if(!A3DUtils.mapNotNullOrEmpty(res)){
					res = currentView.save(DeskTopFrame.getDeskTopManager().getUserId());
				}
				if(!A3DUtils.mapNotNullOrEmpty(res)){
					final A3DXMLTreeView leftTree = getA3DXMLTreeViewLeftType();
					final A3DXMLTreeView rightTree = getA3DXMLTreeViewRightType();
					// Both trees' XML roots carry the view name. They are updated only after a
					// successful save.
					currentView.getRootNode(leftTree.getDocument()).setAttribute("name", stringText);
					currentView.getRootNode(rightTree.getDocument()).setAttribute("name", stringText);
					leftTree.nodeNameChanged(tNode);
					rightTree.nodeNameChanged(rightTree.getA3DXMLTreeModel().getA3DRootTreeNode());
				} else {
					// When the name did not change, a refusal is not reported and no rollback is
					// needed.
					if(!oldName.equals(stringText)){
						currentView.setName(oldName);
						GenericObjectErrorActionReasonDialog.showGenericTemplateViewErrorActionReasonDialog(
								null, res, 
								"Impossible de sauvegarder la vue",
								"La vue ne peut \u00eatre sauvegard\u00e9e pour les raisons suivantes : ");
					}
				}
			}
		}
	}
	
	@Override
	public void onTreeNodeWillExpand(Object selectedItem, TreePath currentPath) {
		super.onTreeNodeWillExpand(selectedItem, currentPath);

		// The right tree's expansion is snapshotted on every expand, using the current view.
		this.createRightTreeExpansionSnapshot(this.getCurrentView());
	}

	@Override
	public void onTreeNodeWillCollapse(Object selectedItem, TreePath currentPath) {
		super.onTreeNodeWillCollapse(selectedItem, currentPath);

		// The engine selection is cleared on collapse only in engine mode with a loaded scene, so
		// hidden nodes do not stay selected in 3D.
		if(this.getViewPanelMode().equals(A3DViewPanelMode.GTP_ENGINE) && A3DEnginePanel.areSceneLoaded()){
			A3DJMEDataCommunicationCenter.getInstance().cleanSelection();
		}
	}

	protected boolean quickSearchExpanding = false;
	
	protected List<IGTPQuickSearchPath> executeQuickSearch(Map<String, String> mapObjectTypeFilter, List<IGTPObject> filteredPlaces, int archiveStatus) {
		String msg = null;
		List<IGTPQuickSearchPath> pathList =  new ArrayList<IGTPQuickSearchPath>();
		if (currentView != null) {
			quickSearchExpanding = true;
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			List<String> throughObjIds = new ArrayList<String>();
			// The search goes through the chosen places. With no places, it goes through the sons
			// of every view root node, sent as one comma-joined id list.
			if(A3DUtils.listNotNullOrEmpty(filteredPlaces)) {
				for(IGTPObject obj : filteredPlaces) {
					throughObjIds.add(obj.getId());
				}
			} else {
				for (IGTPViewNode objTvn : currentView.getLstRootNode()) {
					for(IGTPViewNode objVn : objTvn.getLstSon()) {
						throughObjIds.add(objVn.getContenu().getId());
					}
				}
			}
			if (A3DUtils.mapNotNullOrEmpty(mapObjectTypeFilter)) {
				// One search runs per object type, and the results are accumulated. A type with no
				// match sets the message, but results from other types are still returned.
				for (String objTypeId : mapObjectTypeFilter.keySet()) {
					IGTPQuickSearchManager manager = GTPDataFactory.getGTPDataFactory().getDataManager()
							.executeFilteredQuickSearch(currentView.getViewType(), objTypeId, A3DUtils.join(throughObjIds, ","), mapObjectTypeFilter.get(objTypeId), -1, -1, archiveStatus);
					if (manager.hasPath()) {
						// When the quick-search property is "true", only paths the view considers
						// valid are kept.
						pathList.addAll(A3DProperties.getQuickSearchValidPathProperty().equals("true") ? getCurrentView().getValidPathList(manager.getPathList()) : manager.getPathList());
					} else {
						msg = "Aucun r\u00e9sultat ne correspond \u00e0 votre recherche.";
					}
				}
			}
			// An empty total result overrides any earlier message. A non-empty result can still
			// show "no result" if some type found nothing.
			if (pathList.isEmpty()) {
				msg = "Aucun r\u00e9sultat ne correspond \u00e0 votre recherche.";
			}
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			quickSearchExpanding = false;
		} else {
			// Without a current view, an empty list is returned after the message.
			msg = "Vous devez s\u00e9lectionner une vue.";
		}
		if (msg != null) {
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), msg);
		}
		return pathList;
	}
	
	public void manageFilterOk() {
		String currentFilter = filterDialog.getFilterPanel().getCompleteFilter();
		currentVisibleFilter = filterDialog.getFilterPanel().getVisibleFilter();
		Map<String, String> currentMapObjectTypeFilter = filterDialog.getFilterPanel().getFilterMap();
		List<IGTPObject> filteredPlaces = filterDialog.getFilterPanel().getSelectedPlaces();
		int archivedObjectsFilter = filterDialog.getFilterPanel().getArchivedObjectsFilter();

		// A null complete filter is normalised to an empty string.
		if (currentFilter == null) {
			currentFilter = "";
		}

		// With no type criteria, every object type from the filter panel is searched with a null
		// filter value.
		if (!A3DUtils.mapNotNullOrEmpty(currentMapObjectTypeFilter)) {
			for (IGTPObjectType ot : filterDialog.getFilterPanel().getLstObjTemplate()) {
				currentMapObjectTypeFilter.put(ot.getId(), null);
			}
		}

		if (A3DUtils.mapNotNullOrEmpty(currentMapObjectTypeFilter)) {
			List<IGTPQuickSearchPath> pathList = executeQuickSearch(currentMapObjectTypeFilter, filteredPlaces, archivedObjectsFilter);
			// The result dialog opens only when at least one path is found. This panel observes it
			// for the selection.
			if (A3DUtils.listNotNullOrEmpty(pathList)) {
				QuickSearchDialog dialog = new QuickSearchDialog(pathList, getCurrentView());
				dialog.addObserver(this);
				dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
				dialog.setVisible(true);
			}
		}
	}
	
	protected void manageMultipleSelect() {
		Collection<Object> lstSelectedObj = getA3DXMLTreeRightType().getSelectedObjects();
		if(!lstSelectedObj.isEmpty() && currentView != null)
		{
			List<IGTPObjectType> lstWksObjType = DeskTopFrame.getCurrentWorkspace().getLstObjectType();
			Map<String,IGTPObjectType> lstViewTypeObjType = currentView.getViewType().getObjectTypeMap();
			Map<String,IGTPObjectType> mapOfFilteredObjType = new HashMap<String,IGTPObjectType>();
			
			for(IGTPObjectType ot :lstWksObjType)
			{
				 // Only workspace object types that are not already part of the view type are
				 // offered.
				 if(!lstViewTypeObjType.containsKey(ot.getId()))
					 mapOfFilteredObjType.put(ot.getId(),ot);
			}
			LinkObjectTypeToCICDialog dlg = new LinkObjectTypeToCICDialog(OCUtils.getJFrame(this), "Choix des objets types", true,DeskTopFrame.getCurrentWorkspace().getId(), mapOfFilteredObjType,true);
			dlg.setLocationRelativeTo(DeskTopFrame.getInstance());			
			dlg.setVisible(true);
			
			Map<String,IGTPObjectType> lstObjType = dlg.getListObjects();			
			// Nothing happens when the dialog returns no types.
			if(A3DUtils.mapNotNullOrEmpty(lstObjType))
			{
				// Only the first selected node is used as the search place, even when several are
				// selected.
				IGTPViewNode currentViewNode = (IGTPViewNode) lstSelectedObj.iterator().next();
				IGTPObject obj = (IGTPObject) currentViewNode.getContenu();
				List<IGTPObject> lstObj = new ArrayList<IGTPObject>();
				lstObj.add(obj);
				Map<String, String> mapObjTypeFilter = new HashMap<String,String>();
				for(String id : lstObjType.keySet()){
					mapObjTypeFilter.put(id, null);
				}
				// Each chosen type is searched with a null filter and archive status 1. The
				// results are then limited to paths that run through the selected node's
				// ancestors.
				List<IGTPQuickSearchPath> pathList = executeQuickSearch(mapObjTypeFilter, lstObj, 1);
				if(A3DUtils.listNotNullOrEmpty(pathList))
				{
					pathList = keepOnlyValidPath(currentViewNode, pathList);
					this.selectQuickSearchPathList(pathList);
				}
			}
		}
	}

	/**
	 * Deletes the paths which are not valid in complete path view
	 * 
	 * @param currentNode current selected node
	 * @param pathList path list to filter
	 * @return new pathList
	 */
	private List<IGTPQuickSearchPath> keepOnlyValidPath(final IGTPViewNode currentNode, List<IGTPQuickSearchPath> pathList) {
		// Builds the ancestor ids of currentNode from the root down, because insertion at index 0
		// reverses the upward walk. For a chain root A, child B, current C, idList is [A, B, C].
		Vector<String> idList = new Vector<String>();
		IGTPViewNode  fatherNode = currentNode;
		
		while(fatherNode != null){
			idList.insertElementAt(fatherNode.getContenu().getId(), 0);
			fatherNode = fatherNode.getNodePere();
		}
		
		List<IGTPQuickSearchPath> res = new ArrayList<IGTPQuickSearchPath>();
		// Each path is compared from index 0 of idList, since j keeps the start value and i is
		// reset after every path.
		int i = 0, j;
		
		for(IGTPQuickSearchPath path : pathList) {
			boolean keepPath = true;
			j = i;
			// A path is kept when its leading nodes equal the ancestor chain. Nodes beyond
			// idList.size() are not compared, so a path may go deeper than currentNode. A path
			// with no nodes is always kept.
			for(IGTPQuickSearchPathNode pathNode : path.getPathNodeList()){
				if(i < idList.size() && !pathNode.getId().equals(idList.get(i))){
					keepPath = false;
					break;				
				} else {
					i++;
				}
			}
			i = j; // toujours commencer à comparer depuis le début
			if(keepPath)
				res.add(path);
		}
		return res;
	}
	
	protected void selectQuickSearchPathList(List<IGTPQuickSearchPath> pathList) {
		// Interface events stay blocked while the tree is switched into filter mode 3 and walked.
		// They are released at line 385, before the selection is pushed through
		// onTreeNodesSelected.
		setBlockIfcEvents(true);

		Document doc = this.getA3DXMLTreeRightType().getDocument();
		Node currViewNode = this.currentView.getRootNode(doc);
		A3DXMLTreeNode rootNode = null;
		// Finds the tree node whose XML element is the current view's root. If none matches,
		// nothing is selected.
		Set<A3DXMLTreeNode> set = (Set) this.getA3DXMLTreeRightType().getMapOfNodeType().get("GTP_VIEW");
		for(A3DXMLTreeNode currNode :set)
		{
			if(currNode.getXMLNode().equals(currViewNode))
				rootNode = currNode;
		}
		
		if(rootNode != null) {
			// The view's root nodes are attached to the right document only on the first quick
			// search. Later calls rely on that earlier attachment.
			if(!quickSearchExecutedOnce && A3DUtils.listNotNullOrEmpty(currentView.getLstRootNode())) {
				
				for(IGTPViewNode current : currentView.getLstRootNode()) {
					current.getRootNode(doc,currViewNode);
				}
			}
			quickSearchExecutedOnce = true;
			
			// The user's filter mode is saved so it can be restored after path resolution in mode
			// 3. Mode 3 is not toggled back when it was already active.
			int currentFilterMode = filterMode;
			
			toggleFilterView(3);
			
			List<A3DXMLTreeNode> nodeToSelect = new ArrayList<A3DXMLTreeNode>();
			for(IGTPQuickSearchPath path : pathList) {
				ArrayList<A3DXMLTreeNode> treepath = new ArrayList<A3DXMLTreeNode>();
				treepath.add(rootNode);
				// Resolves each quick-search path into a tree node below rootNode. Paths that
				// cannot be resolved return null and are dropped.
				A3DXMLTreeNode xmlLastNode = this.getQuickSearchTreePath(rootNode, treepath, path.getPathNodeList().iterator());
				if(xmlLastNode != null)
					nodeToSelect.add(xmlLastNode);
			}
			if(currentFilterMode != 3)
				toggleFilterView(currentFilterMode);
			
			filterMode = currentFilterMode;
			
			blockIfcEvents = false;
			if(A3DUtils.listNotNullOrEmpty(nodeToSelect))
			{
				Set<Node> selectedNode = new HashSet<Node>();
				for(A3DXMLTreeNode n : nodeToSelect)
					selectedNode.add(n.getElement());
				
				// Opens the branches that contain the matched nodes, so their rows exist before
				// the selection rows are read.
				this.getA3DXMLTreeRightType().tryToRecursivOpenPreviousSavedNodes(selectedNode);

				List<Object> lstViewNodes = new ArrayList<Object>();
				for(A3DXMLTreeNode xmlTreeNode : nodeToSelect) {
					ObjGenericItemObsCont ctn = (ObjGenericItemObsCont) xmlTreeNode.getUserData();
					if(ctn != null && ctn.getMatchedClass().equals(IGTPViewNode.class))
					{
						IGTPViewNode selNode = (IGTPViewNode)ctn.getMatchedObject();
						lstViewNodes.add(selNode);
					}
				}
				// The paths handed on come from the tree's current selection rows, not from
				// nodeToSelect. Only the view nodes are taken from the search result.
				int[] rows = this.getA3DXMLTreeViewRightType().getJXMLTree().getSelectionRows();
				List<TreePath> selectedPaths = new ArrayList<TreePath>();
				for(int row : rows)
				{
					selectedPaths.add(this.getA3DXMLTreeViewRightType().getJXMLTree().getPathForRow(row));
				}
				TreePath[] tabTreePath = new TreePath[selectedPaths.size()];
				int i = 0;
				for(TreePath tp : selectedPaths)
				{
					tabTreePath[i] = tp;
					i++;
				}
				
				this.onTreeNodesSelected(lstViewNodes, tabTreePath);
			}
		}
	}

	public void setViewSelection(IGTPView igtpView) {
		// The view type's node is found first. When it has no children yet, it is expanded so the
		// view's own node can be found by name.
		this.getA3DXMLTreeViewLeftType().findOpenedNodeContaining("name", igtpView.getViewType().getName());
		A3DXMLTreeNode selectedNode = this.getA3DXMLTreeLeftType().getSelectedNode();
		if(selectedNode != null){
			// Tree events are blocked while the selection is moved programmatically, then
			// released.
			this.getA3DXMLTreeViewLeftType().setBlockEvent(true);
			if(selectedNode.getChildCount() == 0)
				this.getA3DXMLTreeViewLeftType().expandFromNodeToLeaf(selectedNode);
			this.getA3DXMLTreeViewLeftType().findOpenedNodeContaining("name", igtpView.getName());
			if(this.getA3DXMLTreeViewLeftType().getSelectedNode() != null) {
				TreePath newPath = new TreePath(this.getA3DXMLTreeViewLeftType().getSelectedNode().getPath());
				this.getA3DXMLTreeViewLeftType().getJXMLTree().scrollPathToVisible(newPath);
				this.getA3DXMLTreeViewLeftType().repaint();
			}
			this.getA3DXMLTreeViewLeftType().setBlockEvent(false);
		}
		
	}
	
	protected void setEnginePanelLocation(int location){
		this.enginePanelLocation = location;
	}
	
	protected int getEnginePanelLocation(){
		return this.enginePanelLocation;
	}

}
