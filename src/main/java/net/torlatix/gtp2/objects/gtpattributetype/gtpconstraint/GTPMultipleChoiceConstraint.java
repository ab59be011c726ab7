package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

/**
 * This class is used as a constraint for an attribute.
 * It defines that the attribute can be filled with several values of a specific enum.
 * 
 * 
 */
public class GTPMultipleChoiceConstraint extends GTPEnumConstraint {
	
	/**
	 * Multiple-choice enum constraint; "ENM" is its tag, set apart from "ENF" for filtered enums.
	 */
	@Override
	protected String getTag() {
		return "ENM";
	}
	
	@Override
	public boolean isMultipleChoiceConstraint() {
		return true;
	}

	@Override
	protected GTPConstraint createConstraint() {
		return new GTPMultipleChoiceConstraint();
	}
}
