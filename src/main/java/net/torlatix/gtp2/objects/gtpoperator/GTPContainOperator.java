/*
 * Contain operator: evaluate resolves the domain for the given code and returns its contains
 * check, with the shared instance coming from GTPOperator.getContainOperator.
 */
package net.torlatix.gtp2.objects.gtpoperator;

import net.torlatix.gtp2.datautils.conditionparser.domains.GTPDomain;

public class GTPContainOperator extends GTPOperator {

	private static GTPContainOperator operator = null;

	public GTPContainOperator() {
		super(GTPOperator.CONTAIN, "");
	}

	protected static GTPContainOperator getOperator() {
		if (GTPContainOperator.operator == null) {
			GTPContainOperator.operator = new GTPContainOperator();
		}

		return GTPContainOperator.operator;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Refusing clone stops copies of the shared instance.
		throw new CloneNotSupportedException();
	}

	@Override
	public boolean evaluate(final String domainCode, final String leftValue, final String rightValue) {
		// For an unknown domain or an exception during the check, the result stays false.
		boolean res = false;
		final GTPDomain domain = GTPDomain.getDomain(domainCode);
		try {
			if (domain != null) {
				res = domain.contains(leftValue, rightValue);
			}
		} catch (final Exception e) {
			res = false;
		}

		return res;
	}

}
