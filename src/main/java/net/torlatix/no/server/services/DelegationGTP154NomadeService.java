/*
 * Runs a filtered multi-element quick search in two ways. executeFilteredQuickSearch chains facade
 * queries: it looks up the workspace id for the object type, saves the search, fetches all
 * results, then may narrow them with a parsed filter and a page window, each stage replacing the
 * previous response. setResponseGTP154 rebuilds each stage's rows into a ROWSET of ROW elements.
 * executeFilteredQuickSearchV2 instead passes every parameter to ExecuteQuickSearchNomade on one
 * connection run as a single transaction, and wraps the XML string it returns.
 */
package net.torlatix.no.server.services;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.no.dataUtils.conditionparser.ConditionParserToSQLNomade;
import net.torlatix.no.server.dao.facade.DaoFacadeNomade;
import net.torlatix.no.server.dao.factory.DaoNomadeFactory;
import net.torlatix.no.server.dao.impl.LinkH2;
import net.torlatix.no.server.services.classes.quicksearch.ExecuteQuickSearchNomade;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.constants.A3DGTPConstants;

public class DelegationGTP154NomadeService {

	/**
	 * Held per instance; in the shown code it is used only to record the search before it runs.
	 */
	private final FSaveObjSearch fSaveobjSearch = new FSaveObjSearch();
	
	protected static NomadeFacade nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();
	
	
	/**
	 * GTP154
	 * Search multi-element
	 */
	public Response executeFilteredQuickSearch(String viewTypeId, String objTypeId, String lstObjIds, String filter, String minIndex, String endIndex, String archivedStatus, String lstSearchObjIds) {
		
		Response response_GTP154 = new Response("response_GTP154");
		// Integer.valueOf throws NumberFormatException on non-numeric indexes before any query
		// runs; a value of -1 turns paging off further down.
		int min = Integer.valueOf(minIndex);
		int max = Integer.valueOf(endIndex);

		//get WK_ID before saving the search
      	Response response_wkId = nomadeFacade.executeFilteredQuickSearch_GTP154_00(objTypeId);
      	XMLElement wk_id_xml = (XMLElement) response_wkId.getElement("QueryNomade").getValue();
      	String wk_id = A3DXMLUtils.getXMLElementValue(wk_id_xml, "ROWSET/ROW/" + A3DGTPConstants.CST_WORKSPACE_ID);
		
      	// With no workspace id, nothing is saved or searched, and the caller gets a response with
      	// no QueryNomade element.
      	if (A3DStringUtils.stringNotNullOrEmpty(wk_id)) {
			//Save the QuickSearch request
			fSaveobjSearch.fSaveObjSearchMethod(wk_id, viewTypeId, null, null, null,objTypeId, "500", "0", "1", "1");
			
             //All Results
            response_GTP154 = nomadeFacade.executeFilteredQuickSearch_GTP154_01(viewTypeId, archivedStatus, lstObjIds, lstSearchObjIds, objTypeId);

            /**
             * Filter
             */
            Response responseTmp = new Response("responseTmp");
            XMLElement xmlElementTmp = new XMLElement();
            Enumeration<XMLElement> enumRow=null;
            String requestGTP154_02 = "";
            if(A3DStringUtils.stringNotNullOrEmpty(filter)){
                  //empty response_GTP154
                  response_GTP154.clearElements();

                  String expression = ConditionParserToSQLNomade.getConditionParserToSQLNomade().generateSQLObjFilter(filter);


                  // The facade returns a map keyed by the generated request text. The first key is
                  // kept so the paged query can apply the same filter; without a filter it stays
                  // empty.
                  requestGTP154_02 = nomadeFacade.executeFilteredQuickSearch_GTP154_02(objTypeId, viewTypeId, expression, archivedStatus, lstObjIds, lstSearchObjIds).keySet().iterator().next();
                  responseTmp = nomadeFacade.executeFilteredQuickSearch_GTP154_02(objTypeId, viewTypeId, expression, archivedStatus, lstObjIds, lstSearchObjIds).get(requestGTP154_02);
                  xmlElementTmp = (XMLElement)responseTmp.getElement("QueryNomade").getValue();
                  enumRow = xmlElementTmp.enumerateChildren();
                  response_GTP154=setResponseGTP154(enumRow);
            }

            /** 
             * Pagination 
             */
            if(min != -1 && max != -1 ){
                  // For example, min 0 and max 20 replace the filtered or full result with that
                  // page, while min 10 and max 5 skip paging and keep the earlier result.
                  if(max >= min){
                        //empty response_GTP154
                        response_GTP154.clearElements();

                        /**
                         * Paged request
                         */
                        responseTmp = nomadeFacade.executeFilteredQuickSearch_GTP154_03(viewTypeId, objTypeId, archivedStatus, lstObjIds, lstSearchObjIds, minIndex, endIndex, requestGTP154_02);
                        xmlElementTmp = (XMLElement)responseTmp.getElement("QueryNomade").getValue();
                        enumRow = xmlElementTmp.enumerateChildren();
                        response_GTP154=setResponseGTP154(enumRow);
                  }
            }
		}
		return response_GTP154;
	}
	
	
	/**
	 * Each input row's ROW/QUICK_SEARCH_PATH text is parsed as XML markup inside a new ROW, so
	 * that text must be well-formed XML content.
	 */
	private Response setResponseGTP154(Enumeration<XMLElement> enumRow) {
		Response response = new Response("response_GTP154");
		XMLElement xml = new XMLElement();
		xml.setName("ROWSET");
		String xmlStringTmp = "";
        while (enumRow.hasMoreElements()) {
              xmlStringTmp = A3DXMLUtils.getXMLElementValue(enumRow.nextElement(), "ROW/QUICK_SEARCH_PATH");
              xml.addChild(A3DXMLUtils.stringToXMLElement("<ROW>" + xmlStringTmp + "</ROW>"));
        }
        response.addElement(new RElement("QueryNomade",xml));
		return response;
	}
	
	

