/*
 * Imports a work request (DT) from XML and attaches to it the child nodes for its concerned
 * objects, its contract and its annual values. createChildrenNode sorts the children into three
 * lazily created lists, builds each group and merges the result into the DT, then runs the
 * superclass child handling. In each group a delete action only logs an error, and a node flagged
 * isToDely removes its object from the DT. The status attribute goes through DTStatusManager, and
 * validateGMAOLayer clears the concerned objects and contract from the DT.
 */
package net.torlatix.inout.formats.xml.importxml.objects.gmao.tp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAOADDataManager;
import net.torlatix.core.GMAOTPDataFactory;
import net.torlatix.cw.objects.contract.Contract;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.inout.common.importcommon.UtilsDAO;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.xml.importxml.objects.NodeImportXmlData;
import net.torlatix.inout.formats.xml.importxml.objects.gmao.NodeImportXmlGMAO;
import net.torlatix.inout.formats.xml.importxml.objects.gmao.cw.ContractNodeImportXml;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.tp.objects.work.AnnualValueDT;
import net.torlatix.tp.objects.work.DT;
import net.torlatix.tp.objects.work.DTStatusManager;

import org.w3c.dom.Element;

public class WorkRequestNodeImportXml<Node> extends NodeImportXmlGMAO<Node> {
	/**
	 * Filled by createChildrenNode and null until first read through its getter.
	 */
	protected Collection<INodeDataImport<Node>> concernedNodeList = null;
	protected Collection<ContractNodeImportXml<Node>> contractNodeList = null;
	protected Collection<AnnualValueDTNodeImportXml<Node>> annualValueNodeList = null;
	
	public WorkRequestNodeImportXml(IA3dMapper pMapper, IA3dDataImport<Node> pA3dDataAttached, ObjectMapping pMapObj) {
		super(pMapper, pA3dDataAttached, pMapObj);
	}
	
	public WorkRequestNodeImportXml(IA3dMapper pMapper, Element pNodeTemp, ObjectMapping pMapObj, NodeImportXmlData<Node> pNodeDataXml, boolean pPack, ActionMapping pAction, Collection<IGTPObject> pColObj, IA3dDataImport<Node> pDataA3d) {
		super(pMapper, pNodeTemp, pMapObj, pNodeDataXml, pPack, pAction, pColObj, pDataA3d);
	}



	/**
	 * Returns the keys of the workspace's concerned object type map, or an empty list when that
	 * map is null or empty; a new list is built and the data manager queried on each call.
	 */
	public Collection<String> getConcernedObjTypeIdList(){
		ArrayList<String> concernedObjTypeIdList = new ArrayList<String>();
		Map<String, IGTPObjectType> objTypeMap = GMAOADDataManager.getTPDataManager().getConcernedObjType(getMapper().getWorkspaceId());
		if(A3DUtils.mapNotNullOrEmpty(objTypeMap)){
			concernedObjTypeIdList.addAll(objTypeMap.keySet());
		}
		return concernedObjTypeIdList;
	}
	/**
	 * Lazy getter: the list is created on first call, so callers never get null; the contract and
	 * annual value getters below follow the same rule.
	 */
	public Collection<INodeDataImport<Node>> getConcernedNodeList(){
		if(concernedNodeList == null){
			concernedNodeList = new ArrayList<INodeDataImport<Node>>();
		}
		return concernedNodeList;
	}
	
	
	public Collection<ContractNodeImportXml<Node>> getContractNodeList(){
		if(contractNodeList == null){
			contractNodeList = new ArrayList<ContractNodeImportXml<Node>>();
		}
		return contractNodeList;
	}
	
	public Collection<AnnualValueDTNodeImportXml<Node>> getAnnualValueNodeList() {
		if(annualValueNodeList == null){
			annualValueNodeList = new ArrayList<AnnualValueDTNodeImportXml<Node>>();
		}
		return annualValueNodeList;
	}
	
