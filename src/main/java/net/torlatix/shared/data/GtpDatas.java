/*
 * Keeps ten data holders, one per kind of model data, and hands each out through its own getter.
 * Each getter builds its holder on the first call and then returns that same instance, so every
 * caller shares it. clear() empties each holder that exists and drops it, so the next getter call
 * starts from a fresh, empty one. A caller that kept a holder from before clear() is left with an
 * emptied object that this class no longer refers to.
 */
package net.torlatix.shared.data;

public class GtpDatas {
	
	/**
	 * Each field stays null until its getter first runs or until clear() resets it, so null means
	 * "not built yet" rather than "empty".
	 */
	private  GtpNodeTreeTypeDatas	gtpNodeTreeTypeDatas;
	private  GtpObjDatas			gtpObjDatas;
	private  GtpObjTemplateDatas	gtpObjTemplateDatas;
	private  GtpRelDatas			gtpRelDatas;
	private  GtpRelTemplateDatas	gtpRelTemplateDatas;
	private  GtpViewDatas			gtpViewDatas;
	private  GtpViewRootNodeDatas	gtpViewRootNodeDatas;
	private GtpViewNodeFixedObjDatas	gtpViewNodeFixedObjDatas;
	private GtpRequeteV2Datas		gtpRequeteV2Datas;
	private GtpViewNodeReqParamDatas	gtpViewNodeReqParamDatas;


	/**
	 * Only drops the references before Object.finalize runs. Unlike clear(), it does not empty the
	 * holders, so anything still held elsewhere keeps its contents.
	 */
	protected void finalize() throws Throwable {
		this.gtpNodeTreeTypeDatas = null;
		this.gtpObjDatas = null;
		this.gtpObjTemplateDatas = null;
		this.gtpRelDatas = null;
		this.gtpRelTemplateDatas = null;
		this.gtpViewDatas = null;
		this.gtpViewRootNodeDatas = null;
		this.gtpViewNodeFixedObjDatas = null;
		this.gtpRequeteV2Datas = null;
		this.gtpViewNodeReqParamDatas = null;
		
		super.finalize();
	}

	/**
	 * @return the gtpNodeTreeTypeDatas
	 */
	public GtpNodeTreeTypeDatas getGtpNodeTreeTypeDatas() {
		// On the first call this builds an empty holder, and later calls return that same
		// instance. The holder classes have protected constructors, so callers outside the package
		// get them through here.
		if (this.gtpNodeTreeTypeDatas == null){
			this.gtpNodeTreeTypeDatas = new GtpNodeTreeTypeDatas();
		}
		return gtpNodeTreeTypeDatas;
	}

	/**
	 * @return the gtpObjDatas
	 */
	public GtpObjDatas getGtpObjDatas() {
		if (this.gtpObjDatas == null){
			this.gtpObjDatas = new GtpObjDatas();
		}
		return this.gtpObjDatas;
	}

	/**
	 * @return the gtpObjTemplateDatas
	 */
	public GtpObjTemplateDatas getGtpObjTemplateDatas() {
		if (this.gtpObjTemplateDatas == null){
			this.gtpObjTemplateDatas = new GtpObjTemplateDatas();
		}
		return this.gtpObjTemplateDatas;
	}

	/**
	 * @return the gtpRelDatas
	 */
	public GtpRelDatas getGtpRelDatas() {
		if (this.gtpRelDatas == null){
			this.gtpRelDatas = new GtpRelDatas();
		}
		return this.gtpRelDatas;
	}

	/**
	 * @return the gtpRelTemplateDatas
	 */
	public GtpRelTemplateDatas getGtpRelTemplateDatas() {
		if (this.gtpRelTemplateDatas == null){
			this.gtpRelTemplateDatas = new GtpRelTemplateDatas();
		}
		return this.gtpRelTemplateDatas;
	}

	/**
	 * @return the gtpViewDatas
	 */
	public GtpViewDatas getGtpViewDatas() {
		if (this.gtpViewDatas == null){
			this.gtpViewDatas = new GtpViewDatas();
		}
		return this.gtpViewDatas;
	}

	/**
	 * @return the gtpViewRootNodeDatas
	 */
	public GtpViewRootNodeDatas getGtpViewRootNodeDatas() {
		if (this.gtpViewRootNodeDatas == null){
			this.gtpViewRootNodeDatas = new GtpViewRootNodeDatas();
		}
		return this.gtpViewRootNodeDatas;
	}

	/**
	 * @return the gtpViewNodeFixedObjDatas
	 */
	public GtpViewNodeFixedObjDatas getGtpViewNodeFixedObjDatas() {
		// Same lazy pattern as the getters above. The instance made here lives until clear() sets
		// the field back to null.
		if (gtpViewNodeFixedObjDatas == null){
			this.gtpViewNodeFixedObjDatas = new GtpViewNodeFixedObjDatas();
		}
		return gtpViewNodeFixedObjDatas;
	}

	/**
	 * @return the gtpRequeteV2Datas
	 */
	public GtpRequeteV2Datas getGtpRequeteV2Datas() {
		if (this.gtpRequeteV2Datas == null){
			this.gtpRequeteV2Datas = new GtpRequeteV2Datas();
		}
		return gtpRequeteV2Datas;
	}

	/**
	 * @return the gtpViewNodeReqParamDatas
	 */
	public GtpViewNodeReqParamDatas getGtpViewNodeReqParamDatas() {
		if (this.gtpViewNodeReqParamDatas == null){
			this.gtpViewNodeReqParamDatas = new GtpViewNodeReqParamDatas();
		}
		return gtpViewNodeReqParamDatas;
	}

	
	/**
	 * clear all objects
	 */
	public void clear() {
		// Each block calls the holder's own clear() before dropping the reference. That way, maps
		// that outside code still points to are emptied as well as forgotten.
		if (gtpNodeTreeTypeDatas != null) {
			gtpNodeTreeTypeDatas.clear();
			gtpNodeTreeTypeDatas = null;
		}

		if (gtpObjDatas != null) {
			gtpObjDatas.clear();
			gtpObjDatas = null;
		}

		if (gtpObjTemplateDatas != null) {
			gtpObjTemplateDatas.clear();
			gtpObjTemplateDatas = null;
		}

		if (gtpNodeTreeTypeDatas != null) {
			gtpNodeTreeTypeDatas.clear();
			gtpNodeTreeTypeDatas = null;
		}

		if (gtpRelTemplateDatas != null) {
			gtpRelTemplateDatas.clear();
			gtpRelTemplateDatas = null;
		}

		if (gtpRelDatas != null) {
			gtpRelDatas.clear();
			gtpRelDatas = null;
		}

		if (gtpViewDatas != null) {
			gtpViewDatas.clear();
			gtpViewDatas = null;
		}

		if (gtpViewRootNodeDatas != null) {
			gtpViewRootNodeDatas.clear();
			gtpViewRootNodeDatas = null;
		}

		if (gtpViewNodeFixedObjDatas != null) {
			gtpViewNodeFixedObjDatas.clear();
			gtpViewNodeFixedObjDatas = null;
		}

		if (gtpRequeteV2Datas != null) {
			gtpRequeteV2Datas.clear();
			gtpRequeteV2Datas = null;
		}

		// Once every block has run, all fields are null again, and each getter above recreates its
		// holder on demand.
		if (gtpViewNodeReqParamDatas != null) {
			gtpViewNodeReqParamDatas.clear();
			gtpViewNodeReqParamDatas = null;
		}
	}

	
}
