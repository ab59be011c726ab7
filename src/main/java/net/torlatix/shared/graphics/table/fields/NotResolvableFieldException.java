package net.torlatix.shared.graphics.table.fields;

/**
 * A field path that can't be read on a class: no getter for one of its names.
 */
public class NotResolvableFieldException extends Exception {

	private static final long serialVersionUID = 4302542618707937085L;

	/**
	 * FieldResolver logs this message after the column name.
	 */
	public NotResolvableFieldException(String message) {
		super(message);
	}
}
