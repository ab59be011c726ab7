/*
 * Runs the quick object search in two ways. The first hands every argument except the result count
 * to the FSaveObjSearch built once per instance. The second runs ExecuteQuickSearchNomade itself,
 * with the requested count, on a connection from the "A3D_NOMADE_MINDEF" link inside one
 * transaction. It wraps the parsed search XML under "QueryNomade".
 */
package net.torlatix.no.server.services;

import java.sql.Connection;
import java.sql.SQLException;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.no.server.dao.facade.DaoFacadeNomade;
import net.torlatix.no.server.dao.factory.DaoNomadeFactory;
import net.torlatix.no.server.dao.impl.LinkH2;
import net.torlatix.no.server.services.classes.quicksearch.ExecuteQuickSearchNomade;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

public class DelegationGTP69NomadeService {

	protected static NomadeFacade nomadeFacade;
	private final FSaveObjSearch fSaveobjSearch;

	static {
		nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();
	}

	/**
	 * Class constructor.
	 */
	public DelegationGTP69NomadeService() {
		this.fSaveobjSearch = new FSaveObjSearch();
	}

	// the result count is always "500", nbResultat is ignored
	public Response executeQuickSearch(String idWorkspace, String idViewTemplate, String textSearch, String lstIdSearch, String lstObjIdSearch,
			String lstObjTypeIdSearch, String nbResultat, String archivedStatus, String skipKeyWords, String onlyValidObjects) {
		return this.fSaveobjSearch.fSaveObjSearchMethod(idWorkspace, idViewTemplate, textSearch, lstIdSearch, lstObjIdSearch, lstObjTypeIdSearch, "500",
				archivedStatus, skipKeyWords, onlyValidObjects);
	}

	public Response executeQuickSearchV2(String idWorkspace, String idViewTemplate, String textSearch, String lstIdSearch, String lstObjIdSearch,
			String lstObjTypeIdSearch, int nbResultat, String archivedStatus, String skipKeyWords, String onlyValidObjects, boolean exactSearch,
			boolean searchOnlyOnObjectName) {
		Response response = new Response("response_GTP69");

		DaoFacadeNomade daoFacade = DaoNomadeFactory.getDaoFacadeNomade();
		LinkH2 link = (LinkH2) daoFacade.getHmLink().get("A3D_NOMADE_MINDEF");
		Connection con = link.getConnexion();

		try {
			// Auto-commit is turned off so the search runs as one transaction. It is committed
			// only after its text has also parsed as XML, and a failure in either step rolls it
			// back.
			con.setAutoCommit(false);
			String resQuickSearch = ExecuteQuickSearchNomade.executeQuickSearch(idWorkspace, idViewTemplate, textSearch, lstIdSearch, lstObjIdSearch,
					lstObjTypeIdSearch, archivedStatus, onlyValidObjects, nbResultat, exactSearch, searchOnlyOnObjectName, con);

			XMLElement xmlElt = new XMLElement();
			xmlElt.parseString(resQuickSearch);
			response.addElement(new RElement("QueryNomade", xmlElt));
			con.commit();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				con.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} finally {
			// The connection is closed on success and on failure, so each call takes and releases
			// its own connection.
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
