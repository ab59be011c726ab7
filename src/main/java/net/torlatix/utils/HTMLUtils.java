package net.torlatix.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import net.torlatix.shared.A3DFileUtils;

import org.apache.log4j.Logger;

public final class HTMLUtils
{
	private final static Logger		logger	= Logger.getLogger( HTMLUtils.class );

	/**
	 * Copy the external files references of an html page in a storage directory, and rewrite the html source to make links directly on the copied files.
	 * @param storeDir the directory to store files
	 * @param html the html source to explore
	 * @return the new html source, modified
	 */
	public static String copyExternFiles( File storeDir, String html )
	{
		int idx = 0;
		int idx2 = 0;
		String v;
		File srcFile;
		File dstFile;
		int lastStartIndex = 0;
		String storeDirName = StringUtils.getHtmlString( storeDir.getName() );

		StringBuffer buffer = new StringBuffer( html.length() );
		// Each src="..." attribute is replaced with a reference into storeDir; the text between
		// attributes is copied as is.
		while ( ( idx = html.indexOf( "src=\"", idx ) ) != -1 )
		{
			buffer.append( html.substring( lastStartIndex, idx ) );
			idx += 5;

			idx2 = html.indexOf( "\"", idx );
			lastStartIndex = idx2 + 1;
			v = html.substring( idx, idx2 );
			// An empty value (src="") throws StringIndexOutOfBoundsException at charAt.
			if ( v.charAt( 0 ) == '"' )
				v = v.substring( 1 );
			if ( v.charAt( v.length() - 1 ) == '"' )
				v = v.substring( 0, v.length() - 1 );

			if ( v.startsWith( "file:///" ) )
				v = v.substring( 8 );

			srcFile = new File( v );
			dstFile = new File( storeDir, srcFile.getName() );
			try
			{
				A3DFileUtils.copy( srcFile, dstFile, 1024 );
			}
			catch ( Exception e )
			{
				// If copying fails, the link still uses storeDirName plus the original file name.
				dstFile = srcFile;
			}
			buffer.append( "src=\"" );
			buffer.append( storeDirName );
			buffer.append( File.separator );
			buffer.append( dstFile.getName() );
			buffer.append( "\"/" );
			idx = idx2 + 1;
		}
		buffer.append( html.substring( lastStartIndex ) );
		v = null;
		srcFile = null;
		dstFile = null;
		storeDirName = null;

		return buffer.toString();
	}

	/**
	 * Copy an html page and all the files links (pictures directly contained in page).
	 * @param srcFile html source
	 * @param dstFile html destination
	 * @throws FileNotFoundException
	 */
	public static void copyHtml( File srcFile, String dstFile ) throws FileNotFoundException
	{
		PrintWriter out = null;
		try
		{
			String html = A3DFileUtils.loadFile( srcFile, 2048 );

			out = new PrintWriter( new BufferedWriter( new FileWriter( dstFile ) ) );

			if ( html.indexOf( "src=\"" ) != -1 )
			{
				// Images go into a sibling directory named after the page with the "_fichiers"
				// suffix. It is emptied first.
				File dir = new File( A3DFileUtils.removeExt( dstFile ) + "_fichiers" );
				if ( dir.exists() || dir.mkdir() )
				{
					A3DFileUtils.clearDir( dir );
					html = copyExternFiles( dir, html );
				}
			}
			// write
			out.write( html );
			out.flush();
			out.close();
			html = null;
		}
		catch ( FileNotFoundException e )
		{
			throw e;
		}
		catch ( IOException e )
		{
			logger.error( e );
		}
	}

}
