/*
 * Shows relation types grouped by relation type group in a checkable tree, and records for each
 * checked relation type which of its object types go into the export. Selecting a relation loads
 * its object types into a secondary object panel, created on first use. That panel reports checks
 * back through manageObjectChecked, which edits the composition of the relation selected last.
 * Checking a relation directly, through checkA3DNode or through a checked view type fills its
 * composition. It then sets the node to checked, unchecked or the partial state 2 by comparing the
 * composition's size with the relation's content.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.panel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.supervision.dsp.DSPUtils;
import net.torlatix.supervision.dsp.exportdsp.graphics.tree.ExportDSPObjectTypeTree;
import net.torlatix.supervision.dsp.exportdsp.graphics.tree.ExportDSPRelationTypeTree;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IExportDSPTreeObserver;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IGTPRelationTypeNode;

public class ExportDSPRelationPanel extends ExportDSPTreePanel implements IExportDSPTreeObserver {

	private static final long serialVersionUID = -8547135936144279250L;
	
	/**
	 * Composition per relation type. An entry is created on first check and dropped when its list
	 * empties in manageObjectChecked; checkAll(UNCHECKED) clears the whole map.
	 */
	private Map<IGTPRelationType, List<IGTPObjectType>> objectCompo;
	/**
	 * Built on the first call to getSecondPanel and reused afterwards.
	 */
	private ExportDSPObjectPanel objectPanel;
	/**
	 * Relation shown in the object panel; incoming object events edit this relation's composition.
	 */
	private IGTPRelationType selectedObject;

	public ExportDSPRelationPanel(IGTPWorkspace workspace, boolean isPrimary) {
		super(workspace, isPrimary);
	}
	
	public ExportDSPRelationPanel(IGTPWorkspace workspace) {
		this(workspace, true);
	}

	@Override
	protected void initData() {
		// objectClass is what DSPUtils.getObjectFromNode uses to read the relation type from a
		// tree node.
		tree = new ExportDSPRelationTypeTree();
		objectClass = IGTPRelationTypeNode.class;
		selectedObject = null;
		objectCompo = new HashMap<IGTPRelationType, List<IGTPObjectType>>();
	}
	
	/**
	 * Every workspace group gets an entry, even one whose relation type map is empty.
	 */
	protected Map<IGTPRelationTypeGroup, List<IGTPRelationType>> getCompo() {
		Map<IGTPRelationTypeGroup, List<IGTPRelationType>> res = new HashMap<IGTPRelationTypeGroup, List<IGTPRelationType>>();
		List<IGTPRelationType> relList;
		for (IGTPRelationTypeGroup relGroup : workspace.getLstRelationTypeGroup()) {
			relList = new ArrayList<IGTPRelationType>();
			for (IGTPRelationType rel : relGroup.getRelationTypeMap().values()) {
				relList.add(rel);
			}
			res.put(relGroup, relList);
		}
		return res;
	}

	@Override
	public void loadCompo() {
		((ExportDSPRelationTypeTree)tree).loadCompo(getCompo(), true);
	}
	
	/**
	 * Relations no longer in the inherited selected list are dropped, so an unchecked relation
	 * that kept its composition is left out. The lists are shared with objectCompo, not copied.
	 */
	public Map<IGTPRelationType, List<IGTPObjectType>> getSelectedObjects() {
		Map<IGTPRelationType, List<IGTPObjectType>> res = new HashMap<IGTPRelationType, List<IGTPObjectType>>(objectCompo);
		for (IGTPRelationType rel : objectCompo.keySet()) {
			if (!listObjectSelected.contains(rel))
				res.remove(rel);
		}
		return res;
	}

	@Override
	protected void manageItemSelected(A3DXMLTreeNode node) {
		// Loads the clicked relation's content object types into the object panel, expands them
		// and checks those already in its composition. Edits are allowed only when the relation
		// node is not unchecked. selectedObject is set last, so later object events target this
		// relation.
		IGTPRelationType rel = (IGTPRelationType) DSPUtils.getObjectFromNode(node, objectClass);
		((ExportDSPObjectTypeTree)getSecondPanel().getTree()).loadCompo(getObjectCompo(rel), false);
		((ExportDSPObjectTypeTree)getSecondPanel().getTree()).getJXMLTree().expandAllTree();
		((ExportDSPObjectPanel)getSecondPanel()).checkNodes(objectCompo.get(rel));
		((ExportDSPObjectPanel)getSecondPanel()).setEnabled(node.getCheckedValue() != UNCHECKED);
		selectedObject = rel;
	}

	private List<IGTPObjectType> getObjectCompo(IGTPRelationType rel) {
		if (rel == null)
			return null;
		return new ArrayList<IGTPObjectType>(rel.getContentMap().values());
	}
	

	@Override
	public ExportDSPTreePanel getSecondPanel() {
		if (objectPanel == null) {
			// Created non-primary and disabled until manageItemSelected enables it; registering
			// this panel as observer routes its object checks to manageObjectChecked.
			objectPanel = new ExportDSPObjectPanel(workspace, false);
			objectPanel.setEnabled(false);
			objectPanel.addObserver(this);
		}
		return objectPanel;
	}

	/**
	 * Coche ou décoche un noeud (type de relation)
	 * @param node Noeud dans l'arbre
	 * @param objectList Liste des objets dans la relation qui sont activés
	 * @param state Etat de la checkbox
	 */
	private void checkNode(A3DXMLTreeNode node, List<IGTPObjectType> objectList, int state) {
		// With a checked state, objectList is merged with recheck on, even into an existing
		// composition; other states only reach the inherited handling. The parent node state is
		// then recomputed.
		if (node != null)
			addObjectToList(node, objectList, (state == CHECKED), true);
		
		lastObjectTypeSelected = node;
		checkFatherFromNode(node);
	}

	@SuppressWarnings("unchecked")
	protected void addObjectToList(A3DXMLTreeNode node, List<IGTPObjectType> objectList, boolean add, boolean recheck) {
		// Unchecking goes only through the inherited call, so the stored composition is kept.
		super.addObjectToList(node, add);
		if (add) {
			IGTPRelationType rel = (IGTPRelationType) DSPUtils.getObjectFromNode(node, objectClass); 
			// Without recheck an existing composition stays as it is; only a first check fills it.
			if (!objectCompo.containsKey(rel) || recheck) {
				List<IGTPObjectType> compo;
				if (objectCompo.containsKey(rel)) {
					compo = objectCompo.get(rel);
				} else {
					compo = new ArrayList<IGTPObjectType>();
					objectCompo.put(rel, compo);
				}
				for (IGTPObjectType obj : objectList) {
					if (!compo.contains(obj)) {
						compo.add(obj);
						// Only newly added objects are reported, so repeats cause no extra events.
						for (IExportDSPTreeObserver obs : getObserverList())
							obs.manageObjectChecked(obj, true, false);
					}
				}
				// Example: a relation with 3 content object types and 2 in its composition gets
				// the partial state 2; 3 gives CHECKED, 0 gives UNCHECKED.
				if (compo.size() == rel.getContentMap().size()) {
					node.setCheckedValue(CHECKED);
				} else if (compo.size() == 0) {
					node.setCheckedValue(UNCHECKED);
				} else {
					node.setCheckedValue(2);
				}
			}
			// The container is reported on every add, whether or not the composition changed.
			for (IExportDSPTreeObserver obs : getObserverList())
				obs.manageObjectChecked(rel.getContainer(), true, false);
		}		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void addObjectToList(A3DXMLTreeNode node, boolean add) {
		IGTPRelationType rel = (IGTPRelationType) DSPUtils.getObjectFromNode(node, objectClass);
		// All content object types are offered, but with recheck off, so an existing partial
		// composition survives.
		addObjectToList(node, new ArrayList<IGTPObjectType>(rel.getContentMap().values()), add, false);
	}
	
	@Override
	public void checkAll(int state) {
		super.checkAll(state);
		// Unchecking everything also forgets all compositions; checking everything keeps them.
		if (state == UNCHECKED)
			objectCompo.clear();
	}
	
	/**
	 * Coche ou décoche les nodes d'un type
	 * @param node Le noeud de départ
	 * @param onlyA3D Si vrai, coche uniquement la partie calculée par A3D, si faux uniquement la partie importée
	 */
	@Override
	protected void checkA3DNode(A3DXMLTreeNode node, boolean onlyA3D) {
			Object userObject = node.getUserData().getContentObject();
			if (userObject instanceof IGTPRelationType) {
				IGTPRelationType rel = (IGTPRelationType) userObject;
				List<IGTPObjectType> objToCheckList = new ArrayList<IGTPObjectType>();
				for (IGTPObjectType obj : rel.getContentMap().values()) {
					// Keeps the objects whose fixed flag equals onlyA3D; the node is checked
					// only if at least one matches.
					if (rel.isFixedContent(obj.getId()) == onlyA3D) {
						objToCheckList.add(obj);
					}
				}
				// When nothing matches, the node is left as it is rather than unchecked.
				if (objToCheckList.size() > 0)
					checkNode(node, objToCheckList, ExportDSPRelationPanel.CHECKED);
			}
	}

	/**
	 * Attribute, view and report notifications do not change the relation selection.
	 */
	@Override
	public void manageAttributeChecked(IGTPObjectType object,
			IGTPAttributeTypeCategory category, IGTPAttributeType attribute, boolean isChecked, boolean allChecked) {

	}

	@Override
	public void manageObjectChecked(IGTPObjectType obj, boolean isChecked, boolean allChecked) {
		A3DXMLTreeNode node = getFirstNodeFromObject(selectedObject);
		List<IGTPObjectType> compo;
		// An entry is created if the selected relation had none yet.
		if (objectCompo.containsKey(selectedObject)) {
			compo = objectCompo.get(selectedObject);
		} else {
			compo = new ArrayList<IGTPObjectType>();
			objectCompo.put(selectedObject, compo);
		}
		// Membership changes only when it differs from isChecked, so repeated events neither
		// duplicate nor fail.
		if (compo.contains(obj) != isChecked) {
			if (isChecked) {
				compo.add(obj);
			} else {
				compo.remove(obj);
			}
		}
		// An emptied composition removes the entry and unchecks the node through the inherited
		// handling; otherwise allChecked picks CHECKED or partial state 2.
		if (compo.size() == 0) {
			objectCompo.remove(selectedObject);
			manageItemChecked(node, UNCHECKED);
		} else {
			node.setCheckedValue(allChecked ? CHECKED : 2);
		}
		tree.repaintPanel();
	}

	@Override
	public void manageViewChecked(IGTPView view, boolean isChecked, boolean allChecked) {}

	@Override
	public void manageViewTypeChecked(IGTPViewType view, boolean isChecked) {
		// Unchecking a view type changes nothing. Relations in the hierarchy are gathered first,
		// and then each node is checked once with its merged objects.
		if (isChecked) {
			Map<IGTPRelationType, List<IGTPObjectType>> map = new HashMap<IGTPRelationType, List<IGTPObjectType>>();
			for (IGTPViewTypeNode node : view.getHierarchy()) {
				manageViewTypeCheckedRecurs(node, map);
			}
			for (Map.Entry<IGTPRelationType, List<IGTPObjectType>> entry : map.entrySet()) {
				checkNode(getFirstNodeFromObject(entry.getKey()), entry.getValue(), CHECKED);
			}
		}
	}

	private Map<IGTPRelationType, List<IGTPObjectType>> manageViewTypeCheckedRecurs(IGTPViewTypeNode node, 
			Map<IGTPRelationType, List<IGTPObjectType>> map) {
		// Nodes of type RUL carry a relation type; other nodes are only walked through to their
		// children.
		if (node.getType().equals("RUL")) {
			List<IGTPObjectType> objList;
			IGTPRelationType rel = (IGTPRelationType) node.getContenu();
			if (!map.containsKey(rel))
				map.put(rel, new ArrayList<IGTPObjectType>());
			objList = map.get(rel);
			// With isDesc, the object types come from children of type OBJ or LNK; otherwise it is
			// the parent node's content. Both branches recurse into every child, so nested
			// relations are collected into the same map.
			if (node.isDesc()) {
				for (IGTPViewTypeNode childNode : node.getSonMap().values()) {
					if (childNode.getType().equals("OBJ") || childNode.getType().equals("LNK")) {
						IGTPObjectType obj = (IGTPObjectType) childNode.getContenu();
						if (!objList.contains(obj))
							objList.add(obj);
					}
					manageViewTypeCheckedRecurs(childNode, map);
				}
			} else {
				IGTPObjectType obj = (IGTPObjectType) node.getParent().getContenu();
				if (!objList.contains(obj))
				objList.add(obj);
				for (IGTPViewTypeNode childNode : node.getSonMap().values()) {
					manageViewTypeCheckedRecurs(childNode, map);
				}
			}
		} else if (node.getSonMap() != null) {
			for (IGTPViewTypeNode childNode : node.getSonMap().values()) {
				manageViewTypeCheckedRecurs(childNode, map);
			}
		}
		return map;
	}

	@Override
	public void manageEReportChecked(IGTPEReport report, boolean isChecked) {

	}
}
