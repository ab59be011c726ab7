/*
 * Mapping-load error with code 413 that stores only a location string and returns it as given. It
 * has no precision line, and clean nulls the string.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.other;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;

public class ErrorPerfectImportActionInvalid extends ErrorLoadMapping 
{
	/*
	 * Attributes
	 */
	
	private String location;
	
	/*
	 * Constructor
	 */
	
	public ErrorPerfectImportActionInvalid(String location)
	{
		super(413);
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
