package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

/**
 * This class is used as a constraint for an attribute.
 * It defines that the attribute will have to be filled by a query.
 * 
 * 
 */
public class GTPRequeteConstraint extends GTPClassicConstraint {
	
	/**
	 * Query-filled attribute with the tag "REQ"; it adds no checks of its own.
	 */
	@Override
	protected String getTag() {
		return "REQ";
	}
	
	@Override
	protected GTPConstraint createConstraint() {
		return new GTPRequeteConstraint();
	}
	
	@Override
	public boolean isRequestConstraint() {
		return true;
	}
}
