/*
 * Unchecked exception that StaffPerPerimeterDao throws when a perimeter has more than one open
 * record for a staff type; it carries only a message.
 */
package net.brarevik.core.dao.perimeters.hibernate;

public class StaffPerPerimeterTableInconsistencyException extends RuntimeException
{

	private static final long serialVersionUID = 9217110564765854066L;

	public StaffPerPerimeterTableInconsistencyException( String message )
	{
		super( message );

	}
}
