/*
 * Each operation is sent as a numbered "GED" request through the shared executionImpl's
 * executeRequestWithoutTag, with a String-to-String map of upper-case keys built from the
 * arguments. Every method returns the resulting NodeList unchanged and keeps no state; the two job
 * launchers send empty maps.
 */
package net.torlatix.adapter;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.facade.GED2Facade;

import org.w3c.dom.NodeList;

public abstract class GED2FacadeAdapter extends FacadeAdapter implements
		GED2Facade {

	private static final long serialVersionUID = -7776211622083821596L;

	@Override
	public NodeList getOperationList(String userId) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("USER_ID", userId);
		return executionImpl.executeRequestWithoutTag("GED.4", param);
	}

	@Override
	public NodeList getOperation(String id) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("OPERATION_ID", id);
		return executionImpl.executeRequestWithoutTag("GED.5", param);
	}

	@Override
	public NodeList getOperationHierarchy(String operationId) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("OPERATION_ID", operationId);
		return executionImpl.executeRequestWithoutTag("GED.6", param);
	}

	@Override
	public NodeList getDocumentNodeDocumentMap(String operationId,
			String nodeId) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("OPERATION_ID", operationId);
		param.put("NODE_ID", nodeId);
		return executionImpl.executeRequestWithoutTag("GED.7", param);
	}

	@Override
	public NodeList generateAuditCampain(String campainName,
			String perimeterIdList, String perimeterList, String fileList,
			String creatorId, String userList,
			String perimeterBuildingAssociationList,
			String perimeterUserAssociationList) {
		Map<String, String> param = new HashMap<String, String>();
		// Each list argument is sent as one string value, so its format is fixed by the caller,
		// not here.
		param.put("CAMPAIN_NAME", campainName);
		param.put("PERIMETER_BUILDING_ID_LIST", perimeterIdList);
		param.put("PERIMETER_BUILDING_NAME_LIST", perimeterList);
		param.put("PERIMETER_FILE_LIST", fileList);
		param.put("CREATOR_ID", creatorId);
		param.put("USER_ID_LIST", userList);
		param.put("PERIMETER_BUILDING_ASSOC",
				perimeterBuildingAssociationList);
		param.put("PERIMETER_USER_ASSOC", perimeterUserAssociationList);

		return executionImpl.executeRequestWithoutTag("GED.3", param);
	}

	@Override
	public NodeList getTableLines(String sqlSelect, String sqlFrom,
			String sqlWhere, String idList) {
		Map<String, String> map = new HashMap<String, String>();
		// The SELECT, FROM and WHERE fragments and the id list go as separate values for request
		// "GED.8" to combine.
		map.put("SQL_SELECT", sqlSelect);
		map.put("SQL_FROM", sqlFrom);
		map.put("SQL_WHERE", sqlWhere);
		map.put("ID_LIST", idList);
		return executionImpl.executeRequestWithoutTag("GED.8", map);
	}

	@Override
	public NodeList launchJobAnalyzeSchema() {
		Map<String, String> param = new HashMap<String, String>();
		// An empty map is still sent, so the request gets no parameters rather than null.
		return executionImpl.executeRequestWithoutTag("GED.9", param);
	}

	@Override
	public NodeList launchJobDeleteUnusedDocs() {
		Map<String, String> param = new HashMap<String, String>();
		return executionImpl.executeRequestWithoutTag("GED.10", param);
	}

	@Override
	public NodeList getDirectoryPath(String dirName) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("DIR_NAME", dirName);
		return executionImpl.executeRequestWithoutTag("GED.11", param);
	}

}
