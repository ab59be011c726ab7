/*
 * Unchecked exception whose only content is the message passed to its constructor.
 */
package net.brarevik.core.commons.exception.database;

public class DataBaseConsistencyException extends RuntimeException {

	private static final long serialVersionUID = -7724697424348514347L;

	public DataBaseConsistencyException(String message) {
		super(message);
	}
}
