/*
 * A text constraint: it tags itself "TXT", answers true to isTextConstraint, makes new instances
 * of its own class, and offers equality, inequality, ordering and containment operators, with
 * case-insensitive variants of equality and containment.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.objects.gtpoperator.GTPOperator;

/**
 * Gestion des contraintes de type texte.
 */
public class GTPTextConstraint extends GTPClassicConstraint {
	
	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected String getTag() {
		return "TXT";
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public boolean isTextConstraint() {
		return true;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected GTPConstraint createConstraint() {
		// Returns a new instance of this class, so the parent's generic constraint creation
		// produces a text constraint.
		return new GTPTextConstraint();
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public List<GTPOperator> getOperatorList() {
		// A new list is built on each call, so a caller that modifies it does not affect other
		// callers.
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
