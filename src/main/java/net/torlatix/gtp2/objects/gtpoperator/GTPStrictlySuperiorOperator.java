/*
 * Strictly-greater operator ('>'): evaluate resolves the domain by code and returns the domain's
 * isStictlySuperior result, and the shared instance is reached through GTPOperator.
 */
package net.torlatix.gtp2.objects.gtpoperator;

import net.torlatix.gtp2.datautils.conditionparser.domains.GTPDomain;

public class GTPStrictlySuperiorOperator extends GTPOperator {

	private static GTPStrictlySuperiorOperator operator = null;

	public GTPStrictlySuperiorOperator() {
		super(GTPOperator.STRICTLY_SUPERIOR, "");
	}

	protected static GTPStrictlySuperiorOperator getOperator() {
		// The instance is created the first time it is asked for, then reused.
		if (GTPStrictlySuperiorOperator.operator == null) {
			GTPStrictlySuperiorOperator.operator = new GTPStrictlySuperiorOperator();
		}

		return GTPStrictlySuperiorOperator.operator;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	@Override
	public boolean evaluate(final String domainCode, final String leftValue, final String rightValue) {
		// An unknown domain code, or any exception from the check, leaves the result false.
		boolean res = false;
		final GTPDomain domain = GTPDomain.getDomain(domainCode);
		try {
			if (domain != null) {
				res = domain.isStictlySuperior(leftValue, rightValue);
			}
		} catch (final Exception e) {
			res = false;
		}

		return res;
	}

}
