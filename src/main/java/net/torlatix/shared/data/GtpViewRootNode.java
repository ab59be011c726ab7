package net.torlatix.shared.data;

/**
 * A root node of a view: an object shown under a node tree type.
 */
public class GtpViewRootNode {

	/**
	 * Both fields are set once in the constructor and have no setters.
	 */
	private GtpObj gtpObj;

	private GtpNodeTreeType gtpNodeTreeType;

	/**
	 * Protected: instances are made through GtpViewRootNodeDatas, which keeps one per object and
	 * node tree type.
	 */
	protected GtpViewRootNode(GtpObj gtpObj, GtpNodeTreeType gtpNodeTreeType) {
		this.gtpObj = gtpObj;
		this.gtpNodeTreeType = gtpNodeTreeType;
	}

	public GtpObj getGtpObj() {
		return gtpObj;
	}

	public GtpNodeTreeType getGtpNodeTreeType() {
		return gtpNodeTreeType;
	}
}
