package net.torlatix.shared.data;

/**
 * Object template record; only the three identity fields, set by the constructors, have no setter.
 */
public class GtpObjTemplate {
	
	private String workspaceNumId;
	private String objTemplateNumId;
	private String objTemplateNameFr;
	private String objTemplateIcone;
	private String componenNumId;
	private String maintenanceStrategyNumId;
	private String objTemplateDcre;
	private String objTemplateCreator;
	private String objTemplateDmaj;
	private String objTemplateModifier;
	private String objTemplateA3dNumId;
	private String objTemplateVersion;
	private String objTemplateCompoVersion;
	
	
	
	/**
	 * A template built this way has a null workspace and name for good, since neither one has a
	 * setter.
	 */
	public GtpObjTemplate(String objTemplateNumId){
		this.objTemplateNumId = objTemplateNumId;
	}
	
	/**
	 * These three values are fixed once built, because none of them has a setter.
	 */
	public GtpObjTemplate(String workspaceNumId, String objTemplateNumId, String objTemplateNameFr) {
		this.workspaceNumId = workspaceNumId;
		this.objTemplateNumId = objTemplateNumId;
		this.objTemplateNameFr = objTemplateNameFr;
	}

	/**
	 * Drops references only; templates are shared by objects and node types that keep their own
	 * references.
	 */
	protected void finalize() throws Throwable {
		this.workspaceNumId = null;
		this.objTemplateNumId = null;
		this.objTemplateNameFr = null;
		this.objTemplateIcone = null;
		this.componenNumId = null;
		this.maintenanceStrategyNumId = null;
		this.objTemplateDcre = null;
		this.objTemplateCreator = null;
		this.objTemplateDmaj = null;
		this.objTemplateModifier = null;
		this.objTemplateA3dNumId = null;
		this.objTemplateVersion = null;
		this.objTemplateCompoVersion = null;
		super.finalize();
	}
	/**
	 * @return the objTemplateIcone
	 */
	public String getObjTemplateIcone() {
		return objTemplateIcone;
	}
	/**
	 * @param objTemplateIcone the objTemplateIcone to set
	 */
	public void setObjTemplateIcone(String objTemplateIcone) {
		this.objTemplateIcone = objTemplateIcone;
	}
	/**
	 * @return the componenNumId
	 */
	public String getComponenNumId() {
		return componenNumId;
	}
	/**
	 * @param componenNumId the componenNumId to set
	 */
	public void setComponenNumId(String componenNumId) {
		this.componenNumId = componenNumId;
	}
	/**
	 * @return the maintenanceStrategyNumId
	 */
	public String getMaintenanceStrategyNumId() {
		return maintenanceStrategyNumId;
	}
	/**
	 * @param maintenanceStrategyNumId the maintenanceStrategyNumId to set
	 */
	public void setMaintenanceStrategyNumId(String maintenanceStrategyNumId) {
		this.maintenanceStrategyNumId = maintenanceStrategyNumId;
	}
	/**
	 * @return the objTemplateDcre
	 */
	public String getObjTemplateDcre() {
		return objTemplateDcre;
	}
	/**
	 * @param objTemplateDcre the objTemplateDcre to set
	 */
	public void setObjTemplateDcre(String objTemplateDcre) {
		this.objTemplateDcre = objTemplateDcre;
	}
	/**
	 * @return the objTemplateCreator
	 */
	public String getObjTemplateCreator() {
		return objTemplateCreator;
	}
	/**
	 * @param objTemplateCreator the objTemplateCreator to set
	 */
	public void setObjTemplateCreator(String objTemplateCreator) {
		this.objTemplateCreator = objTemplateCreator;
	}
	/**
	 * @return the objTemplateDmaj
	 */
	public String getObjTemplateDmaj() {
		return objTemplateDmaj;
	}
	/**
	 * @param objTemplateDmaj the objTemplateDmaj to set
	 */
	public void setObjTemplateDmaj(String objTemplateDmaj) {
		this.objTemplateDmaj = objTemplateDmaj;
	}
	/**
	 * @return the objTemplateModifier
	 */
	public String getObjTemplateModifier() {
		return objTemplateModifier;
	}
	/**
	 * @param objTemplateModifier the objTemplateModifier to set
	 */
	public void setObjTemplateModifier(String objTemplateModifier) {
		this.objTemplateModifier = objTemplateModifier;
	}
	/**
	 * @return the objTemplateA3dNumId
	 */
	public String getObjTemplateA3dNumId() {
		return objTemplateA3dNumId;
	}
	/**
	 * @param objTemplateA3dNumId the objTemplateA3dNumId to set
	 */
	public void setObjTemplateA3dNumId(String objTemplateA3dNumId) {
		this.objTemplateA3dNumId = objTemplateA3dNumId;
	}
	/**
	 * @return the objTemplateVersion
	 */
	public String getObjTemplateVersion() {
		return objTemplateVersion;
	}
	/**
	 * @param objTemplateVersion the objTemplateVersion to set
	 */
	public void setObjTemplateVersion(String objTemplateVersion) {
		this.objTemplateVersion = objTemplateVersion;
	}
	/**
	 * @return the objTemplateCompoVersion
	 */
	public String getObjTemplateCompoVersion() {
		return objTemplateCompoVersion;
	}
	/**
	 * @param objTemplateCompoVersion the objTemplateCompoVersion to set
	 */
	public void setObjTemplateCompoVersion(String objTemplateCompoVersion) {
		this.objTemplateCompoVersion = objTemplateCompoVersion;
	}

	/**
	 * @return the workspaceNumId
	 */
	public String getWorkspaceNumId() {
		return workspaceNumId;
	}

	/**
	 * @return the objTemplateNumId
	 */
	public String getObjTemplateNumId() {
		// GtpNodeTreeTypeDatas.getGnttLeaf compares its id argument to this value, so its id has
		// to match here for a node to be found.
		return objTemplateNumId;
	}

	/**
	 * @return the objTemplateNameFr
	 */
	public String getObjTemplateNameFr() {
		return objTemplateNameFr;
	}
	
	

}
