/*
 * Unchecked exception that passes its message straight to RuntimeException and adds no fields.
 */
package net.brarevik.core.commons.exception.objecttype;

public class UnexistingCountingPointDataObjectTypeException extends
		RuntimeException {

	private static final long serialVersionUID = -3164726097223467285L;

	public UnexistingCountingPointDataObjectTypeException(String message) {
		super(message);
	}

}
