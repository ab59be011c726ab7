/*
 * Holds a view: its id, template id, workspace id, French name, alternate id and the two counts
 * nbFixedObj and nbReqObj, kept as strings. It also carries the view's root nodes and two maps of
 * node tree types, one for fixed objects and one for requests. The constructor creates all three
 * collections, and their getters return them live, so callers fill them in directly. The
 * constructor is protected, so instances are created within the package, for example by
 * GtpViewDatas.newGtpView, which keeps one view per id.
 */
package net.torlatix.shared.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GtpView {
	
	private String viewNumId;
	private String viewTemplateNumId;
	private String workspaceNumId;
	private String viewNameFr;
	private String viewA3dNumId;
	private String nbFixedObj;
	/**
	 * Both counts are kept as text and never parsed here.
	 */
	private String nbReqObj;
		
	private List<GtpViewRootNode> gtpViewRootNodeList;
	/**
	 * Node tree types for fixed objects, keyed by strings chosen by whoever fills the map.
	 */
	private Map<String, GtpNodeTreeType> gtpFixedObjNodeTreeTypeMap;
	/**
	 * Same structure as the fixed-object map, but for nodes fed by requests.
	 */
	private Map<String, GtpNodeTreeType> gtpRequestNodeTreeTypeMap;
		
	/**
	 * The id is fixed here, and the collections start empty so the getters never return null
	 * before finalization.
	 */
	protected GtpView(String viewNumId) {
		this.viewNumId = viewNumId;
		this.gtpViewRootNodeList = new ArrayList<>();
		this.gtpFixedObjNodeTreeTypeMap = new HashMap<String, GtpNodeTreeType>();
		this.gtpRequestNodeTreeTypeMap = new HashMap<String, GtpNodeTreeType>();
		
	}	
	
	/**
	 * Empties the three collections and nulls the fields once the garbage collector finalizes the
	 * view.
	 */
	@Override
	protected void finalize() throws Throwable {
		this.viewNumId = null;
		this.viewTemplateNumId = null;
		this.viewNameFr = null;
		this.viewA3dNumId = null;
		this.nbFixedObj = null;
		this.nbReqObj = null;
			
		if (this.gtpViewRootNodeList != null) {
			this.gtpViewRootNodeList.clear();
		}
		this.gtpViewRootNodeList = null;
		
		if (this.gtpFixedObjNodeTreeTypeMap != null) {
			this.gtpFixedObjNodeTreeTypeMap.clear();
		}
		this.gtpFixedObjNodeTreeTypeMap = null;
		
		if (this.gtpRequestNodeTreeTypeMap != null) {
			this.gtpRequestNodeTreeTypeMap.clear();
		}
		this.gtpRequestNodeTreeTypeMap = null;
		
		super.finalize();
	}



	public String getViewNumId() {
		return viewNumId;
	}
	
	public String getViewTemplateNumId() {
		return viewTemplateNumId;
	}
	public void setViewTemplateNumId(String viewTemplateNumId) {
		this.viewTemplateNumId = viewTemplateNumId;
	}
	public String getWorkspaceNumId() {
		return workspaceNumId;
	}
	public void setWorkspaceNumId(String workspaceNumId) {
		this.workspaceNumId = workspaceNumId;
	}
	public String getViewNameFr() {
		return viewNameFr;
	}
	public void setViewNameFr(String viewNameFr) {
		this.viewNameFr = viewNameFr;
	}
	public String getViewA3dNumId() {
		return viewA3dNumId;
	}
	public void setViewA3dNumId(String viewA3dNumId) {
		this.viewA3dNumId = viewA3dNumId;
	}
	public String getNbFixedObj() {
		return nbFixedObj;
	}
	public void setNbFixedObj(String nbFixedObj) {
		this.nbFixedObj = nbFixedObj;
	}
	public String getNbReqObj() {
		return nbReqObj;
	}
	public void setNbReqObj(String nbReqObj) {
		this.nbReqObj = nbReqObj;
	}
	/**
	 * Returns the live list, so adding roots through this getter changes the view itself.
	 */
	public List<GtpViewRootNode> getGtpViewRootNodeList() {
		return this.gtpViewRootNodeList;
	}

	public Map<String, GtpNodeTreeType> getFixedObjNodeTreeTypeMap() {
		return gtpFixedObjNodeTreeTypeMap;
	}

	public Map<String, GtpNodeTreeType> getGtpRequestNodeTreeTypeMap() {
		return gtpRequestNodeTreeTypeMap;
	}
	
}
