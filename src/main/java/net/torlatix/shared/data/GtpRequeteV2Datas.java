/*
 * Caches GtpRequeteV2 instances by id in a map that is created on first use. getGtpRequeteV2 only
 * looks an id up, while newGtpRequeteV2 creates the entry when it is missing. clear drops the map,
 * and the next call starts from an empty one.
 */
package net.torlatix.shared.data;

import java.util.HashMap;
import java.util.Map;

public class GtpRequeteV2Datas {
	
	private Map<String, GtpRequeteV2> gtpRequeteV2Map;

	
	protected GtpRequeteV2Datas() {}

	@Override
	protected void finalize() throws Throwable {
		this.clear();
		super.finalize();
	}

	/**
	 * Lookup only: returns null for an id never created, or for any id after clear.
	 */
	public GtpRequeteV2 getGtpRequeteV2(String requeteNumId) {
		return this.getGtpRequeteV2Map().get(requeteNumId);
	}
	
	/**
	 * Get-or-create: returns the existing instance when the id is already present.
	 */
	public GtpRequeteV2 newGtpRequeteV2(String requeteNumId) {
		GtpRequeteV2 gtpRequeteV2 = this.getGtpRequeteV2Map().get(requeteNumId);
		if (gtpRequeteV2 == null) {
			gtpRequeteV2 = new GtpRequeteV2(requeteNumId);
			this.getGtpRequeteV2Map().put(requeteNumId, gtpRequeteV2);
		}
		return gtpRequeteV2;
	}
	
	public void clear() {
		if (this.gtpRequeteV2Map != null) {
			this.gtpRequeteV2Map.clear();
			this.gtpRequeteV2Map = null;
		}
	}
	
	/**
	 * Recreates the map when needed, so every method keeps working after clear.
	 */
	private Map<String, GtpRequeteV2> getGtpRequeteV2Map() {
		if (this.gtpRequeteV2Map == null) {
			this.gtpRequeteV2Map = new HashMap<String, GtpRequeteV2>();
		}
		return this.gtpRequeteV2Map;
	}
	
}
