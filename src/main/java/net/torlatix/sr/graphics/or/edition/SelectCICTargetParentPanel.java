/*
 * Builds a checkable tree of the parent object types found above each given CIC in every view
 * type, and records which of them the user checks for which CIC. The constructor must run init,
 * initGUI and addParents in that order, because addParents fills the maps and the tree that the
 * first two create. For each view type and CIC, addParents sends every node's parent hierarchy
 * through createHierarchie, which adds unseen nodes to the tree and files object type ids per CIC
 * in parentsId. Check box events come back through the observer callback, which maps the checked
 * id to its CICs and updates selectedParents.
 */
package net.torlatix.sr.graphics.or.edition;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.sr.graphics.or.edition.interfaces.ISimpleTreePanelObserver;

public class SelectCICTargetParentPanel extends JPanel implements
		ISimpleTreePanelObserver {

	private static final long serialVersionUID = 934839820109428947L;

	private static final String ROOT_NODE_LABEL = "Parents";
	/**
	 * Ids of parent object types per CIC; the union of these ids is what setCheckableObject makes
	 * checkable, and they map a checked node back to its CICs.
	 */
	private Map<IGTPObjectType, List<String>> parentsId;
	/**
	 * Hierarchy nodes already put in the tree, so an ancestor shared by several hierarchies is
	 * added only once.
	 */
	private List<IGTPViewTypeNode> viewTypeNodeInTree;
	/**
	 * CIC whose hierarchies are being walked; saveParentId and createHierarchie file ids under it.
	 */
	private IGTPObjectType currentCIC;
	/**
	 * Checked parents per CIC, updated by check box events and returned as is by
	 * getSelectedParents.
	 */
	private Map<IGTPObjectType, List<IGTPObjectType>> selectedParents;

	private SimpleXMLTreePanel parentTree;

	public SelectCICTargetParentPanel(
			Map<IGTPViewType, List<IGTPView>> viewMap,
			List<IGTPObjectType> listCIC) {
		init();
		initGUI();
		addParents(viewMap, listCIC);
	}

	private void init() {
		parentsId = new HashMap<IGTPObjectType, List<String>>();
		viewTypeNodeInTree = new ArrayList<IGTPViewTypeNode>();
		selectedParents = new HashMap<IGTPObjectType, List<IGTPObjectType>>();
	}

	private void initGUI() {
		setLayout(new BorderLayout());

		parentTree = new SimpleXMLTreePanel() {
			private static final long serialVersionUID = -1229813035332593336L;

			@Override
			protected String getRootBaliseName() {
				return ROOT_NODE_LABEL;
			}
		};
		parentTree.addObserver(this);
		// Turns editing back on after SimpleXMLTreePanel switched it off; a Swing tree only runs
		// its cell editor, which reports check box changes, when editable.
		parentTree.getJXMLTree().setEditable(true);
		add(parentTree);
	}

	private void addParents(Map<IGTPViewType, List<IGTPView>> viewMap,
			List<IGTPObjectType> listCIC) {
		List<IGTPViewTypeNode> hierarchyList = null;
		for (IGTPViewType viewType : viewMap.keySet()) {
			for (IGTPObjectType cic : listCIC) {
				Map<String, IGTPViewTypeNode> nodeMap = viewType
						.getObjectTypeViewTypeNodeMap(cic);
				// Set before walking this CIC's hierarchies so their ids land in its list; it also
				// creates that list even when nodeMap is empty.
				setCurrentCIC(cic);
				for (IGTPViewTypeNode viewTypeNode : nodeMap.values()) {
					hierarchyList = viewTypeNode.getParentHierarchy();
					createHierarchie(hierarchyList);
				}
			}
		}
		// Checkable ids can only be known once every hierarchy has been walked.
		this.parentTree.setCheckableObject(getAllCheckableObject());
		this.parentTree.getJXMLTree().expandAllTree();
	}

	private List<String> getAllCheckableObject() {
		List<String> allCheckableObject = new ArrayList<String>();
		// Lists are concatenated, so an id shared by two CICs appears twice.
		for (IGTPObjectType cic : parentsId.keySet()) {
			allCheckableObject.addAll(parentsId.get(cic));
		}
		return allCheckableObject;
	}

	/**
	 * Walks one hierarchy whose first entry goes under the root; currentObjType and currentRelType
	 * hold the last content seen of each kind, and viewTypeNodeParent the previous entry, which
	 * becomes the tree parent of the next new node.
	 */
	private void createHierarchie(List<IGTPViewTypeNode> hierarchieList) {
		IGTPViewTypeNode viewTypeNodeParent = null;
		IGTPObjectType currentObjType = null;
		IGTPRelationType currentRelType = null;
		for (IGTPViewTypeNode igtpViewTypeNode : hierarchieList) {
			// if node is Object Type Node
			if (igtpViewTypeNode.isObjectTypeNode()) {
				currentObjType = (IGTPObjectType) igtpViewTypeNode
						.getContenu();
			}

			if (igtpViewTypeNode.isRelationNode()) {
				currentRelType = (IGTPRelationType) igtpViewTypeNode
						.getContenu();
			}
			// A node already in the tree is not added again, but its object type id is still saved
			// below.
			if (!viewTypeNodeInTree.contains(igtpViewTypeNode)) {
				// Add Node to tree and add the node to the list
				// of node in tree
				viewTypeNodeInTree.add(igtpViewTypeNode);
				// si c'est le premier noeud => on ajoute l'objet
				// directement sous le rootNode
				if (igtpViewTypeNode == hierarchieList.get(0)) {
					parentTree.addObjectTypeUnderRootNode(currentObjType);
				} else {

					// on ajoute l'objet type sous la relation type
					if (igtpViewTypeNode.isObjectTypeNode()) {
						// The previous entry is cast to a relation type, and its direction decides
						// which relation node the object type goes under.
						parentTree
								.addObjectTypeUnderRelationTypeNode(
										(IGTPRelationType) viewTypeNodeParent
												.getContenu(),
										viewTypeNodeParent.isDesc(),
										currentObjType);
					}

					// ou on ajout la relation type sous l'object type
					if (igtpViewTypeNode.isRelationNode()) {
						parentTree.addRelationTypeUnderObjectTypeNode(
								(IGTPObjectType) viewTypeNodeParent
										.getContenu(), currentRelType,
								igtpViewTypeNode.isDesc());
					}

				}
			}
			// on ajout l'id de l'objet type au liste d'id relatif à la
			// CIC
			if (!igtpViewTypeNode.isRelationNode()) {
				saveParentId(currentObjType);
			}
			viewTypeNodeParent = igtpViewTypeNode;
		}
		// On suprime le dernier élément de la possible hierarchie
		// qui est un objet Type qui contient les attributs de la CIC
		// car on ne veut pas de ce type d'objet comme parent...
		// -1 car la liste commence à zero
		if (currentObjType != null && !(parentsId.get(currentCIC).size() - 1 < 0)) {
			parentsId.get(currentCIC).remove(parentsId.get(currentCIC).size() - 1);
		}
	}

	private void saveParentId(IGTPObjectType objTypeParent) {
		if (!parentsId.containsKey(currentCIC)) {
			parentsId.put(currentCIC, new ArrayList<String>());
		}
		parentsId.get(currentCIC).add(objTypeParent.getId());
	}

	/**
	 * An empty list is created for a new CIC so createHierarchie's final removal has a list to
	 * read.
	 */
	private void setCurrentCIC(IGTPObjectType cic) {
		this.currentCIC = cic;
		if (!parentsId.containsKey(currentCIC)) {
			parentsId.put(currentCIC, new ArrayList<String>());
		}
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<IGTPObjectType, List<IGTPObjectType>> getSelectedParents() {
		return selectedParents;
	}

	@Override
	public void onTreeNodeSelected(A3DXMLTreeNode selectedItem) {
	}

	@Override
	public void onTreeNodeCheckBoxStateChanged(A3DXMLTreeNode selectedItem,
			int state) {
		// Stores the new state on the node before the selections are updated.
		selectedItem.setCheckedValue(state);
		// The node's content is taken as an object type, and its id finds every CIC whose
		// hierarchies contain it, so one check updates all of them.
		List<IGTPObjectType> listCic = getCICFromParent(((IGTPObjectType) selectedItem
				.getUserData().getContentObject()).getId());
		for (IGTPObjectType cic : listCic) {
			if (!selectedParents.containsKey(cic)) {
				selectedParents.put(cic, new ArrayList<IGTPObjectType>());
			}
			// 1: checked
			if (state == 1) {
				selectedParents.get(cic).add(
						(IGTPObjectType) selectedItem.getUserData()
								.getContentObject());
			}
			// 0: unchecked
			if (state == 0) {
				// Removes one equal entry; states other than 0 and 1 change nothing.
				selectedParents.get(cic).remove(
						selectedItem.getUserData().getContentObject());
			}
		}
	}

	@Override
	public void onRightClick(Component parentComp, int posx, int posy) {
	}

	/**
	 * This function return all the rootCic who use this parent
	 */
	private List<IGTPObjectType> getCICFromParent(String idParent) {
		List<IGTPObjectType> listCIC = new ArrayList<IGTPObjectType>();
		for (IGTPObjectType cic : parentsId.keySet()) {
			if (parentsId.get(cic).contains(idParent)) {
				listCIC.add(cic);
			}
		}
		return listCIC;
	}
}
