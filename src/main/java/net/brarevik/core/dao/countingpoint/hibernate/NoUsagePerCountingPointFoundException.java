package net.brarevik.core.dao.countingpoint.hibernate;

/**
 * Raised when the usage per counting point is not found
 */
public class NoUsagePerCountingPointFoundException extends RuntimeException {

    /**
     * for serialisable purpose.
     */
    private static final long serialVersionUID = 5861966072338029088L;

    /**
     * Constructor with a message
     * @param message the detail message
     */
    public NoUsagePerCountingPointFoundException(String message) {
       // The message is passed on unchanged to RuntimeException.
       super(message);
    }
    
}
