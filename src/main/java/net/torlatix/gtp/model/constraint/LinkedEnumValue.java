/*
 * An enumeration value that also carries, per enumeration id, the list of child values it allows
 * in a dependent enumeration.
 */
package net.torlatix.gtp.model.constraint;

import java.util.HashMap;
import java.util.List;

public class LinkedEnumValue
		extends EnumValue
{
	private static final long					serialVersionUID	= 1L;

	/**
	 * Keyed by the child enumeration's id; EnumFilterConstraint stores each parent's list under
	 * its own id.
	 */
	private HashMap<Integer, List<EnumValue>>	linkedValue;

	public LinkedEnumValue( String value, Integer id, HashMap<Integer, List<EnumValue>> linkedValue )
	{
		super( value, id );

		this.linkedValue = linkedValue;
	}

	/**
	 * Resolves to EnumValue(String, Integer), leaving both texts null and the id at 0.
	 */
	public LinkedEnumValue()
	{
		super( null, 0 );

		this.linkedValue = null;
	}

	@Override
	protected void finalize() throws Throwable
	{
		this.linkedValue = null;
		super.finalize();
	}

	public HashMap<Integer, List<EnumValue>> getLinkedValue()
	{
		return linkedValue;
	}

	public void setLinkedValue( HashMap<Integer, List<EnumValue>> linkedValue )
	{
		this.linkedValue = linkedValue;
	}
}
