/*
 * Mapping-load error built from two plain strings instead of mapping objects. getLocation returns
 * the given location unchanged, and getPrecision yields one line that names the tag attribute.
 * clean nulls both strings.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.other;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;

public class ErrorBooleanIncorrect extends ErrorLoadMapping
{
	private final static String precision = "Attribut de la balise : ";
	
	/*
	 * Attributes
	 */
	
	private String attribute;
	
	private String location;
	
	/*
	 * Constructor
	 */
	
	public ErrorBooleanIncorrect(String attribute, String location)
	{
		super(401);
		this.attribute = attribute;
		this.location = location;
	}

	/*
	 * Methods
	 */
	
	@Override
	protected String getLocation() 
	{
		return this.location;
	}

	@Override
	protected List<String> getPrecision() 
	{
		List<String> temp = new ArrayList<String>();
		// For attribute "x" the line reads "Attribut de la balise : x"; a null attribute ends the
		// line with "null" through string concatenation.
		temp.add(precision + this.attribute);
		return temp;
	}
	
	public void clean() 
	{
		super.clean();
		this.attribute = null;
		this.location = null;
	}

}
