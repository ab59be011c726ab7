/*
 * Imports a provider and merges its contact child nodes into the provider's contact map.
 * createChildrenNode collects only contact children, creates them and then hands over to the
 * parent class. treatDely adds an information line when the provider is unlinked without error.
 */
package net.torlatix.inout.formats.xml.importxml.objects.gmao.cw;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.cw.objects.provider.Contact;
import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.xml.importxml.objects.NodeImportXmlData;
import net.torlatix.inout.formats.xml.importxml.objects.gmao.NodeImportXmlGMAO;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

import org.w3c.dom.Element;

public class ProviderNodeImportXml<Node> extends NodeImportXmlGMAO<Node>{

	/**
	 * Contact child nodes, filled by createChildrenNode and created lazily by the getter.
	 */
	protected Collection<ContactNodeImportXml<Node>> contactNodeList;
	
	public ProviderNodeImportXml(IA3dMapper monMapper, IA3dDataImport<Node> dataImport, ObjectMapping objmap) {
		super(monMapper, dataImport, objmap);
	}
	
	public ProviderNodeImportXml(IA3dMapper monMapper, Element nodeTemp, ObjectMapping objectMapping,
			NodeImportXmlData<Node> nodeFather, boolean error, ActionMapping action, Collection<IGTPObject> rattachments,
			IA3dDataImport<Node> dataImport) {
		super(monMapper, nodeTemp, objectMapping, nodeFather, error, action, rattachments, dataImport);
	}

	public Collection<ContactNodeImportXml<Node>> getContactNodeList(){
		if (contactNodeList == null){
			contactNodeList = new ArrayList<>();
		}
		return contactNodeList;
	}
	
	public Provider getProvider(){
		return (Provider)getObjGMAO();
	}
	
	/**
	 * Starts from the provider's current contacts. A child in error, or one without a contact,
	 * leaves the map unchanged. A delete action or a dely mark removes the contact by object id;
	 * otherwise it is put under the child's objMem id. Unlike the contract node, a delete action
	 * here only unlinks the contact and logs nothing.
	 */
	private void createContactNode() {
		Map<String, GMAOObject> contactMap = new HashMap<>();
		if (A3DUtils.mapNotNullOrEmpty(getProvider().getContactMap())){
			contactMap.putAll(getProvider().getContactMap());
		}
		for (INodeDataImport<Node> son : getContactNodeList()) {
			son.createNode(error);
			Contact contact = ((ContactNodeImportXml<Node>)son).getContact();
			if (contact != null && !son.isInError()){
				if (!son.isToDely() && !ActionMapping.isDeleteAction(son.getAction())){
					((Map)contactMap).put(son.getObjMem().getId(), contact);
				} else {
					contactMap.remove(son.getObjectId());
				}
			}
		}
		getProvider().setContactMap(contactMap);
	}
	
	@Override
	public void createChildrenNode() {
		if (isObjGMAOReady()) {
			for (INodeDataImport<Node> sonNode : getSonNodeList()) {
				if (sonNode != null && sonNode.getObjMap() != null){
					if (sonNode instanceof ContactNodeImportXml){
						getContactNodeList().add((ContactNodeImportXml<Node>)sonNode);
					}
				}
			}
			createContactNode();
			super.createChildrenNode();
		}
	}
	
	@Override
	protected void treatDely() {
		super.treatDely();
		if (isToDely() && !checkError()){
        	addLog(new IntegrationLineLog("DELY FROM FATHER","Le fournisseur a été délié du contrat avec tous ses contacts.",IntegrationLineLog.LOG,null,null));
		}
	}
	
}
