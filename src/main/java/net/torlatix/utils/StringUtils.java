/*
 * Converts between text and decimal character entities of the form "&#n;". getString reverses
 * getHtmlString: "a b" becomes "a&#32;b" and then "a b" again.
 */
package net.torlatix.utils;

import org.apache.log4j.Logger;

public final class StringUtils
{
	private final static Logger		logger	= Logger.getLogger( StringUtils.class );

	public static String getHtmlString(String s)
	{
		if (s==null)
			return null;
		
		char[] array = s.toCharArray();
		StringBuffer buffer = new StringBuffer( s.length() );

		for ( int i = 0; i < array.length; i++ )
		{
			// Characters without a numeric value (-1) are emitted as decimal entities. For
			// example, 'é' becomes "&#233;". Letters and digits pass through unchanged.
			int v = Character.getNumericValue( array[i] );
			if ( v == -1 )
			{
				buffer.append( "&#" );
				buffer.append( (int)array[i] );
				buffer.append( ";" );
			}
			else
			{
				try
				{
					buffer.append( array[i] );
				}
				catch ( Exception e )
				{
					logger.error( e );
				}
			}
		}
		array = null;

		return buffer.toString();
	}
	
	public static String getString(String html)
	{
		if (html==null)
			return null;

		
		StringBuffer buffer = new StringBuffer( html.length() );
		char[] array = html.toCharArray();
		
		int c = 0;
		for ( int i = 0; i < array.length; i++ )
		{
			if ( c == 0 && array[i] == '&' )
			{
				c ++;
			}
			else if ( c == 1 )
			{
				// State 1 means '&' was just seen; state 2, reached on '#', means the digits of an
				// entity follow.
				c = ( array[i] == '#') ? 2 : 0;
			}
			else if ( c == 2 )
			{
				// i is at the first digit; j stops at ';' or at the end of the input. Setting i=j
				// means the loop's increment skips the ';'. A non-numeric entity is logged and
				// nothing is emitted for it.
				int j = i;
				while ( j < array.length && array[j] != ';' )
					j++;
				
				try
				{
					buffer.append( (char)Integer.parseInt( String.copyValueOf( array, i, j - i ) ) );
				}
				catch ( NumberFormatException e )
				{
					logger.error( e );
				}
				catch ( Exception e )
				{
					logger.error( e );
				}
				
				c = 0;
				i = j;
			}
			else
			{
				try
				{
					buffer.append( array[i] );
				}
				catch ( Exception e )
				{
					logger.error( e );
				}
			}
		}
		array = null;

		return buffer.toString();
	}

	/**
	 * Removes every single quote and then splits, using sep as a regular expression: ("'a','b'",
	 * ",") gives ["a","b"].
	 */
	public static String[] stringToArray(String s, String sep)
	{
		if ((s == null) || (sep == null)) return null;
		String str = s.replaceAll("'", "");	   				
		return str.split(sep);
	}

}