	/**
	 * Every group method below depends on this cast, which throws ClassCastException if the GMAO
	 * object is not a DT.
	 */
	public DT getDT(){
		return (DT) getObjGMAO();
	}
	
	
	/**
	 * Applies each concerned node to a copy of the DT's concerned object map keyed by object id,
	 * then stores the copy on the DT. A node flagged isToDely drops its id, and any other
	 * non-delete node puts its in-memory object under its id, replacing an entry with the same id.
	 */
	private void createConcernedNode() {
		if(!A3DUtils.collectionNotNullOrEmpty(getConcernedNodeList())){
			return;
		}
		Map<String, IGTPObject> concernedObjectMap = new HashMap<String, IGTPObject>();
		if(A3DUtils.mapNotNullOrEmpty(getDT().getConcernedObjectMap())){
			concernedObjectMap.putAll(getDT().getConcernedObjectMap());
		}
		for (INodeDataImport<Node> concernedNode : getConcernedNodeList()) {
			// Object cleaning is blocked only while the child is created, so the flag is never
			// left set on it.
			concernedNode.setObjCleaningBlocked(true);
			concernedNode.createNode(getError());
			concernedNode.setObjCleaningBlocked(false);
			if(ActionMapping.isDeleteAction(concernedNode.getAction())){
				addLog(new IntegrationLineLog("", "Erreur, suppression impossible d'un objet concerné par la demande de travaux : "+concernedNode.makeLocation(), IntegrationLineLog.ERROR, null, new Date()));
			}else if(!concernedNode.isToDely()){
				concernedObjectMap.put(concernedNode.getObjectId(), concernedNode.getObjMem());
			}else{
				concernedObjectMap.remove(concernedNode.getObjectId());
			}		
		}
		getDT().setConcernedObjMap(concernedObjectMap);
	}

	
	/**
	 * Collects the DT's current contract and the node contracts in a HashSet, so a contract added
	 * twice counts once, and requires at most one to remain. Example: DT holds A and a node brings
	 * B, giving {A, B}, size 2, so an error is logged and the DT keeps A; if that node instead
	 * carries A with isToDely, the set is empty and the contract becomes null.
	 */
	private void createContractNode() {
		if(!A3DUtils.collectionNotNullOrEmpty(getContractNodeList())){
			return;
		}
		Collection<Contract> contractList = new HashSet<Contract>();
		if(getDT().getContract()!=null){
			contractList.add((Contract) getDT().getContract());
		}
		
		for (ContractNodeImportXml<Node> contractNode : getContractNodeList()) {
			contractNode.createNode(getError());
			if(ActionMapping.isDeleteAction(contractNode.getAction())){
				addLog(new IntegrationLineLog("", "Erreur, suppression impossible d'un objet concerné par la demande de travaux : "+contractNode.makeLocation(), IntegrationLineLog.ERROR, null, new Date()));
			}else{
				Contract contract = contractNode.getContract();
				if(contract!=null){
					if(!contractNode.isToDely()){
						contractList.add(contract);
					}else{
						contractList.remove(contract);
					}
				}		
			}
		}
		if(contractList!=null && contractList.size()<=1){
			Contract contract = (contractList.size() == 1) ? contractList.iterator().next() : null;
			getDT().setContract(contract);
		}else{
			addLog(new IntegrationLineLog("", "Erreur, la demande de travaux est lié à plus d'un contrat.", IntegrationLineLog.ERROR, null, new Date()));
		}
	}
	
