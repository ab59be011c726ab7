/*
 * Links a fixed object to a view and a node tree type. All three are set once, when
 * GtpViewNodeFixedObjDatas builds the instance; the view is kept but has no getter.
 */
package net.torlatix.shared.data;

public class GtpViewNodeFixedObj {
	
	private GtpView gtpView;
	
	private GtpNodeTreeType gtpNodeTreeType;
	
	private GtpObj fixedObj;
	
	protected GtpViewNodeFixedObj(GtpView gtpView, GtpNodeTreeType gtpNodeTreeType, GtpObj fixedObj) {
		this.gtpView = gtpView;
		this.gtpNodeTreeType = gtpNodeTreeType;
		this.fixedObj = fixedObj;
	}
	

	@Override
	protected void finalize() throws Throwable {
		this.gtpView = null;
		this.gtpNodeTreeType = null;
		this.fixedObj = null;
		
		super.finalize();
	}


	public GtpNodeTreeType getGtpNodeTreeType() {
		return gtpNodeTreeType;
	}

	public GtpObj getFixedObj() {
		return fixedObj;
	}
	
}
