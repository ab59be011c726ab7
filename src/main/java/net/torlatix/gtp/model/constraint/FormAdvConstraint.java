/*
 * Stores a single text taken from the MIN child of a constraint element and writes it back under
 * the same tag; it rejects every value for IFC export and passes values through unchanged.
 */
package net.torlatix.gtp.model.constraint;

import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.gtp.constants.ConstantsXmlGtpDb;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class FormAdvConstraint
		extends Constraint
		implements ConstantsXmlGtpDb
{
	private String	fReq;

	public FormAdvConstraint()
	{
		this.setReq( null );
	}

	public String getReq()
	{
		return this.fReq;
	}

	public void setReq( String r )
	{
		this.fReq = r;
	}

	/**
	 * Scans all children: if MIN appears more than once the last wins, and with none the field
	 * keeps its previous value.
	 */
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
				this.setReq( "" + xml.getContent() );
			}
		}
	}

	public void init( Node node )
	{
		this.setReq( A3DXMLUtils.tryToGetValue( node, "MIN" ) );
	}

	public XMLElement toXMLElement()
	{
		XMLElement elt = A3DXMLUtils.createXMLElement( "CONSTRAINT", null );
		elt.addChild( A3DXMLUtils.createXMLElement( "MIN", this.getReq() ) );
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
