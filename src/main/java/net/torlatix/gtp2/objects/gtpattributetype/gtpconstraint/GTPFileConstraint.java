/*
 * File constraint tagged "FIL": its allowed extensions are read from the core constraint, and each
 * new attribute value it hands out is a file attribute value.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPFileAttributeValue;

public class GTPFileConstraint extends GTPConstraint
{
	@Override
	public List<GTPFileExtension> getLstExtension()
	{
		// No local copy is kept; each call reads the list from the core constraint.
		return this.gtpCoreContraint.getLstExtension();
	}

	@Override
	public IGTPAttributeValue getNewAttributeValue()
	{
		return new GTPFileAttributeValue();
	}

	@Override
	public boolean isFileConstraint()
	{
		return true;
	}

	@Override
	protected String getTag()
	{
		return "FIL";
	}

	@Override
	protected GTPConstraint createConstraint()
	{
		return new GTPFileConstraint();
	}
}
