/*
 * Mapping-load error with code 406 whose location is read from a stored action. clean nulls the
 * action, so getLocation must run before clean, or it throws NullPointerException.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.other;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.ActionMapping;

public class ErrorActionWithoutPath extends ErrorLoadMapping 
{
	/*
	 * Attributes
	 */
	
	private ActionMapping action;
	
	/*
	 * Constructor
	 */
	
	public ErrorActionWithoutPath(ActionMapping action)
	{
		super(406);
		this.action = action;
	}
	
	/*
	 * Methods
	 */

	@Override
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
