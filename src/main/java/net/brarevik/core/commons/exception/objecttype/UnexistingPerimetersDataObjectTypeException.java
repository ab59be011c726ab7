/*
 * Unchecked exception built from a message string; it declares no state beyond RuntimeException.
 */
package net.brarevik.core.commons.exception.objecttype;

public class UnexistingPerimetersDataObjectTypeException extends RuntimeException {

	private static final long serialVersionUID = -306821107342505868L;
	
	public UnexistingPerimetersDataObjectTypeException(String message) {
		super(message);
	}

}
