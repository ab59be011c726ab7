/*
 * Keeps a set of GMAOObject selections in step with the checkbox states of an XML-backed tree,
 * under one of four checking modes. Checkbox edits arrive through a lazily built editor adapter.
 * Observers can veto a change, and the new state then goes to manageCheckBoxStateChanged, which
 * updates the node, the selection set and, in the two propagate modes, the nodes below and above
 * it, then notifies observers. Quick-search paths registered per object id can be replayed by
 * restoreQuickSearchSelection and setCheckedNodes, which walk down from the root, expanding as
 * they go, and check the matched nodes while events are blocked. The blockEvents flag and the
 * foundedNextNode/lastIdObj pair are shared state across these methods.
 */
package net.torlatix.shared.graphics.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.TreePath;

import net.torlatix.component.a3dmultistatescheckbox.objects.A3DHalfSelectionCheckbox;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.graphics.cic.treeview.graphicalnodes.GraphicalNodes;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IObjectChoicePanelObserver;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.graphics.A3DGenericTreePanel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Panel managing the selection of objects through their node in an A3DXmlTree
 * (the tree gets an A3DXMLTreeGenericRenderer).<br>
 * Checking modes :<br>
 * - SIMPLE : each node is (un)checked on its own, without propagation<br>
 * - SINGLE : one single node checked at a time<br>
 * - PROPAGATE : all the children nodes are (un)checked and their father(s)
 * get an "indeterminated" state if needed<br>
 * - PROPAGATE_UP_UNCHECK : the children nodes are (un)checked, the father(s)
 * get an "indeterminated" state and are removed from the selection
 */
public abstract class A3DGMAOGenericTreePanel extends A3DGenericTreePanel
{
	private static final long serialVersionUID = 2483913136903930007L;
	/**
	 * Built on first use by getMyTreeEditorAdapter and given to the tree's cell editor in
	 * initRenderer.
	 */
	private A3DXMLTreeEditorAdapter myTreeEditorAdapter;
	
	/**
	 * Null reads back as SIMPLE through getCheckingMode. initRenderer also uses the mode to pick
	 * the checkbox class, so set it before initRenderer runs.
	 */
	private CheckingMode checkingMode = null;
	
	/**
	 * While true, editor checkbox callbacks are ignored and observers are not notified;
	 * setCheckedNodes holds it true for its whole run.
	 */
	private boolean blockEvents;
	
	private String nodeNameCheckable = null;
	
	private String attNameCheckable = null;
	
	private List<String> attValueListCheckable = null;
	
	/**
	 * Objects currently selected, resolved from the id attribute of checked nodes; observers
	 * receive this same set instance.
	 */
	private Set<GMAOObject> ensSelections = null;

	private Set<IObjectChoicePanelObserver> lstObserver = null;

	/**
	 * Ids consulted by checkListOfIds to decide whether to descend into a child that did not match
	 * an id.
	 */
	private Set<String> alreadyLoadedObjects;

	/**
	 * Set by getQuickSearchTreePath once a node whose id equals lastIdObj has been reached;
	 * setCheckedNodes resets it before each path.
	 */
	protected boolean foundedNextNode;

	/**
	 * Id of the last object node of the path being replayed; getQuickSearchTreePath calls equals
	 * on it, so it must be set before that walk.
	 */
	protected String lastIdObj;

	/**
	 * Object id to every quick-search path registered for it, filled by registerPath and read by
	 * restoreQuickSearchSelection.
	 */
	private Map<String, Collection<IGTPQuickSearchPath>> searchedObjPathMap;

	public A3DGMAOGenericTreePanel() {
		super();
		setBlockEvents(false);
	}

	public A3DGMAOGenericTreePanel(String attNameCheckable, List<String> attValueListCheckable) {
		//On recupere les attributs des noeuds que l'on controle 
		this.setAttNameCheckable(attNameCheckable);
		this.setAttValueListCheckable(attValueListCheckable);
		this.setBlockEvents(false);
	}

	
	//---------------------------------------------------------------------------------------------------------

