/*
 * Turns rights-management operations into parameterised database requests and service calls run
 * through the inherited executionImpl, and hands the resulting XML rows back as NodeList objects.
 * Most methods fill a string map whose keys are the request's parameter names, then pass it with a
 * request identifier such as "BDC.1" to executeRequest or executeRequestWithoutTag. Many create,
 * update and delete methods pass their result to scanResultForSegmentUpdate, which calls
 * updateBdcSegments once for each row whose GEN value is "1". The two knowledge-download methods
 * go through the transfer file facade instead, and wrap the call in FacadeObservable start and end
 * notifications.
 */
package net.torlatix.adapter;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.facade.RightsManagementFacade;
import net.torlatix.factory.Factory;
import net.torlatix.observable.FacadeObservable;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * 
 * Facade used to interrogate the DB, specialized to extract/inject the needed
 * data for the Authentification
 * 
 * 
 */
public abstract class RightsManagementFacadeAdapter extends FacadeAdapter implements RightsManagementFacade {

	/**
	 * Pins the serialization version, so serialized instances stay readable only while this value
	 * is unchanged.
	 */
	private static final long serialVersionUID = 4290003767505949004L;

	/**
	 * Creates an action through request BDC.1, linking it to parent groups, child actions and
	 * positive, negative and associated contextual elements, which are all passed as
	 * caller-formatted id strings.
	 */
	@Override
	public NodeList ajouterUneAction(String grpId, String name,String description,
			String filsAction, String eltCtxPos, String eltCtxNeg,
			String eltCtxAssoc) {
		NodeList bdcRes = null;
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("actname",name);
		parameters.put("actdesc", description);
		// Always sent as "0" here, whereas ajouterUnElementContextuel passes the caller's linked
		// object id under the same key.
		parameters.put("objnumid","0");
		parameters.put("actnumid_peres",grpId);
		parameters.put("actnumid_fils", filsAction);	
		parameters.put("eltnumid_neg", eltCtxNeg);
		parameters.put("eltnumid_pos", eltCtxPos);
		parameters.put("eltnumid_ass", eltCtxAssoc);
		// The two tag names make the result the ROW children of the ROWSET answer, which is the
		// list that scanResultForSegmentUpdate reads.
		bdcRes = executionImpl.executeRequest("BDC.1",parameters,
				"ROWSET", "ROW");
		// Runs before the return, so any segment refresh flagged by the rows has finished before
		// the caller sees the result.
		scanResultForSegmentUpdate(bdcRes);
		return bdcRes;
	}

	/**
	 * Creates a contextual element through request BDC.2, with its parent groups, its child
	 * elements and the id of the object it is linked to.
	 */
	@Override
	public NodeList ajouterUnElementContextuel(String grpId, String name,String description,
			String filsEltCtx, String objectLinked) {
		NodeList bdcRes = null;
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("eltctxname",name);
		parameters.put("eltctxdesc", description);
		parameters.put("eltctxnumid_peres",grpId);
		parameters.put("eltctxnumid_fils", filsEltCtx);	
		parameters.put("objnumid", objectLinked);		
		bdcRes = executionImpl.executeRequest("BDC.2",parameters,
				"ROWSET", "ROW");
		scanResultForSegmentUpdate(bdcRes);
		return bdcRes;
	}

	/**
	 * Creates an action context through request BDC.3; the element list arrives as filsEltCtx but
	 * goes out under the key eltctxnumids.
	 */
	@Override
	public NodeList ajouterUnContexteAction(String name, String description,
			String filsEltCtx, String actionsPos, String actionsNeg) {
		NodeList bdcRes = null;
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("ctxactname",name);
		parameters.put("ctxactdesc", description);
		parameters.put("actnumid_pos",actionsPos);
		parameters.put("actnumid_neg", actionsNeg);	
		parameters.put("eltctxnumids", filsEltCtx);			
		bdcRes = executionImpl.executeRequest("BDC.3",parameters,
				"ROWSET", "ROW");
		scanResultForSegmentUpdate(bdcRes);
		return bdcRes;
	}

