/*
 * Less-or-equal operator ('<='): evaluate resolves the domain from its code and delegates to the
 * domain's isInferior check, and GTPOperator serves a shared instance.
 */
package net.torlatix.gtp2.objects.gtpoperator;

import net.torlatix.gtp2.datautils.conditionparser.domains.GTPDomain;

public class GTPInferiorOperator extends GTPOperator {

	private static GTPInferiorOperator operator = null;

	public GTPInferiorOperator() {
		super(GTPOperator.INFERIOR, "");
	}

	protected static GTPInferiorOperator getOperator() {
		// Created once, on first use.
		if (GTPInferiorOperator.operator == null) {
			GTPInferiorOperator.operator = new GTPInferiorOperator();
		}

		return GTPInferiorOperator.operator;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	@Override
	public boolean evaluate(final String domainCode, final String leftValue, final String rightValue) {
		// An unknown domain code or an exception thrown by the comparison gives false.
		boolean res = false;
		final GTPDomain domain = GTPDomain.getDomain(domainCode);
		try {
			if (domain != null) {
				res = domain.isInferior(leftValue, rightValue);
			}
		} catch (final Exception e) {
			res = false;
		}

		return res;
	}

}
