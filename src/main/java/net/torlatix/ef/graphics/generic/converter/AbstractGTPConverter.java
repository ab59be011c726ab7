/*
 * Static helpers that follow one relation from a GTP object through a link map (object, then
 * relation type, then linked objects) and return either the linked GTP objects or GMAO objects
 * built from them. Each helper first resolves the relation id text to a relation type within the
 * current desktop workspace, so a workspace must be open. Single-value helpers give a result only
 * when exactly one object is linked. Map helpers key results by id and keep the first object met
 * for each id. Failed guards or an unresolved relation type give null.
 */
package net.torlatix.ef.graphics.generic.converter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.generic.converter.factory.GTPToGMAOConverter;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class AbstractGTPConverter {

	/**
	 * Returns null unless object, map and rtId pass the checks and the map has an entry for
	 * object; otherwise it hands that object's relation map to the overload below.
	 */
	protected static IGTPObject getSingleGTPObject(IGTPObject object,
			Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap, String rtId)
	{
		if (object != null && A3DUtils.mapNotNullOrEmpty(linkedObjectMap)
				&& A3DStringUtils.stringNotNullOrEmpty(rtId) && linkedObjectMap.containsKey(object))
		{
			return getSingleGTPObject(linkedObjectMap.get(object), rtId);
		}
		else
		{
			return null;
		}
	}
	
	protected static IGTPObject getSingleGTPObject(Map<IGTPRelationType, List<IGTPObject>> linkedObjectMap, String rtId)
	{
		if (A3DUtils.mapNotNullOrEmpty(linkedObjectMap)&& A3DStringUtils.stringNotNullOrEmpty(rtId))
		{
			// rtId is matched against the relation types of the current workspace; an id with no
			// match ends in null.
			IGTPRelationType rt =
				GTPDataFactory.getGTPDataFactory().getDataManager()
						.getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(), rtId);
			if(rt != null){
				List<IGTPObject> lstObj = linkedObjectMap.get(rt);
				
				// Exactly one link is required: [a] returns a, while [a, b] or an empty list
				// returns null, so an ambiguous relation is treated like a missing one.
				if(A3DUtils.listNotNullOrEmpty(lstObj)&&lstObj.size()==1){
					return lstObj.get(0);
				}
			}	
		}			
		return null;
	}

	protected static GMAOObject getSingleGMAOObject(IGTPObject object,
			Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap, String rtId)
	{
		if (object != null &&A3DUtils.mapNotNullOrEmpty(linkedObjectMap)
				&& A3DStringUtils.stringNotNullOrEmpty(rtId) && linkedObjectMap.containsKey(object) && A3DUtils.mapNotNullOrEmpty(linkedObjectMap.get(object)) )
		{
			IGTPRelationType rt =
				GTPDataFactory.getGTPDataFactory().getDataManager()
						.getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(), rtId);
			if(rt != null){
				
				// Shallow copy of the link map, passed to the builder with the linked object; its
				// inner maps and lists stay shared with the caller's map.
				Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> subMap = new HashMap<>(linkedObjectMap);
				List<IGTPObject> lstObj = linkedObjectMap.get(object).get(rt);
				
				subMap.remove(rt);
				
				if(subMap.get(object).isEmpty()){
					subMap.remove(object);
				}
				
				if(A3DUtils.listNotNullOrEmpty(lstObj)&&lstObj.size()==1){
					
					return GTPToGMAOConverter.buildGMAObject(lstObj.get(0), subMap);
				}
			}
			
		}
		return null;
	}
	
	protected static Map<String, IGTPObject> getGTPObjectMap(IGTPObject object,
			Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap, String rtId)
	{
		if (object != null && A3DUtils.mapNotNullOrEmpty(linkedObjectMap)
				&& A3DStringUtils.stringNotNullOrEmpty(rtId) && linkedObjectMap.containsKey(object) && A3DUtils.mapNotNullOrEmpty(linkedObjectMap.get(object)))
		{
			IGTPRelationType rt =
					GTPDataFactory.getGTPDataFactory().getDataManager()
							.getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(), rtId);
			
			if(rt != null){
				List<IGTPObject> lstObj = linkedObjectMap.get(object).get(rt);
				
				// Once the relation type resolves, the result is a map even when nothing is
				// linked: callers get an empty map here, but null when a guard or the type lookup
				// fails.
				Map<String, IGTPObject> res = new HashMap<>();
				
				if(A3DUtils.listNotNullOrEmpty(lstObj)){
					for(IGTPObject curObj: lstObj){
						// Null entries are skipped and the first object wins per id: [a(id 1),
						// null, c(id 1), b(id 2)] gives {1=a, 2=b}.
						if(curObj != null && !res.containsKey(curObj.getId())){
							res.put(curObj.getId(), curObj);
						}
					}
				}
					
				return res;
				
			}
			
		}
		
		return null;
	}
	
	protected static Map<String, GMAOObject> getGMAOObjectMap(IGTPObject object,
			Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap, String rtId)
	{
		if (object != null && A3DUtils.mapNotNullOrEmpty(linkedObjectMap)
				&& A3DStringUtils.stringNotNullOrEmpty(rtId) && linkedObjectMap.containsKey(object) && A3DUtils.mapNotNullOrEmpty(linkedObjectMap.get(object)))
		{
			IGTPRelationType rt =
					GTPDataFactory.getGTPDataFactory().getDataManager()
							.getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(), rtId);
			
			if(rt != null){
				Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> subMap = new HashMap<>(linkedObjectMap);
				List<IGTPObject> lstObj = linkedObjectMap.get(object).get(rt);
				
				subMap.remove(rt);
				
				if(subMap.get(object).isEmpty()){
					subMap.remove(object);
				}
				
				Map<String, GMAOObject> res = new HashMap<>();
				
				if(A3DUtils.listNotNullOrEmpty(lstObj)){
					GMAOObject o1=null;
					for(IGTPObject curObj: lstObj){
						if(curObj != null){
							
							// Every linked object is built with the same copied map; null builds
							// are dropped, and for a repeated getObjectId the first built object
							// is kept.
							o1 = GTPToGMAOConverter.buildGMAObject(curObj, subMap);
							if(o1 != null && !res.containsKey(o1.getObjectId()))
								res.put(o1.getObjectId(), o1);
						}
					}
				}
				return res;
			}
		}
		return null;
	}
}
