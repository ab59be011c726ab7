/*
 * Mapping-load error with code 416 built from two strings: a location returned unchanged, and a
 * text placed after a fixed prefix as the single precision line. clean nulls both, after which the
 * getters return null or a line ending in "null".
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.other;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;

public class ErrorWrongDateFormat extends ErrorLoadMapping
{
	/*
	 * Attributes
	 */

	private final static String precision = "Erreur rencontrée : ";

	private String attribute;

	private String location;

	/*
	 * Constructor
	 */

	public ErrorWrongDateFormat(String attribute, String location)
	{
		super(416);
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
		// For attribute "abc" the line is "Erreur rencontrée : abc"; the attribute string is
		// printed as given, with no parsing or checks.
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
