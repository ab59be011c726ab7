/*
 * Describes one node type in a view tree and links node types into a directed graph. A node
 * carries a type code, optional object and relation templates, a direction string and a query. It
 * also has three lists of per-node extras, which callers fill through the live lists the getters
 * return. setNodeTreeTypeLink draws an arrow from this node to a target; the target adds this node
 * to its parent list through addNodeTreeTypeParent, which also sets isParent on this node.
 * GtpNodeTreeTypeDatas creates these instances and caches them under keys built from their ids.
 */
package net.torlatix.shared.data;

import java.util.ArrayList;
import java.util.List;

public class GtpNodeTreeType {
	
	private String nodeTreeTypeNumId;
	private String viewTemplateNumId;
	/**
	 * Holds the nodes whose link points at this node. addNodeTreeTypeParent never adds null or the
	 * same instance twice.
	 */
	private List<GtpNodeTreeType> nodeTreeTypeParentList;
	private String typeNodeCode;
	private GtpObjTemplate gtpObjTemplate;
	private GtpRelTemplate gtpRelTemplate;
	private String relSens;
	private GtpNodeTreeType nodeTreeTypeLink;
	private List<GtpViewNodeFixedObj> gtpViewNodeFixedObjList;
	private GtpRequeteV2 gtpRequeteV2;
	private List<GtpViewNodeReqParam> gtpViewNodeReqParamList;
	private List<GtpViewNodeNextLevel> gtpViewNodeNextLevelList;
	/**
	 * Set to true when this node is added to another node's parent list, meaning it is the source
	 * of at least one link.
	 */
	private boolean isParent;
	
	/**
	 * Every list starts empty and the type code starts as "". This keeps the list getters from
	 * returning null and lets getTypeNodeCode().equals(...) run without throwing before
	 * setTypeNodeCode is called.
	 */
	public GtpNodeTreeType(String nodeTreeTypeNumId, String viewTemplateNumId){
		this.nodeTreeTypeNumId = nodeTreeTypeNumId;
		this.nodeTreeTypeParentList = new ArrayList<>();
		this.isParent = false;
		this.typeNodeCode = "";
		this.gtpViewNodeFixedObjList = new ArrayList<>();
		this.gtpViewNodeReqParamList = new ArrayList<>();
		this.gtpViewNodeNextLevelList = new ArrayList<>();
	}
	
	@Override
	protected void finalize() throws Throwable {
		this.nodeTreeTypeNumId = null;
		this.viewTemplateNumId = null;
		if (this.nodeTreeTypeParentList != null) {
			this.nodeTreeTypeParentList.clear();
		}
		this.nodeTreeTypeParentList = null;
		this.typeNodeCode = null;
		this.gtpObjTemplate = null;
		this.gtpRelTemplate = null;
		this.relSens = null;
		this.nodeTreeTypeLink = null;
		if (this.gtpViewNodeFixedObjList != null) {
			this.gtpViewNodeFixedObjList.clear();
		}
		this.gtpViewNodeFixedObjList = null;
		this.gtpRequeteV2 = null;
		if (this.gtpViewNodeReqParamList != null) {
			this.gtpViewNodeReqParamList.clear();
		}
		this.gtpViewNodeReqParamList = null;
		if (this.gtpViewNodeNextLevelList != null) {
			this.gtpViewNodeNextLevelList.clear();
		}
		this.gtpViewNodeNextLevelList = null;

		super.finalize();
	}
	/**
	 * @return the nodeTreeTypeParentList
	 */
	public List<GtpNodeTreeType> getNodeTreeTypeParentList() {
		return this.nodeTreeTypeParentList;
	}
	/**
	 * @param nodeTreeTypeParent the nodeTreeTypeParent to add
	 */
	public void addNodeTreeTypeParent(GtpNodeTreeType nodeTreeTypeParent) {
		// contains() relies on Object.equals, which this class does not override, so duplicates
		// are found by identity. Two distinct instances built with the same ids are both added.
		if (nodeTreeTypeParent != null && !this.nodeTreeTypeParentList.contains(nodeTreeTypeParent)) {
			this.nodeTreeTypeParentList.add(nodeTreeTypeParent);
			// The flag goes on the added node, not on this one, because the added node is the
			// source of an arrow that points here.
			nodeTreeTypeParent.setIsParent(true);
		}
	}

