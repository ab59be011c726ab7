/*
 * Category node for object types. Each child object is wrapped in a GTPObjectTypeNode built from
 * it. Whether a link is fixed is asked of this node's content, read as an object-type category.
 */
package net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPObjectTypeNode;

public class GTPObjectTypeCategoryNode extends GTPCategoryNode {

	private static final long	serialVersionUID	= 1878610822243546947L;

	@Override
	protected IGTPObjGTPCoreNode getObjGTPCoreNode(ObjGTPCore obj) {
		// The object must implement IGTPObjectType, or the cast throws ClassCastException.
		return new GTPObjectTypeNode((IGTPObjectType) obj);
	}

	@Override
	public String getTag() {
		return "GTP_OBJ_TEMPLATE_CATEGORY";
	}

	@Override
	protected boolean isLinkFixed(IGTPObjGTPCoreNode node) {
		// The content must implement IGTPObjectTypeCategory for this cast to succeed.
		return ((IGTPObjectTypeCategory) contenu).isFixedLink(node.getContenu());
	}

}
