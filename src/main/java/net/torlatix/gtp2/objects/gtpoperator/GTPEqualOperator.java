/*
 * Equality operator ('='): evaluate asks the domain named by the code whether both values are
 * equal, and GTPOperator returns a lazily created shared instance.
 */
package net.torlatix.gtp2.objects.gtpoperator;

import net.torlatix.gtp2.datautils.conditionparser.domains.GTPDomain;

public class GTPEqualOperator extends GTPOperator {

	private static GTPEqualOperator operator = null;

	public GTPEqualOperator() {
		super(GTPOperator.EQUAL, "");
	}

	protected static GTPEqualOperator getOperator() {
		if (GTPEqualOperator.operator == null) {
			GTPEqualOperator.operator = new GTPEqualOperator();
		}

		return GTPEqualOperator.operator;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Refused so that clone cannot copy the shared instance.
		throw new CloneNotSupportedException();
	}

	@Override
	public boolean evaluate(final String domainCode, final String leftValue, final String rightValue) {
		// False unless a domain is found and its isEqual check returns true without throwing.
		boolean res = false;
		final GTPDomain domain = GTPDomain.getDomain(domainCode);
		try {
			if (domain != null) {
				res = domain.isEqual(leftValue, rightValue);
			}
		} catch (final Exception e) {
			res = false;
		}

		return res;
	}

}
