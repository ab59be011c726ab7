package net.torlatix.no.server.services;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.constants.A3DConstants;

public class DelegationGTP156NomadeService {

	protected static NomadeFacade nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();

	/**
	 * Indique si la ligne lineNumber de l'attribut tableau tabId peut être supprimée : pour un
	 * tableau de la composition d'un objet (GTP156_1), une ligne qui porte une cellule de la colonne
	 * 437 (GTP156_2) a son fichier utilisé dans le paramétrage de la maquette numérique, et la
	 * réponse porte RES -57 ; sinon RES 1.
	 */
	public Response isTableLinedeletable(String tabId, String lineNumber) {
		int res = A3DConstants.CST_OK;
		// The second query runs only when the first finds a row, because && short-circuits.
		if (hasRow(nomadeFacade.isTableLinedeletable_GTP156_1(tabId))
				&& hasRow(nomadeFacade.isTableLinedeletable_GTP156_2(tabId, lineNumber))) {
			res = A3DConstants.CST_MN_PARAM_USED;
		}
		return nomadeFacade.deleteObjects_GTP004_9(String.valueOf(res));
	}

	private static boolean hasRow(Response response) {
		XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();
		// True when the result holds at least one ROW element at any depth; item(0) is null when
		// the list is empty.
		return A3DXMLUtils.xmlElementToDocument(xml).getElementsByTagName("ROW").item(0) != null;
	}
}
