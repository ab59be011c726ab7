/*
 * Caches GtpView instances by id in a map created on first use. newGtpView returns the existing
 * view or creates one, getGtpView returns null when the id is absent, and clear discards every
 * view.
 */
package net.torlatix.shared.data;

import java.util.HashMap;
import java.util.Map;

public class GtpViewDatas {
	
	private Map<String, GtpView> gtpViewMap;

	
	protected GtpViewDatas() {}
	
	@Override
	protected void finalize() throws Throwable {
		this.clear();
		super.finalize();
	}


	/**
	 * Calling this twice with the same id returns the same instance, so fields set by the first
	 * caller are kept.
	 */
	public GtpView newGtpView(String viewNumId) {
		GtpView gtpView = this.getGtpViewMap().get(viewNumId);
		if (gtpView == null) {
			gtpView = new GtpView(viewNumId);
			this.getGtpViewMap().put(viewNumId, gtpView);
		}
		return gtpView;
	}
	
	public GtpView getGtpView(String viewNumId) {
		return this.getGtpViewMap().get(viewNumId);
	}
	
	public void clear() {
		if (this.gtpViewMap != null) {
			this.gtpViewMap.clear();
			this.gtpViewMap = null;
		}
	}
	
	private Map<String, GtpView> getGtpViewMap() {
		if (this.gtpViewMap == null) {
			this.gtpViewMap = new HashMap<String, GtpView>();
		}
		return this.gtpViewMap;
	}
	
	
}
