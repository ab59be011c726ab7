package net.torlatix.impl.soapsender;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.adapter.GTP2FacadeAdapter;
import net.torlatix.facade.GTP2Facade;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.w3c.dom.NodeList;

/**
 * Support Soap de la façade d'accés direct au GTP2.
 */
public class GTP2DirectAccessSoapSenderImpl extends GTP2FacadeAdapter implements GTP2Facade{

    private static final long serialVersionUID = -503196630382824671L;

    @Override
    public AbstractExecutionImpl getExecutionImpl() {
	return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
    }

    /**
     * <br>
     * @see net.torlatix.facade.GTP2Facade#unlinkObjects(String, String, String, String, String, boolean)
     * 
     */
    @Override
    public NodeList unlinkObjects(String userId, String workspaceId, String fatherId, String relTypeId, String sonId, boolean useTarget) {
	Map<String, Object> param = new HashMap<String, Object>();
	param.put("USER_NUM_ID", userId);
	param.put(A3DGTPConstants.CST_WORKSPACE_ID, workspaceId);
	// The boolean is encoded as "1" or "0" because the parameters are sent as strings.
	param.put("USE_TARGET", useTarget ? "1" : "0");
	// The father is sent under the generic object key, and the son under its own key.
	param.put("OBJ_NUM_ID", fatherId);
	param.put("REL_TEMPLATE_NUM_ID", relTypeId);
	param.put("SON_ID", sonId);

	return executionImpl.executeService("GTP2Service.unlinkObjects", param, "response");
    }

    /**
     * <br>
     * @see net.torlatix.facade.GTP2Facade#createOrUpdateRelationAsc(String, String, String, String, String, boolean)
     * 
     */
    @Override
    public NodeList createOrUpdateRelationAsc(String userId, String workspaceId, String relTypeId, String sonId, String lstPereId, boolean useTarget) {
	Map<String, Object> param = new HashMap<String, Object>();
	param.put("USER_NUM_ID", userId);
	param.put(A3DGTPConstants.CST_WORKSPACE_ID, workspaceId);
	param.put("USE_TARGET", useTarget ? "1" : "0");
	param.put("REL_TEMPLATE_NUM_ID", relTypeId);
	// In the ascending form the son is the main object and the fathers are given as a list.
	param.put("OBJ_NUM_ID", sonId);
	param.put("LST_PERE_ID", lstPereId);

	return executionImpl.executeService("GTP2Service.createOrUpdateRelationAsc", param, "response");
    }

    /**
     * <br>
     * @see net.torlatix.facade.GTP2Facade#createOrUpdateRelationDesc(String, String, String, String, String, boolean)
     * 
     */
    @Override
    public NodeList createOrUpdateRelationDesc(String userId, String workspaceId, String pereId, String relTypeId, String lstSonId, boolean useTarget) {
	Map<String, Object> param = new HashMap<String, Object>();
	param.put("USER_NUM_ID", userId);
	param.put(A3DGTPConstants.CST_WORKSPACE_ID, workspaceId);
	param.put("USE_TARGET", useTarget ? "1" : "0");
	param.put("REL_TEMPLATE_NUM_ID", relTypeId);
	// In the descending form the father is the main object and the sons are given as a list.
	param.put("OBJ_NUM_ID", pereId);
	param.put("LST_SON_ID", lstSonId);

	return executionImpl.executeService("GTP2Service.createOrUpdateRelationDesc", param, "response");
    }

    /**
     * <br>
     * @see net.torlatix.facade.GTP2Facade#duplicateObject(String, String, String, String, String, boolean)
     * 
     */
    @Override
    public NodeList duplicateObject(String userId, String wkId, String objToCopy, String parent, String rt, boolean notify) {

	Map<String, Object> map = new HashMap<String, Object>();
	map.put("USER_NUM_ID", userId);
	map.put(A3DGTPConstants.CST_WORKSPACE_ID, wkId);

	map.put("OBJ_NUM_ID", objToCopy);
	// Optional keys are left out rather than sent as null.
	if (parent != null) {
	    map.put("PARENT_NUM_ID", parent);
	}
	if (rt != null) {
	    map.put("REL_TEMPLATE_NUM_ID", rt);
	}

	// The notify flag is sent under the same USE_TARGET key as the other calls.
	map.put("USE_TARGET", notify ? "1" : "0");

	return executionImpl.executeService("GTP2Service.duplicateObject", map, "response");
    }


