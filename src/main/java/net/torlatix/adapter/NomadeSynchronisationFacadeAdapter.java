/*
 * Builds the same requetes/requete query Request for the synchronisation facade, with each
 * parameter numbered by its position in the list.
 */
package net.torlatix.adapter;

import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeSynchronisationFacade;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Request;

public abstract class NomadeSynchronisationFacadeAdapter extends FacadeAdapter implements NomadeSynchronisationFacade {

	private static final long serialVersionUID = 1L;
	
	protected Request createRequest(String requete, String schema, List<Object> params) {
		XMLElement xml = new XMLElement();
		// This element is reused. Each loop pass fills it as a param and then swaps in a fresh
		// one, and the element left after the loop, or this first one when params is null, becomes
		// the requete element.
		XMLElement xmlChild = new XMLElement();
		if (params != null) {
			xml.setName("params");
			for (int i=0; i<params.size(); i++) {
				xmlChild.setName("param");
				xmlChild.setAttribute("name", i);
				xmlChild.setAttribute("value", params.get(i));
				xml.addChild(xmlChild);
				xmlChild = new XMLElement();
			}
		}
		xmlChild.setName("requete");
		xmlChild.setAttribute("REQUETE", requete);
		xmlChild.setAttribute("SCHEMA", schema);
		xmlChild.addChild(xml);
		xml = new XMLElement();
		xml.setName("requetes");
		xml.addChild(xmlChild);
		xmlChild = null;
		Request req = new Request("1", "query");
		req.addElement(new RElement("Query",xml));
		return req;
	}

	protected Request createRequest(String requete, String schema) {
		return createRequest(requete, schema, null);
	}
}
