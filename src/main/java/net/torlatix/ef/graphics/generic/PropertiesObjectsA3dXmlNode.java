/*
 * Adapts a GTP content object for display as a tree item. Its id and icon URL come from the
 * wrapped content object, its name from that object or from its configuration node, and a tag
 * tells plain objects from relation groups and gives the group's direction. setContentObject must
 * be called before getId or getUrlIcon, and a relation group entry also needs its node set before
 * getName. Relation group icons are kept in a static map built on first use and shared by all
 * instances.
 */
package net.torlatix.ef.graphics.generic;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.ImgResources;

public class PropertiesObjectsA3dXmlNode extends ObjGTPCore
{
	private static final long serialVersionUID = -8474371879996481722L;

	private static final String UNKNOWN = "UNKNOWN";
	private static final String GTP_REL_GROUP_DESC = "GTP_REL_GROUP_DESC";
	private static final String GTP_REL_GROUP_ASC = "GTP_REL_GROUP_ASC";

	private static Map<String, Icon> mapIcons;

	private IObjGTPCore contentObject;
	private GTPPropertiesObjectsNode gtpPropertiesObjectsNode;
	private boolean isDesc;

	/**
	 * Only the descending and ascending relation group tags have icons; the "GTP_OBJ" and
	 * "UNKNOWN" tags have no entry, so lookups for them return null.
	 */
	public static Map<String, Icon> getIconMap()
	{
		if (mapIcons == null)
		{
			mapIcons = new HashMap<String, Icon>();
			mapIcons.put(GTP_REL_GROUP_DESC, ImgResources.getImageIcon(ImgResources.I_REL_DOWN_16x16));
			mapIcons.put(GTP_REL_GROUP_ASC, ImgResources.getImageIcon(ImgResources.I_REL_UP_16x16));
		}
		return mapIcons;
	}

	public void setContentObject(IObjGTPCore contentObject)
	{
		this.contentObject = contentObject;
	}

	public void setPropertiesObjectNode(GTPPropertiesObjectsNode gtpPropertiesObjectsNode)
	{
		this.gtpPropertiesObjectsNode = gtpPropertiesObjectsNode;
	}

	public GTPPropertiesObjectsNode getGTPPropertiesObjectsNode()
	{
		return gtpPropertiesObjectsNode;
	}

	public void setIsDesc(boolean isDesc)
	{
		this.isDesc = isDesc;
	}

	public IObjGTPCore getContentObject()
	{
		return contentObject;
	}

	public Class<?> getObjectInterface()
	{
		return PropertiesObjectsA3dXmlNode.class;
	}

	protected String getTag()
	{
		String tag = UNKNOWN;
		if (contentObject instanceof IGTPObject)
		{
			tag = "GTP_OBJ";
		}
		else if (contentObject instanceof IGTPRelationTypeGroup)
		{
			// A relation group's tag depends on isDesc, which defaults to false, so a descending
			// group needs setIsDesc(true) or it is tagged ascending.
			if (isDesc)
				tag = GTP_REL_GROUP_DESC;
			else
				tag = GTP_REL_GROUP_ASC;
		}
		return tag;
	}

	@Override
	public String getId()
	{
		return contentObject.getId();
	}

	@Override
	public String getName()
	{
		// Objects still being created show their visible attribute's display value instead of a
		// stored name; any other content type gets an empty name.
		String name = "";
		if (contentObject instanceof IGTPRelationTypeGroup)
		{
			name = gtpPropertiesObjectsNode.getAttNameValue();
		}
		else if (contentObject instanceof IGTPObject)
		{
			name = ((IGTPObject) contentObject).isInCreation() ? ((IGTPObject) contentObject).getVisibleAttributeDiplayableValue()
					: ((IGTPObject) contentObject).getName();
		}
		return name;
	}

	@Override
	public String getUrlIcon()
	{
		return contentObject.getUrlIcon();
	}
}
