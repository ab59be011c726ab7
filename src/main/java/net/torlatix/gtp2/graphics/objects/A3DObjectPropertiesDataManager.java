/*
 * Keeps, for each object id, the set of properties panels opened for that object, inside a lazily
 * created singleton. Panels for the same object share one HashSet keyed by getId(), so adding the
 * same panel twice keeps a single entry.
 */
package net.torlatix.gtp2.graphics.objects;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public class A3DObjectPropertiesDataManager
{
	private static A3DObjectPropertiesDataManager		dataObjectPropertiesManager	= null;
	private static Map<String, HashSet<A3DObjectPropertiesMainPanel>>	datas								= null;
	
	private A3DObjectPropertiesDataManager()
	{
		datas = new HashMap<String, HashSet<A3DObjectPropertiesMainPanel>>();
	}
	
	public static A3DObjectPropertiesDataManager getInstance()
	{
		if (dataObjectPropertiesManager == null)
			dataObjectPropertiesManager = new A3DObjectPropertiesDataManager();
		return dataObjectPropertiesManager;
	}

	/**
	 * Returns the live map, so changes made by callers show up in later lookups and inserts.
	 */
	public Map<String, HashSet<A3DObjectPropertiesMainPanel>> getAllObjectProperties()
	{
		return datas;
	}
	
	public void insertA3DObjectPropertiesPanel(IGTPObject object, A3DObjectPropertiesMainPanel panel)
	{
		if (!datas.containsKey(object.getId()))
		{
			datas.put(object.getId(), new HashSet<A3DObjectPropertiesMainPanel>());
		}
		datas.get(object.getId()).add(panel);
	}
}