	/**
	 * Creates an action and a contextual element in one request, BDC.4, so both entities' fields
	 * share a single parameter map.
	 */
	@Override
	public NodeList ajouterUneActionElement(String actGrpId, String actName,String actDescription,
			String filsAction, String eltCtxPos, String eltCtxNeg,
			String eltGrpId, String eltName,String eltDescription, String filsEltCtx, String objectLinked) {
		NodeList bdcRes = null;
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("actname",actName);
		parameters.put("actdesc",actDescription);
		parameters.put("objnumid","0");
		parameters.put("actnumid_peres",actGrpId);
		parameters.put("actnumid_fils", filsAction);	
		parameters.put("eltnumid_neg", eltCtxNeg);
		parameters.put("eltnumid_pos", eltCtxPos);
		parameters.put("eltctxname",eltName);
		parameters.put("eltctxdesc", eltDescription);
		// Uses its own key because objnumid already holds the action's fixed "0"; reusing objnumid
		// would overwrite one value with the other.
		parameters.put("elt_objnumid", objectLinked);	
		parameters.put("eltctxnumid_peres",eltGrpId);
		parameters.put("eltctxnumid_fils", filsEltCtx);	
		bdcRes = executionImpl.executeRequest("BDC.4",parameters,
				"ROWSET", "ROW");
		scanResultForSegmentUpdate(bdcRes);
		return bdcRes;
	}

	/**
	 * Moves an action and a contextual element into the given groups and passes user account
	 * fields in the same request, BDC.16. The result is returned without a segment scan.
	 */
	@Override
	public NodeList moveActionElementIntoGroups(String actnumid, String grpsActions,String eltnumid, String grpsElements, 
			String userId, String nUserGroupId, String userLogin, String userPass, String userName, String userFirstName, 
			String userMail, String userPhone, String userCellphone, String userCity, String userCivility, String userCountry, 
			String userFax, String userAddress, String userPostCode, String userBoK, String userAuthentication){
		NodeList bdcRes = null;
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("actnumid",actnumid);
		parameters.put("actnumid_peres", grpsActions);
		parameters.put("eltctxnumid", eltnumid);
		parameters.put("eltctxnumid_peres", grpsElements);
		parameters.put("userId", userId);
		parameters.put("nUserGroupId", nUserGroupId);
		// Null user fields become empty strings. userId and nUserGroupId are passed unchanged,
		// even when null.
		parameters.put("userLogin", (userLogin != null)?userLogin:"");
		parameters.put("userPass", (userPass != null)?userPass:"");
		parameters.put("userName", (userName != null)?userName:"");
		parameters.put("userFirstName", (userFirstName != null)?userFirstName:"");
		parameters.put("userMail", (userMail != null)?userMail:"");
		parameters.put("userPhone", (userPhone != null)?userPhone:"");
		parameters.put("userCellphone", (userCellphone != null)?userCellphone:"");
		parameters.put("userCity", (userCity != null)?userCity:"");
		parameters.put("userCivility", (userCivility != null)?userCivility:"");
		parameters.put("userCountry", (userCountry != null)?userCountry:"");
		parameters.put("userFax", (userFax != null)?userFax:"");
		parameters.put("userAddress", (userAddress != null)?userAddress:"");
		parameters.put("userPostCode", (userPostCode != null)?userPostCode:"");
		// A null userBoK defaults to "1" rather than to an empty string, the same default that
		// insertNewUser uses.
		parameters.put("userBoK", (userBoK != null)?userBoK:"1");
		parameters.put("userAuthentication", (userAuthentication != null)?userAuthentication:"");
		
		// No ROWSET/ROW tags are given, and unlike the other mutations the result is not scanned
		// for GEN flags.
		bdcRes = executionImpl.executeRequestWithoutTag("BDC.16",parameters);
				
		return bdcRes;		
	}
	
	/**
	 * Updates an action context through request BDC.7. Each id list has a companion int flag
	 * (genElts, genPos, genNeg) that is sent next to it as text.
	 */
	@Override
	public NodeList updateUnContexteAction(String id, String name ,String description, int genElts,
			String filsEltCtx, int genPos, String actionsPos, int genNeg,String actionsNeg) {
		NodeList bdcRes = null;
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("ctxactnumid",id);
		parameters.put("ctxactname",name);
		parameters.put("ctxactdesc", description);
		parameters.put("actnumid_pos",actionsPos);
		// String concatenation turns the int into text, so genPos 1 goes out as "1" and 0 as "0".
		parameters.put("pos_gen", ""+genPos);	
		parameters.put("actnumid_neg", actionsNeg);
		parameters.put("neg_gen", ""+genNeg);	
		parameters.put("eltctxnumids", filsEltCtx);		
		parameters.put("elts_gen", ""+genElts);	
		bdcRes = executionImpl.executeRequest("BDC.7",parameters,
				"ROWSET", "ROW");
		scanResultForSegmentUpdate(bdcRes);
		return bdcRes;
	}

