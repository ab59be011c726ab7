/*
 * Turns each object, relation and attribute operation into a numbered request on the inherited
 * executionImpl. Each method fills a new String-to-String map with its arguments under the keys
 * that request reads, sends it, and returns the resulting nodes. Most calls ask executeRequest to
 * collect ROW nodes under ROWSET. addObjecToRelation, integrateXMLFile and integrateNomenclature
 * use the two-argument or untagged forms instead. The methods keep no state of their own, so they
 * can be called in any order, and only integrateNomenclature reduces the reply to a boolean.
 */
package net.torlatix.adapter;

import java.util.HashMap;

import net.torlatix.facade.IOXMLFacade;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.NodeList;

public abstract class IOXMLFacadeAdapter extends FacadeAdapter implements IOXMLFacade {
	
	private static final long serialVersionUID = 6683281764358571139L;

	@Override
	public NodeList integrateAttribute(final String objId, final String attTypeId,final String attId, final String catId, final String value) {

		HashMap<String, String> param= new HashMap<String, String> ();

		// ID_ETP is always sent empty and S_NUM_CREATOR always "1"; only the remaining keys come
		// from the arguments.
		param.put("ID_ETP", "");
		param.put("S_OBJ_NUM_ID", objId);
		param.put("S_ATT_NUM_ID", attId);
		param.put("S_CAT_NUM_ID", catId);
		param.put("S_NUM_CREATOR", "1");
		param.put("S_ATT_TYPE_NUM_ID", attTypeId);
		
		// A null value is sent as an empty string, so the request always gets a string for this
		// key; integrateColumnAttribute does not make this replacement for attValue.
		param.put("S_ATT_VALUE", (value!=null? value:""));
		
		return executionImpl.executeRequest("15119", param,"ROWSET","ROW");
	}

	@Override
  public NodeList integrateColumnAttribute(	final String objId, final String attTabId, final String catId,
																						final String attTypeTabId, final String attValue, final String ligne,
																						final String attColId, final String attTypeColId) {
		HashMap<String, String> param= new HashMap<String, String> ();
		
		// Uses the same fixed ID_ETP and S_NUM_CREATOR as integrateAttribute. The table attribute
		// fills the S_ATT_* keys, ligne goes into S_LIGNE_NUM_ID, and the column attribute and its
		// type go into S_ATT_IN_TAB and S_ATT_IN_TAB_TYPE_NUM_ID.
		param.put("ID_ETP","");
		
		param.put("S_OBJ_NUM_ID", objId);
		param.put("S_ATT_NUM_ID", attTabId);
		param.put("S_CAT_NUM_ID", catId);
		param.put("S_NUM_CREATOR", "1");
		param.put("S_ATT_TYPE_NUM_ID", attTypeTabId);
		param.put("S_ATT_VALUE", attValue);
		
		param.put("S_LIGNE_NUM_ID", ligne);
		param.put("S_ATT_IN_TAB",attColId);
		param.put("S_ATT_IN_TAB_TYPE_NUM_ID", attTypeColId);
		
		return executionImpl.executeRequest("15049", param,"ROWSET","ROW");
	}

	@Override
	public NodeList loadObjetType(final String objTypeId) {
		NodeList res=null;
		// An empty objTypeId skips the request, and the method returns null rather than an empty
		// list. objTypeId must be non-null, because equals is called on it.
		if(!objTypeId.equals("")){
			HashMap<String, String> param= new HashMap<String, String> ();
			param.put("OBJ_TYPE_ID", objTypeId);
			res=executionImpl.executeRequest("50000", param,"ROWSET","ROW");
		}
		return res;
	}

	@Override
	public NodeList loadGroupOfRelation(final String groupId) {
		HashMap<String, String> param= new HashMap<String, String> ();
		param.put("REL_GROUP_ID", groupId);
		return executionImpl.executeRequest("50002", param,"ROWSET","ROW");
	}

	@Override
	public NodeList loadRelationType(final String relTypeId) {
		HashMap<String, String> param= new HashMap<String, String> ();
		param.put("REL_TYPE_ID", relTypeId);
		return executionImpl.executeRequest("50001", param,"ROWSET","ROW");
	}

	/**
	 * The existence checks (objectExist, relationExist, attributeExist, arrayColumnAttributeExist)
	 * return the rows found rather than a boolean, so the caller has to decide what an empty or
	 * non-empty list means.
	 */
	@Override
	public NodeList objectExist(final String objTypeId,final String catId,final String attTypeId,final String attValue) {
		HashMap<String, String> param= new HashMap<String, String> ();
		param.put("OBJ_TYPE_ID", objTypeId);
		param.put("CAT_NUM_ID", catId);
		param.put("ATT_TYPE_ID", attTypeId);
		param.put("ATT_VALUE", attValue);
		return executionImpl.executeRequest("50003", param,"ROWSET","ROW");
	}

	@Override
	public NodeList createObject(final String objTypeId) {
		HashMap<String, String> param= new HashMap<String, String> ();
		param.put("OBJ_TYPE_ID", objTypeId);		
		return executionImpl.executeRequest("50004", param,"ROWSET","ROW");
	}

