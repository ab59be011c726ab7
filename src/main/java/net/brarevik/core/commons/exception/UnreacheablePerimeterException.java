/*
 * Unchecked exception that carries only the detail message given to its constructor.
 */
package net.brarevik.core.commons.exception;

public class UnreacheablePerimeterException extends RuntimeException {

	private static final long serialVersionUID = 8682646447486472918L;

	public UnreacheablePerimeterException(String details) {
		super(details);
	}
}
