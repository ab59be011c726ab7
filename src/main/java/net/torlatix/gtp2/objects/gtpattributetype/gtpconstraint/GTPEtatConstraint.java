/*
 * State constraint on the classic constraint base, tagged "STA", that reports isStateConstraint as
 * true and creates instances of its own type.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

public class GTPEtatConstraint extends GTPClassicConstraint
{
	@Override
	protected String getTag()
	{
		return "STA";
	}

	@Override
	protected GTPConstraint createConstraint()
	{
		return new GTPEtatConstraint();
	}
	
	
	@Override
	public boolean isStateConstraint()
	{
		return true;
	}
}
