/*
 * Mapping-load error with code 415 that stores only a location string and returns it unchanged. It
 * has no precision line, and clean nulls the string.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.other;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;

public class ErrorExportedObjectWrongValue extends ErrorLoadMapping
{
	/*
	 * Attributes
	 */
	
	private String location;
	
	/*
	 * Constructor
	 */
	
	public ErrorExportedObjectWrongValue(String location)
	{
		super(415);
		this.location = location;
	}

	@Override
	protected String getLocation() 
	{
		return this.location;
	}
	
	public void clean() 
	{
		super.clean();
		this.location = null;
	}

}
