/*
 * Fills the attribute-type tree of a constraint dialog for one object type by building an XML
 * document. It creates one node per category, one child per attribute type and, for table
 * attribute types, one grandchild per column. Each attribute node gets icons for visibility and
 * for calculation, query and report constraints, plus a fixed flag read from the object type. The
 * document then replaces the tree's content, and the tree is expanded from its root.
 */
package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objectstype.objecttypecompositionpanel.ObjectTypeAttributeTypePanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPTabConstraint;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPAttributeTypeNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPAttributeTypeCategoryNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ObjectTypeAttributeTypeForConstraintPanel extends ObjectTypeAttributeTypePanel {

	private static final long serialVersionUID = -7366934474302812338L;


	@Override
	public void loadAttributeType(IGTPObjectType obj, Map<String, List<IGTPAttributeType>> mapAttributeType) {
		// State from the previous load is reset first, including the forbidden list and
		// forbiddenAT; a null map still installs the empty document and expands it.
		objectType = obj;
		Document doc = buildDocument();
		clean();
		getForbiddenAttributeType().clear();
		forbiddenAT = null;

		if(mapAttributeType != null) {
			IGTPCategoryNode cat = null;
			IGTPAttributeTypeCategory category = null;
			IGTPAttributeTypeNode tmp = null;
			IGTPAttributeTypeNode visibleAttribute = null;
			Element elt = null;
			// loop on attributeTypeCategory
			for(Map.Entry<String, List<IGTPAttributeType>> currentCat : mapAttributeType.entrySet()) {
				cat = GTPAttributeTypeCategoryNode.createAttributeTypeCategoryNode();
				category = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeCategory(currentCat.getKey());
				cat.setCategory(category);
				// Tracks the last visible attribute in this category; it is reset for each
				// category and passed to manageVisibleAttributeType only if one was found.
				visibleAttribute = null;
				cat.getRootNode(doc, doc.getFirstChild());
				// loop on attributeType
				for(IGTPAttributeType att : currentCat.getValue()) {
					// ajout attributeType node
					tmp = (GTPAttributeTypeNode) cat.addSon((ObjGTPCore) att);
					// The visible icon is cleared first and added back only when the object type
					// marks this attribute visible in this category.
					tmp.removeVisibleAttributeTypeIcon();
					if(obj.isVisibleAttributeType(currentCat.getKey(), att)) {
						tmp.addVisibleAttributeTypeIcon();
						visibleAttribute = tmp;
					}
					if(obj.getCalculConstraint(category, att) != null) tmp.addConstraintCalculIcon();
					if(obj.getQueryConstraint(category, att) != null) tmp.addCompoQueryIcon();
					if(obj.getReportConstraint(category, att) != null) tmp.addCompoEtatIcon();
					tmp.getRootNode(doc, cat.getRootNode(doc));
					elt = tmp.getRootNode(doc);
					// Si c'est un attType tab
					if(att.isArray()) {
						for(IGTPAttributeType attCol : ((GTPTabConstraint) att.getConstraint()).getLstColumn()) {
							// Each column is given its owning table before its node is built under
							// the table's node.
							attCol.getConstraint().setParentTabAttributeType(att);
							GTPAttributeTypeNode attColNode = (GTPAttributeTypeNode) tmp.addSon((ObjGTPCore) attCol);
							attColNode.getRootNode(doc, tmp.getRootNode(doc));
							Element attNode = attColNode.getRootNode(doc);
							// Columns take the fixed flag of their parent table, because the
							// lookup uses the table's id rather than the column's.
							attNode.setAttribute("fixed", obj.isFixedCompo(category.getId(), att.getId()) ? "1" : "0");
						}
					}
					if(isForbiddenAttributeType(att)) elt.setAttribute("forbidden", "0");
					if(elt != null) {
						elt.setAttribute("fixed", obj.isFixedCompo(category.getId(), att.getId()) ? "1" : "0");
					}
				}
				if(visibleAttribute != null) {
					manageVisibleAttributeType(doc, currentCat.getKey(), visibleAttribute);
				}
			}
		}
		setDocument(doc);
		getJXMLTree().expandFromNodeToLeaf(getA3DXMLTreeModel().getA3DRootTreeNode());
	}
}
