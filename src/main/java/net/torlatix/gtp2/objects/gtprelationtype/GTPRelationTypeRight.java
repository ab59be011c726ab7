/*
 * Restricts a relation type's visible contents to object types that have matching action entries.
 * getContentMap loads contents once, copies the filtered actions into each content, and returns
 * only the contents that match. copyListOfObjAction pushes actions down to the container and the
 * contents.
 */
package net.torlatix.gtp2.objects.gtprelationtype;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DUtils;

public class GTPRelationTypeRight extends GTPRelationType
{

	private static final long serialVersionUID = -8928167180765706216L;

	@Override
	public Map<String, IGTPObjectType> getContentMap()
	{
		// Action infos come from the adviser filtered on the "GTP_OBJ_TEMPLATE." prefix; the map
		// is cleared once filtering is done.
		Map<String, ObjActionRealIdsCont> hmActions = getBdcAdviser().getObjectsMapInfosWithFilteredActions("GTP_OBJ_TEMPLATE.");
		
		if (contentMap == null)
		{
			super.getContentMap();
			if (A3DUtils.mapNotNullOrEmpty(contentMap))
			{
				for (IGTPObjectType current : contentMap.values())
				{
					((ObjGTPCore) current).copyListOfObjAction(hmActions, "GTP_OBJ_TEMPLATE");
				}
			}
		}
		
		Map<String, IGTPObjectType> mapRes = filterMapContent(super.getContentMap(), hmActions);
		hmActions.clear();
		
		return mapRes;
	}

	/**
	 * Keeps contents whose "GTP_OBJ_TEMPLATE_" + id is a key in idMap; e.g. id "7" needs
	 * "GTP_OBJ_TEMPLATE_7". If either map is empty the result is an empty map, never null.
	 */
	protected Map<String, IGTPObjectType> filterMapContent(Map<String, IGTPObjectType> map, Map<String, ObjActionRealIdsCont> idMap)
	{
		Map<String, IGTPObjectType> res = new HashMap<String, IGTPObjectType>();
		if (A3DUtils.mapNotNullOrEmpty(map) && A3DUtils.mapNotNullOrEmpty(idMap))
		{
			for (IGTPObjectType currentOT : map.values())
			{
				if (idMap.containsKey("GTP_OBJ_TEMPLATE_" + currentOT.getId()))
				{
					res.put(currentOT.getId(), currentOT);
				}
			}
		}
		return res;
	}

	@Override
	public void copyListOfObjAction(Set<ObjActionRealIdsCont> hmActions, String gtpTable)
	{
		// A null action set does nothing.
		if (hmActions != null)
		{
			if (container != null)
			{
				((ObjGTPCore) container).copyListOfObjAction(hmActions, gtpTable);
			}
			if (contentMap != null)
			{
				for (IGTPObjectType current : contentMap.values())
				{
					((ObjGTPCore) current).copyListOfObjAction(hmActions, gtpTable);
				}
			}
		}

	}
}