    /**
     * Sauvegarde une unité
     * @param unitId
     * @param workspaceId
     * @param unitName
     * @param unitRefId
     * @param unitFactor
     * @param unitInfo
     * @param catId
     * @return
     */
    public NodeList saveUnit(String unitId, String workspaceId, String unitName, 
    								String unitRefId, String unitFactor, String unitInfo, 
    								String catId){
	
	Map<String, Object> params = new HashMap<String, Object>();
	params.put(A3DGTPConstants.CST_WORKSPACE_ID, workspaceId);
	// A null id is sent as an empty string, which lets the service tell a new unit from an
	// existing one; the other fields are sent as given.
	params.put("ATT_UNIT_NUM_ID", unitId==null?"":unitId);
	params.put("ATT_UNIT_NAME", unitName);
	params.put("ATT_UNIT_REF_UNIT_NUM_ID", unitRefId);
	params.put("ATT_UNIT_REF_FACTOR", unitFactor);
	params.put("ATT_UNIT_INFO", unitInfo);
	params.put("ATT_UNIT_CATEGORY_NUM_ID", catId);  

	return executionImpl.executeService("GTP2Service.saveUnit", params, "response");
	
    }
    
    /**
     * supprime une unité donnée en paramètres
     * @param unitId
     * @return
     */
    public NodeList deleteUnit (String unitId){
	
	Map<String, Object> param = new HashMap<String, Object>();
	param.put("ATT_UNIT_NUM_ID", unitId);
	
	return executionImpl.executeService("GTP2Service.deleteUnit", param, "response");
    }


    /**
     * Supprime une relation donné en paramètre
     * 
     * @param relId
     *            id de la relation
     * @return la réponse du service
     */
    public NodeList deleteRelation(String relId) {
	Map<String, Object> param = new HashMap<String, Object>();
	param.put("REL_NUM_ID", relId);
	
	return executionImpl.executeService("GTP2Service.deleteRelation", param, "response");
    }
    
    /**
     * Supprime les contenus d'une relation donné en paramètre
     * 
     * @param relId
     *            id de la relation
     * @param objList
     *            liste d'ids des objets contenus dans la relation
     * @return la réponse du service
     */
    public NodeList deleteRelationContents(String relId, String objList) {
	Map<String, Object> param = new HashMap<String, Object>();
	param.put("REL_NUM_ID", relId);
	param.put("LST_SON_ID", objList);

	return executionImpl.executeService("GTP2Service.deleteRelationContents", param, "response");
    }


    /**
     * <br>
     * 
     * @see net.torlatix.facade.GTP2Facade#synchronizesSpatialElements(java.lang.String)
     * 
     */
    public int synchronizesSpatialElements(String workspaceId) {
	Map<String, Object> map = new HashMap<String, Object>();
	map.put(A3DGTPConstants.CST_WORKSPACE_ID, workspaceId);

	// Unlike the other calls in this class, this one reads the "reponse" node.
	NodeList nl = executionImpl.executeService("GTP2Service.synchronizesSpatialElements", map, "reponse");
	// si resultat non null et plus d'un noeud en réponse => pb
	return (nl != null && nl.getLength() > 1) ? 10 : 0;
    }
    
    /**
     * @see net.torlatix.facade.GTP2Facade#updateAllCasaceConstraintInfo()
     */
    @Override
    public void updateAllCasaceConstraintInfo() {
	Map<String, Object> param = new HashMap<String, Object>();
	// The result is ignored.
	executionImpl.executeService("GTP2Service.updateAllCasaceConstraintInfo", param);
    }

}
