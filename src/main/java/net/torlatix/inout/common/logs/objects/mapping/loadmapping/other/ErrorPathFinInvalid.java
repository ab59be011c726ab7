/*
 * Mapping-load error with code 409 that pairs a path with an element inside it. getLocation reads
 * the path's location, and getPrecision gives one line built from the path's route to that
 * element. clean nulls both fields, so rendering must happen first.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.other;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.ElementMapping;
import net.torlatix.inout.common.mapping.PathMapping;

public class ErrorPathFinInvalid extends ErrorLoadMapping{
	
	private final static String precision = "Chemin de l'élément : ";
	/*
	 * Attributes
	 */
	
	private PathMapping pathPere;
	private ElementMapping element;
	
	/*
	 * Constructor
	 */
	
	public ErrorPathFinInvalid(PathMapping pathPere, ElementMapping elem)
	{
		super(409);
		this.pathPere = pathPere;
		this.element = elem;
	}

	/*
	 * Methods
	 */
	
	@Override
	protected String getLocation() 
	{
		return this.pathPere.getLocation();
	}
	
	@Override
	protected List<String> getPrecision()
	{
		List<String> temp = new ArrayList<String>();
		// The element is resolved against pathPere, not on its own, so both must still be set when
		// this runs.
		temp.add(precision + this.pathPere.getPathToElement(this.element));
		return temp;
	}

	@Override
	public void clean() 
	{
		super.clean();
		
		this.element = null;
		this.pathPere = null;
	}
}
