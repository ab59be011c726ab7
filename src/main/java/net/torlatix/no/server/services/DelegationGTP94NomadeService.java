package net.torlatix.no.server.services;

import java.util.ArrayList;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.no.facadeimpl.NomadeExecutionImpl;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.utils.StringUtils;

public class DelegationGTP94NomadeService {

	protected static NomadeFacade nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();

	/**
	 * Retire les objets de objList (ids séparés par des virgules) du contenu de la relation relId ;
	 * une liste vide retire tout le contenu de la relation. La réponse porte RES 1 (GTP094_3), ou -37
	 * quand la relation n'existe pas (GTP094_0 ne trouve rien).
	 */
	public Response deleteRelationContents(String relId, String objList) {
		Response response = nomadeFacade.deleteRelationContentsGTP094_0(relId, objList);
		XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();
		// No ROW for relId means the relation is unknown; the CST_REL_TYPE_INVALID response is
		// returned and nothing is deleted.
		if (A3DXMLUtils.xmlElementToDocument(xml).getElementsByTagName("ROW").item(0) == null) {
			return nomadeFacade.deleteObjects_GTP004_9(String.valueOf(A3DConstants.CST_REL_TYPE_INVALID));
		}

		if (A3DStringUtils.stringNotNullOrEmpty(objList)) {
			// Ids are trimmed, so "12, 15" removes objects 12 and 15.
			for (String objId : StringUtils.stringToArray(objList, ",")) {
				nomadeFacade.deleteRelationContentsGTP094_2(relId, objId.trim());
			}
		} else {
			List<Object> params = new ArrayList<Object>();
			params.add(relId);
			// With no list, every content row of the relation is removed in one statement.
			NomadeExecutionImpl.getExecutionImpl().update("DELETE FROM gtp_contenu_rel WHERE rel_num_id = ?", params);
		}
		return nomadeFacade.deleteRelationContentsGTP094_3();
	}
}
