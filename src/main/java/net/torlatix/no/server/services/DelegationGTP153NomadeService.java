package net.torlatix.no.server.services;

import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

import org.w3c.dom.Document;

/**
 * Builds one response holding each requested object's composition as a compressed string, wrapped
 * as OBJECTS/OBJECTS_ROW with one OBJECTS_ROWSET per id.
 */
public class DelegationGTP153NomadeService {

	protected static NomadeFacade nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();
	
	
	/**
	 * Gets the compositions of all objects ids, each one compressed
	 * 
	 * @param objIdList comma-separated object ids
	 * 
	 * @return response
	 */
	public static Response loadObjectListComposition(String objIdList ){
		
		Response response = new Response("loadObjectListComposition");
		
		XMLElement xmlResult = A3DXMLUtils.createXMLElement("OBJECTS",null);
		XMLElement xmlRow = A3DXMLUtils.createXMLElement("OBJECTS_ROW",null);
		xmlResult.addChild(xmlRow);
		
		// Ids are not trimmed or deduplicated, so "1, 1" yields two rows, the second looked up as
		// " 1"; an empty list still yields one empty id.
		String[] tabId = objIdList.split(",");
		Response resCompo= null;
		String strObj= null;
		XMLElement objCompoResponse = null;
		XMLElement xmlObjects = null;

		DelegationGTP166NomadeService deleg166 = new DelegationGTP166NomadeService();
		
		
		for(int i=0;i<tabId.length;i++){
			resCompo = deleg166.getObjectComposition(tabId[i]);
			objCompoResponse = (XMLElement) resCompo.getElement("QueryNomade").getValue();
			// Each composition is compressed on its own, so a client must decompress every OBJECT
			// separately.
			strObj = A3DZipUtils.compressString(objCompoResponse.toString());
			xmlObjects = A3DXMLUtils.createXMLElement("OBJECTS_ROWSET",null);
			xmlRow.addChild(xmlObjects);
			xmlObjects.addChild(A3DXMLUtils.createXMLElement("OBJECT",strObj));
		}
		
		response.addElement(new RElement("QueryNomade",xmlResult));
		return response;
	}
	

	/**
	 * Gets each object of the ids list (comma-separated) with its relation map: one OBJECTS_ROW per
	 * object found, holding the object's columns and RELATIONS, the compressed RELATIONS/RELATIONS_ROW
	 * rowset of its relations (each with its CONTENEURS and CONTENUS), as for getObjectRelationMap.
	 * 
	 * @param idList comma-separated object ids
	 * 
	 * @return response
	 */
	public static Response loadObjectMapRelationMap(String idList) {

		Response response = new Response("loadObjectMapRelationMap");
		XMLElement xmlResult = A3DXMLUtils.createXMLElement("OBJECTS",null);

		String[] tabId = idList.split(",");
		for(int i=0;i<tabId.length;i++){
			XMLElement objects = nomadeFacade.getObjectComposition_GTP166_1(tabId[i]).getElement("QueryNomade").getXMLElementValue();
			Enumeration<XMLElement> enumObjects = objects.enumerateChildren();
			while (enumObjects.hasMoreElements()) {
				XMLElement objectRow = enumObjects.nextElement();
				XMLElement relations = nomadeFacade.getObjectRelationMap_GTP018_1(tabId[i]).getElement("QueryNomade").getXMLElementValue();
				Enumeration<XMLElement> enumRelations = relations.enumerateChildren();
				while (enumRelations.hasMoreElements()) {
					XMLElement relationRow = enumRelations.nextElement();
					Document domRelation = A3DXMLUtils.xmlElementToDocument(relationRow);
					String relId = domRelation.getElementsByTagName("REL_NUM_ID").item(0).getTextContent();
					String relTypeId = domRelation.getElementsByTagName("REL_TEMPLATE_NUM_ID").item(0).getTextContent();
					relationRow.addChild(nomadeFacade.getObjectRelationMap_GTP018_2(relId, relTypeId).getElement("QueryNomade").getXMLElementValue());
					relationRow.addChild(nomadeFacade.getObjectRelationMap_GTP018_3(relId, relTypeId).getElement("QueryNomade").getXMLElementValue());
				}
				// The client unzips RELATIONS on its own, as each OBJECT of loadObjectListComposition.
				objectRow.addChild(A3DXMLUtils.createXMLElement("RELATIONS",A3DZipUtils.compressString(relations.toString())));
				xmlResult.addChild(objectRow);
			}
		}

		response.addElement(new RElement("QueryNomade",xmlResult));
		return response;
	}
}
