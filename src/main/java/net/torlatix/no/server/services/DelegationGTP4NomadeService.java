/*
 * Deletes a comma-separated list of objects one by one, stopping at the first object the check
 * query answers with a row. A final status query reports the outcome. The ids actually deleted are
 * collected and, after the loop, handed in order to the synchronisation service each instance
 * creates, for tracing. The facade is static and is loaded with the class.
 */
package net.torlatix.no.server.services;

import java.util.ArrayList;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.no.server.services.synchro.DelegationSynchro1NomadeService;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.utils.StringUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DelegationGTP4NomadeService {

		 protected static NomadeFacade nomadeFacade;
	
		 private DelegationSynchro1NomadeService delegationSynchro1 = null;
		 
		 static{
			 nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();	 
		 }
	
	 /**
	  * Class constructor.
	  */
	 public DelegationGTP4NomadeService() {
		delegationSynchro1 = new DelegationSynchro1NomadeService();
		
	}

	public Response deleteObjects(String objIds)
	 {
		 String[] objIdList = null;
		 if (A3DStringUtils.stringNotNullOrEmpty(objIds))
		 {
		   // Null or empty input leaves objIdList null. The loop then ends at once, and the method
		   // reports as if every id were deleted.
		   objIdList = StringUtils.stringToArray(objIds, ",");
		 }
		 int arret = 0;
		 int cpt =1;
		 Node resultNode = null;
		 Response response = null;
		 XMLElement xml = null;
		 List<String> objIdSaved = new ArrayList<String>();
		 while (arret != 1)
		 {
			 if (objIdList == null || cpt > objIdList.length)
			 {
				 arret = 1;
			 }
			 else
			 {
				 String objId = objIdList[cpt-1];
				 // a returned row stops the deletion
				 response = nomadeFacade.deleteObjects_GTP004_1(objId);
				 xml = (XMLElement) response.getElement("QueryNomade").getValue();
				 Document dom = A3DXMLUtils.xmlElementToDocument(xml);
				 resultNode = dom.getElementsByTagName("ROW").item(0);
				 // With no blocking row, the object goes through queries 2 to 4. When query 4
				 // returns a RES element, its text is a comma list of attribute ids handled with
				 // queries 5 to 8; query 7 runs only when that list is not empty.
				 if (resultNode == null)
				 {
					 objIdSaved.add(objId);
	         		 nomadeFacade.deleteObjects_GTP004_2(objId);
	         		 nomadeFacade.deleteObjects_GTP004_3(objId);
	         		 response = nomadeFacade.deleteObjects_GTP004_4(objId);
	         		 xml = (XMLElement) response.getElement("QueryNomade").getValue();
	         		 dom = A3DXMLUtils.xmlElementToDocument(xml);
	         		 String attIds = null;
	         		 if (dom.getElementsByTagName("RES").item(0) != null)
	         		 {
	         			 attIds = dom.getElementsByTagName("RES").item(0).getTextContent();
		         		 nomadeFacade.deleteObjects_GTP004_5(objId);
		         		 nomadeFacade.deleteObjects_GTP004_6(objId);
		         		 String[] attIdTab = null;
		         		 if (A3DStringUtils.stringNotNullOrEmpty(attIds))
		         		 {
		         			 attIdTab = StringUtils.stringToArray(attIds, ",");
		         			 nomadeFacade.deleteObjects_GTP004_7(attIdTab);
		         		 }
		         		nomadeFacade.deleteObjects_GTP004_8(objId);
	         		 	}
					 }
				 else
				 	{
					 // Objects earlier in the list stay deleted, and later ones are not tried.
					 arret = 1;
				 	}
				 cpt++;
			 }
		 }
		 for (int i=0; i<objIdSaved.size();i++){
			 delegationSynchro1.traceDeleteRelNomade(objIdSaved.get(i));
		 }              
		 
		 XMLElement xmlRowSet  = null;
		 
		 // resultNode still holds the last check, so null means every id went through: status "1"
		 // is sent and its rows are returned. Otherwise status "0" is sent and the blocking rows
		 // from query 1 are returned. For "4,5,6" with 5 blocked, 4 is deleted and traced, and the
		 // rows that blocked 5 come back.
		 if (resultNode == null)
		   {
			 response = nomadeFacade.deleteObjects_GTP004_9("1");
			 xmlRowSet = (XMLElement)response.getElement("QueryNomade").getValue(); 
		   } 
		 else
		   {
			 response = nomadeFacade.deleteObjects_GTP004_9("0");
			 xmlRowSet = xml;
			       
		   }
		   
		   Response result = new Response("deleteObjects_GTP004");
		      
		   result.addElement(new RElement("QueryNomade",xmlRowSet));
	    
		   return result;
	 }

}
