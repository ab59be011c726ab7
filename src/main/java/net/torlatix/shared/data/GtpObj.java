package net.torlatix.shared.data;

/**
 * A single object record; apart from its id, all fields are strings set after construction and
 * stay null until filled.
 */
public class GtpObj {

	private String objNumId;
	private String objNameFr;
	private GtpObjTemplate objTemplate;
	private String objGuid;
	private String objDcre;
	private String objCreator;
	private String objDmaj;
	private String objModifier;
	private String objStatus;
	private String objA3dNumId;
	private String objBvalid;

	/**
	 * The id is set only here and has no setter, so the key used in GtpObjDatas always matches the
	 * id of the stored object.
	 */
	public GtpObj(String objNumId) {
		this.objNumId = objNumId;
	}

	/**
	 * Only drops references; every field is a String or a template that other objects may still
	 * share.
	 */
	protected void finalize() throws Throwable {
		this.objNumId = null;
		this.objNameFr = null;
		this.objTemplate = null;
		this.objGuid = null;
		this.objDcre = null;
		this.objCreator = null;
		this.objDmaj = null;
		this.objModifier = null;
		this.objStatus = null;
		this.objA3dNumId = null;
		this.objBvalid = null;
		
		super.finalize();
	}
	
	/**
	 * @return the objTemplate
	 */
	public GtpObjTemplate getObjTemplate() {
		return objTemplate;
	}
	/**
	 * @param objTemplate the objTemplate to set
	 */
	public void setObjTemplate(GtpObjTemplate objTemplate) {
		this.objTemplate = objTemplate;
	}
	/**
	 * @return the objNumId
	 */
	public String getObjNumId() {
		return objNumId;
	}
	/**
	 * @return the objNameFr
	 */
	public String getObjNameFr() {
		return objNameFr;
	}
	/**
	 * @param objNameFr the objNameFr to set
	 */
	public void setObjNameFr(String objNameFr) {
		this.objNameFr = objNameFr;
	}
	/**
	 * @return the objGuid
	 */
	public String getObjGuid() {
		return objGuid;
	}
	/**
	 * @param objGuid the objGuid to set
	 */
	public void setObjGuid(String objGuid) {
		this.objGuid = objGuid;
	}
	/**
	 * @return the objDcre
	 */
	public String getObjDcre() {
		return objDcre;
	}
	/**
	 * @param objDcre the objDcre to set
	 */
	public void setObjDcre(String objDcre) {
		this.objDcre = objDcre;
	}
	/**
	 * @return the objCreator
	 */
	public String getObjCreator() {
		return objCreator;
	}
	/**
	 * @param objCreator the objCreator to set
	 */
	public void setObjCreator(String objCreator) {
		this.objCreator = objCreator;
	}
	/**
	 * @return the objDmaj
	 */
	public String getObjDmaj() {
		return objDmaj;
	}
	/**
	 * @param objDmaj the objDmaj to set
	 */
	public void setObjDmaj(String objDmaj) {
		this.objDmaj = objDmaj;
	}
	/**
	 * @return the objModifier
	 */
	public String getObjModifier() {
		return objModifier;
	}
	/**
	 * @param objModifier the objModifier to set
	 */
	public void setObjModifier(String objModifier) {
		this.objModifier = objModifier;
	}
	/**
	 * @return the objStatus
	 */
	public String getObjStatus() {
		return objStatus;
	}
	/**
	 * @param objStatus the objStatus to set
	 */
	public void setObjStatus(String objStatus) {
		this.objStatus = objStatus;
	}
	
	/**
	 * @return the objA3dNumId
	 */
	public String getObjA3dNumId() {
		return objA3dNumId;
	}
	/**
	 * @param objA3dNumId the objA3dNumId to set
	 */
	public void setObjA3dNumId(String objA3dNumId) {
		this.objA3dNumId = objA3dNumId;
	}
	
	/**
	 * @return the objBvalid
	 */
	public String getObjBvalid() {
		return objBvalid;
	}
	/**
	 * @param objBvalid the objBvalid to set
	 */
	public void setObjBvalid(String objBvalid) {
		this.objBvalid = objBvalid;
	}
	
	
	/**
	 * Ends with a newline, so printing a list of these puts one object on each line.
	 */
	@Override
	public String toString() {
		// Fields that were never set print as the text "null".
		StringBuilder sb = new StringBuilder();
		sb.append("GtpObj[numId=");
		sb.append(getObjNumId());
		sb.append(" , nameFr=");
		sb.append(getObjNameFr());
		sb.append(" , status=");
		sb.append(getObjStatus());
		sb.append("]\n");
		return sb.toString();
	}


	
	
}
