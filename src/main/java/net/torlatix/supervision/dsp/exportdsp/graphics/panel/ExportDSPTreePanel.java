/*
 * Shows workspace objects in a checkbox tree grouped under category nodes and keeps a list of the
 * objects whose nodes are checked. A subclass supplies the tree and the checkable node class in
 * initData, and fills the tree in loadCompo. Checkbox clicks go through the editor adapter to
 * checkNode, which updates the node, the selected list and the parent's aggregate state. A
 * workspace change drops the tree and rebuilds it in the same order as the constructor. Observers
 * are kept for subclasses to notify.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.panel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DHalfSelectionCheckbox;
import net.torlatix.component.a3dxmltree.A3DXMLTree;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.supervision.dsp.DSPUtils;
import net.torlatix.supervision.dsp.exportdsp.ExportDSPMainPanel;
import net.torlatix.supervision.dsp.exportdsp.graphics.tree.ExportDSPTree;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IExportDSPTreeObserver;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IExportDSPWorkspaceObserver;

public abstract class ExportDSPTreePanel extends ExportDSPGenericPanel implements IExportDSPWorkspaceObserver  {
	private static final long serialVersionUID = -2153618068732788727L;
	/**
	 * Built by initData, so it is null until that runs; initUI, initEvent and every traversal rely
	 * on it.
	 */
	protected ExportDSPTree tree;
	protected A3DXMLTreeEditorAdapter myObjectTypeTreeEditorAdapter;
	
	/**
	 * Node class whose nodes can be checked and tracked; user data matching it is routed to
	 * manageItemChecked, and DSPUtils uses it to pull the node's object.
	 */
	protected Class<?> objectClass;
	/**
	 * Objects of the checked nodes, without duplicates, kept in step by addObjectToList; a
	 * workspace change clears it.
	 */
	protected List<Object> listObjectSelected = new ArrayList<Object>();
	protected List<IExportDSPTreeObserver> observerList;
	protected final boolean IS_PRIMARY;
	
	/**
	 * Last node passed through checkNode's guard, whether it was checked or unchecked.
	 */
	protected A3DXMLTreeNode lastObjectTypeSelected;
	/**
	 * initData must run first because initUI and initEvent both use the tree it creates; only a
	 * primary panel fills the tree right away.
	 */
	public ExportDSPTreePanel(IGTPWorkspace workspace, boolean isPrimary) {
		super(workspace);
		this.IS_PRIMARY = isPrimary;
		initData();
		initUI();
		initEvent();
		if (isPrimary)
			loadCompo();
	}
	
	private void initEvent() {
		// Only selection is handled; expand, collapse and load events are ignored.
		tree.addMyA3DXMLTreeEvent(new A3DXMLTreeEvent() {
			@Override
			public void onTreeNodeWillExpand(Object selectedItem, TreePath currentPath) {
			}

			@Override
			public void onTreeNodeWillCollapse(Object selectedItem, TreePath currentPath) {
			}

			@Override
			public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {
				manageItemSelected( (A3DXMLTreeNode) selectedItem);
			}

			@Override
			public void onTreeNodeLoad(Object selectedItem, TreePath currentPath) {
			}
		});
	}
	
	/**
	 * Empty hook, called on tree selection and after each item check.
	 */
	protected void manageItemSelected( A3DXMLTreeNode node){
		
	}
	
	protected void initUI(){
		setLayout(new BorderLayout());
		add(getNorthPanel(), BorderLayout.NORTH);
		// Installs the checkbox renderer and editor, so clicks reach the adapter from
		// getObjectTypeTreeEditorAdapter.
		setTreePanelCheckable(tree, getObjectTypeTreeEditorAdapter());
		tree.setSelectionMode(2);
		add(tree, BorderLayout.CENTER);
	}
	
	protected abstract void initData();
	
	public abstract void loadCompo();

	
	@Override
	public void checkA3DObjects( boolean onlyA3D){
		for(int i=0; i<tree.getA3DXMLTreeModel().getA3DRootTreeNode().getChildCount(); i++){
			A3DXMLTreeNode node = (A3DXMLTreeNode) tree.getA3DXMLTreeModel().getA3DRootTreeNode().getChildAt(i);
			if( node.getChildCount()==0)
				checkA3DNode(node, onlyA3D);
			else{
				for(int j=0; j<node.getChildCount(); j++)
					checkA3DNode((A3DXMLTreeNode) node.getChildAt(j), onlyA3D);
				// Recomputes the category's aggregate state from its children after they have been
				// visited.
				checkFatherFromNode((A3DXMLTreeNode) node.getChildAt(0));
			}
		}
		tree.repaintPanel();
	}
	
	protected void checkA3DNode(A3DXMLTreeNode node, boolean onlyA3D){
		Object userObject = node.getUserData().getContentObject();
		// Nodes whose content is not an IObjGTPCore are left as they are.
		if (userObject instanceof IObjGTPCore){
			if( ((IObjGTPCore) userObject).isCompositionCompletelyFixed()==onlyA3D)
				checkNode(node, CHECKED);
		}
	}
	
	/**
	 * The static skipConfirmMessage flag is raised only for the length of the bulk change;
	 * recursion starts at the root, so every visible category is covered.
	 */
	public void checkAll(int state){
		ExportDSPMainPanel.skipConfirmMessage = true;
		selectAllNodeFromCategory( tree.getA3DXMLTreeModel().getA3DRootTreeNode(), state);
		getTree().getJXMLTree().setSelectionInterval(-1, -1);
		getTree().repaintPanel();
		ExportDSPMainPanel.skipConfirmMessage = false;
	}
	
	@Override
	public void checkAll(boolean state){
		checkAll(getIntState(state));
	}
	
	private int getIntState(boolean state){
		return state? CHECKED : UNCHECKED;
	}
	
	protected A3DXMLTreeEditorAdapter getObjectTypeTreeEditorAdapter(){
		if (myObjectTypeTreeEditorAdapter == null){
			// Created once and reused, so every rebuild of the tree shares the same adapter.
			myObjectTypeTreeEditorAdapter = new A3DXMLTreeEditorAdapter(){
				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int state){
					// Only the root is expanded to its leaves; its own checkbox state is not
					// changed.
					if (!currentNode.isRoot()){
						ObjGenericItemObsCont objGeneric = currentNode.getUserData();
						if (objGeneric != null && objGeneric.getMatchedClass().equals(IGTPCategoryNode.class) ){
							// Expands the whole category first so its descendants exist before
							// they are checked.
							tree.expandWithoutLoadingFromNodeToLeaf(currentNode, true);
							// state%2 folds the half-selected state 2 to 0, so a category is only
							// ever set to 0 or 1 here.
							currentNode.setCheckedValue(state%2);
							if ( state==CHECKED || state%2==UNCHECKED)
								selectAllNodeFromCategory(currentNode, state%2);
						}
						if( objGeneric != null && objGeneric.getMatchedClass().equals(objectClass)){
							if (state==CHECKED || state%2==UNCHECKED){
								manageItemChecked(currentNode, state%2);
							}
						}
					}else
						tree.expandWithoutLoadingFromNodeToLeaf(currentNode, true);
					tree.repaintPanel();
					// Returns the node's resulting value rather than the requested state.
					return currentNode.getCheckedValue();
				}
			};
		}
		return myObjectTypeTreeEditorAdapter;		
	}
	
	protected void manageItemChecked(A3DXMLTreeNode currentNode, int state){
		// state%2 again maps state 2 to 0 before checkNode.
		checkNode(currentNode, state%2);
		manageItemSelected(currentNode);
	}

	protected void setTreePanelCheckable(A3DXMLTreePanel treePane, A3DXMLTreeEditorAdapter adapter){
		treePane.setTransversalFilter(true);
		A3DXMLTree xmlTree = treePane.getJXMLTree();
		xmlTree.setEditable(true);
		xmlTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		A3DXMLTreeGenericRenderer chkRenderer = new A3DXMLTreeGenericRenderer(treePane.getUUID(), true, A3DXMLTreeGenericDataManager.getDataManager());
		chkRenderer.setTypeOfSwingObject(A3DHalfSelectionCheckbox.class);
		xmlTree.setCellEditor(new A3DXMLTreeGenericEditor(xmlTree, adapter));
		treePane.setJtreeRenderer(chkRenderer);
	}
	
	/**
	 * Walks the category depth-first, recursing into sub-categories and setting every other node's
	 * state; nodes without user data are skipped.
	 */
	private void selectAllNodeFromCategory(A3DXMLTreeNode currentNode, int state) {
		A3DXMLTreeNode currentSon = null;
		for (int i = 0; i < currentNode.getChildCount(); i++) {
			currentSon = (A3DXMLTreeNode) currentNode.getChildAt(i);
			// Only children the quick filter currently displays are changed; an index of -1 means
			// the child is filtered out.
			if( tree.getQuickFilteredField().getDisplayTreeModel().getIndexOfChild(currentNode, currentSon)!=-1){
				ObjGenericItemObsCont objGeneric = currentSon.getUserData();
				if (objGeneric != null)
					if (objGeneric.getMatchedClass().equals(IGTPCategoryNode.class)) {
						selectAllNodeFromCategory(currentSon, state);
					} else {
						checkNode(currentSon, state);
					}
			}
		}
	}
	
	
	protected void checkNode(A3DXMLTreeNode node, int state) {
		// Nodes whose object of objectClass cannot be found, such as category nodes, are left
		// untouched.
		if (node != null && DSPUtils.getObjectFromNode(node, objectClass)!=null) {
			node.setCheckedValue(state);
			addObjectToList(node, state==CHECKED);
			lastObjectTypeSelected = node;
			// Updates only the direct parent; higher ancestors are not recomputed here.
			checkFatherFromNode(node);
		}
	}
	
	protected void addObjectToList(A3DXMLTreeNode node, boolean add){
		Object objId = DSPUtils.getObjectFromNode(node, objectClass);
		if( objId ==null)
			return;
		// Checking twice adds the object once; unchecking an absent object does nothing.
		if( add && !listObjectSelected.contains(objId))
			listObjectSelected.add(objId);
		else if( !add && listObjectSelected.contains(objId))
			listObjectSelected.remove(objId);
	}
	
	protected void checkFatherFromNode(A3DXMLTreeNode node) {
		if (node == null || node.getParent() == null)
			return;
		else {
			boolean hasCheckedChild = false;
			boolean hasUncheckedChild = false;
			A3DXMLTreeNode father = (A3DXMLTreeNode) node.getParent();
			for (int i = 0; i < father.getChildCount(); i++) {
				if (((A3DXMLTreeNode) father.getChildAt(i)).isChecked())
					hasCheckedChild = true;
				else
					hasUncheckedChild = true;
				// Once both kinds are seen the result can only be half-selected, so the rest is
				// skipped.
				if (hasCheckedChild && hasUncheckedChild)// If we find the two
															// kinds of node, we
															// can stop it
					break;

			}
			// 2 is the half-selected state of the checkbox
			if (hasCheckedChild && hasUncheckedChild)
				father.setCheckedValue(2);
			else if (hasCheckedChild)
				father.setCheckedValue(CHECKED);
			else if (hasUncheckedChild)
				father.setCheckedValue(UNCHECKED);
		}
	}
	
	public ExportDSPTree getTree() {
		return tree;
	}
	
	@Override
	public void manageWorkspaceChanged(IGTPWorkspace workspace) {
		// The old tree and its checks are dropped; the new tree is set up, listened to and loaded
		// as in the constructor, and the second panel, filled for the old selection, starts again.
		this.workspace = workspace;
		remove(tree);
		listObjectSelected.clear();
		initData();
		initUI();
		initEvent();
		if (IS_PRIMARY)
			loadCompo();
		// The tree was removed and a new one added, so the layout must be redone.
		revalidate();
		// getSecondPanel returns null here, so this branch runs only when a subclass supplies a
		// second panel.
		if (getSecondPanel() != null) {
			getSecondPanel().manageWorkspaceChanged(workspace);
			getSecondPanel().setEnabled(false);
		}
	}

	public List<IExportDSPTreeObserver> getObserverList() {
		// Created on first use, so callers never get null.
		if (observerList == null)
			observerList = new ArrayList<IExportDSPTreeObserver>();
		return observerList;
	}
	
	/**
	 * Duplicates are not filtered; the same observer added twice is notified twice.
	 */
	public void addObserver(IExportDSPTreeObserver obs) {
		getObserverList().add(obs);
	}

	public void removeObserver(IExportDSPTreeObserver obs) {
		if (getObserverList().contains(obs))
			getObserverList().remove(obs);
	}
	
	/**
	 * Depth-first search from the root in pre-order; objects are compared by identity, not equals.
	 */
	public A3DXMLTreeNode getFirstNodeFromObject( Object o){
		return getFirstNodeFromObject(o, tree.getA3DXMLTreeModel().getA3DRootTreeNode(), true);
	}
	
	/**
	 * With recurs false only the direct children of parentNode are examined; returns null when
	 * nothing matches.
	 */
	public A3DXMLTreeNode getFirstNodeFromObject( Object o, A3DXMLTreeNode parentNode, boolean recurs){
		A3DXMLTreeNode node;
		for( int i=0; i<parentNode.getChildCount(); i++){
			node = (A3DXMLTreeNode) parentNode.getChildAt(i);
			if( DSPUtils.getObjectFromNode(node)==o)
				return node;
			if( recurs){
				A3DXMLTreeNode resNode = getFirstNodeFromObject( o, node, recurs);
				if( resNode != null)
					return resNode;
			}
		}
		return null;
	}
	
	public List<A3DXMLTreeNode> getNodesFromObject( Object o){
		return getNodesFromObject(o, tree.getA3DXMLTreeModel().getA3DRootTreeNode(), true);
	}
	
	/**
	 * Same pre-order walk as getFirstNodeFromObject but collects every node holding the object,
	 * for example an object shown under two categories yields two nodes.
	 */
	public List<A3DXMLTreeNode> getNodesFromObject( Object o, A3DXMLTreeNode parentNode, boolean recurs){
		List<A3DXMLTreeNode> res = new ArrayList<A3DXMLTreeNode>();
		A3DXMLTreeNode node;
		for( int i=0; i<parentNode.getChildCount(); i++){
			node = (A3DXMLTreeNode) parentNode.getChildAt(i);
			if( DSPUtils.getObjectFromNode(node)==o)
				res.add(node);
			if( recurs){
				res.addAll(getNodesFromObject( o, node, recurs));
			}
		}
		return res;
	}
	
	public ExportDSPTreePanel getSecondPanel(){
		return null;
	}
	
	@Override
	public void setEnabled(boolean isEnabled){
		getTree().setEnabled(isEnabled);
		checkButton.setEnabled(isEnabled);
		uncheckButton.setEnabled(isEnabled);
	}
}
