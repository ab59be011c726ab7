/*
 * Holds a formula text and an optional precision read from MIN and PRECISION, and writes them back
 * in the same layout. toXMLElementBis instead emits a readable form in which each id reference in
 * the formula is replaced, through the current workspace's data model, by a category path and an
 * attribute name. hasPrecision tracks whether a precision is set and decides whether PRECISION is
 * written.
 */
package net.torlatix.gtp.model.constraint;

import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nanoxml.XMLElement;

import net.torlatix.IfcViewerFrame;
import net.torlatix.gtp.constants.ConstantsXmlGtpDb;
import net.torlatix.gtp.model.Patrimoine;
import net.torlatix.gtp.model.attributetype.AttributeType;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class FormuleConstraint
		extends Constraint
		implements ConstantsXmlGtpDb
{
	/**
	 * Matches one id reference holding two digit runs; PATTERN_NUMBER then pulls those two numbers
	 * out of the matched text.
	 */
	private static final String		REGEXP_FORMULE		= "\\x24\\x7C\\d+\\x2E\\d+\\x24";
	private static final String		REGEXP_NUMBER		= "\\d+";
	private static final Pattern	PATTERN_FORMULE		= Pattern.compile( REGEXP_FORMULE );
	private static final Pattern	PATTERN_NUMBER		= Pattern.compile( REGEXP_NUMBER );

	protected String				formule;
	protected Integer				precision;
	/**
	 * Kept in step with precision by setPrecision, which sets it whenever a non-null precision is
	 * stored.
	 */
	protected boolean				hasPrecision;

	public FormuleConstraint()
	{
		this.formule = null;
		this.precision = null;
		this.hasPrecision = false;
	}

	public FormuleConstraint( String f, Integer p )
	{
		this.formule = f;
		this.precision = p;
		this.hasPrecision = p != null;
	}

	public String getFormule()
	{
		return this.formule;
	}

	public Integer getPrecision()
	{
		return this.precision;
	}

	public boolean hasPrecision()
	{
		return this.hasPrecision;
	}

	public void setFormule( String f )
	{
		this.formule = f;
	}

	public void setPrecision( Integer p )
	{
		this.precision = p;
		this.setHasPrecision( p != null );
	}

	public void setHasPrecision( boolean b )
	{
		this.hasPrecision = b;
	}

	// Replaces each "$|category.attribute$" id reference with the category path and attribute name
	private String formuleToString()
	{
		StringBuffer sb = new StringBuffer( 100 );
		AttributeType at = null;
		// outPos is the next index of s still to copy, so the text between references is copied
		// unchanged; it starts at 1.
		int outPos = 1;

		String s = this.getFormule();
		if ( s == null || "".equals( s ) )
		{
			return "";
		}

		Matcher mFor = PATTERN_FORMULE.matcher( s );
		while ( mFor.find() )
		{
			// Copies up to and including the reference's first two characters, then puts outPos on
			// its last character so the closing delimiter goes out with the next chunk. Example: a
			// match spanning 4 to 11 copies indexes 1 to 5, appends the replacement, and resumes
			// at 10.
			sb.append( s.substring( outPos, mFor.start() + 2 ) );
			outPos = mFor.end() - 1;

			String sub = s.substring( mFor.start(), mFor.end() );
			Matcher mNumb = PATTERN_NUMBER.matcher( sub );
			// The first number becomes the category path followed by '.', and each later number is
			// looked up as an attribute type and replaced by its name.
			for ( int i = 0; mNumb.find(); i++ )
			{
				String numb = sub.substring( mNumb.start(), mNumb.end() );
				if ( i == 0 )
				{
					// Both lookups go through the workspace selected by
					// IfcViewerFrame.workspaceId.
					String path = Patrimoine.getWorkspace( IfcViewerFrame.workspaceId + "" ).getDataModel().getPathCategory( numb );
					sb.append( path );
					sb.append( '.' );
				}
				else
				{
					at = Patrimoine.getWorkspace( IfcViewerFrame.workspaceId + "" ).getDataModel().attributType( numb );
					sb.append( at.getName() );
				}
			}
		}
		// Copies the text after the last reference, or all of it from outPos when nothing matched.
		sb.append( s.substring( outPos, s.length() ) );
		return sb.toString();
	}

	@Override
	public void init( XMLElement elt )
	{
		XMLElement xml = null;
		Enumeration<?> e = elt.enumerateChildren();
		while ( e.hasMoreElements() )
		{
			xml = (XMLElement) e.nextElement();
			String name = xml.getName().toString();
			if ( name.equals( "MIN" ) )
			{
				this.setFormule( "" + xml.getContent() );
			}
			else if ( name.equals( "PRECISION" ) )
			{
				String tmp = "" + xml.getContent();
				// An empty PRECISION leaves both precision and hasPrecision as they were.
				if ( !tmp.equals( "" ) )
				{
					this.setPrecision( new Integer( tmp ) );
				}
			}
		}
	}

	@Override
	public void init( Node node )
	{
		this.setFormule( A3DXMLUtils.tryToGetValue( node, "MIN" ) );
		String tmp = A3DXMLUtils.tryToGetValue( node, "PRECISION" );
		// As in the other init, an empty PRECISION changes neither precision nor hasPrecision.
		if ( !tmp.equals( "" ) )
		{
			this.setPrecision( new Integer( tmp ) );
		}
	}

	public XMLElement toXMLElement()
	{
		XMLElement elt = A3DXMLUtils.createXMLElement( "CONSTRAINT", null );
		elt.addChild( A3DXMLUtils.createXMLElement( "MIN", "" + this.getFormule() ) );
		// PRECISION is written only when hasPrecision is set, so a constraint without one is
		// written without the tag.
		if ( this.hasPrecision )
		{
			elt.addChild( A3DXMLUtils.createXMLElement( "PRECISION", "" + this.getPrecision() ) );
		}
		return elt;
	}

	/**
	 * Returns null when no formula is set; otherwise a FOR_CONSTRAINT element whose MIN holds the
	 * readable form.
	 */
	public XMLElement toXMLElementBis()
	{
		if ( this.formule == null )
		{
			return null;
		}
		XMLElement elt = new XMLElement();
		elt.setName( "FOR_CONSTRAINT" );
		XMLElement xmlChild = new XMLElement();
		xmlChild.setName( "MIN" );
		xmlChild.setContent( this.formuleToString() );
		elt.addChild( xmlChild );
		return elt;
	}

	/**
	 * Rejects every value.
	 */
	@Override
	public boolean checkValueForIFC( String value )
	{
		return false;
	}

	@Override
	public String formatValueForIFC( String value )
	{
		return value;
	}
}