	/**
	 * Same merge rule as the concerned nodes, applied to the DT's annual value map keyed by object
	 * id.
	 */
	private void createAnnualValueNode() {
		if(!A3DUtils.collectionNotNullOrEmpty(getAnnualValueNodeList())){
			return;
		}
		Map<String, GMAOObject> annualValueObjectMap = new HashMap<String, GMAOObject>();
		if(getDT().getAnnualValueDTMap()!=null){
			annualValueObjectMap.putAll(getDT().getAnnualValueDTMap());
		}
		for (AnnualValueDTNodeImportXml<Node> annualValueNode : getAnnualValueNodeList()) {
			annualValueNode.createNode(getError());
			if(ActionMapping.isDeleteAction(annualValueNode.getAction())){
				addLog(new IntegrationLineLog("", "Erreur, suppression impossible d'un objet concerné par la demande de travaux : "+annualValueNode.makeLocation(), IntegrationLineLog.ERROR, null, new Date()));
			}else{
				AnnualValueDT annualValue = annualValueNode.getAnnualValue();
				if(annualValue!=null){
					if(!annualValueNode.isToDely()){
						((Map) annualValueObjectMap).put(annualValueNode.getObjectId(), annualValue);
					}else{
						// The entry is dropped from the working copy and from the DT map, since
						// putAll applied afterwards would not remove an entry already in it.
						annualValueObjectMap.remove(annualValueNode.getObjectId());
						if(getDT().getAnnualValueDTMap()!=null){
							getDT().getAnnualValueDTMap().remove(annualValueNode.getObjectId());
						}
					}		
				}		
			}	
		}
		// Entries are written into the DT's own map instead of replacing it, so entries no node
		// touched stay in place.
		getDT().getAnnualValueDTMap().putAll(annualValueObjectMap);
	}
	
	/**
	 * Unlike the status change, this passes true as the second argument of treatErrorOrWarningMap.
	 */
	protected void checkAllAnnualDTCosts(){
		treatErrorOrWarningMap(getDT().isAllAnnualDTValuesValid(), true);
	}
	
	
	/**
	 * Matches the imported value by its string form against the constraint's enum values, then
	 * checks isDTStatusUpdatable before calling manageDTStatusChange. A value equal to the current
	 * status returns an empty list. A missing status, an empty value, a missing constraint, an
	 * unknown value or a refused transition each add one error line.
	 */
	private List<IntegrationLineLog> setDTStatus(IGTPAttributeType attType, String value){
		List<IntegrationLineLog> result = new ArrayList<IntegrationLineLog>();
		String currentStatus = null;
		if(getDT().getStatus()!=null){
			currentStatus = getDT().getStatus().toString();
			if(A3DStringUtils.stringNotNullOrEmpty(value)){
				if(!value.equals(currentStatus)){
					IGTPEnumValue enumValue=null;
					if(attType.getConstraint()!=null && A3DUtils.listNotNullOrEmpty(attType.getConstraint().getLstEnumValue())){
						for (IGTPEnumValue attEnumValue : attType.getConstraint().getLstEnumValue()) {
							if(attEnumValue.toString().equals(value)){
								enumValue = attEnumValue;
								break;						
							}
						}
						if(enumValue!=null){
							if(DTStatusManager.getDTStatusManager().isDTStatusUpdatable(getDT(), enumValue.getA3DId())){
								// A true result from treatErrorOrWarningMap counts as a failure;
								// otherwise an info line with the location and value is returned.
								if(treatErrorOrWarningMap(DTStatusManager.getDTStatusManager().manageDTStatusChange("1", getDT(), enumValue.getA3DId(), true), false)){
									result.add(new IntegrationLineLog("", "Le programme a rencontré un problème durant l'intégration d'un attribut", IntegrationLineLog.ERROR, null, null));
									return result;
								}else{
									result.add(new IntegrationLineLog(makeLocation()+" "+"="+" "+value, "Mise à jour de l'attribut.", IntegrationLineLog.LOG, null, null));
									return result;
								}	
							}else{
								result.add(new IntegrationLineLog("", "Erreur lors de l'affectation du statut de la demande de travaux, nouveau statut incompatible avec le précédent : "+currentStatus+" vers "+value, IntegrationLineLog.ERROR, null, new Date()));
								return result;	
							}	
						}else{
							result.add(new IntegrationLineLog("", "Erreur, le statut de la demande de travaux n'existe pas : "+value, IntegrationLineLog.ERROR, null, new Date()));
							return result;
						}
					}else{
						result.add(new IntegrationLineLog("", "Erreur, l'attribut type Statut DT n'a pas été chargé correctment.", IntegrationLineLog.ERROR, null, new Date()));
					}		
				}
			}else{
				result.add(new IntegrationLineLog("", "Erreur, le statut de la demande de travaux n'est pas renseignée.", IntegrationLineLog.ERROR, null, new Date()));
			}
		}else{
			result.add(new IntegrationLineLog("", "Erreur lors de la récupération du statut de la demande de travaux.", IntegrationLineLog.ERROR, null, new Date()));
		}
		return result;
	}
	
	
	@Override
	protected List<IntegrationLineLog> manageAttributesAffectation() {
		List<IntegrationLineLog> result = new ArrayList<IntegrationLineLog>();
		List<AttributeMapping> attMappingList = UtilsDAO.getListAttributeMapping(getObjMap());
		if(A3DUtils.listNotNullOrEmpty(attMappingList)){
			// The DT status attribute ("457") goes through the status manager, the others are set directly
			for (AttributeMapping<Node> attMap : attMappingList) {
				if(attMap!=null && A3DStringUtils.stringNotNullOrEmpty(attMap.getAttributTypeId())){
					IGTPAttributeType attType = getGTPDataManager().getAttributeType(attMap.getAttributTypeId());
					if(attType!=null && A3DStringUtils.stringNotNullOrEmpty(attType.getA3DId()) && attType.getA3DId().equals(A3DFixedConstants.A3D_ATT_DT_STATUS_A3D_ID)){
						result.addAll(setDTStatus(attType, getAttributeValue(attMap.getSrcTag())));
						// The status mapping is removed so the second loop does not set it again
						// as a plain attribute. The break right after the removal stops the
						// for-each before it reads the changed list, so only the first status
						// mapping is handled.
						attMappingList.remove(attMap);
						break;
					}
				}
			}
			for (AttributeMapping<Node> attMap : attMappingList) {
				result.addAll(super.setAttributeValue(attMap));
			}
		}
		return result;
	}
	
