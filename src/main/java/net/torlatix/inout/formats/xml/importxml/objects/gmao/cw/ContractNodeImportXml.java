/*
 * Imports a contract and its linked objects from its child XML nodes. createChildrenNode sorts the
 * children into provider, contact and attached-object lists, then handles attached objects, the
 * provider and the contacts in that order. Contacts must come last because they are checked
 * against the provider set just before. Each step starts from a copy of the contract's current
 * links, creates the child nodes, adds or unlinks them, and writes the result back onto the
 * contract. After saving, validateGMAOLayer clears those links from the contract.
 */
package net.torlatix.inout.formats.xml.importxml.objects.gmao.cw;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.torlatix.core.GMAOADDataManager;
import net.torlatix.core.GMAOTPDataFactory;
import net.torlatix.cw.objects.contract.Contract;
import net.torlatix.cw.objects.provider.Contact;
import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.xml.importxml.objects.NodeImportXmlData;
import net.torlatix.inout.formats.xml.importxml.objects.gmao.NodeImportXmlGMAO;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

import org.w3c.dom.Element;

public class ContractNodeImportXml<Node> extends NodeImportXmlGMAO<Node>{

	/**
	 * Child nodes whose object type is one of the workspace's attachment types; filled by
	 * createChildrenNode.
	 */
	protected Collection<INodeDataImport<Node>> rattachmentNodeList;
	/**
	 * Provider and contact child nodes, each list created lazily by its getter.
	 */
	protected Collection<ProviderNodeImportXml<Node>> providerNodeList;
	protected Collection<ContactNodeImportXml<Node>> contactNodeList;
	
	public ContractNodeImportXml(IA3dMapper monMapper, IA3dDataImport<Node> dataImport, ObjectMapping objmap) {
		super(monMapper, dataImport, objmap);
	}
	
	public ContractNodeImportXml(IA3dMapper monMapper, Element nodeTemp, ObjectMapping objectMapping,
			NodeImportXmlData<Node> nodeFather, boolean error, ActionMapping action, Collection<IGTPObject> rattachments,
			IA3dDataImport<Node> dataImport) {
		super(monMapper, nodeTemp, objectMapping, nodeFather, error, action, rattachments, dataImport);
	}
	
	/**
	 * Builds a new list on each call from the attachment object types of the mapper's workspace;
	 * empty when there are none. It is called once per remaining child in createChildrenNode.
	 */
	public Collection<String> getRattachmentObjTypeIdList(){
		Collection<String> rattachmentObjTypeIdList = new ArrayList<>();
		Map<String,IGTPObjectType> objTypeMap = GMAOADDataManager.getCWDataManager().getRattachmentObjType(getMapper().getWorkspaceId());
		if (A3DUtils.mapNotNullOrEmpty(objTypeMap)){
			rattachmentObjTypeIdList.addAll(objTypeMap.keySet());
		}
		return rattachmentObjTypeIdList;
	}

	public Collection<INodeDataImport<Node>> getRattachmentNodeList(){
		if (rattachmentNodeList == null){
			rattachmentNodeList = new ArrayList<>();
		}
		return rattachmentNodeList;
	}
	
	public Collection<ProviderNodeImportXml<Node>> getProviderNodeList(){
		if (providerNodeList == null){
			providerNodeList = new ArrayList<>();
		}
		return providerNodeList;
	}
	
	public Collection<ContactNodeImportXml<Node>> getContactNodeList(){
		if (contactNodeList == null){
			contactNodeList = new ArrayList<>();
		}
		return contactNodeList;
	}
	
	public Contract getContract(){
		return (Contract)getObjGMAO();
	}
	
	/**
	 * Attached objects are keyed by object id. Cleaning is blocked only while each child is
	 * created. A child with a delete action only logs an error, because children cannot be deleted
	 * through the contract. A child marked dely is removed by its object id; any other child is
	 * put under its objMem id.
	 */
	private void createRattachementNode(){
		if (!A3DUtils.collectionNotNullOrEmpty(getRattachmentNodeList())){
			return;
		} 
		Map<String, IGTPObject> rattachmentMap = new HashMap<>();
		if (A3DUtils.mapNotNullOrEmpty(getContract().getRattachmentMap())){
			rattachmentMap.putAll(getContract().getRattachmentMap());
		}
		for (INodeDataImport<Node> rattachmentNode : getRattachmentNodeList()) {
			rattachmentNode.setObjCleaningBlocked(true);
			rattachmentNode.createNode(getError());
			rattachmentNode.setObjCleaningBlocked(false);
			if (ActionMapping.isDeleteAction(rattachmentNode.getAction())){
                addLog(new IntegrationLineLog("", "Erreur, suppression impossible d'un objet rattaché au contrat : " + rattachmentNode.makeLocation(), IntegrationLineLog.ERROR, null, new Date()));
            } else {
				if (!rattachmentNode.isToDely()){
					rattachmentMap.put(rattachmentNode.getObjMem().getId(), rattachmentNode.getObjMem());
				} else {
					rattachmentMap.remove(rattachmentNode.getObjectId());
				}
			}
		}
		getContract().setRattachmentMap(rattachmentMap);
	}
	
