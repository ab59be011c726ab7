/*
 * Category node for units: children are wrapped in GTPUnitNode. Unlike the attribute-type and
 * object-type category nodes, it does not override isLinkFixed.
 */
package net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPUnitNode;

public class GTPUnitCategoryNode extends GTPCategoryNode {

	private static final long	serialVersionUID	= -5993266672356110595L;

	@Override
	protected IGTPObjGTPCoreNode getObjGTPCoreNode(ObjGTPCore obj) {
		// The object must implement IGTPUnit, or the cast throws ClassCastException.
		return new GTPUnitNode((IGTPUnit) obj);
	}

	@Override
	public String getTag() {
		return "GTP_ATT_UNIT_CATEGORY";
	}

}
