package net.torlatix.viewer3d.engine.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.communication.soap.Sender;
import net.torlatix.shared.communication.soap.XMLUtils;
import net.torlatix.viewer3d.engine.lod.LevelOfDetail;
import net.torlatix.viewer3d.engine.representation.RepresentationType;

/**
 * The class contains method to communicate with the database.
 * 
 */
public class StreamingServerDb implements IStreamingServer
{

    /** The adress of the database server. */
    public static String SERVER = "http://localhost:8080/a3dservlet/a3dservlet";


    /**
     * Returns the descriptions of the children of the node
     * <code>gid</code>.
     * 
     * @param gid the parent global identifier
     * @return the descriptions of the children.
     */
    @Override
    public List<byte[]> getChildNode( final String gid )
    {

	// Each child description is appended in the order the response lists its elements; an empty
	// list is returned when the response is null or any exception is caught.
	final List<byte[]> listDescChildren = new ArrayList<byte[]>();
	byte[] desc = null;
	// recuperation des objets fils
	final Request req = new Request( "", "engine3dRecupObjetFils" );
	req.addElement( new RElement( "OBJ_GUID", gid ) );

	final Sender man = new Sender();
	try
	{

	    // Every call builds a new URL from SERVER, so a change to that static field affects the
	    // next request without other setup.
	    final Response res = man.sendRequestByURL( req, new URL( StreamingServerDb.SERVER ) );
	    if ( res != null )
	    {
		// Every element of the response is read as a file, so the response must carry only file
		// elements for this loop.
		for ( int i = 0; i < res.countElements(); i++ )
		{

		    final File f = res.getElementAt( i ).getRFileValue().getFile();
		    // The buffer is sized from the file length cast to int, so the file must fit within an
		    // int byte count.
		    desc = new byte[(int) f.length()];
		    // The stream is closed after the read, and read fills at most the buffer in a single call.
		    final FileInputStream fin = new FileInputStream( f );
		    try
		    {
			fin.read( desc );
		    }
		    finally
		    {
			fin.close();
		    }
		    listDescChildren.add( desc );
		}
	    }

	}
	catch ( final MalformedURLException ex )
	{
	    ex.printStackTrace();
	}
	catch ( final FileNotFoundException e )
	{
	    e.printStackTrace();
	}
	catch ( final IOException e )
	{
	    e.printStackTrace();
	}

	// Connection and read failures are only printed, so callers cannot tell a failure from a node
	// with no children.
	return listDescChildren;

    }

    /**
     * Returns the description of a node representation
     * 
     * @param gid the node guid
     * @return the description.
     */
    @Override
    public byte[] getNode( final String gid )
    {
	// Stays null when the response is null or any exception is caught.
	byte[] desc = null;
	// connection au serveur
	final Request req = new Request( "", "engine3dRecupObjet" );
	req.addElement( new RElement( "OBJ_GUID", gid ) );

	final Sender man = new Sender();
	try
	{
	    final Response res = man.sendRequestByURL( req, new URL( StreamingServerDb.SERVER ) );

	    if ( ( res != null ) && ( res.getElement( "OBJ_DESC" ) != null ) )
	    {
		// OBJ_DESC is checked before use, so a missing description gives null rather than an
		// exception.
		final File f = res.getElement( "OBJ_DESC" ).getRFileValue().getFile();

		desc = new byte[(int) f.length()];
		final FileInputStream fin = new FileInputStream( f );
		try
		{
		    fin.read( desc );
		}
		finally
		{
		    fin.close();
		}
	    }

	}
	catch ( final MalformedURLException ex )
	{
	    ex.printStackTrace();
	}
	catch ( final FileNotFoundException e )
	{
	    e.printStackTrace();
	}
	catch ( final IOException e )
	{
	    e.printStackTrace();
	}
	
	return desc;
    }
    
