/*
 * Child-level enum value node. It is built around one enum value, and any sub-value it is asked to
 * wrap becomes another child-level node. It reports its own class as its object interface. Its
 * icon map, created on first request, pairs the father enum tag with the category image.
 */
package net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpenumvalue;

import java.util.Map;
import java.util.TreeMap;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.ImgResources;

public class GTPChildEnumValueNode extends GTPEnumValueNode {

	private static final long	serialVersionUID	= 1L;

	public GTPChildEnumValueNode(IGTPEnumValue obj) {
		setContenu((ObjGTPCore) obj);
	}

	@Override
	protected IGTPObjGTPCoreNode getObjGTPCoreNode(ObjGTPCore obj) {
		return new GTPChildEnumValueNode((IGTPEnumValue) obj);
	}

	@Override
	public String getTag() {
		return "GTP_ATT_TEMPLATE_CHILD_ENUM_VALUE";
	}

	@Override
	public Class<?> getObjectInterface() {
		return GTPChildEnumValueNode.class;
	}

	@Override
	public Map<String, String> getSetIcons() {
		// The map is built once and reused on later calls; a TreeMap keeps its keys sorted.
		if (setIcons == null) {
			setIcons = new TreeMap<String, String>();
			setIcons.put("GTP_ATT_TEMPLATE_FATHER_ENUM_VALUE", ImgResources.I_CATEGORY);
		}
		return setIcons;
	}

}
