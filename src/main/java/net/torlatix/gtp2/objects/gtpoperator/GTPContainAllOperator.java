/*
 * Contain-all comparison operator: evaluate resolves the domain from its code and delegates to its
 * containsAll check, and the shared instance is handed out through GTPOperator.
 */
package net.torlatix.gtp2.objects.gtpoperator;

import net.torlatix.gtp2.datautils.conditionparser.domains.GTPDomain;

public class GTPContainAllOperator extends GTPOperator {

	private static GTPContainAllOperator operator = null;

	public GTPContainAllOperator() {
		super(GTPOperator.CONTAIN_ALL, "");
	}

	@Override
	public String getName() {
		return super.getName();
	}

	protected static GTPContainAllOperator getOperator() {
		if (GTPContainAllOperator.operator == null) {
			GTPContainAllOperator.operator = new GTPContainAllOperator();
		}

		return GTPContainAllOperator.operator;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Cloning always fails, so the shared instance cannot be duplicated this way.
		throw new CloneNotSupportedException();
	}

	@Override
	public boolean evaluate(final String domainCode, final String leftValue, final String rightValue) {
		// An unknown domain code or any exception from the check yields false.
		boolean res = false;
		final GTPDomain domain = GTPDomain.getDomain(domainCode);
		try {
			if (domain != null) {
				res = domain.containsAll(leftValue, rightValue);
			}
		} catch (final Exception e) {
			res = false;
		}

		return res;
	}

	@Override
	public String toStringToFormula() {
		// The formula text is 'contient', not this operator's own name.
		return "contient";
	}

}
