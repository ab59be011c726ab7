/*
 * All three values are fixed at construction and read back through the IGTPObjectVersionResponse
 * getters.
 */
package net.torlatix.gtp2.objects.gtpobjectversionresponse;

import net.torlatix.gtp2.interfaces.objects.objectversionresponse.IGTPObjectVersionResponse;

import org.w3c.dom.NodeList;

/**
 * Réponse de version pour un objet : code, identifiant de l'objet et noeuds de réponse
 */
public class GTPObjectVersionResponse implements IGTPObjectVersionResponse {
	private final int code;
	private final String objId;
	private final NodeList response;

	/**
	 * Note the argument order: identifier first, then code, then nodes.
	 */
	public GTPObjectVersionResponse(final String objId, final int code, final NodeList response) {
		this.objId = objId;
		this.code = code;
		// The NodeList is stored by reference, not copied.
		this.response = response;
	}

	@Override
	public int getCode() {
		return this.code;
	}

	@Override
	public NodeList getResponse() {
		return this.response;
	}

	@Override
	public String getObjectId() {
		return this.objId;
	}

}