	@Override
	public void destroyPanel() {
		// Collections are emptied before their references are dropped; the lazy getters rebuild
		// empty ones if the panel is used again, and the mode reads back as SIMPLE.
		super.destroyPanel();
		this.myTreeEditorAdapter = null;
		this.checkingMode = null;
		if(this.attValueListCheckable != null){
			this.attValueListCheckable.clear();
		}
		this.attValueListCheckable = null;
		if (this.ensSelections != null) {
			this.ensSelections.clear();
		}
		this.ensSelections = null;
		if (this.lstObserver != null) {
			this.lstObserver.clear();
		}
		this.lstObserver = null;
		if (this.alreadyLoadedObjects != null) {
			this.alreadyLoadedObjects.clear();
		}
		this.alreadyLoadedObjects = null;
		if (this.searchedObjPathMap != null) {
			// Each per-id path collection is emptied as well, not only the map.
			for (Map.Entry<String, Collection<IGTPQuickSearchPath>> cntry : this.searchedObjPathMap.entrySet()) {
				cntry.getValue().clear();
			}
			this.searchedObjPathMap.clear();
		}
		this.searchedObjPathMap = null;
	}

	
	//---------------------------------------------------------------------------------------------------------

	
	//Initialisation du render du panel
	protected void initRenderer() {
		// A non-empty checkable node name selects the renderer that targets that node name;
		// otherwise the renderer is built with the boolean flag set to true.
		A3DXMLTreeGenericRenderer chkRenderer = A3DStringUtils.stringNotNullOrEmpty(this.getNodeNameCheckable()) ? 
				new A3DXMLTreeGenericRenderer(this.getUUID(), this.getNodeNameCheckable(), A3DXMLTreeGenericDataManager.getDataManager()) : new A3DXMLTreeGenericRenderer(this.getUUID(),
				true, A3DXMLTreeGenericDataManager.getDataManager());
		// Only the two propagate modes use the half-selection checkbox, which can show the
		// indeterminate state 2 set on parents by propagateSelectionUp.
		if (this.getCheckingMode() == CheckingMode.PROPAGATE || this.getCheckingMode() == CheckingMode.PROPAGATE_UP_UNCHECK) {
			chkRenderer.setTypeOfSwingObject(A3DHalfSelectionCheckbox.class);
		} else {
			chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);
		}
		
		// The value list comes from getAttValueListCheckable, so an unset list is passed as an
		// empty list, not null.
		if (A3DStringUtils.stringNotNullOrEmpty(this.getAttNameCheckable())) {
			//On recupere les attributs des noeuds que l'on controle 
			chkRenderer.addFilteringId(this.getAttNameCheckable(), this.getAttValueListCheckable());
		}
		
