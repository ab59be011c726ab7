package net.torlatix.bdc.datautils;

/**
 * Control class for automatic tag to use with prepareRequest in ModelDAO.<br>
 * 
 */
public class A3DBDCAutoTag {

	// Following tags are associated to mandatory data and included in the values managed by prepareRequest (modelDAO method).
	public static final String bdcKey = "BDCKEY";

	// Following tags are associated to data associated to the current user and included in the values managed by prepareRequest (modelDAO method).
	public static final String userTag = "LOG_USR";
	/**
	 * User-related tags share the LOG_ prefix; the values must stay distinct from every other tag
	 * so prepareRequest can tell them apart.
	 */
	public static final String companyTag = "LOG_CMP";
	public static final String moduleTag = "LOG_MOD";
	public static final String functionalityTag = "LOG_FUNCT";
	public static final String profilTag = "LOG_PROFILE";
	// Following tags are associated to data associated to the current selected or searched data and included in the values managed by prepareRequest (modelDAO method).
	public static final String workspaceTag = "GTP_WKSP";
	/**
	 * Selection-related tags share the GTP_ prefix, and the group variants extend their base tag
	 * with a _GRP suffix.
	 */
	public static final String viewTypeTag = "GTP_VT";
	public static final String viewTag = "GTP_VW";
	public static final String objectTypeTag = "GTP_OT";
	public static final String attributTypeTag = "GTP_AT";
	public static final String requestTag = "GTP_REQ";
	public static final String requestGroupTag = "GTP_REQ_GRP";
	public static final String stateTag = "GTP_STATE";
	public static final String stateGroupTag = "GTP_STATE_GRP";

}
