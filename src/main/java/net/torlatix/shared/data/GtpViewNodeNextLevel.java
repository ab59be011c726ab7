/*
 * Describes a node for the next level of a tree. The object and the node tree type are fixed at
 * construction, while the view, the description and a request parameter's name and value are set
 * later through setters and stay null until then. The constructor is public, so callers create
 * instances directly rather than through a cache.
 */
package net.torlatix.shared.data;

public class GtpViewNodeNextLevel {
	
	private GtpObj gtpObj;
	private GtpNodeTreeType gtpNodeTreeType;
	private GtpView gtpView;
	private String nodeDesc;
	private String reqParamName;
	private String reqParamValue;
	
	/**
	 * Neither argument is checked, so null is stored as given.
	 */
	public GtpViewNodeNextLevel(GtpObj gtpObj, GtpNodeTreeType gtpNodeTreeType) {
		this.gtpObj = gtpObj;
		this.gtpNodeTreeType = gtpNodeTreeType;
	}
	

	/**
	 * Nulls every reference once the garbage collector finalizes the node.
	 */
	@Override
	protected void finalize() throws Throwable {
		this.gtpObj=null;
		this.gtpNodeTreeType=null;
		this.gtpView=null;
		this.nodeDesc=null;
		this.reqParamValue=null;
		this.reqParamName=null;
		
		super.finalize();
	}


	public GtpObj getGtpObj() {
		return gtpObj;
	}
	public GtpNodeTreeType getGtpNodeTreeType() {
		return gtpNodeTreeType;
	}
	public GtpView getGtpView() {
		return gtpView;
	}
	public void setGtpView(GtpView gtpView) {
		this.gtpView = gtpView;
	}
	public String getNodeDesc() {
		return nodeDesc;
	}
	public void setNodeDesc(String nodeDesc) {
		this.nodeDesc = nodeDesc;
	}
	public String getReqParamName() {
		return reqParamName;
	}
	public void setReqParamName(String reqParamName) {
		this.reqParamName = reqParamName;
	}
	public String getReqParamValue() {
		return reqParamValue;
	}
	public void setReqParamValue(String reqParamValue) {
		this.reqParamValue = reqParamValue;
	}
	
}