	/**
	 * Uses a set seeded with the current provider. Example: current provider A plus a non-dely
	 * child B gives {A, B} and logs the "more than one provider" error, leaving the provider
	 * unchanged. Child A marked dely gives {} and sets the provider to null. Unlinking a provider
	 * also clears the contract's contact map.
	 */
	private void createProviderNode(){
		if (!A3DUtils.collectionNotNullOrEmpty(getProviderNodeList())){
			return;
		} 
		Collection<Provider> providerList = new HashSet<>();
		if (getContract().getProvider()!=null) {
			providerList.add((Provider)getContract().getProvider());
		}
		for (ProviderNodeImportXml<Node> providerNode : getProviderNodeList()) {
			providerNode.createNode(getError());
			if (ActionMapping.isDeleteAction(providerNode.getAction())){
                addLog(new IntegrationLineLog("", "Erreur, suppression impossible d'un objet rattaché au contrat : " + providerNode.makeLocation(), IntegrationLineLog.ERROR, null, new Date()));
            } else {
				Provider provider = providerNode.getProvider();
	            if (provider!=null) {
	                if (!providerNode.isToDely()){
	                	providerList.add(provider);
	                } else {
						providerList.remove(provider);
						if (A3DUtils.mapNotNullOrEmpty(getContract().getContactMap())) {
							getContract().getContactMap().clear();
						}
	                }
	            }
			}
		}
		if (providerList==null || providerList.size()>1) {
	       	addLog(new IntegrationLineLog("", "Erreur, le contrat est lié à plus d'un fournisseur.", IntegrationLineLog.ERROR, null, new Date()));
	    } else {
			Provider provider = (providerList.size()==1) ? providerList.iterator().next() : null;
			getContract().setProvider(provider);
	    }
	}
	
	/**
	 * Contacts need the provider set by createProviderNode. A contact is linked only if it appears
	 * in that provider's contact map; otherwise an error is logged. Without a provider, an error
	 * is logged and an empty map is written, so the contract loses its existing contacts.
	 */
	private void createContactNode(){
		if (!A3DUtils.collectionNotNullOrEmpty(getContactNodeList())){
			return;
		} 
		Map<String, GMAOObject> contactMap = new HashMap<>();
		Provider provider = (Provider)getContract().getProvider();
		if (provider != null){
			if (getContract().getContactMap()!=null) {
				contactMap.putAll(getContract().getContactMap());
			}
			for (ContactNodeImportXml<Node> contactNode : getContactNodeList()) {
				contactNode.createNode(getError());
	            if (ActionMapping.isDeleteAction(contactNode.getAction())){
	                addLog(new IntegrationLineLog("", "Erreur, suppression impossible d'un objet rattaché au contrat : " + contactNode.makeLocation(), IntegrationLineLog.ERROR, null, new Date()));
				} else {
					Contact contact = contactNode.getContact();
					if (contact != null){
						if (!contactNode.isToDely()){
							if (provider.getContactMap().containsValue(contact)) {
								((Map)contactMap).put(contactNode.getObjMem().getId(), contact);
							} else {
				            	addLog(new IntegrationLineLog("", "Impossible de lier un contact n'appartenant pas au fournisseur du contrat.", IntegrationLineLog.ERROR, null, new Date()));
							}
						} else {
							contactMap.remove(contactNode.getObjectId());
						}
					}
				}
			}
		} else {
	       	addLog(new IntegrationLineLog("", "Impossible de lier un contact à un contrat ne possédant pas de fournisseur.", IntegrationLineLog.ERROR, null, new Date()));
		}
		getContract().setContactMap(contactMap);
	}
	
	/**
	 * Ignores its parameters apart from userId and creates a new contract in the mapper's
	 * workspace, returning its generic object.
	 */
	@Override
	public IGTPObject createIGTPObject(String userId, String objetTypeId, String relTypeId, String objectId, boolean isDescRel) {
		return GMAOTPDataFactory.getCWDataFactory().createContract(getMapper().getWorkspaceId(), userId).getObject();
	}
	
	/**
	 * Children with no mapping or an empty object type id are skipped. Provider and contact nodes
	 * are recognised by class before the attachment type list is checked. The three link steps run
	 * before the parent's processing of children.
	 */
	@Override
	public void createChildrenNode() {
		if (isObjGMAOReady()) {
			for (INodeDataImport<Node> sonNode : getSonNodeList()) {
				if (sonNode != null && sonNode.getObjMap() != null){
					String objTypeId = sonNode.getObjMap().getObjetTypeId();
					if (A3DStringUtils.stringNotNullOrEmpty(objTypeId)){
						if (sonNode instanceof ProviderNodeImportXml){
							getProviderNodeList().add((ProviderNodeImportXml<Node>)sonNode);
						} else if (sonNode instanceof ContactNodeImportXml){
							getContactNodeList().add((ContactNodeImportXml<Node>)sonNode);
						} else if (getRattachmentObjTypeIdList().contains(objTypeId)){
							getRattachmentNodeList().add(sonNode);
						}
					}
				}
			}
			createRattachementNode();
			createProviderNode();
			createContactNode();
			super.createChildrenNode();
		}
	}
	@Override
	public void validateGMAOLayer() {
		super.validateGMAOLayer();
		getContract().setRattachmentMap(null);
		getContract().setProvider(null);
		getContract().setContactMap(null);
		getContract().setPerimeterMap(null);
	}
}
