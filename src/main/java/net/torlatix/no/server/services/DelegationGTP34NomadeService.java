/*
 * Creates or reuses the relation that joins a parent object to its children of a given relation
 * type, then links each child id in turn. Each step is a facade query whose "QueryNomade" element
 * is turned into a DOM and checked for a first ROW. Whether that row is present is what picks each
 * branch. The static facade is fetched once when the class loads and is shared by every instance.
 */
package net.torlatix.no.server.services;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.utils.StringUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DelegationGTP34NomadeService {
	 protected static NomadeFacade nomadeFacade;
	
	 static{
		 nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();	 
	}

	 public Response createOrUpdateRelationDesc(String pereId, String relTypeId, String lstSonId)
	 {
		 XMLElement xmlRowSet = null;
		 Response result=null;
		 Response response;
		 
		 String strRelId = null;
		 
		 // The first query decides everything else: with no ROW for this parent and type, no
		 // relation is touched and only the "-37" call at the end runs.
		 response = nomadeFacade.createOrUpdateRelationDesc_GTP034_1(pereId, relTypeId);
		 XMLElement xml = (XMLElement)response.getElement("QueryNomade").getValue();
		 Document dom = A3DXMLUtils.xmlElementToDocument(xml);
		 Node xmlNode = dom.getElementsByTagName("ROW").item(0);
		 
		 if (xmlNode != null)
		 {
		 	// A row here means a relation already exists, and its text is reused as the id.
		 	// Otherwise a new id is drawn from the S_REL_NUM_ID sequence and the relation is
		 	// created with it through query 3.
		 	response = nomadeFacade.createOrUpdateRelationDesc_GTP034_2(pereId, relTypeId);
		 	xml = (XMLElement)response.getElement("QueryNomade").getValue();
		 	dom = A3DXMLUtils.xmlElementToDocument(xml);
	        Node nodeResult = dom.getElementsByTagName("ROW").item(0);
	        if (nodeResult != null)
	        {
	        	strRelId  = nodeResult.getTextContent();				 
	        } 
	           else
	           {
	        	Response respNextValSeq = nomadeFacade.nextValSequence("S_REL_NUM_ID");
	        	strRelId = (String)respNextValSeq.getElement("QueryNomade").getValue();
	        	nomadeFacade.createOrUpdateRelationDesc_GTP034_3(strRelId, pereId, relTypeId);				          
	           }		      	
		  int relId = -1;
		  // strRelId has to be numeric text, because Integer.valueOf rejects anything else.
		  // Children are linked only when the id is above zero and the comma list is not empty;
		  // otherwise the returned row set stays null.
		  if (A3DStringUtils.stringNotNullOrEmpty(strRelId))
		  {
		         relId = Integer.valueOf(strRelId);
		  }
		  if ((relId > 0) && (A3DStringUtils.stringNotNullOrEmpty(lstSonId)))
		  {
			  String[] sonIdTab = StringUtils.stringToArray(lstSonId, ",");
		      int arret = 0;
		      int cpt = 1;
		      // cpt starts at 1, so sonIdTab[cpt - 1] walks the array from its first entry. The
		      // loop ends after the last child, or at the first child for which query 4 gives no
		      // row. For "7,8,9" where 8 gets no row, 7 is linked, query 7's rows for 8 become the
		      // result, and 9 is never reached.
		      while (arret != 1)
		      {
		    	  if (cpt > sonIdTab.length)
		    	  {
		    		  arret = 1;
		    	  }
		    	  else
		    	  {   
			           String sonId = sonIdTab[cpt - 1];
			           response = nomadeFacade.createOrUpdateRelationDesc_GTP034_4(strRelId, pereId, sonId);
					   xml = (XMLElement)response.getElement("QueryNomade").getValue();
					   dom = A3DXMLUtils.xmlElementToDocument(xml);
				       xmlNode = dom.getElementsByTagName("ROW").item(0);
				       if(xmlNode != null)
				       {
   						response = nomadeFacade.createOrUpdateRelationDesc_GTP034_5(strRelId, sonId);
   					 	xml = (XMLElement)response.getElement("QueryNomade").getValue();
   					 	dom = A3DXMLUtils.xmlElementToDocument(xml);
   				        Node existe = dom.getElementsByTagName("ROW").item(0);
   				        // Query 6 runs only when query 5 returns no row for this relation and
   				        // child. The deleteObjects_GTP004_9 rows then stand as the result for as
   				        // long as the loop goes on.
   				        if (existe == null)
   				        {
   				        	nomadeFacade.createOrUpdateRelationDesc_GTP034_6(strRelId, sonId);
   				        }
   				           
       				  response = nomadeFacade.deleteObjects_GTP004_9(strRelId);
   				 	  xmlRowSet = (XMLElement)response.getElement("QueryNomade").getValue();
					  cpt++;
					  
				       }
				       else
				       {
				    	response = nomadeFacade.createOrUpdateRelationDesc_GTP034_7(sonId);
				       	xmlRowSet = (XMLElement)response.getElement("QueryNomade").getValue();
				       	 	arret = 1;
				       }
		    	  }
		      }
		  }
		 }
		 else
		 {
			 response = nomadeFacade.deleteObjects_GTP004_9("-37");
			 xmlRowSet = (XMLElement)response.getElement("QueryNomade").getValue(); 
		 }
		 result = new Response("createOrUpdateRelationDesc_GTP034");
	     result.addElement(new RElement("QueryNomade",xmlRowSet));
	     
	     return result;
	 }

}