	@Override
	public IGTPObject createIGTPObject(String userId, String objetTypeId, String relTypeId, String objectId,boolean isDescRel) {
		// Only userId is used: the factory creates a manual work in the mapper's workspace and its
		// object is returned.
		return GMAOTPDataFactory.getTPDataFactory().createWorkManually(getMapper().getWorkspaceId(), userId).getObject();
	}
	
	
	@Override
	public void createChildrenNode() {
		// Until the GMAO object is ready nothing runs, not even the superclass handling.
		if(isObjGMAOReady()){
			for (INodeDataImport<Node> sonNode : getSonNodeList()) {
				if (sonNode!=null && sonNode.getObjMap()!=null) {
					String objTypeId = sonNode.getObjMap().getObjetTypeId();
					// Contract and annual value nodes are sorted by class first, so they never
					// reach the concerned list even if their type is a concerned type; other sons
					// of a non-concerned type join no list.
					if(A3DStringUtils.stringNotNullOrEmpty(objTypeId)){
						if(sonNode instanceof ContractNodeImportXml){
							getContractNodeList().add((ContractNodeImportXml<Node>) sonNode);
						}else if(sonNode instanceof AnnualValueDTNodeImportXml){
							getAnnualValueNodeList().add((AnnualValueDTNodeImportXml<Node>) sonNode);
						}else if(getConcernedObjTypeIdList().contains(objTypeId)){
							getConcernedNodeList().add(sonNode);
						}
					}
				}			
			}
			// Each group method returns at once when its list is empty; all three run before
			// super.createChildrenNode.
			createConcernedNode();
			createAnnualValueNode();
			createContractNode();			
			
			super.createChildrenNode();
		}
	}
	
	@Override
	public void validateGMAOLayer() {
		// The superclass validation runs only when checkError reports no error, but the concerned
		// objects and contract are cleared from the DT in both cases, while annual values stay.
		if(!checkError()){
			super.validateGMAOLayer();
		}
		getDT().setConcernedObjMap(null);
		getDT().setContract(null);
	}
}
