package net.brarevik.core.target.factory;

/**
 * The Class UnknownPropertiesFileException.
 */
public class UnknownPropertiesFileException extends RuntimeException {

    /** Default serial version Uid. */
	private static final long serialVersionUID = 7958744464372516081L;

	/**
     * Default constructor. Takes a message as parameter.
     *
     * @param details the details
     */
    public UnknownPropertiesFileException(final String details) {
    	
        // Unchecked, so callers are not forced to declare or catch it.
        super(details);
    }
}
