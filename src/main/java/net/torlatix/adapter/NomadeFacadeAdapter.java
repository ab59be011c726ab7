/*
 * Builds query Request objects for the Nomade facade. A query name, a schema and optional
 * positional parameters are wrapped in a requetes/requete XML tree, which is attached under a
 * Query element.
 */
package net.torlatix.adapter;

import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Request;

public abstract class NomadeFacadeAdapter extends FacadeAdapter implements NomadeFacade {

	private static final long serialVersionUID = 1992332922073672237L;

	/**
	 * Example: params [a, b] give <requetes><requete REQUETE SCHEMA><params><param name=0
	 * value=a/><param name=1 value=b/></params></requete></requetes>. With null params the requete
	 * still gets an unnamed, empty child.
	 */
	protected Request createRequest(String requete, String schema, List<Object> params) {
		XMLElement xml = new XMLElement();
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