		this.setJtreeRenderer(chkRenderer);
		// The editor routes checkbox events to the adapter, and from there to
		// manageCheckBoxStateWillChange and manageCheckBoxStateChanged.
		this.getJXMLTree().setCellEditor(new A3DXMLTreeGenericEditor(this.getJXMLTree(), this.getMyTreeEditorAdapter()));
	}
	
	
	//----------------------------------------------------------------------------------------------------------

	protected String getNodeNameCheckable() {
		return nodeNameCheckable;
	}

	protected String getAttNameCheckable() {
		return this.attNameCheckable;
	}

	protected List<String> getAttValueListCheckable() {
		// Created empty on demand, so callers of this getter never receive null.
		if (this.attValueListCheckable == null) {
			this.attValueListCheckable = new ArrayList<String>();
		}
		return this.attValueListCheckable;
	}


	protected boolean isBlockEvents() {
		return this.blockEvents;
	}

	private A3DXMLTreeEditorAdapter getMyTreeEditorAdapter() {
		if (this.myTreeEditorAdapter == null) {
			this.myTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {

				@Override
				public boolean onCheckBoxStateWillChange(A3DXMLTreeNode currentNode) {
					// Lets observers veto the change before the editor applies it.
					return manageCheckBoxStateWillChange(currentNode);
				}

				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
					// Editor events are dropped while blocked, so the programmatic checks in
					// setCheckedNodes do not run the handler a second time.
					if (!isBlockEvents()) {
						manageCheckBoxStateChanged(currentNode, selectedState, true /*Provenance sur check*/);
					}
					// Returns the node's value after handling, so the editor shows whatever the
					// propagation or the SINGLE reset left on it.
					return currentNode.getCheckedValue();
				}
			};
		}
		
		return this.myTreeEditorAdapter;
	}

	public Set<GMAOObject> getEnsSelections() {
		if (this.ensSelections == null) {
			this.ensSelections = new HashSet<GMAOObject>();
		}
		return this.ensSelections;
	}

	protected CheckingMode getCheckingMode() {
		// Lazily defaults to SIMPLE, so every mode comparison in this class sees a non-null value.
		if (this.checkingMode == null) {
			this.checkingMode = CheckingMode.SIMPLE;
		}
		return checkingMode;
	}

	
	protected Set<IObjectChoicePanelObserver> getLstObserver() {
		if (this.lstObserver == null) {
			this.lstObserver = new HashSet<IObjectChoicePanelObserver>();
		}
		return this.lstObserver;
	}
	
	protected Map<String, Collection<IGTPQuickSearchPath>> getSearchedObjPathMap() {
		return searchedObjPathMap;
	}
	
	//----------------------------------------------------------------------------------------------------------

	/**
	 * @param nodeNameCheckable the nodeNameCheckable to set
	 */
	protected void setNodeNameCheckable(String nodeNameCheckable) {
		this.nodeNameCheckable = nodeNameCheckable;

	}
	
	protected void setAttNameCheckable(String attNameCheckable) {
		this.attNameCheckable = attNameCheckable;
	}
	
	protected void setAttValueListCheckable(List<String> attValueListCheckable) {
		this.attValueListCheckable = attValueListCheckable;
	}
	
	protected void setCheckingMode(CheckingMode checkingMode) {
		this.checkingMode = checkingMode;
	}

	public void setBlockEvents(boolean blockEvents) {
		this.blockEvents = blockEvents;
	}
	
	
	protected void registerPath(IGTPQuickSearchPath path) {
		// Paths are keyed by the id of their last object node, which is the object they lead to.
		String objId = path.getLastObjectNode().getId();
		if (this.searchedObjPathMap == null) {
			this.searchedObjPathMap = new HashMap<String, Collection<IGTPQuickSearchPath>>();
		}
		if (!this.searchedObjPathMap.containsKey(objId)) {
			this.searchedObjPathMap.put(objId, new HashSet<IGTPQuickSearchPath>());
		}
		// Each id holds a HashSet, so registering an equal path again keeps only one copy.
		this.searchedObjPathMap.get(objId).add(path);
	}

	//----------------------------------------------------------------------------------------------------------
	
	/**
	 * Selectionne le noeud a partir d'un IGTPQuickSearchPath
	 * @param path
	 */
	public abstract boolean setSelectedNode(IGTPQuickSearchPath path);
	
	@Override
	protected void manageNodeExpansion(A3DXMLTreeNode node, Object selectedItem) {
		// Newly expanded children take the node's current value. A value of 2 is ignored by
		// propagateSelectionDown, so expanding an indeterminate node changes nothing below it.
		if (this.getCheckingMode() == CheckingMode.PROPAGATE ||this.getCheckingMode() == CheckingMode.PROPAGATE_UP_UNCHECK) {
			this.propagateSelectionDown(node, node.getCheckedValue());
		}
	}
	
	//---------------------------------------------------------------------------------------------------------
	
	/**
	 * Metode de gestion du checkBroxStateWillChange 
	 * Tous les objets observateurs doivent autoriser le changement d'etat de la checkBox
	 * @param currentNode
	 * @return true si on peut modifier la checkBox
	 */
	protected boolean manageCheckBoxStateWillChange(A3DXMLTreeNode currentNode){
		// getLstObserver never returns null; the loop stops at the first observer that refuses,
		// and with no observers the change is allowed.
		if (this.getLstObserver() != null) {
			for (IObjectChoicePanelObserver obs : this.getLstObserver()) {
				if (!obs.onCheckBoxStateWillChange(currentNode)) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Gere le changement d'etat d'une checkBox selon le mode de selection et notifie les observateurs
	 * @param currentNode
	 * @param selectedState
	 * @param click true si le changement provient de l'editeur de l'arbre
	 */
	protected void manageCheckBoxStateChanged(A3DXMLTreeNode currentNode, int selectedState, boolean click) {
		if (this.getCheckingMode() != CheckingMode.SINGLE) {
			// State 1 checks the node and adds its object to the selection. In the propagate
			// modes, children then follow it and the ancestors are recomputed.
			if (selectedState == Integer.valueOf("1").intValue()) {
				this.checkNode(currentNode, true, true);
				this.addObjToSelection(currentNode);
				if (this.getCheckingMode() == CheckingMode.PROPAGATE || this.getCheckingMode() == CheckingMode.PROPAGATE_UP_UNCHECK) {
					this.propagateSelectionDown(currentNode, selectedState);
					this.propagateSelectionUp(currentNode, selectedState);
				}
			} else {
				if (selectedState == Integer.valueOf("0").intValue()) {
					// Unchecking an indeterminate node (value 2) is turned into a full check, so
					// clicking a half-checked box checks it.
					if (currentNode.getCheckedValue() == 2) {
						manageCheckBoxStateChanged(currentNode, 1, true);
					} else {
						this.checkNode(currentNode, false, true);
						this.removeObjToSelection(currentNode);
						if (this.getCheckingMode() == CheckingMode.PROPAGATE || this.getCheckingMode() == CheckingMode.PROPAGATE_UP_UNCHECK) {
							this.propagateSelectionDown(currentNode, selectedState);
							this.propagateSelectionUp(currentNode, selectedState);
						}
					}
				} 
				else {
				//POUR LE MODE PROPAGATE 
					if (!click)//Provenance check on bloque le changement d'etat de la checkBox lors du changement de status
					{
						// Any other state (such as 2) coming from code is stored as is, with no
						// selection or propagation change.
						currentNode.setCheckedValue(selectedState);
					}
					else
					{
						// From a click, any other state is handled as an uncheck, which the branch
						// above may in turn turn into a check if the node is indeterminate.
						manageCheckBoxStateChanged(currentNode, 0, true);
					}
				}
			}
		} else {
			// SINGLE mode first clears every opened node and the whole selection, so at most the
			// current node stays selected.
			this.uncheckOpenedTreeNodes();
			this.getEnsSelections().clear();
			if (selectedState == 1) {
				this.addObjToSelection(currentNode);
			}
			// In SINGLE mode checkNode falls through to a plain setChecked, because only the
			// propagate modes take its shared-node branch.
			this.checkNode(currentNode, (selectedState == 1) ? true : false, true);
		}
		
		//Notification des observers
		if (!this.isBlockEvents()) {
			// Every observer gets the live selection set; with events blocked, as in
			// setCheckedNodes, nobody is told.
			for (IObjectChoicePanelObserver obs : this.getLstObserver()) {
				obs.onCheckBoxStateChanged(this.getEnsSelections());
			}
		}
		this.repaintPanel();
	}
	
	protected void checkNode(A3DXMLTreeNode node, boolean selected, boolean propagate) {
		// Nodes without user data, GraphicalNodes nodes and calls with propagate false are set
		// directly; only object nodes in the propagate modes take the shared-node path.
		if (node.getUserData() != null && !node.getUserData().getMatchedClass().equals(GraphicalNodes.class) && propagate) {
			if (propagate && (this.getCheckingMode() == CheckingMode.PROPAGATE || this.getCheckingMode() == CheckingMode.PROPAGATE_UP_UNCHECK)) {
				 Map<String, String> conditions = new HashMap<String, String>();
				 String otId = node.getElement().getAttribute("OBJECT_TYPE");
				 String oId = node.getElement().getAttribute("id");
				 conditions.put("OBJECT_TYPE", otId);
				 conditions.put("id", oId);
				 // Nodes with the same OBJECT_TYPE and id attributes are passed to
				 // setSelectedNodesEquals. For example, one object shown under two parents yields
				 // two nodes. This branch never calls setChecked on node itself.
				 Set<A3DXMLTreeNode> nodeSet = this.setSelectedNodesEquals(conditions, selected);
				 if(nodeSet != null){
					 for (A3DXMLTreeNode n : nodeSet) {
						 // The node being handled is skipped here, since its caller propagates it;
						 // only the other copies are propagated from this loop.
						 if(node != n){
							 this.propagateSelectionDown(n, selected ? 1 : 0);
							 this.propagateSelectionUp(n, selected ? 1 : 0);
						 }
					 }
					 nodeSet.clear();
				 }
				 conditions.clear();
			} else {
				node.setChecked(selected);
			}
		} else {
			node.setChecked(selected);
		}
	}
	
	
	protected A3DXMLTreeNode getXMLNode(Element element, String balise) {
		A3DXMLTreeNode res = null;
		// Candidates are the tree nodes registered under the element's tag. The first whose XML
		// node equals the element is returned, or null if none matches or the tag is unknown.
		Set<A3DXMLTreeNode> allNodes = this.getMapOfNodeType().get(balise);
		if (A3DUtils.listNotNullOrEmpty(allNodes)) {
			for (A3DXMLTreeNode cn : allNodes) {
				if (cn.getXMLNode().equals(element)) {
					res = cn;
					break;
				}
			}
		}
		return res;
	}
	
	//----------------------------------------------------------------------------------------------------------
	
	protected Node getQuickSearchTreePath(A3DXMLTreeNode root, ArrayList<A3DXMLTreeNode> path, Iterator<IGTPQuickSearchPathNode> it, IGTPQuickSearchPathNode graphicsNode) {
		String tmp = null;
		IGTPQuickSearchPathNode searchNode = null;
		// With no group node carried in, the iterator moves to the next object node, skipping
		// non-object nodes. If it runs out, searchNode keeps the last node read, or stays null
		// when nothing was left.
		if (graphicsNode == null) {//Selection du noeud
			while (it.hasNext() && !(searchNode = it.next()).isObjectNode());
		} else {
			searchNode = graphicsNode;
		}
		if (searchNode != null) {
			String id = searchNode.getId();
			tmp = null;
			// The path accumulated so far is expanded so the children of root are loaded before
			// they are scanned. Matched nodes are appended to path and never removed.
			TreePath treePath = new TreePath(path.toArray());
			if(!this.getJXMLTree().isExpanded(treePath)){
				this.getJXMLTree().expandPath(treePath);
			}
			A3DXMLTreeNode currentChild = null;
			for(int i = 0; i < root.getChildCount(); i++) {
				currentChild = (A3DXMLTreeNode) root.getChildAt(i);
				if (currentChild.getUserData() != null) {
					// GraphicalNodes children are grouping levels, searched recursively with the
					// same searchNode, so an object placed inside a group is still found.
					if (currentChild.getUserData().getMatchedClass().equals(GraphicalNodes.class)) {
						Node returnG = this.getQuickSearchTreePath(currentChild, path, it, searchNode);
						if (returnG != null) {
							tmp = ((Element)returnG).getAttribute("id");
							// Once the last object was reached inside a group, the returned
							// element is mapped back to its tree node through the searched
							// object's XML tag, and the walk continues from that node.
							if (this.foundedNextNode) {
								GMAOObject searchedObj = GMAODataManager.getDataManager().getGMAOObject(this.lastIdObj);
								A3DXMLTreeNode node = this.getXMLNode(((Element)returnG), searchedObj.getXMLTag());
								return this.getQuickSearchTreePath(node, path, it, null);
							}
						}
					} else {
						tmp = currentChild.getElement().getAttribute("id");
						if (tmp.equals(id)) {
							 // Reaching the id in lastIdObj marks the search as successful for
							 // setCheckedNodes.
							 if (this.lastIdObj.equals(id)) {
								 this.foundedNextNode = true;
							 }
							path.add(currentChild);
							return this.getQuickSearchTreePath(currentChild, path, it, null);
						}
					}
				}
			}
		}
		// With no matching child, the element of the deepest node reached is returned; after a
		// full match this is the last object's element.
		return root.getElement();
	}
	
	
	/**
	 * Permet de selectionner graphiquement les noeuds d'après la liste des iPath spécifiées
	 * @param lstPath
	 */
	public void setCheckedNodes(Collection<IGTPQuickSearchPath> lstPath) {
		// Events stay blocked for the whole replay, so neither the editor adapter nor observers
		// react to the checks made here.
		this.setBlockEvents(true);
		A3DXMLTreeNode rootNode = this.getA3DXMLTreeModel().getA3DRootTreeNode();
		Map<String, Node> lstNodes = new HashMap<String, Node>();
		Set<A3DXMLTreeNode> openedNodes = new HashSet<A3DXMLTreeNode>();
		ArrayList<A3DXMLTreeNode> treepath = new ArrayList<A3DXMLTreeNode>();
		for (IGTPQuickSearchPath path : lstPath) {
			treepath.clear();
			treepath.add(rootNode);
			// The shared flag and target id are reset per path, because getQuickSearchTreePath
			// reads and sets them as it recurses.
			this.foundedNextNode = false;
			this.lastIdObj = path.getLastObjectNode().getId();
			
			Node lastNode = this.getQuickSearchTreePath(rootNode, treepath, path.getPathNodeList().iterator(), null);
			if (this.foundedNextNode) {
				// Only fully matched paths are kept, keyed by the element's uuid attribute. Every
				// tree node with the same tag becomes a candidate, so all tree nodes bound to that
				// element are reached.
				lstNodes.put(((Element)lastNode).getAttribute("uuid"), lastNode);
				openedNodes.addAll(this.getMapOfNodeType().get(lastNode.getNodeName()));
			}
		}
		
		//On verifie les noeuds ouvert
		for (A3DXMLTreeNode treeNode : openedNodes) {
			if ( lstNodes.containsKey(treeNode.getElement().getAttribute("uuid"))) {
				// click false makes manageCheckBoxStateChanged treat the call as coming from code;
				// the node is only expanded, selected and scrolled to if it ended up checked.
				this.manageCheckBoxStateChanged(treeNode, 1, false);
				if(treeNode.isChecked()){
					TreePath nodePath = new TreePath(treeNode.getPath());
					this.getJXMLTree().expandPath(nodePath);
					this.getJXMLTree().setSelectionPath(nodePath);
					this.getJXMLTree().scrollPathToVisible(nodePath);
				}
			}
		}
		
		// Events are unblocked only after all paths have been checked.
		this.setBlockEvents(false);
	}
	
	private void checkListOfIds(A3DXMLTreeNode rootNode, List<String> lstId, ArrayList<A3DXMLTreeNode> path) {
		String tmp = null;
		boolean checkSons = true;
		if (rootNode != null) {
			for (String id : lstId) {
				// The current selection is saved and restored around the expansion, so loading the
				// children does not move the user's selection.
				TreePath tpp = this.getJXMLTree().getSelectionPath();
				try {
					TreePath treePath = new TreePath(path.toArray());
					if(!this.getJXMLTree().isExpanded(treePath)){
						this.getJXMLTree().fireTreeWillExpand(treePath);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.getJXMLTree().setSelectionPath(tpp);
				A3DXMLTreeNode currentChild = null;
				for(int i = 0; i < rootNode.getChildCount(); i++) {
					currentChild = (A3DXMLTreeNode) rootNode.getChildAt(i);
					tmp = currentChild.getElement().getAttribute("id");
					checkSons = true;
					if (A3DStringUtils.stringNotNullOrEmpty(tmp)) {
						// A child whose id matches is checked on every tree node bound to the same
						// XML element, and its children are not searched further.
						if (tmp.equals(id)) {
							Set<A3DXMLTreeNode> openedNodes = this.getMapOfNodeType().get(currentChild.getElement().getNodeName());
							for(A3DXMLTreeNode treeNode: openedNodes )
							{
								if(this.isMatchingXmlNode(treeNode, currentChild.getElement()))
								{
									this.manageCheckBoxStateChanged(treeNode, 1, false);
									checkSons = false;
									if(treeNode.isChecked()){
										TreePath nodePath = new TreePath(treeNode.getPath());
										this.getJXMLTree().setSelectionPath(nodePath);
									}
								}
							}
						}
						// A child is searched further only when it did not match and its id is
						// among the already loaded objects. path grows and shrinks with the
						// recursion, so it always ends at the node being scanned.
						if (checkSons && this.alreadyLoadedObjects.contains(currentChild.getElement().getAttribute("id"))) {
							path.add(currentChild);
							this.checkListOfIds(currentChild, lstId, path);
							path.remove(currentChild);
							}
					}
				}
			}
		}
	}
	
	//Propage la selection aux noeuds peres
	//pour les modes PROPAGATE et PROPAGATE_UP_UNCHECK
	protected void propagateSelectionUp(A3DXMLTreeNode currentNode, int selectedState) {
		
		// State 2 is handled as 1 through the else branch at the end, so the ancestors above are
		// recomputed as for a check.
		if (selectedState < 2) {
			if (selectedState == Integer.valueOf("1").intValue()) {
				if (this.getCheckingMode() == CheckingMode.PROPAGATE) {
					A3DXMLTreeNode father = (A3DXMLTreeNode) currentNode.getParent();
					if (father != null) {
						// In PROPAGATE, the father becomes 1 when the lookup for elements with
						// checked = 0 under it returns null, and 2 otherwise. For example, a
						// parent with one checked and one unchecked child becomes 2.
						NodeList lstSelectedSons = A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(father.getXMLNode(), "checked", "0", "*");
						father.setCheckedValue((lstSelectedSons == null) ? Integer.valueOf("1").intValue() : 2);
						this.propagateSelectionUp(father, (lstSelectedSons == null) ? Integer.valueOf("1").intValue() : 2);
					}
				} else {
					if (this.getCheckingMode() == CheckingMode.PROPAGATE_UP_UNCHECK) {
						A3DXMLTreeNode father = (A3DXMLTreeNode) currentNode.getParent();
						if (father != null) {
							// PROPAGATE_UP_UNCHECK marks each ancestor indeterminate and removes
							// its object from the selection. The climb stops at the first ancestor
							// without an id attribute.
							father.setCheckedValue(2);
							String idObject = father.getElement().getAttribute("id");
							if (A3DStringUtils.stringNotNullOrEmpty(idObject)) {
								GMAOObject gmaoObject = GMAODataManager.getDataManager().getGMAOObject(idObject);
								this.getEnsSelections().remove(gmaoObject);
								this.propagateSelectionUp(father, 2);
							}
						}
					}
				}
			} else {
				// Any other state below 2 is an uncheck, handled the same way in both propagate
				// modes.
				A3DXMLTreeNode father = (A3DXMLTreeNode) currentNode.getParent();
				if (father != null) {
					String idObject = father.getElement().getAttribute("id");
					if (A3DStringUtils.stringNotNullOrEmpty(idObject)) {
						GMAOObject gmaoObject = GMAODataManager.getDataManager().getGMAOObject(idObject);
						if (gmaoObject != null) {
							this.getEnsSelections().remove(gmaoObject);
						}
						// The father is 0 when no element with checked = 1 remains under it, and 2
						// otherwise. The ancestors are recomputed before the checked elements
						// below are added back.
						NodeList lstSelectedSons = A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(father.getXMLNode(), "checked", "1", "*");
						father.setCheckedValue((lstSelectedSons == null) ? Integer.valueOf("0").intValue() : 2);
						this.propagateSelectionUp(father, Integer.valueOf("0").intValue());
						if (lstSelectedSons != null) {
							Element n = null;
							// Objects of the checked elements left under the father are added back
							// to the selection, so unchecking one child keeps its checked siblings
							// selected.
							for (int i = 0; i < lstSelectedSons.getLength(); i++) {
								n = (Element) lstSelectedSons.item(i);
								idObject = n.getAttribute("id");
								if (A3DStringUtils.stringNotNullOrEmpty(idObject) && (gmaoObject = GMAODataManager.getDataManager().getGMAOObject(idObject)) != null) {
									this.getEnsSelections().add(gmaoObject);
								}
							}
						}
					}
				}
			}
		} else {
			this.propagateSelectionUp(currentNode, 1);
		}
	}
	
	
	//Propage la selection aux noeuds fils
	protected void propagateSelectionDown (A3DXMLTreeNode currentNode, int selectedState) {
		// Only 0 and 1 are pushed down; an indeterminate value leaves the children untouched.
		if(selectedState < 2) { 
			if(currentNode.getChildCount() > 0) {
				A3DXMLTreeNode currentSon = null;
				for( int i=0; i< currentNode.getChildCount(); i++ )
				{
					if( (currentSon = (A3DXMLTreeNode)currentNode.getChildAt(i)) != null)
					{
						// Children are set directly, without the shared-node lookup, and their
						// objects are removed from the selection. Checking a parent therefore
						// keeps only the parent selected, not its descendants.
						this.checkNode(currentSon, selectedState == 1, false);
						this.removeObjToSelection(currentSon);
						this.propagateSelectionDown(currentSon, selectedState);
					}
				}
			}
		}
	}
	
	private void addObjToSelection(A3DXMLTreeNode xmlNode) {
		if (xmlNode != null) {
			// Nodes without an id attribute, or whose id does not resolve to an object, leave the
			// selection unchanged.
			String idObject = xmlNode.getElement().getAttribute("id");
			if (A3DStringUtils.stringNotNullOrEmpty(idObject)) {
				GMAOObject gmaoObject = GMAODataManager.getDataManager().getGMAOObject(idObject);
				if (gmaoObject != null) {
					this.getEnsSelections().add(gmaoObject);
				}
			}
		}
	}
	
	private void removeObjToSelection(A3DXMLTreeNode xmlNode) {
		if (xmlNode != null) {
			String idObject = xmlNode.getElement().getAttribute("id");
			if (A3DStringUtils.stringNotNullOrEmpty(idObject)) {
				GMAOObject gmaoObject = GMAODataManager.getDataManager().getGMAOObject(idObject);
				if (gmaoObject != null) {
					this.getEnsSelections().remove(gmaoObject);
				}
			}
		}
	}
	
	
	//------------------------------------------------------------------------------------------------------------
	
	/**
	 * Procedure speciale qui permet de rechercher les noeuds à restaurer à partir de la liste d'objects fournis.
	 * Permet de restaurer des vues parralleles avec des noeuds partagés (parents ayant le mêmes id)  
	 * @param objMap, la liste des objects à ré-afficher
	 */
	public void restoreQuickSearchSelection(Map<String, GMAOObject> objMap) {
		// The given objects replace any earlier state: the selection, the tree selection and the
		// opened checks are all cleared first.
		this.getEnsSelections().clear();
		//On RAZ les objects selectionnés vu que l'on à une liste, elle doit prendre le pas 
		this.getJXMLTree().clearA3dXmlTreeNodeSelection();
		this.uncheckOpenedTreeNodes();
		// Only the keys of objMap are read. Their registered paths are merged, with duplicates
		// removed, and replayed.
		if (A3DUtils.mapsNotNullOrEmpty(objMap, this.getSearchedObjPathMap())) {
			Collection<IGTPQuickSearchPath> lstPath = new HashSet<IGTPQuickSearchPath>();
			Collection<IGTPQuickSearchPath> tmp = null;
			for (String id :  objMap.keySet()) {
				if(A3DUtils.listNotNullOrEmpty(tmp = this.getSearchedObjPathMap().get(id))) {
					lstPath.addAll(tmp);
				}
			}
			this.setCheckedNodes(lstPath);
		}
		this.repaintPanel();
	}
	
	/**
	 * Permet de restaurer immédiatement les checks selon la liste de path fournis en input
	 * @param pathLst liste des path menant aux objets à selectionner (doit être identique à la liste des objets fournis)
	 */
	public void restoreQuickSearchSelection(Map<String, GMAOObject> objMap, Collection<IGTPQuickSearchPath> pathLst) { 
			
		this.getEnsSelections().clear();
		//On RAZ les objects selectionnés vu que l'on à une liste, elle doit prendre le pas 
		this.getJXMLTree().clearA3dXmlTreeNodeSelection();
		this.uncheckOpenedTreeNodes();
		// The given paths are replayed directly, without looking anything up in the registered
		// path map.
		if (A3DUtils.listNotNullOrEmpty(pathLst)) {
			this.setCheckedNodes(pathLst);
		}
		this.repaintPanel();
	}
	
	
	/**
	 * Permet à avoir des objets dessus du panel afin de les notifier lors d'evenement sur le panel
	 * @param obs
	 */
	public void addObserver(IObjectChoicePanelObserver obs) {
		// Null and already registered observers are ignored.
		if (obs != null && !this.getLstObserver().contains(obs)) {
			this.getLstObserver().add(obs);
		}
	}
	
	/**
	 * Permet de supprimer les abonnements de certains objet aux events dessus du panel
	 * @param obs
	 */
	public void removeObserver(IObjectChoicePanelObserver obs) {
		if (this.getLstObserver().contains(obs)) {
			this.getLstObserver().remove(obs);
		}
	}
	
	//-------------------------------------------------------------------------------------------------------------------------------------------------
	
	public enum CheckingMode {
		/**
		 * Children follow the parent, and each ancestor becomes checked or indeterminate depending
		 * on whether an unchecked element remains below it.
		 */
		PROPAGATE,
		PROPAGATE_UP_UNCHECK, /*On conserve la propagation vers le bas, et vers le haut on supprime la selection de chaque parent*/
		SIMPLE, /*(UN)CHECK la checkbox seule, sans propagation*/
		SINGLE  /*Un seul noeud selectionne a la fois*/
	}

}
