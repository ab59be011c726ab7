/*
 * Unchecked exception with only the default constructor, so it carries no message.
 */
package net.brarevik.core.commons.exception.gui;

public class NoEntityAvailableException extends RuntimeException {
	
	private static final long serialVersionUID = 2086073899295118040L;

}
