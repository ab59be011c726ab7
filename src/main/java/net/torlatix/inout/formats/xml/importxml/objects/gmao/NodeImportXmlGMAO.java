/*
 * Imports one XML node as a business object of the maintenance layer that sits on top of the
 * generic object (objMem). Each time objMem is assigned, the matching GMAOObject is looked up and
 * kept in objGMAO. From then on, doAction, validateGMAOLayer and cleanNodeAfterTreatment all read
 * that field. doAction picks creation/update or deletion, then may activate or archive;
 * validateGMAOLayer then saves or deletes the business object; cleanNodeAfterTreatment releases it
 * so the next objMem triggers a fresh lookup. Errors from the business layer are turned into
 * integration log lines, not thrown.
 */
package net.torlatix.inout.formats.xml.importxml.objects.gmao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.logs.objects.importdata.ObjectAction;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.xml.importxml.objects.NodeImportXmlData;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DConstants;

import org.w3c.dom.Element;

public class NodeImportXmlGMAO<Node> extends NodeImportXmlData<Node> {

	/**
	 * User id passed to every status change, delete and save call made by these nodes.
	 */
	protected static final String USER_ID = "1";

	/**
	 * Business object paired with objMem; filled by initGMAOObject and reset to null by
	 * cleanNodeAfterTreatment.
	 */
	protected GMAOObject objGMAO;
	
	/**
	 * Data manager cached by getGTPDataManager; null until first use.
	 */
	protected IGTPDataManager gtpManager;
	
	public NodeImportXmlGMAO(IA3dMapper monMapper, IA3dDataImport<Node> dataImport, ObjectMapping objmap) {
		super(monMapper, dataImport, objmap);
	}
	
	public NodeImportXmlGMAO(IA3dMapper monMapper, Element nodeTemp, ObjectMapping objectMapping,
			NodeImportXmlData<Node> nodeFather, boolean error, ActionMapping action, Collection<IGTPObject> rattachments,
			IA3dDataImport<Node> dataImport) {
		super(monMapper, nodeTemp, objectMapping, nodeFather, error, action, rattachments, dataImport);
	}

	public GMAOObject getObjGMAO(){
		return objGMAO;
	}
	
	public void setObjGMAO(GMAOObject objGMAO){
		this.objGMAO = objGMAO;
	}
	
	
	/**
	 * Fetches the manager from the factory on first call only and reuses it afterwards.
	 */
	protected IGTPDataManager getGTPDataManager(){
		if (gtpManager == null){
			gtpManager = GTPDataFactory.getGTPDataFactory().getDataManager();
		}
		return gtpManager;
	}

	/**
	 * Translates an attribute type id into its A3D id; returns null when the manager knows no such
	 * attribute type.
	 */
	protected String getA3DAttId(String attId) {
		String a3dId = null;
		IGTPAttributeType attType = getGTPDataManager().getAttributeType(attId);
		if (attType != null){
			a3dId = attType.getA3DId();
		}
		return a3dId;
	}

	/**
	 * Looks up only when objMem is set and no business object is held yet, so an existing objGMAO
	 * is never replaced here; a null lookup result leaves objGMAO null and logs an error.
	 */
	protected void initGMAOObject() {
        if (getObjMem() != null && getObjGMAO() == null) {
            GMAOObject objGMAO = GMAODataManager.getDataManager().getGMAOObject(getObjMem());
            if (objGMAO != null) {
                setObjGMAO(objGMAO);
            } else {
            	addLog(new IntegrationLineLog("", "Erreur durant la récupération de l'objet métier.", IntegrationLineLog.ERROR, null, new Date()));
			}
        }
	}
	
	/**
	 * Activates only when the save succeeded, the business object exists and it reports itself
	 * activatable; otherwise only an error line is logged. The third argument is false here and
	 * true in archiveGMAOObject, and the result is logged with code 2.
	 */
	protected void activateGMAOObject(){
		if (saveOk && getObjGMAO() != null && getObjGMAO().isActivateAble()){
			Collection<GMAOObject> listGMAO = new ArrayList<>();
			listGMAO.add(getObjGMAO());
			ObjectAction objAction = new ObjectAction(getObjMem());
			objAction.setAction("activer");
			if (GMAODataManager.getDataManager().changeGMAOObjectMapStatus(USER_ID, listGMAO, false, getMapper().getWorkspaceId(), false)) {
				logIntegrationOK(objAction, 2);
			} else {
				logIntegrationKO(objAction, 2);
			}
		} else {
			addLog(new IntegrationLineLog("", "Impossible d'activer l'objet métier.", IntegrationLineLog.ERROR, null, new Date()));
		}
	}

	/**
	 * Same checks as activation but with isArchiveAble, the archive flag set to true and log code
	 * 3.
	 */
	protected void archiveGMAOObject(){
		if (saveOk && getObjGMAO() != null && getObjGMAO().isArchiveAble()){
			Collection<GMAOObject> listGMAO = new ArrayList<>();
			listGMAO.add(getObjGMAO());
			ObjectAction objAction = new ObjectAction(getObjMem());
			objAction.setAction("archiver");
			if (GMAODataManager.getDataManager().changeGMAOObjectMapStatus(USER_ID, listGMAO, true, getMapper().getWorkspaceId(), false)) {
				logIntegrationOK(objAction, 3);
			} else {
				logIntegrationKO(objAction, 3);
			}
		} else {
			addLog(new IntegrationLineLog("", "Impossible d'archiver l'objet métier.", IntegrationLineLog.ERROR, null, new Date()));
		}
	}
	
