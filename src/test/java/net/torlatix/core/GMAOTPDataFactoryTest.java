/*
 * Checks that the factory adds up the costs of a work request's source objects into the estimated
 * cost of a work record. Each source is a PRT or a DI whose stored object is a proxy that returns
 * a fixed cost string. estimatedCost puts two such sources in an insertion-ordered map. It passes
 * them with a DT whose setEstimatedCost only records its argument, and returns what was recorded.
 * The tests compare exact strings, so they check both the precision of the sum and its plain
 * notation.
 */
package net.torlatix.core;

import static org.junit.Assert.assertEquals;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.torlatix.ad.objects.visit.PRT;
import net.torlatix.gtp2.Fakes;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.mi.objects.di.DI;
import net.torlatix.objects.GMAOObject;
import net.torlatix.tp.objects.work.DT;

import org.junit.Test;

/**
 * A work request made from several sources costs their exact sum, written as a plain number.
 */
public class GMAOTPDataFactoryTest {

	private static IGTPObject storedWithCost(String cost) {
		IGTPAttributeValue value = Fakes.fake(IGTPAttributeValue.class, "getValue", cost);
		// The proxy chain runs getA3DAttribute, then getValue, then getValue again, and ends at
		// the cost string; the proxies ignore arguments, so every attribute asked for gives the
		// same value.
		return Fakes.fake(IGTPObject.class, "getA3DAttribute", Fakes.fake(IGTPAttribute.class, "getValue", value));
	}

	private static String estimatedCost(String prtCost, String diCost) {
		final IGTPObject prtObject = storedWithCost(prtCost);
		final IGTPObject diObject = storedWithCost(diCost);
		Map<String, GMAOObject> sources = new LinkedHashMap<String, GMAOObject>();
		sources.put("prt", new PRT() {
			{
				object = prtObject;
			}
		});
		sources.put("di", new DI() {
			{
				object = diObject;
			}
		});
		// Only the estimated cost is recorded; the revised and theoretical setters drop their
		// argument and return null.
		final Map<String, String> written = new HashMap<String, String>();
		DT dt = new DT() {
			@Override
			public Map<String, Collection<String>> setEstimatedCost(String estimatedCost) {
				written.put("estimated", estimatedCost);
				return null;
			}

			@Override
			public Map<String, Collection<String>> setRevisedCost(String revisedCost) {
				return null;
			}

			@Override
			public Map<String, Collection<String>> setTheoriticalCost(String theoriticalCost) {
				return null;
			}
		};
		GMAOTPDataFactory.getGMAOTPDataFactory().setAllCostFromLstObj(sources, dt);
		return written.get("estimated");
	}

	@Test
	public void costKeepsItsCents() {
		// 123456.78 + 100000.01 = 223456.79, expected with the cents kept and no extra digits.
		assertEquals("223456.79", estimatedCost("123456.78", "100000.01"));
	}

	@Test
	public void largeCostIsWrittenAsAPlainNumber() {
		// 9000000 + 1500000.5 = 10500000.5, expected in plain notation, not in exponent form such
		// as 1.05000005E7.
		assertEquals("10500000.5", estimatedCost("9000000", "1500000.5"));
	}
}
