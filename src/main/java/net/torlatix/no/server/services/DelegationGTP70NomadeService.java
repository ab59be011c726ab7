package net.torlatix.no.server.services;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

/**
 * Suppression (GTP 70) d'un document GED de la base locale, avec ses liens utilisateurs, son
 * noeud et les droits posés sur ce noeud.
 */
public class DelegationGTP70NomadeService {

	protected static NomadeFacade nomadeFacade;

	static {
		nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();
	}

	/**
	 * The node is read before the document row goes; an unknown document leaves every node alone.
	 */
	public Response removeFile(String idDoc) {
		// NODE_NUM_ID must be read here, before GTP070_2 and GTP070_3 run on the document.
		Response response = nomadeFacade.removeFile_GTP070_1(idDoc);
		XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();
		String idNode = A3DXMLUtils.getXMLElementValue(xml, "ROWSET/ROW/NODE_NUM_ID");

		nomadeFacade.removeFile_GTP070_2(idDoc);
		nomadeFacade.removeFile_GTP070_3(idDoc);
		// When no node was found, GTP070_4 and GTP070_5 are skipped.
		if (A3DStringUtils.stringNotNullOrEmpty(idNode)) {
			nomadeFacade.removeFile_GTP070_4(idNode);
			nomadeFacade.removeFile_GTP070_5(idNode);
		}

		// The GTP070_6 answer is copied into a new response named removeFile_GTP070.
		response = nomadeFacade.removeFile_GTP070_6(idDoc);
		Response result = new Response("removeFile_GTP070");
		result.addElement(new RElement("QueryNomade", (XMLElement) response.getElement("QueryNomade").getValue()));
		return result;
	}
}
