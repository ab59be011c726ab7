/*
 * Supplies a stored user name and password to the java.net authentication callback, wrapping the
 * current values in each getPasswordAuthentication call.
 */
package net.torlatix.shared.communication;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class A3DAuthenticator extends Authenticator
{
	String user;
	char[] password;
	
	public A3DAuthenticator( String user, String password )
	{
		setUser( user );
		setPassword( password );
	}
	
	public void setUser( String u )
	{
		user = u;
	}
	
	public void setPassword( String p )
	{
		// A null password becomes an empty char array, never a null one.
		password = (p==null) ? "".toCharArray() : p.toCharArray();
	}
	
	/* (non-Javadoc)
	 * @see java.net.Authenticator#getPasswordAuthentication()
	 */
	protected PasswordAuthentication getPasswordAuthentication()
	{
		return new PasswordAuthentication( user, password );
	}
}
