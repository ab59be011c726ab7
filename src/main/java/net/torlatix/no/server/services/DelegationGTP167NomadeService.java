package net.torlatix.no.server.services;

import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

/**
 * Composition of a list of object types (ids separated by ","): the types that GTP167_1 finds,
 * each as the OBJECTS_TYPE_ROW of its own composition (GTP165, its stored copy when the base has
 * one), so the client reads both answers the same way.
 */
public class DelegationGTP167NomadeService {

	protected static NomadeFacade nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();

	private final DelegationGTP165NomadeService deleg165 = new DelegationGTP165NomadeService();

	public Response getObjectTypeListComposition(String idList) {
		// split drops trailing empty entries, so "12,34," asks for two object types.
		Response response = nomadeFacade.getObjectTypeListComposition_GTP167_1(idList.split(","));
		XMLElement objectsType = rowset(response);
		XMLElement result = new XMLElement();
		// The result keeps the root name of the GTP167_1 rowset, so the client sees the same root
		// as in the first answer.
		result.setName(objectsType.getName());

		// Pour chaque type d'objet
		Enumeration<XMLElement> enumObjectsType = objectsType.enumerateChildren();
		while (enumObjectsType.hasMoreElements()) {
			String objTypeId = A3DXMLUtils.getXMLElementValue(enumObjectsType.nextElement(), "OBJ_TEMPLATE_NUM_ID");
			// One GTP165 call per type found, and its rows are appended in the order GTP167_1
			// returns the types.
			Enumeration<XMLElement> rows = rowset(deleg165.getObjectTypeComposition(objTypeId)).enumerateChildren();
			while (rows.hasMoreElements()) {
				result.addChild(rows.nextElement());
			}
		}

		// The GTP167_1 response is reused as the envelope, with its elements replaced by the
		// merged rowset.
		response.clearElements();
		response.addElement(new RElement("QueryNomade", result));
		return response;
	}

	private static XMLElement rowset(Response response) {
		return response.getElement("QueryNomade").getXMLElementValue();
	}
}
