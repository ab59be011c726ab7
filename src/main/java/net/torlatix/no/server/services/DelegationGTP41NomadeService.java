/*
 * Builds the next level of a view tree for one object. It reads the relation rows from the request
 * XML, runs one facade query per relation and gathers the answers that contain rows under a single
 * ROW element. The relation fields are first packed into four "@"-joined strings, then split back
 * into parallel arrays read together by index. The static facade is loaded once with the class.
 */
package net.torlatix.no.server.services;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.constants.A3DGTPConstants;
import net.torlatix.utils.StringUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DelegationGTP41NomadeService {
		 protected static NomadeFacade nomadeFacade;
	
		 static{
			 nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();	 
		}

		 public Response getViewNodeNextLevel(String xml){
			 
			// Input: a ROOT element holding the view id, OBJ_NUM_ID and a RELATIONS list of RELATIONS_ROW entries
			   
			    String viewNumId = null;
		      	String objId = null;
		    	String relNodeIds = null;
		    	String nextObjIds = null;
		    	String nextNodeIds = null;
		    	String sens = null;
		    	
		    	// Every "$" becomes "," before parsing, so the id lists carried inside
		    	// NEXT_OBJ_IDS and NEXT_NODE_IDS can later be split on commas by
		    	// StringUtils.stringToArray.
		    	xml = xml.replaceAll("\\$", ",");
		   	 
		    	XMLElement tmp = new XMLElement();
		    	tmp.parseString(xml);
		  	  NodeList lstNode = A3DXMLUtils.convertXMLElementToNodeList(tmp, "ROOT", null);
		  	  Node root = lstNode.item(0);
		  	 if(root != null){
				   try {
						viewNumId = A3DXMLUtils.tryToGetValue(root,A3DGTPConstants.CST_VIEW_ID);
						objId = A3DXMLUtils.tryToGetValue(root,"OBJ_NUM_ID");
						NodeList lstRel = A3DXMLUtils.convertNodeToNodeList(root, "RELATIONS", "RELATIONS_ROW");
						if(lstRel != null){
							StringBuilder sbRelId = new StringBuilder();
						    StringBuilder sbNextObj = new StringBuilder();
						    StringBuilder sbNextNode = new StringBuilder();
						    StringBuilder sbSens = new StringBuilder();
						    Node current = lstRel.item(0);
						    while (current != null) {
						    	// The separator goes in before every row except the first. Two
						    	// rows therefore give strings such as "12@15" and "1@2", whose
						    	// positions match.
						    	if (sbRelId.length()>0){
						    		sbRelId.append("@");
						    		sbNextObj.append("@");
						    		sbNextNode.append("@");
						    		sbSens.append("@");
						    	}
						       	 sbRelId.append(A3DXMLUtils.tryToGetValue(current,"NODE_TREE_TYPE_NUM_ID"));
						       	 sbNextObj.append(A3DXMLUtils.tryToGetValue(current,"NEXT_OBJ_IDS"));
						       	 sbNextNode.append(A3DXMLUtils.tryToGetValue(current,"NEXT_NODE_IDS"));
						       	 sbSens.append(A3DXMLUtils.tryToGetValue(current,"REL_SENS"));
						         current = current.getNextSibling();
						       }
						    relNodeIds = sbRelId.toString();
						    nextObjIds = sbNextObj.toString();
						    nextNodeIds = sbNextNode.toString();
						    sens = sbSens.toString();
						   }
					} catch (Exception e) {
						e.printStackTrace();
					}
		  	 }
		  	   
		   	    String[] tabRelNodeIds = relNodeIds.split("@");
		   	    // The limit of -1 keeps empty trailing fields. A last relation with no next ids
		   	    // still gets an empty slot at its index, so the array keeps its length.
		   	    String[] tabNextObjIds = nextObjIds.split("@", -1);
		   	    String[] tabNextNodeIds = nextNodeIds.split("@", -1);
		   	    String[] tabSens = sens.split("@", -1);
		   	    
		   	    Response response = null;
		   	    
		   	    XMLElement xmlRow = new XMLElement(); 
		   	    xmlRow.setName("ROW");
		   	 
		   	    for (int i=0; i<tabRelNodeIds.length; i++){
		   	    	XMLElement xmlResult = new XMLElement(); 
		   	    	xmlResult.setName("ROW");
		   	    	
		   	    	
			   	    // A REL_SENS of exactly "1" picks query 1, and any other value picks query 2.
			   	    // Both receive the view id, the object id, the relation id and the two comma
			   	    // lists as arrays.
			   	    if(tabSens[i].equals("1")){
			   	    response = nomadeFacade.getViewNodeNextLevel_GTP041_1(viewNumId, objId, tabRelNodeIds[i], 
			   					StringUtils.stringToArray(tabNextObjIds[i], ","), StringUtils.stringToArray(tabNextNodeIds[i], ","));
			   	    }
			   	    else{
			   	    response = nomadeFacade.getViewNodeNextLevel_GTP041_2(viewNumId, objId, tabRelNodeIds[i], 
				   					StringUtils.stringToArray(tabNextObjIds[i], ","), StringUtils.stringToArray(tabNextNodeIds[i], ","));
			   	    }
			   	    
			   	    XMLElement reponseXML = response.getElement("QueryNomade").getXMLElementValue();
			        Node xmlNode = A3DXMLUtils.xmlElementToDocument(reponseXML).getElementsByTagName("ROW").item(0);
			   
			   		// Only a relation whose query returned at least one ROW is kept. Its whole
			   		// answer, plus a NODE_TREE_TYPE_NUM_ID child holding the relation id, is
			   		// wrapped in its own ROW under xmlRow.
			   		if (xmlNode != null)
			   		{
			   			XMLElement nodeTreeTypeNumId = new XMLElement();
			   			nodeTreeTypeNumId.setName("NODE_TREE_TYPE_NUM_ID");
			   			nodeTreeTypeNumId.setContent(tabRelNodeIds[i]);
			   			
			   			xmlResult.addChild(reponseXML);
			   			xmlResult.addChild(nodeTreeTypeNumId);
			   			xmlRow.addChild(xmlResult);
			   		}
		   	    }
	   	 
		   	 	// The Response from the last query is reused as the return value: it is cleared
		   	 	// and refilled with the gathered xmlRow under "QueryNomade".
		   	 	response.clearElements();
			   	response.addElement(new RElement("QueryNomade",xmlRow));
		   	    return response;
		   	   
		 }

}
