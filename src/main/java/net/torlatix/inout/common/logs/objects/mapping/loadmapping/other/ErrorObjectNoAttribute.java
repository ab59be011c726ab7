/*
 * Mapping-load error with code 402 whose location comes from a stored object mapping, with no
 * precision line. clean nulls the object, so getLocation throws NullPointerException after it.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.other;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;

public class ErrorObjectNoAttribute extends ErrorLoadMapping
{

	/*
	 * Attributes
	 */
	
	private ObjectMapping objet;
	
	/*
	 * Constructor
	 */
	
	public ErrorObjectNoAttribute(ObjectMapping objet)
	{
		super(402);
		this.objet = objet;
	}
	
	/*
	 * Methods
	 */

	@Override
	protected String getLocation()
	{
		return this.objet.getLocation();
	}
	
	@Override
	public void clean() 
	{
		super.clean();
		
		this.objet = null;
	}

}