	/**
	 * @return the typeNodeCode
	 */
	public String getTypeNodeCode() {
		return typeNodeCode;
	}

	/**
	 * @param typeNodeCode the typeNodeCode to set
	 */
	public void setTypeNodeCode(String typeNodeCode) {
		this.typeNodeCode = typeNodeCode;
	}

	/**
	 * @return the gtpObjTemplate
	 */
	public GtpObjTemplate getGtpObjTemplate() {
		return gtpObjTemplate;
	}

	/**
	 * @param gtpObjTemplate the gtpObjTemplate to set
	 */
	public void setGtpObjTemplate(GtpObjTemplate gtpObjTemplate) {
		this.gtpObjTemplate = gtpObjTemplate;
	}

	/**
	 * @return the gtpRelTemplate
	 */
	public GtpRelTemplate getGtpRelTemplate() {
		return gtpRelTemplate;
	}

	/**
	 * @param gtpRelTemplate the gtpRelTemplate to set
	 */
	public void setGtpRelTemplate(GtpRelTemplate gtpRelTemplate) {
		this.gtpRelTemplate = gtpRelTemplate;
	}

	/**
	 * @return the relSens
	 */
	public String getRelSens() {
		return relSens;
	}

	/**
	 * @param relSens the relSens to set
	 */
	public void setRelSens(String relSens) {
		this.relSens = relSens;
	}

	/**
	 * @return the nodeTreeTypeNumId
	 */
	public String getNodeTreeTypeNumId() {
		return nodeTreeTypeNumId;
	}
	
	public void setIsParent(boolean isParent){
		this.isParent = isParent;
	}
	
	public boolean isParent(){
		return this.isParent;
	}
	
	/**
	 * Une fleche allant d'un noeud A vers un noeud B
	 * @param gnttLink
	 */
	public void setNodeTreeTypeLink(GtpNodeTreeType gnttLink){
		// Example: A.setNodeTreeTypeLink(B) sets A's link to B, appends A to B's parent list and
		// sets A.isParent to true. Calling it again with B adds nothing. gnttLink must not be
		// null, because it is dereferenced on the next line.
		this.nodeTreeTypeLink = gnttLink;
		gnttLink.addNodeTreeTypeParent(this);
	}
	
	/**
	 * @return the gtpRequeteV2
	 */
	public GtpRequeteV2 getGtpRequeteV2() {
		return gtpRequeteV2;
	}

	/**
	 * @param gtpRequeteV2 the gtpRequeteV2 to set
	 */
	public void setGtpRequeteV2(GtpRequeteV2 gtpRequeteV2) {
		this.gtpRequeteV2 = gtpRequeteV2;
	}

	/**
	 * @return the gtpViewNodeFixedObjList
	 */
	public List<GtpViewNodeFixedObj> getGtpViewNodeFixedObjList() {
		// Returns the live list; there is no add method, so callers append fixed objects directly
		// to this list.
		return gtpViewNodeFixedObjList;
	}

	/**
	 * @return the gtpViewNodeReqParamList
	 */
	public List<GtpViewNodeReqParam> getGtpViewNodeReqParamList() {
		return gtpViewNodeReqParamList;
	}

	/**
	 * @return the gtpViewNodeNextLevelList
	 */
	public List<GtpViewNodeNextLevel> getGtpViewNodeNextLevelList() {
		// Also the live list, so whatever a caller adds here is seen by every holder of this node.
		return gtpViewNodeNextLevelList;
	}
}
