/*
 * Message-less unchecked exception; only the default no-argument constructor exists.
 */
package net.brarevik.core.commons.exception.xls;

public class CommentedLineException extends RuntimeException {

	private static final long serialVersionUID = 5897853266534404331L;

}
