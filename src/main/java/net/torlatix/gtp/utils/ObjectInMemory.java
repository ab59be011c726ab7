/*
 * Static helpers that move bytes between arrays, ByteArrayOutputStream buffers and
 * ByteArrayInputStream readers. Every method catches its exceptions and prints the message, so the
 * methods that return a stream give null for a null argument.
 */
package net.torlatix.gtp.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ObjectInMemory{	

	/**
	 * A null array throws here, because its length is read before the try.
	 */
	public static ByteArrayOutputStream RecupBuffer(byte[] FluxBytes)
	{
		ByteArrayOutputStream Tampon=new ByteArrayOutputStream(FluxBytes.length); 
		try
			{	Tampon.write(FluxBytes);
			}catch(Exception e) {System.out.println(e.getMessage());}
		return Tampon; 
	}
	
	/**
	 * The bytes are copied twice, into the buffer and again by toByteArray, so later changes to
	 * FluxBytes don't reach the returned stream.
	 */
	public static InputStream RecupFluxOnBytes(byte[] FluxBytes)
		{	InputStream MonFlux=null; 
			try
				{	ByteArrayOutputStream Tampon; 
					Tampon=new ByteArrayOutputStream(FluxBytes.length);
					Tampon.write(FluxBytes);
					MonFlux=new ByteArrayInputStream(Tampon.toByteArray());
				}
			catch(Exception e)
				{	System.out.println(e.getMessage()); 
				}
			return MonFlux; 
		}
	
	public static InputStream RecupFluxOnBuffer(ByteArrayOutputStream Buffer)
	{	InputStream MonFlux=null; 
		try
			{	MonFlux=new ByteArrayInputStream(Buffer.toByteArray()); 
			}
		catch(Exception e)
			{	System.out.println(e.getMessage()); 
			}
		return MonFlux; 
	}
	
	public static ByteArrayInputStream FluxOnByteArray(ByteArrayOutputStream Buffer)
		{	ByteArrayInputStream MonFlux=null; 
			try 
				{	MonFlux=new ByteArrayInputStream(Buffer.toByteArray()); 
				}
			catch(Exception e)
				{	System.out.println(e.getMessage()); 
				}
			return MonFlux; 
		}
	/**
	 * Unlike the others, this reader wraps the given array without copying it, so changes to the
	 * array show through the stream.
	 */
	public static ByteArrayInputStream FluxOnByteArray(byte[] ByteArray)
		{	ByteArrayInputStream MonFlux=null; 
			try 
				{	MonFlux=new ByteArrayInputStream(ByteArray); 
				}
			catch(Exception e)
				{	System.out.println(e.getMessage()); 
				}
			return MonFlux; 
		}
		
}
