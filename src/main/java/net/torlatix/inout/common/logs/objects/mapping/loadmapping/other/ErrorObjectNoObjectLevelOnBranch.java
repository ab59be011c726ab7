/*
 * Mapping-load error with code 412 whose location comes from a stored object mapping. clean
 * releases the object, so getLocation must be called before clean, or it throws
 * NullPointerException.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.other;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;

public class ErrorObjectNoObjectLevelOnBranch extends ErrorLoadMapping
{
	/*
	 * Attributes
	 */

	private ObjectMapping object;

	/*
	 * Constructor
	 */

	public ErrorObjectNoObjectLevelOnBranch(ObjectMapping object)
	{
		super(412);
		this.object = object;
	}
	
	@Override
	protected String getLocation() 
	{
		return this.object.getLocation();
	}

	public void clean()
	{
		super.clean();
		this.object = null;
	}
}
