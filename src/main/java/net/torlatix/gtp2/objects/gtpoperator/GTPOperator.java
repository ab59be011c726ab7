/*
 * Base of the condition operators: each subclass keeps a shared instance, and the static methods
 * here give access to those instances, list all ten, and find one by name. evaluate compares two
 * string values within a domain named by its code, and toStringToFormula supplies the text used in
 * formulas.
 */
package net.torlatix.gtp2.objects.gtpoperator;

import java.util.ArrayList;
import java.util.List;

public abstract class GTPOperator {

	/* Liste des opérateurs disponibles */
	public static final String EQUAL = "=";
	public static final String DIFFENT = "!=";
	public static final String CONTAIN = "contient";
	public static final String CONTAIN_ALL = "contient (tous)";
	public static final String CONTAIN_IGNORE_CASE = "contient (ignore la casse)";
	public static final String EQUAL_IGNORE_CASE = "= (ignore la casse)";

	public static final String INFERIOR = "<=";
	public static final String STRICTLY_INFERIOR = "<";
	public static final String STRICTLY_SUPERIOR = ">";
	public static final String SUPERIOR = ">=";

	/**
	 * Operator text, also used by toString and for the lookup in getOperator.
	 */
	protected String name;
	/**
	 * Icon value supplied by the subclass constructor.
	 */
	protected String icon;

	protected GTPOperator(final String name, final String icon) {
		this.name = name;
		this.icon = icon;
	}

	public String getName() {
		return this.name;
	}

	public String getIcon() {
		return this.icon;
	}

	public static GTPOperator getEqualOperator() {
		return GTPEqualOperator.getOperator();
	}

	public static GTPOperator getEqualIgnoreCaseOperator() {
		return GTPEqualIgnoreCaseOperator.getOperator();
	}

	public static GTPOperator getContainOperator() {
		return GTPContainOperator.getOperator();
	}

	public static GTPOperator getContainIgnoreCaseOperator() {
		return GTPContainIgnoreCaseOperator.getOperator();
	}

	public static GTPOperator getContainAllOperator() {
		return GTPContainAllOperator.getOperator();
	}

	public static GTPOperator getSuperiorOperator() {
		return GTPSuperiorOperator.getOperator();
	}

	public static GTPOperator getStrictlySuperiorOperator() {
		return GTPStrictlySuperiorOperator.getOperator();
	}

	public static GTPOperator getInferiorOperator() {
		return GTPInferiorOperator.getOperator();
	}

	public static GTPOperator getStrictlyInferiorOperator() {
		return GTPStrictlyInferiorOperator.getOperator();
	}

	public static GTPOperator getDifferentOperator() {
		return GTPDifferentOperator.getOperator();
	}

	@Override
	public String toString() {
		return this.getName();
	}

	/**
	 * Defaults to the name; the contain-all operator overrides it.
	 */
	public String toStringToFormula() {
		return this.toString();
	}

	/**
	 * Each shown subclass returns false when the domain is unknown or its check throws.
	 */
	public abstract boolean evaluate(String domainCode, String leftValue, String rightValue);

	public static List<GTPOperator> getOperatorList() {
		// A new list is built on each call, but it holds the shared operator instances, in this
		// order.
		final List<GTPOperator> res = new ArrayList<>();

		res.add(GTPOperator.getEqualOperator());
		res.add(GTPOperator.getEqualIgnoreCaseOperator());
		res.add(GTPOperator.getInferiorOperator());
		res.add(GTPOperator.getStrictlyInferiorOperator());
		res.add(GTPOperator.getSuperiorOperator());
		res.add(GTPOperator.getStrictlySuperiorOperator());
		res.add(GTPOperator.getContainOperator());
		res.add(GTPOperator.getContainIgnoreCaseOperator());
		res.add(GTPOperator.getDifferentOperator());
		res.add(GTPOperator.getContainAllOperator());
		return res;
	}

	/**
	 * Compares names ignoring case and returns the first match, or null when none matches.
	 * Example: 'CONTIENT' matches the contain operator's 'contient', not 'contient (tous)'; a null
	 * name matches nothing, since equalsIgnoreCase returns false for null.
	 */
	public static GTPOperator getOperator(final String name) {

		final List<GTPOperator> opList = GTPOperator.getOperatorList();
		GTPOperator res = null;
		for (final GTPOperator op : opList) {
			if (op.getName().equalsIgnoreCase(name)) {
				res = op;
				break;
			}
		}

		return res;
	}
}
