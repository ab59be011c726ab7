/*
 * Unchecked exception that carries an Error describing the import problem, read back through
 * getError. No message or cause is set.
 */
package net.brarevik.core.commons.exception.xls;

public class ImportErrorException extends RuntimeException {

	private static final long	serialVersionUID	= 1100267444088625336L;

	final Error					error;

	public ImportErrorException(Error error) {
		this.error = error;
	}

	public Error getError() {
		return error;
	}
}
