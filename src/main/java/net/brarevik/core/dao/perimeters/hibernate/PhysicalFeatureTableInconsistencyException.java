/*
 * Unchecked exception that PhysicalFeaturesDao throws when one perimeter has more than one open
 * physical-features record; it carries only a message.
 */
package net.brarevik.core.dao.perimeters.hibernate;

public class PhysicalFeatureTableInconsistencyException extends RuntimeException
{
	
	private static final long serialVersionUID = -7994240092479436804L;

	public PhysicalFeatureTableInconsistencyException( String message )
	{
		super( message );
	}

}
