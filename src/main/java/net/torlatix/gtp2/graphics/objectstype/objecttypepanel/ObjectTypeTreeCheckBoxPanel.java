/*
 * Check-box form of the object-type tree. It rebuilds the XML document from a workspace's
 * categories and keeps only the categories that end up with at least one allowed object type. It
 * then checks the tree nodes that match a given list of object types. Selection reporting, icons
 * and the editing operations come from ObjectTypeTreePanel. setSelectedObjectType acts on the tree
 * as it was last loaded, so it belongs after a load.
 */
package net.torlatix.gtp2.graphics.objectstype.objecttypepanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPCategoryNode;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;

public class ObjectTypeTreeCheckBoxPanel extends ObjectTypeTreePanel {
	private static final long serialVersionUID = 2933587954929438739L;

	/**
	 * Unlike the parent version, empty categories are left out and no son-added observer is
	 * attached, so later additions to a category are not mirrored in the tree by this method.
	 */
	@Override
	public void loadAllObjectType(IGTPWorkspace workspace,
			Map<String, IGTPObjectType> objectTypeNotAllowed) {
		if (workspace != null) {
			cleanDocument();
			List<IGTPObjectTypeCategory> objTypeCatList = workspace.getLstObjectTypeCategory();
			if (A3DUtils.listNotNullOrEmpty(objTypeCatList)) {
				IGTPCategoryNode catNode = null;
				for (IGTPObjectTypeCategory currentCat : objTypeCatList) {
					catNode = GTPCategoryNode.createObjectTypeCategoryNode();
					catNode.setCategory(currentCat);
					if (currentCat.getLstObjectType() != null
							&& currentCat.getLstObjectType() != null) {
						for (IGTPObjectType currentObj : currentCat.getLstObjectType()) {
							// A type is kept when the exclusion map is null or empty, or when its
							// id is not a key of that map; e.g. with map {"7": t}, a type with id
							// "7" is dropped and one with id "8" is kept.
							if ((A3DUtils.mapNotNullOrEmpty(objectTypeNotAllowed) && !objectTypeNotAllowed
									.containsKey(currentObj.getId()))
									|| (!A3DUtils.mapNotNullOrEmpty(objectTypeNotAllowed))) {
								catNode.addSon((ObjGTPCore) currentObj);
							}
						}
					}
					// Only a category with at least one kept son gets an element under the root,
					// and that element's children are sorted on the name attribute.
					if (A3DUtils.listNotNullOrEmpty(catNode.getLstObjSon())) {
						catNode.getRootNode(getDocument(), getDocument().getFirstChild());
						A3DDOMUtil.sortChildNodes(catNode.getRootNode(getDocument()), Node.ELEMENT_NODE,
								new A3DAttributeNodeComparator("name", true));
					}
				}
			}
			this.setDocument(this.getDocument());
		}
	}

	/**
	 * Puts all the ids in one list under the key "id", clears the current checks, then checks each
	 * GTP_OBJ_TEMPLATE node whose id is in that list and returns those nodes; e.g. types with ids
	 * "a" and "b" give {"id": ["a", "b"]}.
	 */
	public Set<A3DXMLTreeNode> setSelectedObjectType(List<IGTPObjectType> lstOT) {
		Map<String, List<String>> col = new HashMap<String, List<String>>();
		List<String> idLst = new ArrayList<String>();
		col.put("id", idLst);

		for (IGTPObjectType ot : lstOT) {
			idLst.add(ot.getId());
		}

		this.uncheckOpenedTreeNodes();
		return this.setSelectedNodesEqualsN(col, true, "GTP_OBJ_TEMPLATE");
	}
}
