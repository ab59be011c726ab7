/*
 * Checked exception that adds no fields or behaviour beyond Exception.
 */
package net.torlatix.gtp2.graphics.shared.progressbar;

/**
 * The file canceled exception
 * 
 * 
 */
public class CanceledTransferException extends Exception
{

    private static final long serialVersionUID = 154781447788992114L;

}
