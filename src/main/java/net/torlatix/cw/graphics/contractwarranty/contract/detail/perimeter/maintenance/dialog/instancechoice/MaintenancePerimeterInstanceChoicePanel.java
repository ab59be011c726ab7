/*
 * Lets the user check which object instances belong to a maintenance perimeter, shown as
 * checkboxes in a tree built from quick-search paths. refreshTree takes instance ids, and getTree
 * builds a ViewTypeQuickSearchTreePanel from the paths that getInstancePathMap finds for each view
 * type in the workspace's contract configuration. setSelectedIM then checks the nodes that match
 * the inherited instance map. Checkbox events, from the tree observer or the editor adapter, add
 * ids to that map or remove them and then call instanceSelectionHasChanged. Two trees exist:
 * treePanel, built lazily from mapPathList and instanceSelected, and tree, rebuilt after each
 * refreshTree; of these, only tree is ever placed in the center panel.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.maintenance.dialog.instancechoice;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.instancechoice.AbstractPerimeterInstanceChoicePanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.maintenance.dialog.instancechoice.tree.MultipleQuickSearchTreePanel;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.quicksearch.tree.ViewTypeQuickSearchTreePanel;
import net.torlatix.shared.graphics.quicksearch.tree.interfaces.IViewTypeQuickSearchTreeAdapter;

import org.w3c.dom.Node;

public class MaintenancePerimeterInstanceChoicePanel extends AbstractPerimeterInstanceChoicePanel {

	private static final long	serialVersionUID	= -9200681325504197789L;

	/**
	 * Shown in the center instead of the tree when refreshTree receives a null or empty id list.
	 */
	private JPanel emptyPanel;
	/**
	 * Instance ids from the last refreshTree call; getTree builds its quick-search paths from
	 * them.
	 */
	private List<String> lstInstances;
	/**
	 * Ids of the last object node of each path kept by getInstancePathMap; getTree hands this same
	 * list object to the tree as its "id" filter.
	 */
	private List<String> lstIdIns;

	public MaintenancePerimeterInstanceChoicePanel(boolean readOnly) {
		super(readOnly);
	}
	
	@Override
	protected void initUI() {
		// Setting allSelection to true makes the first all/none toggle check every instance rather
		// than clear them.
		mapPathList = null;
		allSelection = true;
		setLayout(new BorderLayout());
		add(getCenterPanel(), BorderLayout.CENTER);
	}

	protected JPanel						northPanel;
	protected A3DActionsButtonsPanel	buttonPanel;
	private A3DActionButtonsAdapterEvent	buttonEventManager;
	private AbstractButton allSelBt;
	private AbstractButton extAllBt;

	protected JLabel					resultCountLabel;
	protected JPanel						centerPanel;

	protected MultipleQuickSearchTreePanel		treePanel;
	private A3DXMLTreeEditorAdapter		myTreeEditorAdapter;
	private ViewTypeQuickSearchTreePanel tree;
	/**
	 * User data of nodes checked through the editor adapter, removed again when such a node is
	 * unchecked.
	 */
	private Set<ObjGenericItemObsCont> ensSelections;
	/**
	 * Direction of the next all/none toggle: true checks every OBJ node, false clears them all; it
	 * is flipped after each toggle.
	 */
	private boolean allSelection;
	protected Map<IGTPView, List<IGTPQuickSearchPath>>	mapPathList;
	protected Map<String,IGTPObject>		instanceSelected;

	/***
	 * return north panel 
	 * @return JPanel
	 */
	protected JPanel getNorthPanel() {
		if (northPanel == null) {
			northPanel = new JPanel(new GridBagLayout());
			northPanel.add(getActionsButtonsPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 1, 1.0, 0.01));
			northPanel.add(getResultCountLabel(), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, 1, 1.0, 0.9));
		}
		return northPanel;
	}

	protected JPanel getCenterPanel() {
		if (centerPanel == null) {
			centerPanel = new JPanel(new BorderLayout());
		}
		return centerPanel;
	}

	protected JLabel getResultCountLabel() {
		if (resultCountLabel == null) {
			resultCountLabel = new JLabel("? instance(s) sur ? vue(s).");
		}
		return resultCountLabel;
	}

	protected A3DActionsButtonsPanel getActionsButtonsPanel() {
		if (buttonPanel == null) {
			buttonPanel = new A3DActionsButtonsPanel();
			buttonPanel.setNameShown(true);
			allSelBt = buttonPanel.addNewJideActionButton("Tout cocher / décocher", ImgResources.I_CHECKBOX_OK, ImgResources.I_CHECKBOX_OK, "Coche / Décoche toutes les instances.",
					"onActionButtonNewEvent");
			// Both buttons start disabled and take no keyboard focus.
			allSelBt.setEnabled(false);
			allSelBt.setFocusable(false);
			extAllBt = buttonPanel.addNewJideActionButton("Tout étendre", ImgResources.F_EXPAND_16x16, ImgResources.F_EXPAND_16x16, "Étend entièrement l'arbre.",
					"onActionButtonTreeNodeExpand");
			extAllBt.setEnabled(false);
			extAllBt.setFocusable(false);
		}
		return buttonPanel;
	}

	protected MultipleQuickSearchTreePanel getTreePanel() {
		if (treePanel == null) {
			// The field is assigned before the setup below because setSelectedInstance at the end
			// calls getTreePanel again; with the field already set, that call returns this panel
			// instead of recursing without end.
			treePanel = new MultipleQuickSearchTreePanel(mapPathList, instanceSelected);
			treePanel.getJXMLTree().setEditable(true);
			List<String> lst = new ArrayList<String>();
			lst.add("OBJ");
			// The renderer draws checkboxes only for nodes whose TYPE is OBJ, the single value in
			// lst.
			A3DXMLTreeGenericRenderer chkRenderer = new A3DXMLTreeGenericRenderer(treePanel.getUUID(), "NODE", lst,
					A3DXMLTreeGenericDataManager.getDataManager());
			chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);
			chkRenderer.addFilteringId("TYPE", lst);
			treePanel.setJtreeRenderer(chkRenderer);
			treePanel.getJXMLTree().setCellEditor(new A3DXMLTreeGenericEditor(treePanel.getJXMLTree(), getMyTreeEditorAdapter()));
			treePanel.getJXMLTree().expandAllTree();
			setSelectedInstance(getInstanceMap());
			treePanel.setEnabled(!readOnly);
		}
		return treePanel;
	}

	private A3DXMLTreeEditorAdapter getMyTreeEditorAdapter() {
		if (myTreeEditorAdapter == null) {
			myTreeEditorAdapter = new A3DXMLTreeEditorAdapter(){
				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
					// Returns the checked value the node holds after manageCheckBoxStateChanged
					// has updated the tree and the instance map.
					manageCheckBoxStateChanged(currentNode, selectedState, true);
					return currentNode.getCheckedValue();
				}
			};
		}
		return myTreeEditorAdapter;
	}


	/**
	 * Retourne l'ensemble des éléments cochés
	 * @return Set<ObjGenericItemObsCont>
	 */
	public Set<ObjGenericItemObsCont> getEnsSelections() {
		if (ensSelections == null) {
			 ensSelections = new HashSet<ObjGenericItemObsCont>();
		}
		return ensSelections;
	}

	public void setSelectedInstance(Map<String,IGTPObject> selectedInstance) {
		// Clearing the selection and unchecking open nodes first means the tree ends up reflecting
		// only the given map, not a merge with earlier checks.
		getTreePanel().getJXMLTree().clearA3dXmlTreeNodeSelection();
		getTreePanel().uncheckOpenedTreeNodes();
		if (A3DUtils.mapNotNullOrEmpty(selectedInstance)) {
			// TYPE is limited to OBJ and id to the map's keys; for keys {A, B}, every OBJ node
			// whose id is A or B gets checked.
			Map<String, List<String>> conditions = new HashMap<String, List<String>>();
			conditions.put("TYPE", Arrays.asList("OBJ"));
			conditions.put("id", new ArrayList<String>());
			for (String curId : selectedInstance.keySet()) {
				conditions.get("id").add(curId);
			}
			getTreePanel().setSelectedNodesEqualsN(conditions, true);
			conditions.clear();
		}
		getTreePanel().repaint();
	}

	protected void manageAllNoneSelectionInstance() {
		// Example: with allSelection true, every OBJ node is checked and added to the instance
		// map, and the flag becomes false, so the next call clears the map and unchecks them all.
		getTreePanel().getA3DXMLTree().clearA3dXmlTreeNodeSelection();
		if (!allSelection) {
			// Clearing empties the instance map and unchecks the tree nodes.
			getInstanceMap().clear();
			Map<String, String> conditions = new HashMap<String, String>();
			conditions.put("TYPE", "OBJ");
			getTreePanel().setSelectedNodesEquals(conditions, false);
			conditions.clear();
		} else {
			Map<String, String> conditions = new HashMap<String, String>();
			conditions.put("TYPE", "OBJ");
			// Ids already in the instance map are kept as they are; only newly checked ids have
			// their object loaded from the data manager.
			Set<A3DXMLTreeNode> selNodes = getTreePanel().setSelectedNodesEquals(conditions, allSelection);
			if (selNodes != null) {
				String idObj = null;
				for (A3DXMLTreeNode selNode : selNodes) {
					idObj = selNode.getElement().getAttribute("id");
					if (!getInstanceMap().containsKey(idObj)) {
						getInstanceMap().put(idObj, GTPDataFactory.getGTPDataFactory().getDataManager().getObject(idObj));
					}
				}
				selNodes.clear();
			}
			conditions.clear();
		}
		allSelection = !allSelection;
		getTreePanel().repaintPanel();
		// Listeners are notified once per toggle, not once per node.
		instanceSelectionHasChanged(null);
	}

	protected void manageCheckBoxStateChanged(A3DXMLTreeNode currentNode, int selectedState, boolean click) {
		// The conditions match every OBJ node carrying this id, so an instance appearing under
		// several paths is checked or unchecked everywhere at once.
		String objId = currentNode.getElement().getAttribute("id");
		Map<String, String> conditions = new HashMap<String, String>();
		conditions.put("TYPE", "OBJ");
		conditions.put("id", objId);

		// Checkbox states are 1 for checked, 0 for unchecked and 2 for partially checked;
		// Integer.valueOf is unboxed, so this is a plain int comparison.
		if (selectedState == Integer.valueOf("1")) {
			getTreePanel().setSelectedNodesEquals(conditions, true);
			getEnsSelections().add(currentNode.getUserData());
		} else if (selectedState == Integer.valueOf("0")) {
			// un nœud partiellement coché devient entièrement coché
			if (currentNode.getCheckedValue() == 2) {
				// The recursive call checks the whole node and records objId in the instance map,
				// so nothing remains to be done here.
				manageCheckBoxStateChanged(currentNode, 1, true);
				conditions.clear();
				return;
			} else {
				getTreePanel().setSelectedNodesEquals(conditions, false);
				getEnsSelections().remove(currentNode.getUserData());
			}
		}
		// Any state other than 1 removes the id from the instance map, including states other than
		// 0, which skip the tree update above.
		IGTPObject obj = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objId);
		if (selectedState == Integer.valueOf("1")) {
			getInstanceMap().put(objId, obj);
		} else {
			getInstanceMap().remove(objId);
		}
		getTreePanel().repaintPanel();
		instanceSelectionHasChanged(null);
		conditions.clear();
	}
	
	public void removeSelectedInstanceFromForbiddenCIC(Set<String> forbiddenCIC) {
		// Matching ids are gathered first and removed after the loop, because removing from the
		// map while iterating its values() would throw ConcurrentModificationException. A null set
		// removes nothing, and neither the tree nor listeners are updated here.
		Set<String> instanceIdForbidden = new HashSet<String>();
		if (forbiddenCIC != null) {
			for (IGTPObject obj : getInstanceMap().values()) {
				if (forbiddenCIC.contains(obj.getTheObjectType().getId())) {
					instanceIdForbidden.add(obj.getId());
				}
			}
		}
		for (String idIns : instanceIdForbidden) {
			getInstanceMap().remove(idIns);
		}
	}

	protected JPanel getEmptyPanel() {
		if(emptyPanel == null){
			emptyPanel = new JPanel(new GridBagLayout()); 
			emptyPanel.add(new JLabel("Vous devez sélectionner au moins une couverture."), A3DUtils.createGridBagConstraint(0, 0, 10, 10, 10, 10, 0, 10, 1.0, 0.01));
		}
		return emptyPanel;
	}

	/**
	 * @param lstInstances
	 */
	public void refreshTree(List<String> lstInstances) {
		// Nulling tree forces getTree to rebuild from the new ids; a null or empty list puts the
		// empty panel in the center instead.
		tree = null;
		this.lstInstances = lstInstances;
		getCenterPanel().removeAll();
		getCenterPanel().add(A3DUtils.listNotNullOrEmpty(this.lstInstances) ? getTree() : getEmptyPanel(), BorderLayout.CENTER);
	}

	protected ViewTypeQuickSearchTreePanel getTree() {

		if (tree == null) {
			Map<String, Collection<String>> cond = new HashMap<String, Collection<String>>();
			// The condition map holds the lstIdIns list itself, and getInstancePathMap, evaluated
			// as the first constructor argument, appends to that list before the constructor runs,
			// so the filter already contains the path ids.
			cond.put("id", getLstIdIns());
			tree = new ViewTypeQuickSearchTreePanel(getInstancePathMap(lstInstances),true,cond);

			if (!readOnly) {
				// The observer is attached only in edit mode; each check or uncheck keeps the
				// instance map in step with the tree and notifies listeners.
				tree.addObserver(new IViewTypeQuickSearchTreeAdapter(){
					@Override
					public void onUncheckObject(String idObj) {
						getInstanceMap().remove(idObj);
						instanceSelectionHasChanged(null);
					}

					@Override
					public void onCheckObject(String idObj) {
						getInstanceMap().put(idObj, GTPDataFactory.getGTPDataFactory().getDataManager().getObject(idObj));
						instanceSelectionHasChanged(null);
					}
				});
			}
			// tree is already assigned, so the getTree calls inside setSelectedIM return this
			// instance instead of recursing.
			setSelectedIM(getInstanceMap());
			tree.setEnabled(!readOnly);
		}
		return tree;
	}

	/**
	 * @return the lstIdIns
	 */
	private List<String> getLstIdIns() {
		if(lstIdIns == null){
			lstIdIns = new ArrayList<String>();
		}
		return lstIdIns;
	}

	/**
	 * @param idInstances
	 */
	private Map<IGTPViewType, List<IGTPQuickSearchPath>> getInstancePathMap(Collection<String> idInstances) {
		// Result maps each view type to its distinct valid paths; it stays empty when the
		// configuration is null or has no spatial views, and lstIdIns is then left unchanged.
		Map<IGTPViewType, List<IGTPQuickSearchPath>> res = new HashMap<IGTPViewType, List<IGTPQuickSearchPath>>();
		ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());;
		Map<IGTPViewType, List<IGTPView>> lstView = null;
		if (conf != null && A3DUtils.mapNotNullOrEmpty(lstView = conf.getSpatialViewMap())) {
			IGTPQuickSearchManager manager = null;
			for (Map.Entry<IGTPViewType, List<IGTPView>> lstViewByVT : lstView.entrySet()) {
				// One quick search is run per view type, restricted to the given ids joined with
				// ", "; for example, [I1, I2] becomes "I1, I2".
				manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(
						DeskTopFrame.getCurrentWorkspace().getId(), 
						lstViewByVT.getKey().getId(), 
						"", 
						"", 
						"", 
						A3DUtils.join(idInstances, ", "), 
						"0", 
						"0",
						false,
						false,
						-1);
				res.put(lstViewByVT.getKey(),new ArrayList<IGTPQuickSearchPath>());
				for (IGTPView v : lstViewByVT.getValue()) {
					// Only views whose view type id equals the entry's key contribute paths to
					// that entry.
					if(v.getViewTypeId().equals(lstViewByVT.getKey().getId())){
						for (IGTPQuickSearchPath path : v.getValidPathList(manager.getPathList())) {
							// A path returned by two views of the same type is added once; its
							// last object id is recorded once per added path, so distinct paths
							// ending at the same object each add that id.
							if(!res.get(lstViewByVT.getKey()).contains(path)) {
								getLstIdIns().add(path.getLastObjectNode().getId());
								res.get(lstViewByVT.getKey()).add(path);
							}
						}
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * @param idInstances
	 */
	private Map<IGTPView, List<IGTPQuickSearchPath>> getInstancePathMapByView(Collection<String> idInstances) {
		// Unlike getInstancePathMap, this result is keyed by individual view, each view getting a
		// fresh list of its valid paths.
		ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());;
		Map<IGTPView, List<IGTPQuickSearchPath>> res = new HashMap<IGTPView, List<IGTPQuickSearchPath>>();
		Map<IGTPViewType, List<IGTPView>> lstView = null;
		List<IGTPQuickSearchPath> lstPath = null;
		List<String> lstObjTypeNodeId = null;
		if (conf != null && A3DUtils.mapNotNullOrEmpty(lstView = conf.getSpatialViewMap())) {
			IGTPQuickSearchManager manager = null;
			for (Map.Entry<IGTPViewType, List<IGTPView>> lstViewByVT : lstView.entrySet()) {
				manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(
						DeskTopFrame.getCurrentWorkspace().getId(), 
						lstViewByVT.getKey().getId(), 
						"", 
						"", 
						"", 
						A3DUtils.join(idInstances, ", "), 
						"0", 
						"0",
						false,
						false,
						-1);
				for (IGTPView v : lstViewByVT.getValue()) {
					boolean duplicatePath = false;
					boolean duplicateOTPathNode = true;
					lstPath = new ArrayList<IGTPQuickSearchPath>();
					lstObjTypeNodeId = new ArrayList<String>();
					for (IGTPQuickSearchPath path : v.getValidPathList(manager.getPathList())) {
						if(lstObjTypeNodeId.contains(path.getLastObjectTypeNode().getId())){
							duplicateOTPathNode = false;
						}else{
							lstObjTypeNodeId.add(path.getLastObjectTypeNode().getId());
						}
						// A path already listed under a view handled earlier is added as a copy
						// made by duplicate(true), so two views never share the same path object.
						for (List<IGTPQuickSearchPath> igtpQuickSearchPath : res.values()) {
							if(igtpQuickSearchPath.contains(path)){
								lstPath.add(path.duplicate(true));
								duplicatePath = true;
								break;
							}
						}
						if(!duplicatePath) 	lstPath.add(path);
						duplicateOTPathNode = true;
					}
					res.put(v, lstPath);
				}
			}
		}
		return res;
	}

	public void setSelectedIM(Map<String, IGTPObject> instances) {
		// The given map becomes the inherited instance map before the tree is synchronised with
		// it.
		setInstanceMap(instances);
		getTree().getJXMLTree().clearA3dXmlTreeNodeSelection();
		getTree().uncheckOpenedTreeNodes();
		if(A3DUtils.mapNotNullOrEmpty(getInstanceMap())){
			Map<String, List<String>> conditions = new HashMap<String, List<String>>();
			conditions.put("type", Arrays.asList("OBJ"));
			conditions.put("id", new ArrayList<String>());
			for(String idObject : getInstanceMap().keySet()) {
				conditions.get("id").add(idObject);
			}
			// The nodes matching the map's ids are checked, and their XML nodes are then passed on
			// so the tree can reopen the branches that lead to them.
			Set<A3DXMLTreeNode> nodesSet = getTree().setSelectedNodesEqualsN(conditions, true);
			if(A3DUtils.listNotNullOrEmpty(nodesSet)){
				Set<Node> possibleNodes = new HashSet<Node>();
				for(A3DXMLTreeNode node : nodesSet){
					possibleNodes.add(node.getXMLNode());
				}
				getTree().tryToRecursivOpenPreviousSavedNodes(possibleNodes);
				// Clearing the selection afterwards leaves those nodes checked but not
				// highlighted.
				getTree().getA3DXMLTree().clearA3dXmlTreeNodeSelection();
				nodesSet.clear();
				conditions.clear();
			}
		}
	}

}
