/*
 * Models an enumeration whose allowed values depend on the value chosen in a parent enumeration.
 * Each parent value is a LinkedEnumValue whose map holds, under this enumeration's id, the child
 * values it allows. init builds that structure from a DOM node, and toXMLElement flattens it into
 * parallel separated lists. initValuesId writes back the ids returned for saved values and re-keys
 * the lists under the returned enumeration id. The parent list is shared with parentEnum, so
 * getDefaultValue reads through parentEnum while getChildrenValues and toXMLElement read
 * linkedListValue directly.
 */
package net.torlatix.gtp.model.constraint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EnumFilterConstraint
		extends ListeChoixConstraint
		implements Serializable
{
	public static final String	PARENT_VALUES		= "PARENT_VALUES";
	public static final String	PARENT_VALUE		= "PARENT_VALUE";
	public static final String	CHILDREN			= "CHILDREN";
	public static final String	CHILDREN_ROW		= "CHILDREN_ROW";

	public static final String	CID					= "CID";
	public static final String	CVAL				= "CVALUE";
	public static final String	VAL_ID				= "VAL_ID";
	public static final String	VAL					= "VAL";
	public static final String	IS_DEFAULT			= "IS_DEFAULT";

	private static final long	serialVersionUID	= 12548765241L;

	/**
	 * Must be set before toXMLElement or initValuesId, which dereference it; init builds it from
	 * the parent id and the parent list.
	 */
	protected ParentEnumeration parentEnum;
	/**
	 * One entry per parent value; each child list inside is keyed by this enumeration's id, which
	 * is why the lookups below pass this.id.
	 */
	protected List<LinkedEnumValue> linkedListValue;

	public EnumFilterConstraint( Integer id, String tp, List<LinkedEnumValue> linkedListValue, ParentEnumeration parentEnum )
	{
		super( id, tp, null );
		this.linkedListValue = linkedListValue;
		this.parentEnum = parentEnum;
	}

	public EnumFilterConstraint()
	{
		super();
		this.linkedListValue = null;
		this.parentEnum = null;
	}

	@Override
	protected void finalize() throws Throwable
	{
		this.parentEnum = null;
		this.linkedListValue = null;
		super.finalize();
	}

	public ParentEnumeration getParentEnum()
	{
		return this.parentEnum;
	}

	public void setParentEnum( ParentEnumeration parentEnumParent )
	{
		this.parentEnum = parentEnumParent;
	}

	public List<LinkedEnumValue> getLinkedListValue()
	{
		return linkedListValue;
	}

	public void setLinkedListValue( List<LinkedEnumValue> linkedListValue )
	{
		this.linkedListValue = linkedListValue;
	}

	/**
	 * Accepts any value; nothing is checked against the allowed children here.
	 */
	@Override
	public boolean checkValueForIFC( String value )
	{
		return true;
	}

	/**
	 * Converts the value through the inherited getEnumValueId lookup.
	 */
	@Override
	public String formatValueForIFC( String value )
	{
		return getEnumValueId( value );
	}

	@Override
	public XMLElement toXMLElement()
	{
		XMLElement res = A3DXMLUtils.createXMLElement( "CONSTRAINT", null );
		res.addChild( A3DXMLUtils.createXMLElement( "ENUMTYPE", this.type ) );
		res.addChild( A3DXMLUtils.createXMLElement( "ENUM_ID", this.id != null ? this.id.toString() : "" ) );
		// Dereferences parentEnum, so it must not be null when this runs.
		res.addChild( A3DXMLUtils.createXMLElement( "ENUM_IDPARENT", "" + this.parentEnum.getId() ) );

		// The three strings grow in step, one id, one new text and one parent id per child value.
		// Example: parent 7 with children 11 "a" and 12 "b", and parent 8 with child 13 "c", give
		// "11,12,13", "a#b#c" and "7,7,8".
		String strId = "";
		String value = "";
		String strIdParent = "";
		String defVal = "";
		if ( this.linkedListValue != null )
		{
			for ( int i = 0; i < this.linkedListValue.size(); i++ )
			{
				LinkedEnumValue llev = this.linkedListValue.get( i );
				List<EnumValue> lev = llev.getLinkedValue().get( this.id );
				if ( lev != null && !lev.isEmpty() )
				{
					for ( int j = 0; j < lev.size(); j++ )
					{
						strId += ( j != 0 ? "," : "" ) + lev.get( j ).getID();
						value += ( j != 0 ? "#" : "" ) + lev.get( j ).getNewValue();
						strIdParent += ( j != 0 ? "," : "" ) + llev.getID();

						// When several children are flagged default, the last one met wins.
						if ( lev.get( j ).isDefault() )
						{
							defVal = "" + lev.get( j ).getNewValue();
						}
					}
					// A separator follows each non-last parent that had children; if the parents
					// after it are all skipped, one trailing separator is left and the checks
					// below cut it.
					strId += ( i != this.linkedListValue.size() - 1 ? "," : "" );
					value += ( i != this.linkedListValue.size() - 1 ? "#" : "" );
					strIdParent += ( i != this.linkedListValue.size() - 1 ? "," : "" );
				}
			}
		}

		if ( strId.endsWith( "," ) )
		{
			strId = strId.substring( 0, strId.lastIndexOf( "," ) );
		}
		if ( value.endsWith( "#" ) )
		{
			value = value.substring( 0, value.lastIndexOf( "#" ) );
		}
		if ( strIdParent.endsWith( "," ) )
		{
			strIdParent = strIdParent.substring( 0, strIdParent.lastIndexOf( "," ) );
		}

		res.addChild( A3DXMLUtils.createXMLElement( "ENUM_VALUE_ID_LIST", strId ) );
		res.addChild( A3DXMLUtils.createXMLElement( "ENUM_VALUES", value ) );
		res.addChild( A3DXMLUtils.createXMLElement( "ENUM_IDPARENT_LIST", strIdParent ) );
		res.addChild( A3DXMLUtils.createXMLElement( "ENUM_VALUE_DEFAULT", defVal ) );

		return res;
	}

	@Override
	public void init( Node node )
	{
		this.type = A3DXMLUtils.tryToGetValue( node, "ENUMTYPE" );
		String strNumId = A3DXMLUtils.tryToGetValue( node, "ENUM_ID" );
		// An empty or absent ENUM_ID gives 0, the id that initValuesId later replaces with the
		// returned one.
		this.id = strNumId != null && !strNumId.equals( "" ) ? new Integer( strNumId ).intValue() : 0;

		String strPrentId = A3DXMLUtils.tryToGetValue( node, "ENUM_IDPARENT" );
		Integer parentId = strPrentId != null && !strPrentId.equals( "" ) ? new Integer( strPrentId ) : null;

		NodeList parentList = A3DXMLUtils.convertNodeToNodeList( node, EnumFilterConstraint.PARENT_VALUES, EnumFilterConstraint.PARENT_VALUE );
		int lg = parentList.getLength();
		// With no PARENT_VALUE rows, linkedListValue and parentEnum keep whatever they held
		// before.
		if ( lg > 0 )
		{
			List<LinkedEnumValue> llev = new ArrayList<LinkedEnumValue>();
			LinkedEnumValue linkedValues = null;

			for ( int i = 0; i < lg; i++ )
			{
				HashMap<Integer, List<EnumValue>> listev = new HashMap<Integer, List<EnumValue>>();
				List<EnumValue> lev = new ArrayList<EnumValue>();
				Node value = parentList.item( i );
				// VAL_ID goes through Integer.parseInt with no guard, so an empty or non-numeric
				// value throws NumberFormatException.
				Integer id = Integer.parseInt( A3DXMLUtils.tryToGetValue( value, EnumFilterConstraint.VAL_ID ) );
				String val = A3DXMLUtils.tryToGetValue( value, EnumFilterConstraint.VAL );

				NodeList childrenList = A3DXMLUtils.convertNodeToNodeList( value, EnumFilterConstraint.CHILDREN, EnumFilterConstraint.CHILDREN_ROW );
				for ( int j = 0; j < childrenList.getLength(); j++ )
				{
					Node childNode = childrenList.item( j );
					String strCid = A3DXMLUtils.tryToGetValue( childNode, EnumFilterConstraint.CID );
					Integer cid = strCid != null && !strCid.equals( "" ) ? Integer.valueOf( strCid ) : null;
					String cval = A3DXMLUtils.tryToGetValue( childNode, EnumFilterConstraint.CVAL );
					String isDefault = A3DXMLUtils.tryToGetValue( childNode, EnumFilterConstraint.IS_DEFAULT );
					// Rows lacking a numeric id or a text are dropped, but the list is still
					// stored below.
					if ( cid != null && !cval.equals( "" ) )
					{
						EnumValue ev = new EnumValue( cval, cid );
						ev.setDefault( isDefault.equals( "1" ) );
						lev.add( ev );
					}
					// The list is put under this.id on every child row; a parent with no
					// CHILDREN_ROW keeps an empty map, which later lookups treat as having no
					// children.
					listev.put( this.id, lev );
				}
				linkedValues = new LinkedEnumValue( val, id, listev );
				llev.add( linkedValues );
			}
			this.linkedListValue = llev;
			// The parent enumeration receives the same llev list object, so both references see
			// later id changes; it is then flagged as loaded.
			this.parentEnum = new ParentEnumeration( parentId, null, null, null, llev, true );
			this.parentEnum.setLoaded( true );
		}
	}

	@Override
	public void initValuesId( NodeList valueList )
	{
		// Each row carries VALUE, ID and ENUM_ID; linkedListValue and parentEnum must already be
		// set.
		int lg = valueList.getLength();
		if ( lg > 0 )
		{
			for ( int i = 0; i < lg; i++ )
			{
				Node value = valueList.item( i );
				String val = A3DXMLUtils.tryToGetValue( value, "VALUE" );
				// Give the returned id to the first still unsaved value with the same text
				L1: for ( Iterator<LinkedEnumValue> ilev = this.linkedListValue.iterator(); ilev.hasNext(); )
				{
					LinkedEnumValue lev = ilev.next();
					List<EnumValue> listev = lev.getLinkedValue().get( this.id );
					if ( listev == null )
					{
						continue;
					}
					for ( Iterator<EnumValue> iev = listev.iterator(); iev.hasNext(); )
					{
						EnumValue ev = iev.next();
						if ( ev.getOldValue().equals( val ) && ev.getID().equals( 0 ) )
						{
							ev.setID( new Integer( A3DXMLUtils.tryToGetValue( value, "ID" ) ) );
							// Leaving both loops means one returned row labels only one value, so
							// values with the same text receive the returned ids in list order.
							break L1;
						}
					}
				}
			}
			// Re-key the children lists under the enumeration id returned by the server
			for ( Iterator<LinkedEnumValue> ilev = this.linkedListValue.iterator(); ilev.hasNext(); )
			{
				LinkedEnumValue lev = ilev.next();
				List<EnumValue> listev = lev.getLinkedValue().get( this.id );
				if ( listev == null )
				{
					continue;
				}
				lev.getLinkedValue().remove( this.id );
				// This re-keying runs before this.id is updated below, so the lookup above still
				// finds the lists under the old key; only the first row's ENUM_ID is read.
				lev.getLinkedValue().put( Integer.parseInt( A3DXMLUtils.tryToGetValue( valueList.item( 0 ), "ENUM_ID" ) ), listev );
			}
			// An id already set is kept; only an enumeration still at 0 adopts the returned one.
			if ( this.id == 0 )
			{
				this.id = Integer.parseInt( A3DXMLUtils.tryToGetValue( valueList.item( 0 ), "ENUM_ID" ) );
			}
			// Hands the updated list to the parent enumeration so that getDefaultValue, which
			// reads through it, sees the new ids.
			this.parentEnum.setLinkedEnumValues( this.linkedListValue );
		}
	}

	/**
	 * Returns the first child value flagged default, scanning parents in list order, or null when
	 * parentEnum is null or no value is flagged.
	 */
	@Override
	public EnumValue getDefaultValue()
	{
		EnumValue defaultValue = null;
		if ( this.parentEnum != null )
		{
			List<LinkedEnumValue> listlev = this.parentEnum.getLinkedEnumValues();
			L1: for ( Iterator<LinkedEnumValue> ilev = listlev.iterator(); ilev.hasNext(); )
			{
				LinkedEnumValue lev = ilev.next();
				List<EnumValue> listev = lev.getLinkedValue().get( this.id );
				if ( listev == null )
				{
					continue;
				}
				for ( Iterator<EnumValue> iev = listev.iterator(); iev.hasNext(); )
				{
					EnumValue ev = iev.next();
					if ( ev.isDefault() )
					{
						defaultValue = ev;
						break L1;
					}
				}
			}
		}
		return defaultValue;
	}

	/**
	 * Concatenates, in parent order, every child list stored under key; parents without one add
	 * nothing, so an unknown key yields an empty list. linkedListValue must not be null.
	 */
	public List<EnumValue> getChildrenValues( Integer key )
	{
		Iterator<LinkedEnumValue> ilev = this.linkedListValue.iterator();
		List<EnumValue> listlev = new ArrayList<EnumValue>();
		while ( ilev.hasNext() )
		{
			LinkedEnumValue lev = ilev.next();
			List<EnumValue> listev = lev.getLinkedValue().get( key );
			if ( listev == null )
			{
				continue;
			}
			listlev.addAll( listev );
		}
		return listlev;
	}
}
