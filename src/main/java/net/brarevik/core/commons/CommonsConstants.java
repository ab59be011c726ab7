package net.brarevik.core.commons;

/**
 * <p>
 * Contains constants used by commons classes.
 * </p>
 * 
 */
public class CommonsConstants {
	/** line separator. */
	public static final String LS = System.getProperty("line.separator");
}
