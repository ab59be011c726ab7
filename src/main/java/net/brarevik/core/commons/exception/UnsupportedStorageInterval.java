/*
 * Unchecked exception with a caller-supplied detail message and no further state.
 */
package net.brarevik.core.commons.exception;

public class UnsupportedStorageInterval extends RuntimeException {

	private static final long serialVersionUID = 2176016535091351983L;

	public UnsupportedStorageInterval(String details) {
		super(details);
	}
}
