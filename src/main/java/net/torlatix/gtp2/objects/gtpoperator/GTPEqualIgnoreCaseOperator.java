/*
 * Case-insensitive equality operator: evaluate looks up the domain for the code and delegates to
 * isEqualIgnoreCase, with a shared instance served through GTPOperator.
 */
package net.torlatix.gtp2.objects.gtpoperator;

import net.torlatix.gtp2.datautils.conditionparser.domains.GTPDomain;

public class GTPEqualIgnoreCaseOperator extends GTPOperator {

	private static GTPEqualIgnoreCaseOperator operator = null;

	public GTPEqualIgnoreCaseOperator() {
		super(GTPOperator.EQUAL_IGNORE_CASE, "");
	}

	protected static GTPEqualIgnoreCaseOperator getOperator() {
		// Lazy creation: the first call builds the instance, and later calls return it.
		if (GTPEqualIgnoreCaseOperator.operator == null) {
			GTPEqualIgnoreCaseOperator.operator = new GTPEqualIgnoreCaseOperator();
		}

		return GTPEqualIgnoreCaseOperator.operator;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	@Override
	public boolean evaluate(final String domainCode, final String leftValue, final String rightValue) {
		// Any exception from the domain comparison, or an unknown domain, gives false.
		boolean res = false;
		final GTPDomain domain = GTPDomain.getDomain(domainCode);
		try {
			if (domain != null) {
				res = domain.isEqualIgnoreCase(leftValue, rightValue);
			}
		} catch (final Exception e) {
			res = false;
		}

		return res;
	}

}
