/*
 * Reads and writes engine graphics data through the executor from getExecutionImpl: object
 * positions with their transform matrices, representation LODs and types, and template-to-LOD
 * links. Results go back as DOM NodeLists. Write methods run parameterized statements and return a
 * fixed placeholder list. Position writes and deletes also report to the synchro delegation
 * service. Read methods run a query whose BATCH column holds one XML fragment per row. The
 * three-argument setXMLBatch then reads each fragment's id attribute, loads the matching large
 * matrix or mesh column with a second query, and attaches it as a child element.
 */
package net.torlatix.no.facadeimpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import nanoxml.XMLElement;

import net.torlatix.adapter.MNFacadeAdapter;
import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.no.server.services.synchro.DelegationSynchro1NomadeService;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.utils.StringUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MNFacadeAdapterNomadeImpl extends MNFacadeAdapter {
	/**
	 * One per adapter instance; it is told about each position create or update, and about each
	 * delete that removed at least one row.
	 */
	private final DelegationSynchro1NomadeService delegationSynchro1 = new DelegationSynchro1NomadeService();

	private static final long serialVersionUID = 5376739923411940950L;

	/**
	 * Static and shared by all instances; used here only to draw the next value of the position id
	 * sequence.
	 */
	protected static NomadeFacade nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();

	/**
	 * Key in the map given to setXMLBatch: the element tag looked up in each fragment, and the tag
	 * kept in the returned node list.
	 */
	private final String TABLE_NAME = "tableName";

	/**
	 * Key for the attribute name whose value is bound as the id in the matrix query.
	 */
	private final String TABLE_COLUMN_CLE_NAME = "tableColumnId";

	/**
	 * Key for the column read as a CLOB, which also names the child element that holds its text.
	 */
	private final String TABLE_NAME_MATRIX = "tableColumnMatrix";

	@Override
	public NomadeExecutionImpl getExecutionImpl() {
		// Each statement below calls this again rather than keeping a reference, so every call
		// goes to whatever the static accessor returns.
		return NomadeExecutionImpl.getExecutionImpl();
	}

	/**
	 * Only the first OBJ_POSITION element of xmlSettings is read, and it must carry all three id
	 * attributes; a missing attribute makes getNamedItem return null, and getTextContent then
	 * throws.
	 */
	public NodeList createOrUpdateEnginePosition(String xmlSettings, String sRepresData) {
		List<Object> params = new ArrayList<>();
		Document document = A3DXMLUtils.xmlElementToDocument(A3DXMLUtils.stringToXMLElement(xmlSettings));
		String parent_id = document.getDocumentElement().getElementsByTagName("OBJ_POSITION").item(0).getAttributes()
				.getNamedItem("OBJ_PARENT_NUM_ID").getTextContent();
		String son_id = document.getDocumentElement().getElementsByTagName("OBJ_POSITION").item(0).getAttributes()
				.getNamedItem("OBJ_NUM_ID").getTextContent();
		String position_id = document.getDocumentElement().getElementsByTagName("OBJ_POSITION").item(0).getAttributes()
				.getNamedItem("OBJ_POSITION_NUM_ID").getTextContent();

		// A missing or negative position id means a new position must be created
		if (!A3DStringUtils.stringNotNullOrEmpty(position_id) || Integer.valueOf(position_id) < 0) {
			// For example, "" or "-1" reaches here (a non-numeric id throws in Integer.valueOf
			// first); the row is inserted with a null matrix so the LOB write below has a row to
			// fill.
			Response respNextValSeq = nomadeFacade.nextValSequence("SEQ_OBJ_POSITION_NUM_ID");
			position_id = (String) respNextValSeq.getElement("QueryNomade").getValue();
			params.clear();
			params.add(position_id);
			params.add(son_id);
			params.add(parent_id);
			getExecutionImpl().insert(
					"INSERT INTO eng_obj_position(obj_position_num_id, obj_num_id, obj_parent_num_id, obj_position_trsfrm_matrix)VALUES(?, ?, ?, null)",
					params);
		}
		params.clear();
		List<String> columNames = new ArrayList<>();
		columNames.add("OBJ_POSITION_TRSFRM_MATRIX");
		columNames.add("OBJ_POSITION_NUM_ID");
		// Runs for new and existing positions alike, so an existing position has its stored matrix
		// replaced with sRepresData.
		getExecutionImpl().updateLob("eng_obj_position", columNames, position_id, sRepresData, false, "BLOB");

		final Response res = new Response("ResponseMN8");
		params.clear();
		params.add(position_id);
		// Selecting the bound id from dual echoes it back in the executor's usual ROWSET/ROW
		// shape, so the copy below handles it like any query result.
		NodeList results = getExecutionImpl().execRequest(
				"SELECT ? AS obj_position_num_id FROM dual", params, "ROWSET", "ROW");
		Document document_return = null;
		try {
			document_return = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element rowsetNode = document_return.createElement("ROWSET");
			Element rowNode = document_return.createElement("ROW");
			rowsetNode.appendChild(rowNode);
			document_return.appendChild(rowsetNode);
			insertNodeIntoDocument(document_return, rowNode, results);
			// Traced after the document is built and for both insert and update; an exception here
			// is only printed, so the id is still returned.
			delegationSynchro1.traceGrachicUpdate(parent_id,son_id,position_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		res.addElement(new RElement("xmlResult", document_return));
		Document doc = res.getElement("xmlResult").getDocumentValue();
		return doc.getElementsByTagName("OBJ_POSITION_NUM_ID");
	}

	/**
	 * Each comma-separated LOD id is deleted and then inserted again, so linking a pair that
	 * already exists replaces it rather than duplicating it; with template 3 and "5,7" the rows
	 * (3,5,"1") and (3,7,"1") result.
	 */
	public NodeList linkGtpObjTemplateAndReprsLod(String objTemplateNumId, String sRepresLodIds) {
		List<Object> params = new ArrayList<>();
		String[] sRepresLodIdsTab = StringUtils.stringToArray(sRepresLodIds, ",");
		for (int i = 0; i < sRepresLodIdsTab.length; i++) {
			params.clear();
			params.add(objTemplateNumId);
			params.add(sRepresLodIdsTab[i]);
			getExecutionImpl()
					.update("DELETE FROM ENG_OBJ_TEMPLATE_REPRS_LOD WHERE OBJ_TEMPLATE_NUM_ID = ? AND REPRS_LOD_NUM_ID = ?",
							params);
			// params still holds the template and LOD ids from the delete, so appending "1" gives
			// the three insert values in column order.
			params.add("1");
			getExecutionImpl()
					.insert("INSERT INTO ENG_OBJ_TEMPLATE_REPRS_LOD(OBJ_TEMPLATE_NUM_ID, REPRS_LOD_NUM_ID, OBJ_TEMPL_REPRS_LOD_A3D_NUM_ID)VALUES(?,?,?)",
							params);
		}
		return createEmptyNodeListForMN();
	}

	public NodeList deleteEngineRepresType(String sRepresTypeId) {
		List<Object> params = new ArrayList<>();
		params.add(sRepresTypeId);
		getExecutionImpl().update("DELETE FROM ENG_REPRS_TYPE WHERE REPRS_TYPE_NUM_ID = ?", params);
		return createEmptyNodeListForMN();
	}

	public NodeList deleteEngineRepresLod(String sRepresLodId) {
		List<Object> params = new ArrayList<>();
		params.add(sRepresLodId);
		getExecutionImpl().update("DELETE FROM ENG_REPRS_LOD WHERE REPRS_LOD_NUM_ID = ?", params);
		return createEmptyNodeListForMN();
	}

	/**
	 * Removes the LOD rows linked to the template whose A3D id matches; the link rows themselves
	 * are not deleted by this statement.
	 */
	public NodeList deleteEngineRepresLodFromObjTempl(String sObjTypeId, String a3dId) {
		List<Object> params = new ArrayList<>();
		params.add(sObjTypeId);
		params.add(a3dId);
		getExecutionImpl()
				.update("DELETE FROM ENG_REPRS_LOD WHERE REPRS_LOD_NUM_ID IN (SELECT tl.reprs_lod_num_id FROM ENG_OBJ_TEMPLATE_REPRS_LOD tl INNER JOIN ENG_REPRS_LOD enl ON (enl.reprs_lod_num_id = tl.reprs_lod_num_id) WHERE tl.obj_template_num_id = ? AND enl.reprs_lod_a3d_num_id = ?)",
						params);
		return createEmptyNodeListForMN();
	}

	public NodeList deleteEnginePosition(String positionNumId){
		List<Object> params = new ArrayList<>();
		params.add(positionNumId);
		int modifiedRow = getExecutionImpl().update("DELETE FROM eng_obj_position WHERE obj_position_num_id = ?",
				params);
		// Tracing only on a positive row count means deleting an unknown id sends nothing to the
		// synchro service.
		if (modifiedRow > 0) {
			delegationSynchro1.traceGrachicDeletePosition(positionNumId);
		}
		return createEmptyNodeListForMN();
	}

	public NodeList deleteEnginePositionFromCicId(String cicId){
		List<Object> params = new ArrayList<>();
		params.add(cicId);
		// Matches the object as the child (obj_num_id) of its positions, so every position placing
		// that object is removed, but not positions where it is the parent.
		int modifiedRow = getExecutionImpl()
				.update("DELETE FROM eng_obj_position WHERE obj_num_id = ?", params);
		if (modifiedRow > 0) {
			delegationSynchro1.traceGrachicDeleteCic(cicId);
		}
		return createEmptyNodeListForMN();
	}

	/**
	 * The list passed to toInClause is thrown away; setXMLBatch splits sRepresLodIds again to bind
	 * the same ids. With null ids the clause is "(NULL)", no parameters are bound, and no rows
	 * match.
	 */
	public NodeList getEngineRepresLod(String sRepresLodIds) {
		Map<String, String> sRepersTableInfos = new HashMap<>();
		sRepersTableInfos.put(TABLE_NAME, "ENGINE_REPRS_LOD");
		sRepersTableInfos.put(TABLE_COLUMN_CLE_NAME, "REPRS_LOD_NUM_ID");
		sRepersTableInfos.put(TABLE_NAME_MATRIX, "REPRS_LOD_MESH_DATA");
		StringBuilder str_sql = new StringBuilder(
				"SELECT XMLNODE('ENGINE_REPRS_LOD', XMLATTR('REPRS_LOD_NUM_ID', REPRS_LOD_NUM_ID) || XMLATTR('REPRS_TYPE_NUM_ID', REPRS_TYPE_NUM_ID) || XMLATTR('REPRS_LOD_A3D_NUM_ID', REPRS_LOD_A3D_NUM_ID) || XMLATTR('REPRS_LOD_LEVEL', REPRS_LOD_LEVEL)) AS BATCH FROM ENG_REPRS_LOD where REPRS_LOD_NUM_ID IN ")
				.append(toInClause(sRepresLodIds, new ArrayList<>()));
		return setXMLBatch(
				str_sql.toString(),
				"SELECT REPRS_LOD_MESH_DATA AS BATCH FROM ENG_REPRS_LOD where REPRS_LOD_NUM_ID = ?  ",
				sRepresLodIds, sRepersTableInfos, sRepresLodIds != null);
	}

	public NodeList getEnginePosition(String fatherId, String sonId) {
		// Joined with a comma so that setXMLBatch splits them back into the two placeholders,
		// parent first and son second.
		String sRepresLodIds = fatherId + "," + sonId;
		Map<String, String> sRepersTableInfos = new HashMap<>();
		sRepersTableInfos.put(TABLE_NAME, "OBJ_POSITION_TRSFRM_MATRIX");
		sRepersTableInfos.put(TABLE_COLUMN_CLE_NAME, "OBJ_POSITION_NUM_ID");
		sRepersTableInfos.put(TABLE_NAME_MATRIX, "OBJ_POSITION_TRSFRM_MATRIX");
		return setXMLBatch(
				"SELECT XMLNODE('OBJ_POSITION_TRSFRM_MATRIX', XMLATTR('OBJ_POSITION_NUM_ID', OBJ_POSITION_NUM_ID)) AS BATCH from eng_obj_position where obj_parent_num_id = ? and obj_num_id = ? ",
				"SELECT OBJ_POSITION_TRSFRM_MATRIX AS BATCH FROM eng_obj_position where obj_position_num_id = ?",
				sRepresLodIds, sRepersTableInfos, true);
	}

	/**
	 * Same flow as getEngineRepresLod, but keyed on position ids, with each matrix attached under
	 * its position element.
	 */
	public NodeList getEnginePositions(String positionIds) {
		Map<String, String> sRepersTableInfos = new HashMap<>();
		sRepersTableInfos.put(TABLE_NAME, "OBJ_POSITION_TRSFRM_MATRIX");
		sRepersTableInfos.put(TABLE_COLUMN_CLE_NAME, "OBJ_POSITION_NUM_ID");
		sRepersTableInfos.put(TABLE_NAME_MATRIX, "OBJ_POSITION_TRSFRM_MATRIX");
		StringBuilder str_sql = new StringBuilder(
				"SELECT XMLNODE('OBJ_POSITION_TRSFRM_MATRIX', XMLATTR('OBJ_POSITION_NUM_ID', OBJ_POSITION_NUM_ID)) AS BATCH from eng_obj_position where obj_position_num_id IN ")
				.append(toInClause(positionIds, new ArrayList<>()));
		return setXMLBatch(
				str_sql.toString(),
				"SELECT OBJ_POSITION_TRSFRM_MATRIX AS BATCH FROM eng_obj_position WHERE obj_position_num_id = ?",
				positionIds, sRepersTableInfos, positionIds != null);
	}

	/**
	 * Here toInClause fills params directly, and the one-query setXMLBatch binds them as is; no
	 * matrix column is loaded.
	 */
	public NodeList getEngineRepresType(String sRepresTypeIds) {
		List<Object> params = new ArrayList<>();
		StringBuilder str_sql = new StringBuilder(
				"SELECT XMLNODE('ENGINE_REPRS_TYPE', XMLATTR('REPRS_TYPE_NUM_ID', REPRS_TYPE_NUM_ID) || XMLATTR('REPRS_TYPE_FORMAT', REPRS_TYPE_FORMAT),'' ) AS BATCH from ENG_REPRS_TYPE where REPRS_TYPE_NUM_ID IN ")
				.append(toInClause(sRepresTypeIds, params));
		XMLElement xmlBatch = setXMLBatch(str_sql.toString(), params);
		return A3DXMLUtils.convertXMLElementToNodeList(xmlBatch, "BATCH", "ENGINE_REPRS_TYPE");
	}

	/**
	 * Same output shape as getEngineRepresType, but selects the single type whose format equals
	 * the given name.
	 */
	public NodeList getEngineRepresTypeFromName(String sRepresTypeFormatName) {
		List<Object> params = new ArrayList<>();
		params.add(sRepresTypeFormatName);
		XMLElement xmlBatch = setXMLBatch(
				"SELECT XMLNODE('ENGINE_REPRS_TYPE', XMLATTR('REPRS_TYPE_NUM_ID', REPRS_TYPE_NUM_ID) || XMLATTR('REPRS_TYPE_FORMAT', REPRS_TYPE_FORMAT),'' ) AS BATCH from ENG_REPRS_TYPE where REPRS_TYPE_FORMAT = ?",
				params);
		return A3DXMLUtils.convertXMLElementToNodeList(xmlBatch, "BATCH", "ENGINE_REPRS_TYPE");
	}

	// Builds an IN list with one placeholder per comma-separated id and collects the ids as parameters
	private static String toInClause(String ids, List<Object> params) {
		// Returning "(NULL)" with no parameters keeps the SQL valid when no ids are given, and the
		// query then matches nothing.
		if (ids == null) {
			return "(NULL)";
		}
		// For example, "4,9" yields "(?,?)" and adds "4" and "9" to params, in that order.
		String[] idsTab = StringUtils.stringToArray(ids, ",");
		StringBuilder inClause = new StringBuilder("(");
		for (int i = 0; i < idsTab.length; i++) {
			if (i > 0) {
				inClause.append(",");
			}
			inClause.append("?");
			params.add(idsTab[i]);
		}
		return inClause.append(")").toString();
	}

	/**
	 * Every write method returns this same ROWSET holding one ROW with text "0", whatever the
	 * number of affected rows.
	 */
	private NodeList createEmptyNodeListForMN() {
		XMLElement xmlRowSet = new XMLElement();
		XMLElement xmlRow = new XMLElement();
		xmlRowSet.setName("ROWSET");
		xmlRow.setName("ROW");
		xmlRow.setContent("0");
		xmlRowSet.addChild(xmlRow);
		return A3DXMLUtils.convertXMLElementToNodeList(xmlRowSet);
	}

	// Copies the result nodes under rownNode, flattening nested ROW elements
	private static Document insertNodeIntoDocument(Document document, Node rownNode, NodeList results) {
		// With null results the row is left empty.
		if (results != null) {
			for (int i = 0; i < results.getLength(); i++) {
				Element cNode = (Element) results.item(i);
				if (cNode.getNodeType() == Node.ELEMENT_NODE) {
					// Children of a ROW are appended directly to rownNode, so ROW/ROW/X ends up as
					// ROW/X; importNode makes a deep copy owned by the target document.
					if (cNode.getNodeName().equals("ROW")) {
						insertNodeIntoDocument(document, rownNode, cNode.getChildNodes());
					} else {
						rownNode.appendChild(document.importNode(cNode, true));
					}
				}
			}
		}
		return document;
	}
	
	
	
	// Runs strSql, then for each returned element loads its matrix column with strSqlMatrix and attaches it as a child
	private NodeList setXMLBatch(String strSql, String strSqlMatrix, String strParams,
			Map<String, String> sRepersTableInfos, boolean hasParams) {

			XMLElement xmlBatch = new XMLElement();
			xmlBatch.setName("BATCH");
			List<Object> params = new ArrayList<>();
			// When hasParams is false, params stays empty and strSql is run without bindings.
			if (hasParams) {
				String[] strParamsTab = StringUtils.stringToArray(strParams, ",");
				for (int i = 0; i < strParamsTab.length; i++) {
					params.add(strParamsTab[i]);
				}
			}

			Response responseTmp = getExecutionImpl().executeRequest(strSql,params, "ROWSET", "ROW");
			NodeList nodeRowSet = A3DXMLUtils.convertXMLElementToNodeList((XMLElement) responseTmp
					.getElement("QueryNomade").getValue());
			// Walks every row of the result and every child of each row; each child's text is one
			// XML fragment from the BATCH column.
			Node currentNodRow = nodeRowSet.item(0);

			while (currentNodRow != null) {

				NodeList nodeRow = currentNodRow.getChildNodes();
				Node currentNodeEng = nodeRow.item(0);

				while (currentNodeEng != null) {
					String columnValue = currentNodeEng.getTextContent();
					// The fragment is parsed twice: as an XMLElement that becomes the output
					// child, and as a DOM wrapped in ROW so getElementsByTagName can find the
					// TABLE_NAME element even at the root.
					XMLElement xmlEngPrepLod = A3DXMLUtils.stringToXMLElement(columnValue);
					Document document = A3DXMLUtils.xmlElementToDocument(A3DXMLUtils
							.stringToXMLElement("<ROW>" + columnValue + "</ROW>"));
					Element documentElement = document.getDocumentElement();
					
					// Only the first element with the tag is used, and it must carry the id
					// attribute, or the next line throws.
					NamedNodeMap attributes = documentElement.getElementsByTagName(sRepersTableInfos.get(this.TABLE_NAME)).item(0)
							.getAttributes();

					String engPerpsLodId = attributes.getNamedItem(sRepersTableInfos.get(this.TABLE_COLUMN_CLE_NAME)).getTextContent();
					params.clear();
					params.add(engPerpsLodId);
					// One extra query per fragment: getEngineRepresLod("3,8") with two matches
					// runs three queries and yields two ENGINE_REPRS_LOD elements, each with a
					// REPRS_LOD_MESH_DATA child.
					String strLodDataMesh = getExecutionImpl().execClob(strSqlMatrix.toString(),params,sRepersTableInfos.get(this.TABLE_NAME_MATRIX));
					XMLElement xmlEngPrepLodMesh = A3DXMLUtils.createXMLElement(sRepersTableInfos.get(this.TABLE_NAME_MATRIX),
							strLodDataMesh);
					xmlEngPrepLod.addChild(xmlEngPrepLodMesh);
					xmlBatch.addChild(xmlEngPrepLod);
					
					currentNodeEng =currentNodeEng.getNextSibling();
				}
				currentNodRow =currentNodRow.getNextSibling();
			}
			// Only TABLE_NAME elements under BATCH are returned.
			return A3DXMLUtils.convertXMLElementToNodeList(xmlBatch, "BATCH", sRepersTableInfos.get(this.TABLE_NAME));
	}

	// Runs strSql and wraps the returned rows, stripped of their ROW/BATCH tags, in a single BATCH element
	private XMLElement setXMLBatch(String strSql, List<Object> params) {
		Response responseTmp = getExecutionImpl().executeRequest(strSql, params, "ROWSET", "ROW");
		NodeList nodeLstTmp = A3DXMLUtils.convertXMLElementToNodeList((XMLElement) responseTmp.getElement("QueryNomade")
				.getValue());
		String xmlString = A3DXMLUtils.printNodeListe(nodeLstTmp);

		// The regex strips only bare ROW and BATCH tags, not ROWSET; for example,
		// "<ROW><BATCH><X/></BATCH></ROW>" becomes "<X/>", so all fragments end up as direct
		// children of one new BATCH.
		XMLElement xmlBatch = A3DXMLUtils.stringToXMLElement("<BATCH>" + xmlString.replaceAll("(<|</)(ROW|BATCH)>", "")
				+ "</BATCH>");
		return xmlBatch;
	}
}
