/*
 * Mapping-load error with code 408 tied to a path and one element inside it. The location is the
 * enclosing path's location. The single precision line shows where the alternation stops, computed
 * by the path from the stored element. clean nulls both references, so both getters must run
 * first.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.other;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.ElementMapping;
import net.torlatix.inout.common.mapping.PathMapping;

public class ErrorPathAlternationIncorrect extends ErrorLoadMapping 
{
	private final static String precision = "Chemin de l'élément ou l'alternance s'arrête : ";
	
	/*
	 * Attributes
	 */
	
	private PathMapping pathPere;
	private ElementMapping element;
	
	/*
	 * Constructor
	 */
	
	public ErrorPathAlternationIncorrect(PathMapping pathPere, ElementMapping elem)
	{
		super(408);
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
		// getPathToElement is asked for the route from pathPere to element; the line is the fixed
		// prefix followed by that route.
		temp.add(precision + this.pathPere.getPathToElement(this.element));
		return temp;
	}
	
	@Override
	public void clean() 
	{
		super.clean();
		this.pathPere = null;
		this.element = null;
	}

	
}
