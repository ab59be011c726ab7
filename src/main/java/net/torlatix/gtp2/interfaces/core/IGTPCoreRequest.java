package net.torlatix.gtp2.interfaces.core;

import nanoxml.XMLElement;

/**
 * Interface du stub de la couche métier pour les demandes de requêtage
 */
public interface IGTPCoreRequest {
	/**
	 * Returns the user condition stored for the request as a string.
	 */
	public String getUserCondition(String requestId);

	/**
	 * Runs the request id with param and returns the result as a nanoxml element, not a DOM
	 * node.
	 */
	public XMLElement execute(String id, String param);
}
