/*
 * Unchecked exception built from a detail string; it declares no fields of its own.
 */
package net.brarevik.core.commons.exception.xls;

public class EndOfSheetException extends RuntimeException {

	private static final long serialVersionUID = 182497439398923505L;
	
	public EndOfSheetException(String details) {
        super(details);
    }

}
