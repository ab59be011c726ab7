/*
 * Case-insensitive contain operator: evaluate looks up the domain by code and delegates to
 * containsIgnoreCase, with a lazily built shared instance reached through GTPOperator.
 */
package net.torlatix.gtp2.objects.gtpoperator;

import net.torlatix.gtp2.datautils.conditionparser.domains.GTPDomain;

public class GTPContainIgnoreCaseOperator extends GTPOperator {

	private static GTPContainIgnoreCaseOperator operator = null;

	public GTPContainIgnoreCaseOperator() {
		super(GTPOperator.CONTAIN_IGNORE_CASE, "");
	}

	protected static GTPContainIgnoreCaseOperator getOperator() {
		// Built on first request and reused afterwards.
		if (GTPContainIgnoreCaseOperator.operator == null) {
			GTPContainIgnoreCaseOperator.operator = new GTPContainIgnoreCaseOperator();
		}

		return GTPContainIgnoreCaseOperator.operator;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	@Override
	public boolean evaluate(final String domainCode, final String leftValue, final String rightValue) {
		// False stays the answer when the domain code is unknown or the domain's check throws.
		boolean res = false;
		final GTPDomain domain = GTPDomain.getDomain(domainCode);
		try {
			if (domain != null) {
				res = domain.containsIgnoreCase(leftValue, rightValue);
			}
		} catch (final Exception e) {
			res = false;
		}

		return res;
	}

}