	/**
	 * Updates an action through request BDC.5. Every linked id list (fathers, sons, positive and
	 * negative elements) carries its own int flag, but the associated elements have none.
	 */
	@Override
	public NodeList updateUneAction(String id, String name,String description,
			int genFathers, String grpsActions, int genSons, String filsAction,
			int genEltPos, String eltCtxPos, int genEltNeg, String eltCtxNeg,
			String eltCtxAssoc) {
		NodeList bdcRes = null;
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("actnumid",id);
		parameters.put("actname",name);
		parameters.put("actdesc",description);
		// As in ajouterUneAction, the object id is fixed at "0" whatever the action.
		parameters.put("objnumid","0");
		parameters.put("actnumid_peres",grpsActions);
		parameters.put("peres_gen", ""+genFathers);	
		parameters.put("actnumid_fils", filsAction);	
		parameters.put("fils_gen", ""+genSons);
		parameters.put("eltnumid_neg", eltCtxNeg);
		parameters.put("neg_gen", ""+genEltNeg);
		parameters.put("eltnumid_pos", eltCtxPos);
		parameters.put("pos_gen", ""+genEltPos);
		parameters.put("eltnumid_ass", eltCtxAssoc);	
		bdcRes = executionImpl.executeRequest("BDC.5",parameters,
				"ROWSET", "ROW");
		scanResultForSegmentUpdate(bdcRes);
		return bdcRes;
	}

	/**
	 * Updates a contextual element through request BDC.6, sending int flags for its parent and
	 * child lists.
	 */
	@Override
	public NodeList updateUnElementContextuel(String id, String name,String description,
			int genFathers, String grpsElements, int genSons,
			String filsEltCtx, String objectLinked) {
		NodeList bdcRes = null;
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("eltctxnumid",id);
		parameters.put("eltctxname",name);
		parameters.put("eltctxdesc", description);
		parameters.put("objnumid",objectLinked);
		parameters.put("eltctxnumid_peres",grpsElements);
		parameters.put("peres_gen", ""+genFathers);	
		parameters.put("eltctxnumid_fils", filsEltCtx);	
		parameters.put("fils_gen", ""+genSons);
		// Uses the untagged request variant, yet the result is still passed to
		// scanResultForSegmentUpdate like the tagged ones.
		bdcRes = executionImpl.executeRequestWithoutTag("BDC.6",parameters);
		scanResultForSegmentUpdate(bdcRes);		
		return bdcRes;
	}
	/**
	 * Walks every row of a mutation result and calls updateBdcSegments once for each row whose GEN
	 * value reads "1". A null list does nothing. For example, rows with GEN "1", "0", "1" cause
	 * two refresh calls, one per flagged row.
	 */
	protected void scanResultForSegmentUpdate(NodeList dbRes)
	{
		if(dbRes != null)
		{
			for(int i = 0; i < dbRes.getLength(); i++)
			{
				// tryToGetValue reads the GEN value from the current row node.
				String value = A3DXMLUtils.tryToGetValue(dbRes.item(i),"GEN");
				if(value.equals("1"))
					updateBdcSegments();
			}
		}
	}
	/**
	 * Calls the segment update service with an empty parameter map. It then takes the document
	 * carried in the response's "xml" element and returns every ROW element in it.
	 */
	@Override
	public NodeList updateBdcSegments()
	{
		Map<String, Object> param = new HashMap<String, Object>();
		// Chains straight through getElement("xml"), so the response must carry an xml element
		// holding a document.
		Document doc = executionImpl.executeService("RightsManagementService.callBdcUpdateSegment", param).getElement("xml").getDocumentValue();
		return doc.getElementsByTagName("ROW");
	}
	/**
	 * Deletes one action context through request BDC.8 and scans the result for GEN flags.
	 */
	@Override
	public NodeList supprimerUnContexteAction(String id) {
		NodeList bdcRes = null;
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("ctxactnumid",id);				
		bdcRes = executionImpl.executeRequest("BDC.8",parameters,
				"ROWSET", "ROW");
		scanResultForSegmentUpdate(bdcRes);
		return bdcRes;
	}

