/*
 * A URL constraint: it tags itself "URL", answers true to isUrlConstraint, makes new instances of
 * its own class, and offers the same nine operators as the text constraint.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.objects.gtpoperator.GTPOperator;

/**
 * Gestion des contraintes de type URL.
 */
public class GTPUrlConstraint extends GTPClassicConstraint {
	
	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected String getTag() {
		return "URL";
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public boolean isUrlConstraint() {
		return true;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public Collection<String> checkValue(IGTPAttributeValue value) {
		// Only delegates to the parent, so a URL value is checked by the same rules as any classic
		// constraint, with no URL-specific check here.
		return super.checkValue(value);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected GTPConstraint createConstraint() {
		return new GTPUrlConstraint();
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public List<GTPOperator> getOperatorList() {
		// Same operators in the same order as the text constraint, in a new list on each call.
		List<GTPOperator> res = new ArrayList<GTPOperator>();
		res.add(GTPOperator.getEqualOperator());
		res.add(GTPOperator.getDifferentOperator());
		res.add(GTPOperator.getEqualIgnoreCaseOperator());
		res.add(GTPOperator.getSuperiorOperator());
		res.add(GTPOperator.getStrictlySuperiorOperator());
		res.add(GTPOperator.getInferiorOperator());
		res.add(GTPOperator.getStrictlyInferiorOperator());
		res.add(GTPOperator.getContainOperator());
		res.add(GTPOperator.getContainIgnoreCaseOperator());
		return res;
	}

}
