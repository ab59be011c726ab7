/*
 * Caches GtpObj instances by id. The first request for an id creates the object, and later
 * requests get that same shared instance until clear() drops the whole map.
 */
package net.torlatix.shared.data;

import java.util.HashMap;
import java.util.Map;

public class GtpObjDatas {
	
	private Map<String, GtpObj> gtpObjMap;
	
	protected GtpObjDatas(){
		
	}
	
	protected void finalize() throws Throwable {
		clear();
		super.finalize();
	}

	public GtpObj getGtpObj(String objNumId){
		// A null id returns null and never creates an entry in the map.
		if (objNumId == null) {
			return null;
		}
		GtpObj gtpObj = getGtpObjMap().get(objNumId);
		if (gtpObj == null){
			gtpObj = new GtpObj(objNumId);
			getGtpObjMap().put(objNumId, gtpObj);
		}
		return gtpObj;
	}

	public void clear() {
		if (gtpObjMap != null) {
			gtpObjMap.clear();
			gtpObjMap = null;
		}
	}

	private Map<String, GtpObj> getGtpObjMap() {
		if (gtpObjMap == null){
			// After clear(), the first lookup builds a new, empty map here.
			gtpObjMap = new HashMap<>();
		}
		return gtpObjMap;
	}
	
	

	
}
