package net.torlatix.no.server.services;

import java.util.Enumeration;
import java.util.UUID;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

public class DelegationGTP77NomadeService {

	/** NomadeFacade */
	protected static NomadeFacade	nomadeFacade	= Factory.getFacadeFactory().getNomadeFacade();

	/**
	 * Crée l'objet (identifiant pris dans S_OBJ_NUM_ID quand objId est vide) puis, avec une relation type et
	 * un objet pereId, les lie : pereId contient le nouvel objet quand la relation type est celle de son type
	 * (création sous un parent), sinon le nouvel objet contient pereId (création au-dessus d'un fils).
	 * 
	 * @return ROWSET/ROW : la ligne de l'objet créé, avec REL_NUM_ID quand le lien est fait ; OBJ_NUM_ID vide
	 *         quand l'objet n'a pas pu être inséré (rien n'est alors tracé pour la synchronisation)
	 */
	public Response createNewObject(String userId, String objTypeId, String relTypeId, String pereId, String objId) {
		String id = objId;
		// A null or empty objId takes the next S_OBJ_NUM_ID value; a given objId is used as is.
		if (!A3DStringUtils.stringNotNullOrEmpty(id)) {
			id = (String) nomadeFacade.nextValSequence("S_OBJ_NUM_ID").getElement("QueryNomade").getValue();
		}
		XMLElement rowset = null;
		// A new random UUID goes with every insert; only a positive count is taken as success.
		if (nomadeFacade.createNewObject_GTP077_1(id, objTypeId, UUID.randomUUID().toString(), userId) > 0) {
			rowset = (XMLElement) nomadeFacade.getObjectComposition_GTP166_1(id).getElement("QueryNomade").getValue();
			rowset.setName("ROWSET");
			Enumeration<?> rows = rowset.enumerateChildren();
			// Only the first child becomes ROW; with no composition row no link is attempted and
			// the rowset goes back with no row.
			if (rows.hasMoreElements()) {
				XMLElement row = (XMLElement) rows.nextElement();
				row.setName("ROW");
				if (A3DStringUtils.stringsNotNullOrEmpty(relTypeId, pereId)) {
					String relId = link(relTypeId, pereId, id);
					// A failed link leaves the object created and the row without REL_NUM_ID.
					if (relId != null) {
						row.addChild(A3DXMLUtils.createXMLElement("REL_NUM_ID", relId));
					}
				}
			}
		} else {
			XMLElement row = A3DXMLUtils.createXMLElement("ROW", null);
			row.addChild(A3DXMLUtils.createXMLElement("OBJ_NUM_ID", ""));
			rowset = A3DXMLUtils.createXMLElement("ROWSET", null);
			rowset.addChild(row);
		}
		Response response = new Response("createNewObject_GTP077");
		response.addElement(new RElement("QueryNomade", rowset));
		return response;
	}

	/**
	 * Met le contenu dans la relation du contenant (créée au besoin).
	 * 
	 * @return l'identifiant de la relation, null si le lien n'est possible dans aucun sens
	 */
	private String link(String relTypeId, String pereId, String objId) {
		String container = pereId;
		String content = objId;
		// pereId is tried as container first; a result of zero or less means no relation for it,
		// so the roles are swapped and objId is tried.
		int relId = nomadeFacade.getOrCreateRelation(relTypeId, container);
		if (relId <= 0) {
			container = objId;
			content = pereId;
			relId = nomadeFacade.getOrCreateRelation(relTypeId, container);
		}
		if (relId > 0 && nomadeFacade.createOrUpdateRelContent(String.valueOf(relId), container, content) > 0) {
			return String.valueOf(relId);
		}
		return null;
	}
}
