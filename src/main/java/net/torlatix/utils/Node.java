/*
 * Holds a tree node: an id, a parent id (pere), a string value, and two lists of right
 * identifiers. addRList and addRwList keep each list free of duplicates, and addRList also refuses
 * ids already in RWList. clone copies only id, pere, value, type and typeDoc.
 */
package net.torlatix.utils;

import java.util.ArrayList;

public class Node implements Cloneable
{
	public int			id;
	public int			pere		= 0;
	String				value		= null;
	int					type		= 0;
	int					droit		= 0;
	ArrayList<Object>	RWList		= new ArrayList<Object>();
	ArrayList<Object>	RList		= new ArrayList<Object>();
	int					rang		= 0;
	String				typeDoc		= null;

	public Node( int i, int p, String v, int t )
	{
		this.id = i;
		this.pere = p;
		this.value = v;
		this.type = t;
	}

	/**
	 * An id is added only when it is absent from both RWList and RList.
	 */
	public void addRList( Object id ) {
		if ( RWList.contains( id ) )
		{

		}

		else
		{

			if ( RList.contains( id ) )
			{

			}
			else
			{
				RList.add( id );
			}
		}
	}

	/**
	 * This does not remove the id from RList, so an id can end up in both lists.
	 */
	public void addRwList( Object id ) {
		if ( RWList.contains( id ) )
		{

		}
		else
		{
			this.RWList.add( id );
		}
	}

	@Override
	public Object clone()
	{
		// The copy gets fresh empty lists, with droit and rang at 0.
		Node res = new Node( id, pere, value, type );
		res.setTypeDoc( typeDoc );

		return res;
	}

	public int getDroit()
	{
		return droit;
	}

	public int getId()
	{
		return id;
	}

	public int getPere()
	{
		return pere;
	}

	public int getRang()
	{
		return rang;
	}

	public ArrayList<Object> getRList()
	{
		return RList;
	}

	public ArrayList<Object> getRwList()
	{
		return RWList;
	}

	public int getType()
	{
		return type;
	}

	public String getTypeDoc()
	{
		return typeDoc;
	}

	public String getValue()
	{
		return value;
	}

	/**
	 * toggle a right on the doc
	 * @param id type de droit
	 */
	public void modifRList( String id )
	{
		// Toggles the id: present means removed, absent means added, with no RWList check. Lists
		// compare with equals, so the String "1" never matches an Integer 1.
		if ( RList.contains( id ) )
		{
			RList.remove( id );
		}
		else
		{
			RList.add( id );
		}
	}

	/**
	 * remove all right
	 */
	public void removeRight()
	{
		RList.clear();
	}

	/**
	 * remove a right on the doc
	 * @param id type de droit
	 */
	public void removeRList( Object id )
	{
		if ( RList.contains( id ) )
			RList.remove( id );
	}

	/**
	 * remove a RW right on the doc
	 * @param id type de droit
	 */
	public void removeRwList( Object id )
	{
		if ( RWList.contains( id ) )
			RWList.remove( id );
	}

	public void setDroit( int d )
	{
		droit = d;
	}

	public void setId( int i )
	{
		id = i;
	}

	public void setPere( int p )
	{
		pere = p;
	}

	public void setRang( int i )
	{
		rang = i;
	}

	public void setType( int t )
	{
		type = t;
	}

	public void setTypeDoc( String string )
	{
		typeDoc = string;
	}

	public void setValue( String v )
	{
		value = v;
	}

	public String toString()
	{
		return value;
	}

}
