/*
 * Builds, for an object type, its list of relation types as one XML tree. GTP024_1 gives one row
 * per relation type; each row then gets two further query answers appended as children, its
 * container types first and then its contained types. The rowset is changed in place and handed
 * back in the same response.
 */
package net.torlatix.no.server.services;

import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

public class DelegationGTP24NomadeService {

	protected static NomadeFacade nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();

	/**
	 * Les types de relation d'un type d'objet (conteneur ou contenu), chacun avec son type
	 * conteneur (CONTENEURS) puis ses types contenus (CONTENUS).
	 */
	public Response getObjectTypeAllRelationTypeList(String objTypeId) {
		Response response = nomadeFacade.getObjectTypeAllRelationTypeList_GTP024_1(objTypeId);
		XMLElement relationsType = (XMLElement) response.getElement("QueryNomade").getValue();

		// Pour chaque enregistrement du tableau RELATIONS_TYPE
		Enumeration<XMLElement> enumRelationsType = relationsType.enumerateChildren();
		while (enumRelationsType.hasMoreElements()) {
			XMLElement relationsTypeRow = enumRelationsType.nextElement();
			// This relation type id, together with objTypeId, keys both sub-queries below; the two
			// children are added in that fixed order for each row.
			String relTemplateNumId = A3DXMLUtils.getXMLElementValue(relationsTypeRow, "REL_TEMPLATE_NUM_ID");

			// Ajoute <CONTENEURS>
			relationsTypeRow.addChild(nomadeFacade.getObjectTypeAllRelationTypeList_GTP024_2(objTypeId, relTemplateNumId)
					.getElement("QueryNomade").getXMLElementValue());
			// Ajoute <CONTENUS>
			relationsTypeRow.addChild(nomadeFacade.getObjectTypeAllRelationTypeList_GTP024_3(objTypeId, relTemplateNumId)
					.getElement("QueryNomade").getXMLElementValue());
		}

		// The facade's response object is reused, so it keeps its name; its elements are cleared
		// before the edited rowset goes back under QueryNomade.
		response.clearElements();
		response.addElement(new RElement("QueryNomade", relationsType));
		return response;
	}
}