    /**
     * Returns the description of the representation of a node
     * 
     * @param gid the node guid
     * @param type the required representation type
     * @param level the required level of detail
     * @return the description.
     */
    @Override
    public byte[] getRepresentationNode( final String gid, final RepresentationType type, final LevelOfDetail level )
    {
	// Stays null when the response is null, holds no REP_DESC element, or any exception is caught.
	byte[] desc = null;
	// connection au serveur
	final Request req = new Request( "", "engine3dRecupRepresentation" );
	req.addElement( new RElement( "OBJ_GUID", gid ) );
	// An unmapped type or level becomes null and is sent that way in the request.
	final String sType = convertType( type );
	req.addElement( new RElement( "REP_TYPE", sType ) );
	final String sLevel = convertLevel( level );
	req.addElement( new RElement( "REP_LEVEL", sLevel ) );

	final Sender man = new Sender();
	try
	{
	    final Response res = man.sendRequestByURL( req, new URL( StreamingServerDb.SERVER ) );

	    // REP_DESC is checked before use, so a missing representation gives null rather than an
	    // exception.
	    if ( ( res != null ) && ( res.getElement( "REP_DESC" ) != null ) )
	    {

		final File f = res.getElement( "REP_DESC" ).getRFileValue().getFile();

		desc = new byte[(int) f.length()];
		final FileInputStream fin = new FileInputStream( f );
		try
		{
		    fin.read( desc );
		}
		finally
		{
		    fin.close();
		}
	    }

	}
	catch ( final MalformedURLException ex )
	{
	    ex.printStackTrace();
	}
	catch ( final FileNotFoundException e )
	{
	    e.printStackTrace();
	}
	catch ( final IOException e )
	{
	    e.printStackTrace();
	}
	
	return desc;
    }

    /**
     * Returns the world placement description of a node.
     * 
     * @param gid the node guid
     * @return the description.
     */
    @Override
    public byte[] getPlacementWorldNode(final String gid)
    {
	// Stays null when the response is null or any exception is caught.
	byte[] desc = null;
	// connection au server
	final Request req = new Request( "", "engine3dRecupPlacementWorldObjet" );
	req.addElement( new RElement( "OBJ_GUID", gid ) );

	final Sender man = new Sender();
	try
	{
	    final Response res = man.sendRequestByURL( req, new URL( StreamingServerDb.SERVER ) );

	    System.out.println("Pierre : "+res);
	    if ( ( res != null ) && ( res.getElement( "OBJ_PLACEMENT" ) != null ) )
	    {
		// OBJ_PLACEMENT is checked before use, so a missing placement gives null rather than an
		// exception.
		final File f = res.getElement( "OBJ_PLACEMENT" ).getRFileValue().getFile();

		desc = new byte[(int) f.length()];
		final FileInputStream fin = new FileInputStream( f );
		try
		{
		    fin.read( desc );
		}
		finally
		{
		    fin.close();
		}
	    }

	}
	catch ( final MalformedURLException ex )
	{
	    ex.printStackTrace();
	}
	catch ( final FileNotFoundException e )
	{
	    e.printStackTrace();
	}
	catch ( final IOException e )
	{
	    e.printStackTrace();
	}
	
	return desc;
    }
    
    /**
     * Sets the links between the node <code>gid</code> and a
     * collection of its children.
     * 
     * @param gid the parent global identifier
     * @param children the collection of the identifiers of the children
     *            nodes
     */
    @Override
    public void setChildNode( final String gid, final String[] children )
    {

	// Builds the children list joined by '|', skipping null entries.
	final StringBuffer sb = new StringBuffer();

	for ( int i = 0; i < children.length; i++ )
	{

	    if ( children[i] != null )
	    {

		sb.append( children[i] );
		// The separator depends on the array position, so a trailing null leaves a dangling '|':
		// {"a","b",null} gives "a|b|".
		if ( i != children.length - 1 )
		{

		    sb.append( '|' );
		}
	    }
	}

	final Hashtable<String, String> param = new Hashtable<String, String>();
	param.put( "OBJ_GID_PARENT", gid );
	param.put( "OBJ_GID_CHILDREN", sb.toString() );

	// The parent and the joined children are sent as parameters of an XML query under the code
	// "16004".
	final XMLElement xml = XMLUtils.createRequete( "16004", param );
	final Request req = new Request( "", "query" );
	req.addElement( new RElement( "Query", xml ) );

	final Sender man = new Sender();
	try
	{
	    final Response res = man.sendRequestByURL( req, new URL( StreamingServerDb.SERVER ) );

	    // A null response or a missing "xml" element is skipped, since only MalformedURLException
	    // is caught.
	    if ( ( res != null ) && ( res.getElement( "xml" ) != null ) )
	    {
		System.out.println( res.getElement( "xml" ).getXMLElementValue() );
	    }
	}
	catch ( final MalformedURLException e )
	{
	    e.printStackTrace();
	}
    }

