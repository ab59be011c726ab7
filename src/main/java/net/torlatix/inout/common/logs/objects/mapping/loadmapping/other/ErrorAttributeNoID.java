/*
 * Mapping-load error with code 404 whose location comes from a stored attribute mapping, with no
 * precision line. After clean the attribute is null and getLocation would throw
 * NullPointerException.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.other;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;

public class ErrorAttributeNoID extends ErrorLoadMapping
{

	/*
	 * Attributes
	 */
	
	private AttributeMapping attribute;
	
	/*
	 * Constructor
	 */
	
	public ErrorAttributeNoID(AttributeMapping attribute)
	{
		super(404);
		this.attribute = attribute;
	}
	
	/*
	 * Methods
	 */

	@Override
	protected String getLocation()
	{
		return this.attribute.getLocation();
	}
	
	@Override
	public void clean() 
	{
		super.clean();
		
		this.attribute = null;
	}

}