	/**
	 * Deletes one action through request BDC.9, always sending gen as "1" alongside the id.
	 */
	@Override
	public NodeList supprimerUneAction(String id) {
		NodeList bdcRes = null;
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("actnumid",id);
		parameters.put("gen", "1");				
		bdcRes = executionImpl.executeRequest("BDC.9",parameters,
				"ROWSET", "ROW");
		scanResultForSegmentUpdate(bdcRes);
		return bdcRes;
	}

	/**
	 * Deletes one contextual element through request BDC.10, again with gen fixed at "1".
	 */
	@Override
	public NodeList supprimerUnElementContextuel(String id) {
		NodeList bdcRes = null;
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("eltctxnumid",id);	
		parameters.put("gen", "1");
		bdcRes = executionImpl.executeRequest("BDC.10",parameters,
				"ROWSET", "ROW");
		scanResultForSegmentUpdate(bdcRes);
		return bdcRes;
	}

	/**
	 * Deletes several contextual elements in a single BDC.11 request; ids is passed as one
	 * caller-formatted string.
	 */
	@Override
	public NodeList supprimerDesElementsContextuels(String ids) {
		NodeList bdcRes = null;
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("eltctxnumids",ids);				
		bdcRes = executionImpl.executeRequest("BDC.11",parameters,
				"ROWSET", "ROW");
		scanResultForSegmentUpdate(bdcRes);
		return bdcRes;
	}

	/**
	 * Deletes several actions in a single BDC.12 request, with the same single-string id list.
	 */
	@Override
	public NodeList supprimerDesActions(String ids) {
		NodeList bdcRes = null;
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("actnumids",ids);				
		bdcRes = executionImpl.executeRequest("BDC.12",parameters,
				"ROWSET", "ROW");
		scanResultForSegmentUpdate(bdcRes);
		return bdcRes;
	}
	
	/**
	 * Downloads the user's rights knowledge as a raw file to destinationPath and returns the ROW
	 * list from the response's xml document. With loginStep set, it parses the given xml to add
	 * login, password and SSO markers to an authentication request. Otherwise it sends the xml
	 * unchanged to a different service. Any exception is logged and turns into a null result, and
	 * the finally block always sends the end notification, including on early returns.
	 */
	@Override
	public NodeList getUserCompressedKnowledge(boolean loginStep,String xml,  final String destinationPath, Observer thObserver) {
		try {
			FacadeObservable.notifyStartRequest();
			// downloadRawFile takes a list of observers, so the single observer is wrapped in a
			// one-element list.
			List<Observer> lstObs = new ArrayList<Observer>();
			lstObs.add(thObserver);
			Response response = null;
			if(loginStep){
				// The credentials xml is sent as is and also parsed locally, so the service gets
				// both the raw document and the extracted fields.
				Request reqAuth = new Request("", "RightsManagementService.getAuthDataAndUserCompressedKnowledge");
				reqAuth.addElement(new RElement("xml",xml));
				reqAuth.addElement(new RElement("DOC_DEST_PATH",destinationPath));
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// external entities are never resolved while reading the credentials
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// Entity references stay as reference nodes instead of being replaced by their
				// text.
				factory.setExpandEntityReferences(false);
				DocumentBuilder parser = factory.newDocumentBuilder();
				// The xml is encoded as UTF-8 before parsing; malformed input throws and ends in
				// the catch block, which returns null.
				Document document =parser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
				NodeList logLst = A3DXMLUtils.getAllMatchingElements(document, "login");
				NodeList passLst =  A3DXMLUtils.getAllMatchingElements(document,"password");
				NodeList ssoAuthenticationRequest = A3DXMLUtils.getAllMatchingElements(document, "IS_SSO_AUTHENTICATION");
				if (logLst != null) {
					// Only the first matching login element's text is sent.
					String login = logLst.item(0).getTextContent();
					reqAuth.addElement(new RElement("LOGIN",login));
				}
				if (passLst != null) {
					// As with the login, only the first password element is used.
					String password = passLst.item(0).getTextContent();
					reqAuth.addElement(new RElement("PASSWORD",password));
				}
				if (ssoAuthenticationRequest != null) {// this is a sso req : we just put an empty element
					reqAuth.addElement(new RElement("IS_SSO_AUTHENTICATION",""));
				}
				// Both branches end in the same download call and differ only in the service name
				// and the added elements.
				response = Factory.getFacadeFactory().getTransferFileFacade().downloadRawFile(reqAuth,lstObs);
			}
			else{
				Request reqBdc = new Request("", "RightsManagementService.getUserCompressedKnowledge");
				reqBdc.addElement(new RElement("xml",xml));
				reqBdc.addElement(new RElement("DOC_DEST_PATH",destinationPath));
				response = Factory.getFacadeFactory().getTransferFileFacade().downloadRawFile(reqBdc,lstObs);
			}
			// A null response returns null before any conversion; the finally block still sends
			// the end notification.
			if(response == null)
				return null;
			RElement xmlRElt = response.getElement("xml");
			// A response without an xml element yields null. Otherwise its document is cut down to
			// the ROW nodes under ROWSET.
			return (xmlRElt != null?A3DXMLUtils.convertNodeToNodeList(response.getElement("xml").getDocumentValue(),"ROWSET", "ROW"):null);
		} catch (Exception e) {
			logger.error("Erreur dans la récupération des droits",e);
			return null;
		}
		finally{
			FacadeObservable.notifyEndRequest();			
		}
	}


