/*
 * Mapping-load error with code 414 whose location comes from a stored object mapping, with no
 * precision line. clean releases the object, so getLocation must run before clean, or it throws
 * NullPointerException.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.other;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;

public class ErrorObjectPerfectLoadWithCommitLevel extends ErrorLoadMapping
{

	/*
	 * Attributes
	 */
	
	private ObjectMapping objet;
	
	/*
	 * Constructor
	 */
	
	public ErrorObjectPerfectLoadWithCommitLevel(ObjectMapping objet)
	{
		super(414);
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
	
	public void clean() 
	{
		super.clean();
		this.objet = null;
	}

}
