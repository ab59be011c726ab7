/*
 * Checkbox tree over an XML-backed view in which each node's "id" attribute names a GMAO object.
 * It keeps ensSelections, the objects behind checked nodes, in step with node values 0
 * (unchecked), 1 (checked) and 2 (half-checked). setCheckingMode installs the cell editor whose
 * adapter sends clicks to manageCheckBoxStateChanged. That method sets the node, propagates the
 * value as the mode asks, notifies observers and queues reloadFromSelectedNode. setSelection
 * checks nodes from code with blockEvents raised, so editor callbacks and node selection are
 * ignored meanwhile. Ids recorded on expansion decide how far checkListOfIds descends.
 */
package net.torlatix.mi.graphics.configuration.coordinator.maintenance.detail.perimeter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import net.torlatix.component.a3dmultistatescheckbox.objects.A3DHalfSelectionCheckbox;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.treeview.CICViewTreePanelWithoutSpec;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IObjectChoicePanelObserver;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CICChoiceViewTreePanelWithoutSpec extends CICViewTreePanelWithoutSpec {

	/**
	 * Serial number
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Created on first use by getMyTreeEditorAdapter and shared by every editor that
	 * setCheckingMode installs.
	 */
	private A3DXMLTreeEditorAdapter myTreeEditorAdapter = null;

	/**
	 * Attribute of the object shown in the tree
	 */
	private final String stAttribute = null;

	/**
	 * List of the object type
	 */
	private final List<String> lstObjectTypeId = null;

	/**
	 * Set of selections
	 */
	private Set<GMAOObject> ensSelections = null;

	/**
	 * Checked mode
	 */
	private CheckingMode checkingMode;

	/**
	 * List of the observers for selection change
	 */
	private Set<IObjectChoicePanelObserver> lstObserver;

	/**
	 * boolean indicating if the events must be block or not
	 */
	private boolean blockEvents;

	/**
	 * Ids of nodes passed to manageNodeExpansion. checkListOfIds only descends into children whose
	 * id is in this set.
	 */
	Set<String> alreadyLoadedObjects;

	/**
	 * Selection mode
	 */
	public enum CheckingMode {
		/**
		 * Propagate the selection of each element from the top to the bottom and vice versa
		 */
		PROPAGATE,

		/**
		 * Propagate the selection in the down part; in the up part, a checked element sets its parents half-checked,
		 * and a parent with no checked child left is set unchecked
		 */
		PROPAGATE_UP_UNCHECK,

		/**
		 * Do not propagate the selection in the tree
		 */
		SIMPLE,

		/**
		 * Do not allowed more than one selection (White the SINGLE choice, there is no propagation)
		 */
		SINGLE
	}

	/**
	 * Constructor
	 */
	public CICChoiceViewTreePanelWithoutSpec() {
		this(null);
	}

	/**
	 * Constructor
	 * 
	 * @param workspace
	 *            worspace used
	 */
	public CICChoiceViewTreePanelWithoutSpec(IGTPWorkspace workspace) {
		super(workspace);
		// Editing is turned on so that clicks reach the checkbox cell editor.
		getJXMLTree().setEditable(true);
		setRootVisible(false);
		this.blockEvents = false;
		this.alreadyLoadedObjects = new HashSet<String>();
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}

	/**
	 * checkingMode is read by every later check and propagation. Until it is set it is null, which
	 * the code treats like SIMPLE: no propagation and no single-choice clearing. Both propagating
	 * modes get one three-state checkbox renderer. Other modes build a simple checkbox renderer
	 * for each id in lstObjectTypeId.
	 */
	@SuppressWarnings("boxing")
	public void setCheckingMode(CheckingMode checkingMode) {
		this.checkingMode = checkingMode;
		if (checkingMode == CheckingMode.PROPAGATE || checkingMode == CheckingMode.PROPAGATE_UP_UNCHECK) {
			A3DXMLTreeGenericRenderer chkRenderer = new A3DXMLTreeGenericRenderer(getUUID(), true,
					A3DXMLTreeGenericDataManager.getDataManager());
			chkRenderer.setTypeOfSwingObject(A3DHalfSelectionCheckbox.class);
			setJtreeRenderer(chkRenderer);
			getJXMLTree().setCellEditor(new A3DXMLTreeGenericEditor(getJXMLTree(), getMyTreeEditorAdapter()));
		} else if (this.lstObjectTypeId != null) {
			for (String objectTypeId : this.lstObjectTypeId) {
				A3DXMLTreeGenericRenderer chkRenderer = new A3DXMLTreeGenericRenderer(getUUID(), getStAttribute(), objectTypeId,
						A3DXMLTreeGenericDataManager.getDataManager());
				chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);
				setJtreeRenderer(chkRenderer);
				getJXMLTree().setCellEditor(new A3DXMLTreeGenericEditor(getJXMLTree(), getMyTreeEditorAdapter()));
			}
		}
	}

	private A3DXMLTreeEditorAdapter getMyTreeEditorAdapter() {
		if (myTreeEditorAdapter == null) {
			myTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {

				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int selectedState) {
					// The node's value after handling is returned, not selectedState, so a click
					// reporting 0 on a half-checked node returns 1. While blockEvents is raised,
					// the click changes nothing and the current value comes back.
					if (!blockEvents)
						manageCheckBoxStateChanged(currentNode, selectedState, true, false);
					return currentNode.getCheckedValue();
				}

			};
		}
		return myTreeEditorAdapter;
	}

	/**
	 * Map the selected objects
	 * 
	 * @param mapOfObjects
	 *            Map of selected objects
	 */
	public void setSelection(Map<String, GMAOObject> mapOfObjects, boolean searchCloseNodes) {
		// Raised for the whole method so that the checks below fire no editor callbacks or node
		// selection. It is lowered at the end.
		this.blockEvents = true;
		List<String> lstId = new ArrayList<String>();
		if (mapOfObjects != null)
			lstId.addAll(mapOfObjects.keySet());
		// The old selection is dropped so that the result holds only the objects of mapOfObjects.
		getEnsSelections().clear();
		A3DXMLTreeNode rootNode = null;
		// The first node registered under "ROOT" is taken as the start of every path.
		Set<A3DXMLTreeNode> rootNodes = getMapOfNodeType().get("ROOT");
		for (Iterator<A3DXMLTreeNode> iterator = rootNodes.iterator(); iterator.hasNext();) {
			A3DXMLTreeNode currNode = iterator.next();
			rootNode = currNode;
			break;
		}
		// All opened nodes are unchecked first. With a null or empty map the method stops after
		// this, leaving nothing checked and ensSelections empty.
		uncheckOpenedTreeNodes();
		if (lstId != null && lstId.size() > 0) {
			Node lastNode;
			Map<String, Node> lstNodes = new HashMap<String, Node>();
			Set<A3DXMLTreeNode> openedNodes = new HashSet<A3DXMLTreeNode>();
			// With searchCloseNodes, the ids go to one quick search joined by commas, so ["a","b"]
			// gives "a,b". Each valid path found is walked from the root to its last node, whose
			// uuid is kept. Every tree node sharing that node's element name is then checked as
			// state 1, not as a click, if its uuid was kept, and is added to the tree's selection
			// paths.
			if (searchCloseNodes) {
				IGTPQuickSearchManager manager = GTPDataFactory.getGTPDataFactory().getDataManager()
						.executeQuickSearch(getView().getWorkspaceId(), getView().getViewType().getId(), "", "", A3DUtils.join(lstId, ","), "", "0", "1", false, false, -1);
				List<IGTPQuickSearchPath> lstPath = view.getValidPathList(manager.getPathList());
				ArrayList<A3DXMLTreeNode> treepath = new ArrayList<A3DXMLTreeNode>();
				for (IGTPQuickSearchPath path : lstPath) {
					treepath.clear();
					treepath.add(rootNode);
					lastNode = getQuickSearchTreePath(rootNode, treepath, path.getPathNodeList().iterator(), null);
					lstNodes.put(((Element) lastNode).getAttribute("uuid"), lastNode);
					openedNodes.addAll(getMapOfNodeType().get(lastNode.getNodeName()));
				}
				for (A3DXMLTreeNode treeNode : openedNodes) {
					if (lstNodes.containsKey(treeNode.getElement().getAttribute("uuid"))) {
						this.manageCheckBoxStateChanged(treeNode, 1, false, false);
						if (treeNode.isChecked()) {
							TreePath nodePath = new TreePath(treeNode.getPath());
							getJXMLTree().addSelectionPath(nodePath);
						}
					}
				}
			} else {
				// Otherwise the tree nodes are preloaded and the ids are matched by walking down
				// from the root.
				this.preLoadTreeNodes(true);
				ArrayList<A3DXMLTreeNode> path = new ArrayList<A3DXMLTreeNode>();
				path.add(rootNode);
				checkListOfIds(rootNode, lstId, path);
			}
		}
		this.blockEvents = false;
	}

	/**
	 * For each id, this expands the node at path if needed and then scans its children. A child
	 * whose id matches is checked through every tree node matching its element, becomes the
	 * selection, and is not descended into. Any other child with a non-empty id is searched
	 * recursively only if its id is in alreadyLoadedObjects. Children with an empty id are skipped
	 * along with their subtrees. The scan runs once per id, so 3 ids over 10 children make 30
	 * comparisons at this level.
	 */
	private void checkListOfIds(A3DXMLTreeNode rootNode, List<String> lstId, ArrayList<A3DXMLTreeNode> path) {
		String tmp = null;
		boolean checkSons = true;
		if (rootNode != null) {
			Set<A3DXMLTreeNode> openedNodes;
			for (String id : lstId) {
				// The selection path held before the expansion attempt is put back afterwards. An
				// exception from the expansion is only printed, so the scan still goes on.
				TreePath previousSelection = getJXMLTree().getSelectionPath();
				try {
					TreePath treePath = new TreePath(path.toArray());
					if (!getJXMLTree().isExpanded(treePath)) {
						getJXMLTree().fireTreeWillExpand(treePath);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				getJXMLTree().setSelectionPath(previousSelection);
				A3DXMLTreeNode currentChild = null;
				for (int i = 0; i < rootNode.getChildCount(); i++) {
					currentChild = (A3DXMLTreeNode) rootNode.getChildAt(i);
					tmp = currentChild.getElement().getAttribute("id");
					checkSons = true;
					if (A3DStringUtils.stringNotNullOrEmpty(tmp)) {
						if (tmp.equals(id)) {
							openedNodes = getMapOfNodeType().get(currentChild.getElement().getNodeName());
							for (A3DXMLTreeNode treeNode : openedNodes) {
								if (isMatchingXmlNode(treeNode, currentChild.getElement())) {
									this.manageCheckBoxStateChanged(treeNode, 1, false, false);
									checkSons = false;
									if (treeNode.isChecked()) {
										TreePath nodePath = new TreePath(treeNode.getPath());
										getJXMLTree().setSelectionPath(nodePath);
									}
								}
							}
						}
						// path acts as a stack: the child is pushed for the recursive call and
						// popped after it, so path again leads to rootNode for the next child.
						if (checkSons && alreadyLoadedObjects.contains(currentChild.getElement().getAttribute("id"))) {
							path.add(currentChild);
							checkListOfIds(currentChild, lstId, path);
							path.remove(currentChild);
						}
					}
				}
			}
		}
	}

	/**
	 * manage the state of the checkbox when an event of changement is occured
	 * 
	 * @param currentNode
	 *            the current selected/deselected node
	 * @param selectedState
	 *            the new state of the node
	 */
	protected void manageCheckBoxStateChanged(A3DXMLTreeNode currentNode, int selectedState, boolean click, boolean up) {
		// lstObjectTypeId is null, so this filter lets every node through. Nodes without an id are
		// then ignored.
		if (lstObjectTypeId == null
				|| (lstObjectTypeId != null && lstObjectTypeId.contains(currentNode.getElement().getAttribute(this.getStAttribute())))) {
			String idObject = currentNode.getElement().getAttribute("id");
			if (A3DStringUtils.stringNotNullOrEmpty(idObject)) {
				GMAOObject gmaoObject = GMAODataManager.getDataManager().getGMAOObject(idObject);
				if (gmaoObject == null)
					System.out.println("s");
				// In the non-single modes, 1 checks the node and adds its object, and 0 unchecks
				// it and removes its object. Each is followed by propagation in the two
				// propagating modes. A 0 on a half-checked node is turned into 1, so clicking a
				// half-checked box checks it. Any other value is stored as is when it does not
				// come from a click; a click with it is handled as 0.
				if (this.checkingMode != CheckingMode.SINGLE) {
					if (selectedState == 1) {
						currentNode.setCheckedValue(selectedState);
						getEnsSelections().add(gmaoObject);
						if (this.checkingMode == CheckingMode.PROPAGATE || this.checkingMode == CheckingMode.PROPAGATE_UP_UNCHECK) {
							propagateSelectionDown(currentNode, selectedState);
							propagateSelectionUp(currentNode, selectedState);
						}
					} else {
						if (selectedState == 0) {
							if (currentNode.getCheckedValue() == 2) {
								// un noeud a moitie coche passe a coche
								manageCheckBoxStateChanged(currentNode, 1, true, false);
							} else {
								currentNode.setCheckedValue(selectedState);
								getEnsSelections().remove(gmaoObject);
								if (this.checkingMode == CheckingMode.PROPAGATE || this.checkingMode == CheckingMode.PROPAGATE_UP_UNCHECK) {
									propagateSelectionDown(currentNode, selectedState);
									propagateSelectionUp(currentNode, selectedState);
								}
							}
						} else {
							if (!click) {
								currentNode.setCheckedValue(selectedState);
							} else {
								// on le met a 0
								manageCheckBoxStateChanged(currentNode, 0, true, false);
							}
						}
					}
				} else {
					// SINGLE keeps at most one object: all opened nodes are unchecked and the
					// selection emptied before this node takes the new value. Its object is added
					// only for 1.
					uncheckOpenedTreeNodes();
					getEnsSelections().clear();
					if (selectedState == 1)
						getEnsSelections().add(gmaoObject);
					currentNode.setCheckedValue(selectedState);
				}
				// Observers receive the selection set itself, since getEnsSelections returns the
				// one shared instance.
				if (lstObserver != null) {
					for (IObjectChoicePanelObserver obs : this.lstObserver) {
						obs.onCheckBoxStateChanged(getEnsSelections());
					}
				}
				// The reload is queued on the event thread so that it runs after the current event
				// and its propagation. Each call, nested ones included, queues its own reload.
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						reloadFromSelectedNode();
					}
				});
			}
		}
	}

	@Override
	protected void manageNodeExpansion(A3DXMLTreeNode node, Object selectedItem) {
		super.manageNodeExpansion(node, selectedItem);
		String idObject = node.getElement().getAttribute("id");
		// Marks the node as loaded so that checkListOfIds can go down into it, then passes the
		// parent's check state on to the children just loaded in the propagating modes.
		alreadyLoadedObjects.add(idObject);
		// A half-checked parent value of 2 is not pushed down, since propagateSelectionDown
		// ignores values of 2 and above.
		if (this.checkingMode == CheckingMode.PROPAGATE || this.checkingMode == CheckingMode.PROPAGATE_UP_UNCHECK)
			propagateSelectionDown(node, node.getCheckedValue());
	}

	@Override
	protected void manageNodeSelection(A3DXMLTreeNode node, Object selectedItem) {
		// Node selection from the tree is ignored while setSelection runs.
		if (!this.blockEvents)
			super.manageNodeSelection(node, selectedItem);
	}

	/**
	 * Propagate selection of the node to its sons
	 * 
	 * @param currentNode
	 *            the current node
	 * @param selectedState
	 *            selection value
	 */
	@Override
	@SuppressWarnings("boxing")
	protected void propagateSelectionDown(A3DXMLTreeNode currentNode, int selectedState) {
		// Only 0 and 1 are propagated. Every child takes the value, and its object leaves
		// ensSelections even when checking, so only the topmost checked node stands for its
		// subtree. For example, checking A with children B and C leaves {A}, while B and C show as
		// checked. Only children with an id are descended into.
		if (selectedState < 2) {
			Enumeration<A3DXMLTreeNode> lstSons = currentNode.children();
			A3DXMLTreeNode currentSon;
			GMAOObject gmaoObject;
			String idObject;
			while (lstSons.hasMoreElements()) {
				currentSon = lstSons.nextElement();
				currentSon.setCheckedValue(selectedState);
				idObject = currentSon.getElement().getAttribute("id");
				if (A3DStringUtils.stringNotNullOrEmpty(idObject)) {
					gmaoObject = GMAODataManager.getDataManager().getGMAOObject(idObject);
					getEnsSelections().remove(gmaoObject);
					propagateSelectionDown(currentSon, selectedState);
				}
			}
		}
	}

	/**
	 * Propagate the selection to the parent's nodes
	 * 
	 * 
	 * @param currentNode
	 *            the current node
	 * @param selectedState
	 *            the selection valeu
	 */
	@Override
	@SuppressWarnings("boxing")
	protected void propagateSelectionUp(A3DXMLTreeNode currentNode, int selectedState) {
		if (selectedState < 2) {
			if (selectedState == 1) {
				// In PROPAGATE, the father becomes 1 when the search for checked="0" under its XML
				// node returns null, and 2 otherwise, and the same rule climbs further. A father's
				// call with 2 falls to the final branch and is redone as 1.
				if (this.checkingMode == CheckingMode.PROPAGATE) {
					// On regarde si tous les freres sont au meme niveau pour pouvoir positionner le pere ou pas
					A3DXMLTreeNode father = (A3DXMLTreeNode) currentNode.getParent();
					if (father != null) {
						// recuperation des noeuds non selectionnes
						NodeList lstSelectedSons = A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(
								father.getXMLNode(), "checked", "0", "*");
						father.setCheckedValue(lstSelectedSons == null ? 1 : 2);
						propagateSelectionUp(father, lstSelectedSons == null ? 1 : 2);
					}
				} else if (this.checkingMode == CheckingMode.PROPAGATE_UP_UNCHECK) {
					// In PROPAGATE_UP_UNCHECK, each father becomes half-checked and leaves
					// ensSelections. Its call with 2 is redone as 1, which repeats this up to a
					// father without an id.
					A3DXMLTreeNode father = (A3DXMLTreeNode) currentNode.getParent();
					if (father != null) {
						father.setCheckedValue(2);
						String idObject;
						GMAOObject gmaoObject;
						idObject = father.getElement().getAttribute("id");
						if (A3DStringUtils.stringNotNullOrEmpty(idObject)) {
							gmaoObject = GMAODataManager.getDataManager().getGMAOObject(idObject);
							getEnsSelections().remove(gmaoObject);
							propagateSelectionUp(father, 2);
						}
					}
				}
			} else {
				// On 0 the father's object leaves the selection. The father becomes 0 when the
				// search for checked="1" returns null, and 2 otherwise. Ancestors are then updated
				// with 0, and after that the objects of the checked elements found are added back.
				A3DXMLTreeNode father = (A3DXMLTreeNode) currentNode.getParent();
				if (father != null) {
					GMAOObject gmaoObject;
					String idObject;
					idObject = father.getElement().getAttribute("id");
					if (A3DStringUtils.stringNotNullOrEmpty(idObject)) {
						gmaoObject = GMAODataManager.getDataManager().getGMAOObject(idObject);
						if (gmaoObject != null)
							getEnsSelections().remove(gmaoObject);

						// recuperation des noeuds selectionnes
						NodeList lstSelectedSons = A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(
								father.getXMLNode(), "checked", "1", "*");
						father.setCheckedValue(lstSelectedSons == null ? 0 : 2);
						propagateSelectionUp(father, 0);
						if (lstSelectedSons != null) {
							Element sonElement = null;
							for (int i = 0; i < lstSelectedSons.getLength(); i++) {
								sonElement = (Element) lstSelectedSons.item(i);
								idObject = sonElement.getAttribute("id");
								if (A3DStringUtils.stringNotNullOrEmpty(idObject)) {
									gmaoObject = GMAODataManager.getDataManager().getGMAOObject(idObject);
									if (gmaoObject != null)
										getEnsSelections().add(gmaoObject);
								}
							}
						}
					}
				}
			}
		} else {
			// A value of 2 or more is redone as 1.
			propagateSelectionUp(currentNode, 1);
		}
	}

	@Override
	public Set<GMAOObject> getEnsSelections() {
		// Created on first use. The same instance is always returned, so callers share it and may
		// change it.
		if (ensSelections == null)
			ensSelections = new HashSet<GMAOObject>();
		return ensSelections;
	}

	private String getStAttribute() {
		return stAttribute;
	}

	/**
	 * Add an observer
	 * 
	 * @param obs
	 *            observer
	 */
	@Override
	public void addObserver(IObjectChoicePanelObserver obs) {
		// A null observer is ignored, and the set keeps each observer only once.
		if (obs != null) {
			if (this.lstObserver == null)
				this.lstObserver = new HashSet<IObjectChoicePanelObserver>();
			if (!this.lstObserver.contains(obs))
				this.lstObserver.add(obs);
		}
	}

	/**
	 * Remove an observer
	 * 
	 * @param obs
	 *            observer
	 */
	@Override
	public void removeObserver(IObjectChoicePanelObserver obs) {
		// Removing an observer that was never added does nothing.
		if (this.lstObserver != null && this.lstObserver.contains(obs))
			this.lstObserver.remove(obs);
	}
}