	@Override
	public NodeList createRelation(final String relTypeId, final String objConteneurId) {
		HashMap<String, String> param = new HashMap<String, String> ();
		param.put("REL_TYPE_ID", relTypeId);
		param.put("OBJ_CONTENEUR_ID", objConteneurId);
		return executionImpl.executeRequest("50005", param, "ROWSET","ROW");
	}

	@Override
	public NodeList addObjecToRelation(final String relId, final String objId){
		HashMap<String, String> param= new HashMap<String, String> ();
		param.put("REL_ID", relId);
		param.put("OBJ_ID", objId);
		// Unlike the neighbouring methods, this call uses the two-argument executeRequest.
		// A3DXMLUtils.convertXMLElementToNodeList turns its result into a NodeList instead of the
		// result being filtered by ROWSET and ROW tags.
		return A3DXMLUtils.convertXMLElementToNodeList(executionImpl.executeRequest("50006", param));
	}

	@Override
	public NodeList getEnumValueId( final String attTypeId,	final String attValue) {
		HashMap<String, String> param= new HashMap<String, String> ();
		param.put("ATT_TYPE_ID", attTypeId);
		param.put("ATT_VALUE", attValue);
		return executionImpl.executeRequest("50007", param,"ROWSET","ROW");
	}

	@Override
	public NodeList relationExist(final String relTypeId,	final String objConteneurId) {
		HashMap<String, String> param= new HashMap<String, String> ();
		param.put("REL_TYPE_ID", relTypeId);
		param.put("OBJ_CONTENEUR_ID", objConteneurId);
		return executionImpl.executeRequest("50008", param,"ROWSET","ROW");
	}

	@Override
	public NodeList attributeExist(final String attTypeId, final String objId,final String catId) {
		HashMap<String, String> param= new HashMap<String, String> ();
		param.put("ATT_TYPE_ID", attTypeId);
		param.put("OBJ_ID", objId);
		param.put("CAT_ID", catId);
		return executionImpl.executeRequest("50009", param,"ROWSET","ROW");
	}

	@Override
	public NodeList loadArrayLineCodes(final String arrayAttId,final String arrayLineId) {
		HashMap<String, String> param= new HashMap<String, String> ();
		param.put("ATT_TAB_ID", arrayAttId);
		param.put("ATT_TYPE_LINE_ID", arrayLineId);
		return executionImpl.executeRequest("50010", param,"ROWSET","ROW");
	}

	@Override
	public NodeList arrayColumnAttributeExist(final String attTabId,final String ligne,final String arrayColumnAttTypeId) {
		HashMap<String, String> param= new HashMap<String, String> ();
		param.put("ATT_TAB_ID", attTabId);
		param.put("LINE_ID", ligne);
		param.put("ATT_TYPE_COL_ID", arrayColumnAttTypeId);
		return executionImpl.executeRequest("50011", param,"ROWSET","ROW");
	}

	@Override
	public NodeList loadArrayAttributeColumns(final String id) {
		HashMap<String, String> param= new HashMap<String, String> ();
		param.put("ATT_TYPE_ID", id);
		return executionImpl.executeRequest("50012", param,"ROWSET","ROW");
	}

	@Override
	public NodeList deleteAttribute(final String objId,final String attId) {
		HashMap<String, String> param= new HashMap<String, String> ();
		param.put("ATT_ID", attId);
		param.put("OBJ_ID", objId);
		return executionImpl.executeRequest("50013", param,"ROWSET","ROW");
	}

	@Override
	public NodeList deleteObjectAttributes(final String objId) {
		HashMap<String, String> param= new HashMap<String, String> ();
		param.put("OBJ_ID", objId);
		return executionImpl.executeRequest("50014", param,"ROWSET","ROW");
	}

	@Override
	public NodeList integrateXMLFile(final String xmlMappingFilePath,	final String xmlDataFilePath) {
		HashMap<String, String> param = new HashMap<String, String> ();
		param.put("MAPPING_FILNAME",xmlMappingFilePath);
		param.put("XML_FILNAME",xmlDataFilePath);
		// Sends the same MAPPING_FILNAME and XML_FILNAME keys as
		// GenericInterfaceFacadeAdapter.integrateXMLFile, but as request 50015, and returns the
		// untagged node list as it comes.
		return executionImpl.executeRequestWithoutTag("50015",param);
	}

	@Override
  public boolean integrateNomenclature(	final String idId, final String valueId, final String idValue,
	                                    final String valueValue, final String userID) {
		HashMap<String, String> param= new HashMap<String, String> ();
		param.put("IDID", idId);
		param.put("VALUEID", valueId);
		param.put("IDVALUE", idValue);
		param.put("VALUEVALUE", valueValue);
		param.put("USERID", userID);
		NodeList lstNode= executionImpl.executeRequestWithoutTag("80001",param);
		// Only the first returned node is read. If the list is null or empty, temp keeps its
		// initial value and the method returns false.
		String temp="";
		if (lstNode!=null && lstNode.getLength()>0) {
			temp=A3DXMLUtils.tryToGetValue(lstNode.item(0),"RES");
		}
		// The result is true only when RES is exactly the string "1"; any other value, such as
		// "true" or " 1", gives false.
		if (temp.equals("1"))
			return true;
		else
			return false;	
	}
}