	/**
	 * Works like the non-login branch of getUserCompressedKnowledge but calls the full-web
	 * knowledge service. It shares the same null returns on a missing response or xml element, the
	 * same logging on exceptions and the same end notification in finally.
	 */
	@Override
	public NodeList getUserCompressKnowledgeForFullWeb(String xml, final String destinationPath, Observer thObserver) {
		try {
			FacadeObservable.notifyStartRequest();
			List<Observer> lstObs = new ArrayList<Observer>();
			lstObs.add(thObserver);
				Request reqAuth = new Request("", "RightsManagementService.getFullWebUserCompressedKnowledge");
				reqAuth.addElement(new RElement("xml", xml));
				reqAuth.addElement(new RElement("DOC_DEST_PATH", destinationPath));
				Response response = Factory.getFacadeFactory().getTransferFileFacade().downloadRawFile(reqAuth, lstObs);
				if(response == null)
					return null;
				RElement xmlRElt = response.getElement("xml");
				return (xmlRElt != null?A3DXMLUtils.convertNodeToNodeList(response.getElement("xml").getDocumentValue(),"ROWSET", "ROW"):null);
		} catch (Exception e) {
			logger.error("Erreur dans la récupération des droits",e);
			return null;
		}
		finally{
			FacadeObservable.notifyEndRequest();			
		}
	}
	
