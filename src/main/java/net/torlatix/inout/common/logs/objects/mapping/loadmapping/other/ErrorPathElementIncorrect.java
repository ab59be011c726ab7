/*
 * Mapping-load error with code 407 that pairs a path with an element inside it. The location comes
 * from the path, and one precision line shows the element's position, which the path computes.
 * Both references are dropped by clean, after which either getter throws NullPointerException.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.other;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.ElementMapping;
import net.torlatix.inout.common.mapping.PathMapping;

public class ErrorPathElementIncorrect extends ErrorLoadMapping
{
	
	private final static String precision = "Chemin de l'élément : ";
	
	/*
	 * Attributes
	 */
	
	private PathMapping pathPere;
	private ElementMapping element;
	
	/*
	 * Constructor
	 */
	
	public ErrorPathElementIncorrect(PathMapping pathPere, ElementMapping elem)
	{
		super(407);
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
		// Output is the prefix followed by the path's rendering of the route down to element; the
		// result depends on how getPathToElement walks the path.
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
