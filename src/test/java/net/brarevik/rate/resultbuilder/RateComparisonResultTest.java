/*
 * Exercises the static builders RateCompraisonResultBuilder and FlatRateEnergyRetriever with
 * calculator results from the result helper, each holding one "Heures pleines" period. The first
 * test reads the comparison text for a cheaper, a dearer and an equal selected rate. The second
 * reads the detail tables for a current and a selected rate. The third checks which flat rates are
 * offered for a given Energy. No base and no singleton are involved.
 */
package net.brarevik.rate.resultbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.data.simulator.ConsumptionDescriptor;
import net.brarevik.rate.data.simulator.DisplayableCalculatorResult;
import net.brarevik.rate.data.simulator.DisplayablePropRateConsumptionDescriptor;
import net.brarevik.rate.data.simulator.DisplayableRateDescriptor;
import net.brarevik.rate.panels.DeliveryPointDescriptor;
import net.brarevik.rate.panels.FlatRateEnergyRetriever;
import net.brarevik.rate.panels.SimulRateConstant;

import org.junit.Test;

/** The rate simulator shows the simulated rate against the current one and offers the rates of the point's energy. */
public class RateComparisonResultTest {

	private static final DeliveryPointDescriptor POINT = new DeliveryPointDescriptor("PDL 1", "Site A", "Electricite", "EDF", "Tarif bleu", "DP1", 36f, null, "C1",
			"kWh");

	@Test
	public void theSelectedRateIsShownAsSavingExtraCostOrSameAmount() {
		// 500.4 − 300.2 = 200.2, shown rounded as "200 €" with the cheaper colour.
		String cheaper = comparison(500.4f, 300.2f);
		assertTrue(cheaper.contains(SimulRateConstant.COLOR_AMOUNT_CHEAPER));
		assertTrue(cheaper.contains(SimulRateConstant.AMOUNT_CHOICE + " 200 \u20ac " + SimulRateConstant.AMOUNT_CHEAPER));

		// 750 − 500 = 250, shown with the colour for the more expensive rate.
		String dearer = comparison(500f, 750f);
		assertTrue(dearer.contains(SimulRateConstant.COLOR_AMOUNT_MOST_EXPENSIVE));
		assertTrue(dearer.contains(SimulRateConstant.AMOUNT_MOST_EXPENSIVE + " 250 \u20ac"));

		// Amounts equal once rounded to the euro are not told apart.
		String same = comparison(600.2f, 599.9f);
		// 600.2 and 599.9 both round to 600, so neither coloured span is written.
		assertFalse(same.contains("<span"));
		assertTrue(same.contains(SimulRateConstant.RATE_SELECTED + "Jaune : 600 \u20ac"));
	}

	@Test
	public void detailTablesListEachPeriodWithItsExceedingConsumptions() {
		DisplayableCalculatorResult current = result("Bleu", 800f, 0f);
		DisplayableCalculatorResult selected = result("Jaune", 700f, 42f);

		// The first table is built from the current result and the second from the selected one.
		List<RateComparisonDataStructure> tables = RateCompraisonResultBuilder.buildRateComparisonDataStructure(current, selected, null, "kWh");

		assertEquals(2, tables.size());
		// The power is named only when one is subscribed.
		assertEquals("Bleu : 800 \u20ac", tables.get(0).getRateDescription());
		assertEquals("Jaune 42 kW : 700 \u20ac", tables.get(1).getRateDescription());
		// Each line gives the period label, the quantity 150, the amount 30, then 13 and 4. 13
		// matches 5.5 + 7.5, the helper's exceeding consumptions, and 4 matches its exceeded
		// amount 3.6 once rounded.
		assertEquals(Arrays.asList("Heures pleines", "150", "30", "13", "4"), tables.get(1).getLines().get(0));
	}

	@Test
	public void onlyTheRatesOfTheEnergyAreOffered() {
		Energy electricity = new Energy();
		FlatRate blue = rate("Bleu", electricity);
		// The gas rate gets its own, separately created Energy, and only the rate carrying the
		// electricity Energy is returned.
		FlatRate gas = rate("B1", new Energy());

		assertEquals(Collections.singletonList(blue), FlatRateEnergyRetriever.retrieveFlatRateAvailable(electricity, new HashSet<FlatRate>(Arrays.asList(blue, gas))));
	}

	private static String comparison(float currentAmount, float selectedAmount) {
		// The period runs from the epoch to one day later, and both results are built with a power
		// of 36.
		return RateCompraisonResultBuilder.buildTextToDisplayForSelectedAndActualRateComparison(new Date(0), new Date(86400000L), POINT,
				result("Bleu", currentAmount, 36f), result("Jaune", selectedAmount, 36f));
	}

	private static DisplayableCalculatorResult result(String label, float amount, float power) {
		DisplayableRateDescriptor rateDescriptor = new DisplayableRateDescriptor();
		rateDescriptor.setRateLabel(label);
		DisplayablePropRateConsumptionDescriptor period = new DisplayablePropRateConsumptionDescriptor();
		period.setPropRateLabel("Heures pleines");
		period.setConsumptionQuantity(150f);
		period.setConsumptionAmount(30f);
		// The quantity is 150, and the second list holds the exceeding consumptions 5.5 and 7.5,
		// which the detail table sums to 13.
		ConsumptionDescriptor consumptions = new ConsumptionDescriptor(150f, Arrays.asList(5.5f, 7.5f), Collections.<Float> emptyList(), Collections.<Float> emptyList());
		consumptions.setExceededConsumptionAmount(3.6f);
		period.setConsumptionDescriptor(consumptions);
		DisplayableCalculatorResult result = new DisplayableCalculatorResult();
		result.setRateDescriptor(rateDescriptor);
		result.setRateAmount(amount);
		result.setPowerSubscription(power);
		result.setConsumptionsByPropRates(Collections.singletonList(period));
		return result;
	}

	private static FlatRate rate(String label, Energy energy) {
		FlatRate rate = new FlatRate();
		rate.setRateLabel(label);
		rate.setEnergy(energy);
		return rate;
	}
}
