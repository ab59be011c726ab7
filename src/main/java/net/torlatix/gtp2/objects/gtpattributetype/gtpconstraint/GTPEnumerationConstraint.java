/*
 * Concrete enumeration constraint tagged "ENU" that reports itself as an enumeration constraint
 * and creates fresh instances of its own type.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

public class GTPEnumerationConstraint extends GTPEnumConstraint
{

	@Override
	protected String getTag()
	{
		return "ENU";
	}

	@Override
	public boolean isEnumerationConstraint()
	{
		return true;
	}

	@Override
	protected GTPConstraint createConstraint()
	{
		return new GTPEnumerationConstraint();
	}

}
