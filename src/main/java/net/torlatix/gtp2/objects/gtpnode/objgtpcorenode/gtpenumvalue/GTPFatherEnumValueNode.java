/*
 * Father-level enum value node. Its children are wrapped as GTPChildEnumValueNode, and those in
 * turn wrap further children as child nodes. Its icon map, built on first request, pairs the child
 * enum tag with the document image.
 */
package net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpenumvalue;

import java.util.Map;
import java.util.TreeMap;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.ImgResources;

public class GTPFatherEnumValueNode extends GTPEnumValueNode {

	private static final long	serialVersionUID	= 1L;

	public GTPFatherEnumValueNode(IGTPEnumValue obj) {
		setContenu((ObjGTPCore) obj);
	}

	@Override
	protected IGTPObjGTPCoreNode getObjGTPCoreNode(ObjGTPCore obj) {
		// Children get the child tag, which the icon map below keys on.
		return new GTPChildEnumValueNode((IGTPEnumValue) obj);
	}

	@Override
	public String getTag() {
		return "GTP_ATT_TEMPLATE_FATHER_ENUM_VALUE";
	}

	@Override
	public Class<?> getObjectInterface() {
		return GTPFatherEnumValueNode.class;
	}

	@Override
	public Map<String, String> getSetIcons() {
		// The map is created once and returned unchanged on later calls.
		if (setIcons == null) {
			setIcons = new TreeMap<String, String>();
			setIcons.put("GTP_ATT_TEMPLATE_CHILD_ENUM_VALUE", ImgResources.I_DOCUMENT);
		}
		return setIcons;
	}

}
