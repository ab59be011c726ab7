/*
 * Wraps a checked IllegalAccessException so callers need not declare it.
 */
package net.brarevik.core.commons.exception;

public class IllegalAccessRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1668692419019179686L;

	public IllegalAccessRuntimeException(IllegalAccessException nestedException) {
		super(nestedException);
	}
}
