/*
 * Mapping-load error with code 411 whose location is read from a stored action. clean releases the
 * action, so getLocation throws NullPointerException if it is called afterwards; the entry must be
 * rendered first.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.other;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.ActionMapping;

public class ErrorActionAttTypeInvalid extends ErrorLoadMapping 
{
	/*
	 * Attributes
	 */
	
	private ActionMapping action;
	
	/*
	 * Constructor
	 */
	
	public ErrorActionAttTypeInvalid(ActionMapping action)
	{
		super(411);
		this.action = action;
	}

	/*
	 * Methods
	 */
	
	protected String getLocation()
	{
		return this.action.getLocation();
	}
	
	public void clean() 
	{
		super.clean();
		this.action = null;
	}
}