	/**
	 * Unlike activation and archiving, deletion does not check saveOk; success is logged with code
	 * 1 only when delete returns a null or empty error map.
	 */
	protected void deleteGMAOObject(){
		if (getObjGMAO() != null && getObjMem() != null){
			ObjectAction objAction = new ObjectAction(getObjMem());
			objAction.setAction("supprimer");
			Map<String, Collection<String>> errorMap = getObjGMAO().delete(USER_ID);
			if (!treatErrorOrWarningMap(errorMap, false)){
				logIntegrationOK(objAction, 1);
			}
		} else {
			addLog(new IntegrationLineLog("", "Impossible de supprimer l'objet métier.", IntegrationLineLog.ERROR, null, new Date()));
		}
	}
	
	/**
	 * Returns false and logs an error when no business object was found, so callers skip
	 * processing the node's children.
	 */
	protected boolean isObjGMAOReady(){
		boolean res = true;
		if (getObjGMAO() == null){
			makeLocation();
			addLog(new IntegrationLineLog("", "Erreur pendant le traitement de la hiérarchie, l'objet métier est null ou inexistant.", IntegrationLineLog.ERROR, null, new Date()));
			res = false;
		}
		return res;
	}

	/**
	 * Each map entry becomes one log line: its non-empty messages joined with no separator, or,
	 * when the value is null, a label looked up from the key. Example: {"k": ["a", "", "b"]} logs
	 * "ab" and returns true; a null or empty map logs nothing and returns false. The generic
	 * message gets the calling method appended.
	 */
	protected boolean treatErrorOrWarningMap(Map<String, Collection<String>> errorMap, boolean isWarning) {
		boolean res = false;
		if (A3DUtils.mapNotNullOrEmpty(errorMap)){
			for (Map.Entry<String, Collection<String>> errorEntry : errorMap.entrySet()) {
				String errMsg = "";
	        	if (errorEntry.getValue() != null){
	        		for (String error : errorEntry.getValue()) {
	        			if (A3DStringUtils.stringNotNullOrEmpty(error)) {
	        				errMsg = errMsg + error;
						}
	        		}
	        	} else if(A3DStringUtils.stringsNotNullOrEmpty(errorEntry.getKey())) {
	        		errMsg = A3DConstants.getErrorLibelleBis(errorEntry.getKey());
	        	}
	        	if (errMsg.equals("Une erreur s'est produite.")) {
	        			errMsg = errMsg + " " + InOutUtils.getCallingParentMethod();
	        	}
	        	addLog(new IntegrationLineLog("", errMsg, isWarning ? IntegrationLineLog.WARNING : IntegrationLineLog.ERROR, null, new Date()));
			}
			res = true;
		}
		return res;
	}
	
	/**
	 * Overridden so that every assignment of objMem also loads the business object; this relies on
	 * objGMAO being null, which cleanNodeAfterTreatment ensures between nodes.
	 */
	@Override
	public void setObjMem(IGTPObject objMem) {
		super.setObjMem(objMem);
		initGMAOObject();
	}
	
	/**
	 * Returns the status label of the last step taken, while status is set to "créé" on every
	 * path.
	 */
	@Override
	protected String doAction() {
		String statutInfo = null;
        if (!ActionMapping.isDeleteAction(getAction())) {
            statutInfo = doCreationOrUpdate();
        } else {
        	statutInfo = "Suppression";
            // A delete node only records the delete action and checks the mode here; the object
            // itself is deleted later in validateGMAOLayer.
            primaryAction = CST_PRIMARY_ACTION_DELETE;
            checkMode();
            if (objMap.getImportPerfect()){
    			addLog(new IntegrationLineLog("", "l'action du noeud est de type suppression alors que l'objet est défini en perfect load dans le fichier de mappage", IntegrationLineLog.ERROR, null, new Date()));
            }            
        }
        // Activation or archiving runs only without errors and for actions other than plain
        // create/update, and only when it changes state: activation needs an archived object,
        // archiving a non-archived one.
        if (!checkError() && !getAction().equals("créer/mettre à jour") && getObjMem()!=null) {
            if (ActionMapping.isActivateAction(getAction()) && getObjMem().isArchived()) {
            	statutInfo = "Activation";
                activateGMAOObject();
            }
            if (ActionMapping.isArchivateAction(getAction()) && !getObjMem().isArchived() ) {
            	statutInfo = "Archivage";
                archiveGMAOObject();
            }
        }
        status = "créé";
        return statutInfo;
	}
	
	@Override
	public Map<String, Collection<String>> manageDataBaseInsertion() {
		getObjMem().executeOnInterfaceCalculConstraints();
		return null;
	}
	
	@Override
	public void validateGMAOLayer() {
        if (ActionMapping.isDeleteAction(getAction())){
        	deleteGMAOObject();
        } else if (saveOk && getObjGMAO() != null){
        	treatErrorOrWarningMap(getObjGMAO().save(USER_ID, false), false);
        }
	}
	
	@Override
	public void cleanAssociatedObject() {
		//nothing to do here
	}
	
	@Override
	public void cleanNodeAfterTreatment() {
		if (objGMAO != null) {
			objGMAO.clean(getObjMem().getId());
		}
		objGMAO = null;
		super.cleanNodeAfterTreatment();
	}

	@Override
	protected void treatPerfectLoad() {
		if (objMap.getImportPerfect()) {
			addLog(new IntegrationLineLog("", "Erreur, l'import parfait n'est pas supporté sur l'objet métier.", IntegrationLineLog.ERROR, null, new Date()));
		}
	}
}
