/*
 * Wraps a checked InvocationTargetException as an unchecked exception; the original stays
 * available as the cause.
 */
package net.brarevik.core.commons.exception;

import java.lang.reflect.InvocationTargetException;

public class InvocationTargetRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 110841799922756217L;

	public InvocationTargetRuntimeException(
			InvocationTargetException nestedException) {
		super(nestedException);
	}
}
