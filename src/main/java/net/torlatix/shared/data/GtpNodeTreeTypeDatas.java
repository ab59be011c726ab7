package net.torlatix.shared.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds node types on demand and keys them by their concatenated ids.
 */
public class GtpNodeTreeTypeDatas {

	private Map<String, GtpNodeTreeType> gtpNodeTreeTypeMap;
	
	/**
	 * The constructor is protected, so code outside the package obtains this store through
	 * GtpDatas.
	 */
	protected GtpNodeTreeTypeDatas(){
		
	}
	
	protected void finalize() throws Throwable {
		if (this.gtpNodeTreeTypeMap != null) {
			this.gtpNodeTreeTypeMap.clear();
		}
		this.gtpNodeTreeTypeMap = null;
		super.finalize();
	}
	
	public Map<String, GtpNodeTreeType> getGtpNodeTreeTypeMap() {
		if (gtpNodeTreeTypeMap == null){
			gtpNodeTreeTypeMap = new HashMap<>();
		}
		return gtpNodeTreeTypeMap;
	}
	

	public List<GtpNodeTreeType> getGnttLeaf(String otId) {
		List<GtpNodeTreeType> gnttList = new ArrayList<GtpNodeTreeType>();
		for (GtpNodeTreeType gntt : getGtpNodeTreeTypeMap().values()) {
			// Checks "OBJ" first, so getGtpObjTemplate is only read for OBJ nodes; an OBJ node
			// with no template, or a null otId, throws.
			if(gntt.getTypeNodeCode().equals("OBJ") && otId.equals(gntt.getGtpObjTemplate().getObjTemplateNumId())) {
				gnttList.add(gntt);
			}
		}
		return gnttList;
	}

	/**
	 * @param nodeTreeTypeNumId
	 * @param viewTemplateNumId
	 * @return the gtpNodeTreeType, created if absent, or null for the id "0"
	 */
	public GtpNodeTreeType getGtpNodeTreeType(String nodeTreeTypeNumId, String viewTemplateNumId) {
		// The id "0" means no node, so null comes back and nothing is cached; a null id throws
		// here.
		if (nodeTreeTypeNumId.equals("0")){
			return null;
		}
		// The key joins the two ids with a separator, so ids "1"+"23" and "12"+"3" give distinct
		// entries.
		String nodeId = buildId(nodeTreeTypeNumId, viewTemplateNumId);
		GtpNodeTreeType gtpNodeTreeType = getGtpNodeTreeTypeMap().get(nodeId);
		if (gtpNodeTreeType == null){
			gtpNodeTreeType = new GtpNodeTreeType(nodeTreeTypeNumId, viewTemplateNumId);
			getGtpNodeTreeTypeMap().put(nodeId, gtpNodeTreeType);
		}
		return gtpNodeTreeType;
	}

	/**
	 * The map is dropped after being emptied, so the next getGtpNodeTreeTypeMap call builds a new
	 * one.
	 */
	public void clear() {
		if (this.gtpNodeTreeTypeMap != null) {
			this.gtpNodeTreeTypeMap.clear();
			this.gtpNodeTreeTypeMap = null;
		}
		
	}

	private String buildId(String nodeTreeTypeNumId, String viewTemplateNumId) {
		StringBuilder id = new StringBuilder();
		id.append(nodeTreeTypeNumId);
		id.append('_');
		id.append(viewTemplateNumId);
		return id.toString();
	}

	/**
	 * @param nodeTreeTypeNumId
	 * @param viewTemplateNumId
	 * @param viewNumID
	 * @return the gtpNodeTreeType keyed by the three ids, created if absent, or null for the id "0"
	 */
	public GtpNodeTreeType getGtpNodeTreeType(String nodeTreeTypeNumId, String viewTemplateNumId, String viewNumID) {
		// Three-id variant; its keys live in the same map as the two-id keys and are joined with
		// the same separator, so "1"+"23"+"4" and "12"+"3"+"4" stay apart.
		if (nodeTreeTypeNumId.equals("0")){
			return null;
		}
		String nodeId = buildId(nodeTreeTypeNumId, viewTemplateNumId, viewNumID);
		GtpNodeTreeType gtpNodeTreeType = getGtpNodeTreeTypeMap().get(nodeId);
		if (gtpNodeTreeType == null){
			// The view id is used only in the key and is not passed to the new node.
			gtpNodeTreeType = new GtpNodeTreeType(nodeTreeTypeNumId, viewTemplateNumId);
			getGtpNodeTreeTypeMap().put(nodeId, gtpNodeTreeType);
		}
		return gtpNodeTreeType;
	}

	/**
	 * @param nodeTreeTypeNumId
	 * @param viewTemplateNumId
	 * @param viewNumId
	 * @return the map key made of the three ids
	 */
	private String buildId(String nodeTreeTypeNumId, String viewTemplateNumId, String viewNumId) {
		StringBuilder id = new StringBuilder();
		id.append(nodeTreeTypeNumId);
		id.append('_');
		id.append(viewTemplateNumId);
		id.append('_');
		id.append(viewNumId);
		return id.toString();
	}
	
	
}
