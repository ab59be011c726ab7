/*
 * Unchecked exception that UserPerPerimeterDao throws when a perimeter has more than one open
 * record for a user type; it carries only a message.
 */
package net.brarevik.core.dao.perimeters.hibernate;

public class UserPerPerimeterTableInconsistencyException extends RuntimeException
{

	private static final long serialVersionUID = 3151962138112059373L;

	public UserPerPerimeterTableInconsistencyException( String message )
	{
		super( message );

	}
}
