/*
 * Greater-or-equal operator ('>='): evaluate resolves the domain from its code and delegates to
 * isSuperior, with a shared instance served through GTPOperator.
 */
package net.torlatix.gtp2.objects.gtpoperator;

import net.torlatix.gtp2.datautils.conditionparser.domains.GTPDomain;

public class GTPSuperiorOperator extends GTPOperator {

	private static GTPSuperiorOperator operator = null;

	public GTPSuperiorOperator() {
		super(GTPOperator.SUPERIOR, "");
	}

	protected static GTPSuperiorOperator getOperator() {
		// Built on the first call and returned unchanged afterwards.
		if (GTPSuperiorOperator.operator == null) {
			GTPSuperiorOperator.operator = new GTPSuperiorOperator();
		}

		return GTPSuperiorOperator.operator;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Cloning is refused to keep the instance shared.
		throw new CloneNotSupportedException();
	}

	@Override
	public boolean evaluate(final String domainCode, final String leftValue, final String rightValue) {
		// An unknown domain or an exception during the comparison yields false.
		boolean res = false;
		final GTPDomain domain = GTPDomain.getDomain(domainCode);
		try {
			if (domain != null) {
				res = domain.isSuperior(leftValue, rightValue);
			}
		} catch (final Exception e) {
			res = false;
		}

		return res;
	}

}
