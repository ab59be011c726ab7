/*
 * Holds one enumeration value as an original text and an edited text, plus an id, a default flag
 * and a new flag; comparing the two texts reveals an edit, and id 0 marks a value not yet given an
 * id.
 */
package net.torlatix.gtp.model.constraint;

import java.io.Serializable;

public class EnumValue
		implements Serializable, Comparable<EnumValue>, Cloneable
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * Stays 0 until an id is assigned; EnumFilterConstraint.initValuesId only fills values still
	 * at 0.
	 */
	protected Integer			id;
	private String				oldValue;
	private String				newValue;
	private boolean				isDefault;
	private boolean				isNew;

	public EnumValue( String value )
	{
		this.initCommun( value );
	}

	public EnumValue( String value, Integer id )
	{
		this.initCommun( value );
		this.id = id;
	}

	/**
	 * Unlike the other constructors, this one sets neither flag, so isDefault and isNew stay
	 * false.
	 */
	public EnumValue( String oldVal, String newVal )
	{
		this.id = 0;
		this.oldValue = oldVal;
		this.newValue = newVal;
	}

	protected void initCommun( String value )
	{
		this.id = 0;
		this.oldValue = value;
		this.newValue = value;
		this.isDefault = false;
		this.isNew = true;
	}

	public String getNewValue()
	{
		return this.newValue;
	}

	public String getOldValue()
	{
		return this.oldValue;
	}

	/**
	 * Compares with equals on oldValue, so oldValue must not be null.
	 */
	public boolean isModified()
	{
		return !this.oldValue.equals( this.newValue );
	}

	public Integer getID()
	{
		return this.id;
	}

	public boolean isDefault()
	{
		return this.isDefault;
	}

	public String toString()
	{
		return this.newValue;
	}

	public boolean isNew()
	{
		return isNew;
	}

	public void setNew( boolean isNew )
	{
		this.isNew = isNew;
	}

	public void setNewValue( String newValue )
	{
		this.newValue = newValue;
	}

	public void setID( Integer id )
	{
		this.id = id;
	}

	public void setDefault( boolean isDefault )
	{
		this.isDefault = isDefault;
	}

	/**
	 * Orders by edited text ignoring case, so values with different ids and the same text compare
	 * as 0.
	 */
	public int compareTo( EnumValue o )
	{
		return newValue.compareToIgnoreCase( o.getNewValue() );
	}

	@Override
	public EnumValue clone()
	{
		try
		{
			return (EnumValue) super.clone();
		}
		catch ( CloneNotSupportedException e )
		{
			throw new AssertionError( e );
		}
	}
}
