/*
 * Mapping-load error with code 405 that holds a single path. getLocation returns the path's
 * location, and getPrecision returns one line showing the path's full string form. clean nulls the
 * path, so both getters throw NullPointerException if called after it.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.other;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.PathMapping;

public class ErrorPathIdFirstObjectInvalid extends ErrorLoadMapping
{
	/*
	 * Attributes
	 */
	
	private final static String precision = "Valeur du chemin : ";
	
	private PathMapping path;
	
	/*
	 * Constructor
	 */
	
	public ErrorPathIdFirstObjectInvalid(PathMapping path)
	{
		super(405);
		this.path = path;
	}

	/*
	 * Methods
	 */
	
	@Override
	protected String getLocation() 
	{
		return this.path.getLocation();
	}

	@Override
	protected List<String> getPrecision() 
	{
		List<String> temp = new ArrayList<String>();
		// The whole path is printed through toString, unlike the element-based path errors, which
		// print only a route to one element.
		temp.add(precision + this.path.toString());
		return temp;
	}
	
	@Override
	public void clean() 
	{
		super.clean();
		this.path = null;
	}

}
