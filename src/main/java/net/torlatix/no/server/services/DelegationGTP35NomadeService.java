package net.torlatix.no.server.services;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.constants.A3DConstants;

public class DelegationGTP35NomadeService {

	protected static NomadeFacade nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();

	/**
	 * Délie le fils du père : le fils est retiré du contenu de la relation du père pour ce type de
	 * relation (GTP035_1 puis GTP035_2). La réponse (GTP035_3) porte RES 1, ou -37 quand le père
	 * n'a pas de relation de ce type.
	 */
	public Response unlinkObjects(String fatherId, String relTypeId, String sonId) {
		Response response = nomadeFacade.unlinkObjects_GTP035_1(relTypeId, fatherId);
		XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();
		String relId = A3DXMLUtils.getXMLElementValue(xml, "ROWSET/ROW/REL_NUM_ID");

		int res = A3DConstants.CST_REL_TYPE_INVALID;
		// A missing or empty REL_NUM_ID means the father has no relation of this type, so nothing
		// is unlinked and only the code is answered.
		if (A3DStringUtils.stringNotNullOrEmpty(relId)) {
			nomadeFacade.unlinkObjects_GTP035_2(relId, sonId);
			res = A3DConstants.CST_OK;
		}
		// GTP035_3 builds the answer from the code alone.
		return nomadeFacade.unlinkObjects_GTP035_3(String.valueOf(res));
	}
}
