/*
 * Category node for attribute types. Each child object is wrapped in its own GTPAttributeTypeNode.
 * Whether a child's link is fixed is asked of this node's content, read as an attribute-type
 * category.
 */
package net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPAttributeTypeNode;

public class GTPAttributeTypeCategoryNode extends GTPCategoryNode {

	private static final long	serialVersionUID	= -8341680341959891632L;

	@Override
	protected IGTPObjGTPCoreNode getObjGTPCoreNode(ObjGTPCore obj) {
		// This child node type is built with no arguments and then given its content, whereas the
		// other category nodes pass the object to the constructor.
		GTPAttributeTypeNode node = new GTPAttributeTypeNode();
		node.setContenu(obj);
		return node;
	}

	@Override
	public String getTag() {
		return "GTP_ATT_TEMPLATE_CATEGORY";
	}

	@Override
	protected boolean isLinkFixed(IGTPObjGTPCoreNode node) {
		// The content must implement IGTPAttributeTypeCategory, or the cast throws
		// ClassCastException.
		return ((IGTPAttributeTypeCategory) contenu).isFixedLink(node.getContenu());
	}

}