	/**
	 * Sends the filter xml to the wide-context service and returns the filter elements of the
	 * answer, not ROW elements.
	 */
	@Override
	public NodeList searchSeveralTypeOfWideCtxForUserWithFilter(String xml) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("xml", xml);
		Document doc = executionImpl.executeService("RightsManagementService.getSeveralTypeOfWideCtxForUserWithFilter", param)
				.getElement("xml").getDocumentValue();
		return doc.getElementsByTagName("filter");
	}

	/**
	 * Same shape as the wide variant, calling the strict-context service and also returning filter
	 * elements.
	 */
	@Override
	public NodeList searchSeveralTypeOfStrictCtxForUserWithFilter(String xml) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("xml", xml);
		Document doc = executionImpl.executeService("RightsManagementService.getSeveralTypeOfStrictCtxForUserWithFilter", param)
				.getElement("xml").getDocumentValue();
		return doc.getElementsByTagName("filter");
	}

	/**
	 * Runs request BDC.35 untagged with the data ids under the key dataIDS.
	 */
	@Override
	public NodeList getEltCtxFromDataIdsWithAssociatedElts(String dataIds) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("dataIDS",dataIds);
		return executionImpl.executeRequestWithoutTag("BDC.35",parameters);
	}

	/**
	 * Runs request BDC.36 with the given ids under actPosIds; the result is the DATAID children of
	 * RESULT.
	 */
	@Override
	public NodeList getRealObjIdFromActions(String dataIds) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("actPosIds",dataIds);
		return executionImpl.executeRequest("BDC.36",parameters,"RESULT", "DATAID");
	}
	
	/**
	 * Runs request BDC.38 with a group table name and returns DATAID nodes under RESULT, like
	 * getRealObjIdFromActions.
	 */
	@Override
	public NodeList getRealObjIdFromActionsGroup(String groupeTable) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("groupTable",groupeTable);
		return executionImpl.executeRequest("BDC.38",parameters,"RESULT", "DATAID");
	}
	/**
	 * Sends the xml to the server-side wide-context filter service and returns the ROW elements of
	 * its document.
	 */
	@Override
	public NodeList getAllowedObjectsIds(String xml) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("xml", xml);
		Document doc = executionImpl.executeService("RightsManagementService.getFilteredServerSideWideCtxFromDataIds", param)
				.getElement("xml").getDocumentValue();
		return doc.getElementsByTagName("ROW");
	}
	/**
	 * Runs request BDC.30 for one contextual element id, returning contexte nodes under RESULT.
	 */
	@Override
	public NodeList actionsDuContexteCourant(String id, Integer numberElmt) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("eltctx_id",id);
		// String.valueOf turns an Integer into its digits, and a null Integer into the text
		// "null".
		parameters.put("numberelmt",String.valueOf(numberElmt));
		return executionImpl.executeRequest("BDC.30",parameters,"RESULT", "contexte");
	}
	/**
	 * Filtered overload of the previous method; it adds table_filter and runs request BDC.31
	 * instead.
	 */
	@Override
	public NodeList actionsDuContexteCourant(String id,String filter, Integer numberElmt) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("eltctx_id",id);
		parameters.put("table_filter",filter);
		parameters.put("numberelmt",String.valueOf(numberElmt));
		return executionImpl.executeRequest("BDC.31",parameters,"RESULT", "contexte");
	}
	/**
	 * Runs request BDC.28 with an element id and a filter, returning contexte nodes under RESULT.
	 */
	@Override
	public NodeList searchCtxForUserWithFilter(String eltId,String filter) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("eltctx_num_id",eltId);
		parameters.put("t_filter",filter);
		return executionImpl.executeRequest("BDC.28",parameters,"RESULT", "contexte");
	}
	/**
	 * Same parameters as searchCtxForUserWithFilter but runs request BDC.29.
	 */
	@Override
	public NodeList searchWideCtxForUserWithFilter(String eltId,String filter) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("eltctx_num_id",eltId);
		parameters.put("t_filter",filter);
		return executionImpl.executeRequest("BDC.29",parameters,"RESULT", "contexte");
	}	
	/**
	 * Passes the xml unchanged to request BDC.13 and returns the untagged result.
	 */
	@Override
	public NodeList createLegacyRules(String xml) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("xml",xml);
		return executionImpl.executeRequestWithoutTag("BDC.13",parameters);
	}	
	/**
	 * Runs request BDC.37 with the row bounds passed through as strings, and returns table nodes
	 * under BUILDA3D.
	 */
	@Override
	public NodeList getDataFromObjectsTables(String objType, String minRows, String maxRows) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("objType",objType);
		parameters.put("minRows",minRows);
		parameters.put("maxRows",maxRows);
		return executionImpl.executeRequest("BDC.37",parameters,"BUILDA3D", "table");
	}
	/**
	 * Runs request BDC.100 with no parameters and returns its ROW list.
	 */
	@Override	
	public NodeList getAllActionKeys() {
		HashMap<String, String> parameters = new HashMap<String, String>();	
		return executionImpl.executeRequest("BDC.100",parameters,"ROWSET", "ROW");
	}

	/**
	 * Inserts a company through request BDC.206. Every null field becomes an empty string, so
	 * every key is always present in the map.
	 */
	@Override
	public NodeList insertNewCompany(String bdcEntity, String compNumId, String compOk, String compActivityCode, String companyUserCreator, String companyName, String companyDescription,
			String companyAdress, String companyMail, String companyPostalCode, String companyCity, String companyCountry, String companyPhone, String companyFax, String companyWebsite) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("bdcEntity",bdcEntity !=null?bdcEntity:"");
		// An id that stringNotNullOrEmpty rejects is sent as "-1", so an empty string is replaced
		// by "-1" as well as null.
		parameters.put("compNumId",A3DStringUtils.stringNotNullOrEmpty(compNumId)?compNumId:"-1");
		parameters.put("compOk",compOk !=null?compOk:"");
		parameters.put("compActivityCode",compActivityCode !=null?compActivityCode:"");
		parameters.put("companyUserCreator",companyUserCreator !=null?companyUserCreator:"");
		parameters.put("companyName",companyName !=null?companyName:"");
		parameters.put("companyDescription",companyDescription !=null?companyDescription:"");
		parameters.put("companyAdress",companyAdress !=null?companyAdress:"");
		parameters.put("companyMail",companyMail !=null?companyMail:"");
		parameters.put("companyPostalCode",companyPostalCode !=null?companyPostalCode:"");
		parameters.put("companyCity",companyCity !=null?companyCity:"");
		parameters.put("companyCountry",companyCountry !=null?companyCountry:"");
		parameters.put("companyPhone",companyPhone !=null?companyPhone:"");
		parameters.put("companyFax",companyFax !=null?companyFax:"");
		parameters.put("companyWebsite",companyWebsite !=null?companyWebsite:"");
	
		// Untagged request; no segment scan follows the insert.
		return executionImpl.executeRequestWithoutTag("BDC.206",parameters);
	}
	
	/**
	 * Inserts a user through request BDC.207 with the same null-to-empty handling as
	 * insertNewCompany.
	 */
	@Override
	public NodeList insertNewUser(String bdcEntity, String userNumId, String userLogin, String userPass, String userName, String userFirstName, 
			String userMail, String userCompany, String userIDCreate, String userPhone, String userCellphone, String userCity, String userCivility, 
			String userCountry, String userFax, String userAddress, String userPostCode, String userBoK, String userFirstConnection, String userAuthentication) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("bdcEntity", (bdcEntity != null)?bdcEntity:"");
		// A null or empty user id becomes "-1", as in the company and profile inserts.
		param.put("userNumId", A3DStringUtils.stringNotNullOrEmpty(userNumId)?userNumId:"-1");
		param.put("userLogin", (userLogin != null)?userLogin:"");
		param.put("userPass", (userPass != null)?userPass:"");
		param.put("userName", (userName != null)?userName:"");
		param.put("userFirstName", (userFirstName != null)?userFirstName:"");
		param.put("userMail", (userMail != null)?userMail:"");
		param.put("userCompany", (userCompany != null)?userCompany:"");
		param.put("userIDCreate", (userIDCreate != null)?userIDCreate:"");
		param.put("userPhone", (userPhone != null)?userPhone:"");
		param.put("userCellphone", (userCellphone != null)?userCellphone:"");
		param.put("userCity", (userCity != null)?userCity:"");
		param.put("userCivility", (userCivility != null)?userCivility:"");
		param.put("userCountry", (userCountry != null)?userCountry:"");
		param.put("userFax", (userFax != null)?userFax:"");
		param.put("userAddress", (userAddress != null)?userAddress:"");
		param.put("userPostCode", (userPostCode != null)?userPostCode:"");
		param.put("userBoK", (userBoK != null)?userBoK:"1");
		// userBoK and userFirstConnection both default to "1" when null, unlike the other fields,
		// which default to an empty string.
		param.put("userFirstConnection", (userFirstConnection != null)? userFirstConnection: "1");
		param.put("userAuthentication", (userAuthentication != null)?userAuthentication:"");
		
		return executionImpl.executeRequestWithoutTag("BDC.207",param);
	}

	/**
	 * Inserts a profile through request BDC.211; its parameter keys are lower case, unlike the
	 * user insert.
	 */
	@Override
	public NodeList insertNewProfile(String bdcEntity, String profNumId, String profName, String profDesc, String profCreator, String profLastAdm) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("bdcEntity",bdcEntity !=null?bdcEntity:"");
		parameters.put("profnumid",A3DStringUtils.stringNotNullOrEmpty(profNumId)?profNumId:"-1");
		parameters.put("profname",profName !=null?profName:"");
		parameters.put("profdesc",profDesc !=null?profDesc:"");
		parameters.put("profcreate",profCreator !=null?profCreator:"");
		parameters.put("proflastadm",profLastAdm !=null?profLastAdm:"");
		return executionImpl.executeRequestWithoutTag("BDC.211",parameters);
	}

	/**
	 * Deletes groups through request BDC.215. The collection is joined into a single string by
	 * A3DUtils.collectionToString under BDCIDS.
	 */
	@Override
	public NodeList deleteGroupsWithBdcEntities(Collection<String> bdcIds) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("BDCIDS", A3DUtils.collectionToString(bdcIds));
		return executionImpl.executeRequestWithoutTag("BDC.215",parameters);
	}
	
	/**
	 * Same collection handling as deleteGroupsWithBdcEntities, for users through request BDC.216.
	 */
	@Override
	public NodeList deleteUsersWithBdcEntities(Collection<String> bdcIds) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("BDCIDS" ,A3DUtils.collectionToString(bdcIds));
		return executionImpl.executeRequestWithoutTag("BDC.216",parameters);
	}

	/**
	 * Same collection handling, for profiles through request BDC.217.
	 */
	@Override
	public NodeList deleteProfilsWithBdcEntities(Collection<String> bdcIds) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("BDCIDS" ,A3DUtils.collectionToString(bdcIds));
		return executionImpl.executeRequestWithoutTag("BDC.217",parameters);
	}

	/**
	 * Checks a login through request BDC.200. A missing or empty checkBadUser is sent as "1".
	 */
	@Override
	public NodeList checkUserLoginAvaibility(String nLogin, String checkBadUser) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("N_USR_LOG", nLogin);
		parameters.put("CHECKBADUSERS", A3DStringUtils.stringNotNullOrEmpty(checkBadUser)?checkBadUser:"1");
		return executionImpl.executeRequest("BDC.200",parameters,"ROWSET", "ROW");
	}

	/**
	 * Checks a profile name alone through request BDC.202.
	 */
	@Override
	public NodeList checkProfileAvaibility(String nProfile) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("N_PROF_LOG", nProfile);
		return executionImpl.executeRequest("BDC.202",parameters,"ROWSET", "ROW");
	}

	/**
	 * Checks a profile name together with a profile id through request BDC.203, under different
	 * keys from the one-argument overload.
	 */
	@Override
	public NodeList checkProfileAvaibility(String nProfile, String profileId) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("PROFILE_NAME", nProfile);
		parameters.put("PROFILE_ID", profileId);
		return executionImpl.executeRequest("BDC.203",parameters,"ROWSET", "ROW");
	}

	/**
	 * Checks a login together with a user id through request BDC.201, with the same "1" default
	 * for checkBadUser.
	 */
	@Override
	public NodeList checkUserLoginAvaibility(String userLogin, String userNumId, String checkBadUser) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("USER_LOGIN", userLogin);
		parameters.put("USER_NUM_ID", userNumId);
		parameters.put("CHECKBADUSERS", A3DStringUtils.stringNotNullOrEmpty(checkBadUser)?checkBadUser:"1");
		return executionImpl.executeRequest("BDC.201",parameters,"ROWSET", "ROW");
	}

	/**
	 * Checks a group name alone through request BDC.204.
	 */
	@Override
	public NodeList checkGroupNameAvaibility(String nName) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("N_GRP_LOG", nName);
		return executionImpl.executeRequest("BDC.204",parameters,"ROWSET", "ROW");
	}

	
	/**
	 * Two-argument overload; it sends the name and id under COMPANY_NAME and COMPANY_NUM_ID and
	 * runs request BDC.205.
	 */
	@Override
	public NodeList checkGroupNameAvaibility(String nName, String grpId) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("COMPANY_NAME", nName);
		parameters.put("COMPANY_NUM_ID", grpId);
		return executionImpl.executeRequest("BDC.205",parameters,"ROWSET", "ROW");
	}

	/**
	 * Runs request BDC.400 with an empty parameter map and returns the untagged result.
	 */
	@Override
	public NodeList launchJobAnalyzeSchema() {
		Map<String, String> param = new HashMap<String, String>();
		return executionImpl.executeRequestWithoutTag("BDC.400", param);
	}

	/**
	 * Runs request BDC.401 with an empty parameter map, the same way as launchJobAnalyzeSchema.
	 */
	@Override
	public NodeList launchJobBDCCleanUp() {
		Map<String, String> param = new HashMap<String, String>();
		return executionImpl.executeRequestWithoutTag("BDC.401", param);
	}

	/**
	 * Sends the element ids as one string under ELTSIDS to request BDC.300 and returns its ROW
	 * list.
	 */
	@Override
	public NodeList checkBdcVersions(String eltIds) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("ELTSIDS", eltIds);
		return executionImpl.executeRequest("BDC.300",parameters,"ROWSET", "ROW");
	}
}
