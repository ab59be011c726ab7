/*
 * Strictly-less operator ('<'): evaluate resolves the domain from its code and returns its
 * isStrictlyInferior check, with GTPOperator handing out a lazily built shared instance.
 */
package net.torlatix.gtp2.objects.gtpoperator;

import net.torlatix.gtp2.datautils.conditionparser.domains.GTPDomain;

public class GTPStrictlyInferiorOperator extends GTPOperator {

	private static GTPStrictlyInferiorOperator operator = null;

	public GTPStrictlyInferiorOperator() {
		super(GTPOperator.STRICTLY_INFERIOR, "");
	}

	protected static GTPStrictlyInferiorOperator getOperator() {
		if (GTPStrictlyInferiorOperator.operator == null) {
			GTPStrictlyInferiorOperator.operator = new GTPStrictlyInferiorOperator();
		}

		return GTPStrictlyInferiorOperator.operator;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Clone always throws, so the shared instance can't be copied by cloning.
		throw new CloneNotSupportedException();
	}

	@Override
	public boolean evaluate(final String domainCode, final String leftValue, final String rightValue) {
		// Stays false for an unknown domain code or when the domain's check throws.
		boolean res = false;
		final GTPDomain domain = GTPDomain.getDomain(domainCode);
		try {
			if (domain != null) {
				res = domain.isStrictlyInferior(leftValue, rightValue);
			}
		} catch (final Exception e) {
			res = false;
		}

		return res;
	}

}
