/*
 * Caches GtpViewNodeFixedObj instances under a key built from the ids of their view, node tree
 * type and fixed object. newGtpViewNodeFixedObj creates the entry when it is missing,
 * getGtpViewNodeFixedObj only looks it up, and clear drops the map, which is recreated on the next
 * call.
 */
package net.torlatix.shared.data;

import java.util.HashMap;
import java.util.Map;

public class GtpViewNodeFixedObjDatas {
	
	
	private Map<String, GtpViewNodeFixedObj> gtpViewNodeFixedObjMap;

	
	protected GtpViewNodeFixedObjDatas() {}
	
	@Override
	protected void finalize() throws Throwable {
		this.clear();
		super.finalize();
	}


	/**
	 * Returns null when no instance was created for this triple, or after clear.
	 */
	public GtpViewNodeFixedObj getGtpViewNodeFixedObj(GtpView gtpView, GtpNodeTreeType gtpNodeTreeType, GtpObj fixedObj) {
		return this.getGtpViewNodeFixedObjMap().get(buildGtpViewNodeFixedObjId(gtpView, gtpNodeTreeType, fixedObj));
	}
	
	/**
	 * Matches on ids only: a later call with different objects that carry the same three ids
	 * returns the instance built from the first call's objects.
	 */
	public GtpViewNodeFixedObj newGtpViewNodeFixedObj(GtpView gtpView, GtpNodeTreeType gtpNodeTreeType, GtpObj fixedObj) {
		String gtpViewNodeFixedObjId = buildGtpViewNodeFixedObjId(gtpView, gtpNodeTreeType, fixedObj);
		GtpViewNodeFixedObj gtpViewNodeFixedObj = this.getGtpViewNodeFixedObjMap().get(gtpViewNodeFixedObjId);
		if (gtpViewNodeFixedObj == null) {
			gtpViewNodeFixedObj = new GtpViewNodeFixedObj(gtpView, gtpNodeTreeType, fixedObj);
			this.getGtpViewNodeFixedObjMap().put(gtpViewNodeFixedObjId, gtpViewNodeFixedObj);
		}
		return gtpViewNodeFixedObj;
	}
	

	public void clear() {
		if (this.gtpViewNodeFixedObjMap != null) {
			this.gtpViewNodeFixedObjMap.clear();
			this.gtpViewNodeFixedObjMap = null;
		}
	}
	
	
	/**
	 * Created on demand, so the lookup methods also work after clear.
	 */
	private Map<String, GtpViewNodeFixedObj> getGtpViewNodeFixedObjMap() {
		if (this.gtpViewNodeFixedObjMap == null) {
			this.gtpViewNodeFixedObjMap = new HashMap<String, GtpViewNodeFixedObj>();
		}
		return this.gtpViewNodeFixedObjMap;
	}
	
	/**
	 * All three arguments must be non-null. The ids are joined with a separator, so different
	 * triples give different keys: "1","2","34" gives "1_2_34" and "12","3","4" gives "12_3_4".
	 */
	private String buildGtpViewNodeFixedObjId(GtpView gtpView, GtpNodeTreeType gtpNodeTreeType, GtpObj fixedObj) {
		StringBuilder id = new StringBuilder();
		id.append(gtpView.getViewNumId());
		id.append('_');
		id.append(gtpNodeTreeType.getNodeTreeTypeNumId());
		id.append('_');
		id.append(fixedObj.getObjNumId());
		return id.toString();
	}
}