    /**
     * Sets the description of a node representation.
     * 
     * @param gid the node guid
     * @param stream the description
     */
    @Override
    public void setNode( final String gid, final byte[] stream )
    {

	RFile rf = null;
	File f = null;
	try
	{
	    // The description goes through a temporary file because the request carries it as an
	    // RFile; gid is the file name prefix.
	    f = File.createTempFile( gid, ".tmp" );
	    // The output stream is closed before the file is attached to the request.
	    final FileOutputStream fout = new FileOutputStream( f );
	    try
	    {
		fout.write( stream );
	    }
	    finally
	    {
		fout.close();
	    }
	    rf = new RFile( f );

	}
	catch ( final IOException e1 )
	{

	    // If writing fails, rf stays null and the request is still sent with a null OBJ_DESC.
	    e1.printStackTrace();
	}

	final Request req = new Request( "", "engine3dInsertObjet" );
	req.addElement( new RElement( "OBJ_GUID", gid ) );
	req.addElement( new RElement( "OBJ_DESC", rf ) );

	final Sender man = new Sender();
	try
	{
	    man.sendRequestByURL( req, new URL( StreamingServerDb.SERVER ) );

	}
	catch ( final MalformedURLException ex )
	{
	    ex.printStackTrace();
	}

	// The temporary file is deleted only after the request is sent, since the RFile refers to it.
	if ( f != null )
	{
	    f.delete();
	}
    }

    /**
     * Sets the description of a node representation.
     * 
     * @param gid the node guid
     * @param type the representation type
     * @param level the level of detail
     * @param stream the description
     */
    @Override
    public void setRepresentationNode( final String gid, final RepresentationType type, final LevelOfDetail level, final byte[] stream )
    {

	RFile rf = null;
	File f = null;
	try
	{
	    // The description goes through a temporary file because the request carries it as an
	    // RFile; gid is the file name prefix.
	    f = File.createTempFile( gid, ".tmp" );
	    final FileOutputStream fout = new FileOutputStream( f );
	    try
	    {
		fout.write( stream );
	    }
	    finally
	    {
		fout.close();
	    }
	    rf = new RFile( f );

	}
	catch ( final IOException e1 )
	{

	    // If writing fails, rf stays null and the request is still sent with a null REP_DESC.
	    e1.printStackTrace();
	}

	final Request req = new Request( "", "engine3dInsertRepresentation" );
	req.addElement( new RElement( "OBJ_GUID", gid ) );
	final String sType = convertType( type );
	req.addElement( new RElement( "REP_TYPE", sType ) );
	final String sLevel = convertLevel( level );
	req.addElement( new RElement( "REP_LEVEL", sLevel ) );
	req.addElement( new RElement( "REP_DESC", rf ) );

	final Sender man = new Sender();
	try
	{
	    final Response res = man.sendRequestByURL( req, new URL( StreamingServerDb.SERVER ) );
	    // A null response or a missing "xml" element is skipped, because only
	    // MalformedURLException is caught.
	    if ( ( res != null ) && ( res.getElement( "xml" ) != null ) )
	    {
		System.out.println( res.getElement( "xml" ).getXMLElementValue() );
	    }
	}
	catch ( final MalformedURLException ex )
	{
	    ex.printStackTrace();
	}

	// The temporary file is deleted only after the request is sent, since the RFile refers to it.
	if ( f != null )
	{
	    f.delete();
	}

    }

    /**
     * Converts the type of representation.
     * 
     * @param rt the representation type
     * @return the <code>String</code> representation
     */
    private String convertType( final RepresentationType rt )
    {
	// Types other than GEOMETRIC_2D and GEOMETRIC_3D give null.
	String type = null;
	if ( rt == RepresentationType.GEOMETRIC_2D ) type = "2D";
	else if ( rt == RepresentationType.GEOMETRIC_3D ) type = "3D";

	return type;
    }

    /**
     * Converts the level of details.
     * 
     * @param lod the level of details
     * @return the <code>String</code> representation
     */

    private String convertLevel( final LevelOfDetail lod )
    {
	// Any level not listed below gives null.
	String level = null;

	if ( lod == LevelOfDetail.LEVEL0 ) level = "level0";
	else if ( lod == LevelOfDetail.LEVEL1 ) level = "level1";
	else if ( lod == LevelOfDetail.LEVEL2 ) level = "level2";
	else if ( lod == LevelOfDetail.LEVEL3 ) level = "level3";
	else if ( lod == LevelOfDetail.LEVEL4 ) level = "level4";
	else if ( lod == LevelOfDetail.NONE ) level = "none";

	return level;
    }

    public static void main( final String[] args )
    {
	new StreamingServerDb();
	final byte[] test = new byte[10];
    }

}
