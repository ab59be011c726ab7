/*
 * Maps each engine representation operation onto a server call through the inherited
 * executionImpl, packing the arguments into a string map keyed by server parameter names. Most
 * methods send a request code and return the nodes of the reply, either filtered by the BATCH and
 * tag pair or unfiltered. The LOD and position upserts work differently: they call a named service
 * with settings and data XML, take the xmlResult document from the response and return its
 * elements of one tag. No state is kept between calls, so the methods can be called in any order.
 */
package net.torlatix.adapter;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.facade.MNFacade;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public abstract class MNFacadeAdapter extends FacadeAdapter implements MNFacade {

	private static final long serialVersionUID = -349917180967862216L;

	/**
	 * Reply nodes are selected with BATCH and ENGINE_REPRS_TYPE, the same pair both type lookups
	 * use, so created and fetched types come back in the same shape.
	 */
	public NodeList createOrUpdateEngineRepresType(String sRepresTypeId, String sReprTypeName) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("TYPE_ID", sRepresTypeId);
		parameters.put("TYPE_NAME", sReprTypeName);
		return executionImpl.executeRequest("MN.2", parameters,
				"BATCH", "ENGINE_REPRS_TYPE");
	}

	@SuppressWarnings("unchecked")
	public NodeList createOrUpdateEngineRepresLod(String xmlSettings, String sRepresMeshData) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("xmlSettings", xmlSettings);
		param.put("xmlData", sRepresMeshData);
		Document doc = executionImpl.executeService("MNService.createOrUpdateRepresentationLod", param)
			.getElement("xmlResult").getDocumentValue();
		return doc.getElementsByTagName("ENGINE_REPRS_LOD");
	}
	
	@SuppressWarnings({"unchecked", "unused"})
	public NodeList createOrUpdateEnginePosition(String xmlSettings, String sRepresData) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("xmlSettings", xmlSettings);
		param.put("xmlData", sRepresData);
		Document doc = executionImpl.executeService("MNService.createOrUpdateObjPosition", param)
		.getElement("xmlResult").getDocumentValue();
		return doc.getElementsByTagName("OBJ_POSITION_NUM_ID");
	}
	
	/**
	 * A3D_REL_LOD is always sent as 1, so only the template id and the LOD id string vary. The raw
	 * node list is returned without tag filtering.
	 */
	public NodeList linkGtpObjTemplateAndReprsLod(String objTemplateNumId, String sRepresLodIds) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("OBJ_NUM_ID", objTemplateNumId);
		parameters.put("REPRS_IDS", sRepresLodIds);
		parameters.put("A3D_REL_LOD", "1");
		return executionImpl.executeRequestWithoutTag("MN.12", parameters);
	}

	/**
	 * This delete and the ones below use executeRequestWithoutTag, so the caller receives whatever
	 * nodes the server returns for the code, with no BATCH filtering.
	 */
	public NodeList deleteEngineRepresType(String sRepresTypeId) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("TYPE_ID", sRepresTypeId);		
		return executionImpl.executeRequestWithoutTag("MN.3", parameters);
	}

	public NodeList deleteEngineRepresLod(String sRepresLodId) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("LOD_ID", sRepresLodId);
		return executionImpl.executeRequestWithoutTag("MN.4", parameters);
	}

	public NodeList deleteEngineRepresLodFromObjTempl(String sObjTypeId,String a3dId) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("OBJ_TYPE_NUM_ID", sObjTypeId);
		parameters.put("A3D_NUM_ID", a3dId);
		return executionImpl.executeRequestWithoutTag("MN.13", parameters);
	}

	public NodeList deleteEnginePosition(String positionNumId) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("POSITION_ID", positionNumId);
		return executionImpl.executeRequestWithoutTag("MN.11", parameters);
	}

	public NodeList deleteEnginePositionFromCicId(String cicId) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("CIC_ID", cicId);
		return executionImpl.executeRequestWithoutTag("MN.14", parameters);
	}
	
	public NodeList getEngineRepresLod(String sRepresLodIds) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("LOD_IDS", sRepresLodIds);
		return executionImpl.executeRequest("MN.7", parameters,
				"BATCH", "ENGINE_REPRS_LOD");
	}

	
	/**
	 * Parent and son ids are sent as a pair. Results are filtered to OBJ_POSITION_TRSFRM_MATRIX
	 * elements, the same tag that getEnginePositions uses for lookup by position ids.
	 */
	public NodeList getEnginePosition(String fatherId, String sonId) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("PARENT_ID", fatherId);
		parameters.put("SON_ID", sonId);
		return executionImpl.executeRequest("MN.9", parameters,
				"BATCH", "OBJ_POSITION_TRSFRM_MATRIX");
	}

	
	public NodeList getEnginePositions(String positionIds) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("POSITION_NUM_IDS", positionIds);
		return executionImpl.executeRequest("MN.10", parameters,
				"BATCH", "OBJ_POSITION_TRSFRM_MATRIX");
	}

	public NodeList getEngineRepresType(String sRepresTypeIds) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("TYPE_IDS", sRepresTypeIds);
		return executionImpl.executeRequest("MN.5", parameters,
				"BATCH", "ENGINE_REPRS_TYPE");
	}

	/**
	 * Looks up by name instead of by id, with the same ENGINE_REPRS_TYPE filter as
	 * getEngineRepresType, so both return nodes of one shape.
	 */
	public NodeList getEngineRepresTypeFromName(String sRepresTypeFormatName) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("TYPE_NAME", sRepresTypeFormatName);
		return executionImpl.executeRequest("MN.6", parameters,
				"BATCH", "ENGINE_REPRS_TYPE");
	}		
	
}
