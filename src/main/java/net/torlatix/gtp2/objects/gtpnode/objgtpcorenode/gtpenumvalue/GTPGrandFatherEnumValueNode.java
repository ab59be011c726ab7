/*
 * Grandfather-level enum value node. Unlike the father level, it wraps its children as further
 * grandfather nodes, so every depth below it uses the same type and tag. Its icon map, built on
 * first request, keys on its own tag and uses F_MY_DOCS, the same image GTPCategoryNode returns as
 * its icon.
 */
package net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpenumvalue;

import java.util.Map;
import java.util.TreeMap;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.ImgResources;

public class GTPGrandFatherEnumValueNode extends GTPEnumValueNode {

	private static final long	serialVersionUID	= 1L;

	public GTPGrandFatherEnumValueNode(IGTPEnumValue obj) {
		setContenu((ObjGTPCore) obj);
	}

	@Override
	protected IGTPObjGTPCoreNode getObjGTPCoreNode(ObjGTPCore obj) {
		// Each new child is again a grandfather node, so the same tag repeats down the whole
		// subtree.
		return new GTPGrandFatherEnumValueNode((IGTPEnumValue) obj);
	}

	@Override
	public String getTag() {
		return "GTP_ATT_TEMPLATE_GFATHER_ENUM_VALUE";
	}

	@Override
	public Class<?> getObjectInterface() {
		return GTPGrandFatherEnumValueNode.class;
	}

	@Override
	public Map<String, String> getSetIcons() {
		if (setIcons == null) {
			setIcons = new TreeMap<String, String>();
			// This map keys on the class's own tag, whereas the father and child maps key on the
			// other level's tag.
			setIcons.put("GTP_ATT_TEMPLATE_GFATHER_ENUM_VALUE", ImgResources.F_MY_DOCS);
		}
		return setIcons;
	}

}
