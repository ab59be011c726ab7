package net.torlatix.no.server.services;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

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
	
}