	/**
	 * GTP154 V2
	 * Search multi-elements GTP 154 Filtered QuickSearch
	 * @param viewTypeId
	 * @param objTypeId
	 * @param lstObjIds
	 * @param filter
	 * @param minIndex
	 * @param endIndex
	 * @param archivedStatus
	 * @param lstSearchObjIds
	 * @return Response
	 */
	
	public Response executeFilteredQuickSearchV2(String viewTypeId, String objTypeId, String lstObjIds, String filter, String minIndex, String endIndex, String archivedStatus, String lstSearchObjIds) {
		
		Response response = new Response("response_GTP154");
		
		/**
		 * get connection
		 */
		DaoFacadeNomade daoFacade = DaoNomadeFactory.getDaoFacadeNomade();
		
		// The connection comes from the DAO facade's link map under this fixed key and is closed
		// in the finally block after every call.
		LinkH2 link = (LinkH2) daoFacade.getHmLink().get("A3D_NOMADE_MINDEF");
		Connection con = link.getConnexion();
		try {
			// With auto-commit off, the quick search's statements commit or roll back together.
			con.setAutoCommit(false);
			
			String resQuickSearch = ExecuteQuickSearchNomade.executeFilteredQuickSearch(viewTypeId, objTypeId, lstObjIds, filter, minIndex, endIndex, archivedStatus, lstSearchObjIds, con);
			
			XMLElement xmlElt = new XMLElement();
			
			// A null or empty result gives an empty ROWSET instead of a parse failure.
			if(A3DStringUtils.stringNotNullOrEmpty(resQuickSearch)){
				xmlElt.parseString(resQuickSearch);
			}else{
				xmlElt.parseString("<ROWSET/>");
			}
			
			// Init response
			response.addElement(new RElement("QueryNomade", xmlElt));
			
			con.commit();
		} catch (SQLException e) {
			e.printStackTrace();
			try {
				con.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			con = null;
		}
		
		return response;
	}
	
}
