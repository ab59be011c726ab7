/*
 * Inequality operator ('!='): evaluate resolves the domain by code and returns its isDifferent
 * check, and GTPOperator hands out a lazily built shared instance.
 */
package net.torlatix.gtp2.objects.gtpoperator;

import net.torlatix.gtp2.datautils.conditionparser.domains.GTPDomain;

public class GTPDifferentOperator extends GTPOperator {

	private static GTPDifferentOperator operator = null;

	public GTPDifferentOperator() {
		super(GTPOperator.DIFFENT, "");
	}

	protected static GTPDifferentOperator getOperator() {
		if (GTPDifferentOperator.operator == null) {
			GTPDifferentOperator.operator = new GTPDifferentOperator();
		}

		return GTPDifferentOperator.operator;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	@Override
	public boolean evaluate(final String domainCode, final String leftValue, final String rightValue) {
		// Example: an unknown domain code gives a null domain, so the result is false, not true,
		// even when the two values differ.
		boolean res = false;
		final GTPDomain domain = GTPDomain.getDomain(domainCode);
		try {
			if (domain != null) {
				res = domain.isDifferent(leftValue, rightValue);
			}
		} catch (final Exception e) {
			res = false;
		}

		return res;
	}

}
