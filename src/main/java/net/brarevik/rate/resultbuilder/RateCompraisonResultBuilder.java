package net.brarevik.rate.resultbuilder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.brarevik.rate.data.simulator.DisplayableCalculatorResult;
import net.brarevik.rate.data.simulator.DisplayablePropRateConsumptionDescriptor;
import net.brarevik.rate.panels.DeliveryPointDescriptor;
import net.brarevik.rate.panels.SimulRateConstant;

/**
 * 
 *         Cette classe génére le résultat a afficher concernant la comparaison de deux résultats d'applications de
 *         tarifs.
 */

public class RateCompraisonResultBuilder {
	
	/**
	 * Uses French grouping, for example 12345 becomes "12 345". Shared by all calls, and
	 * NumberFormat is not thread-safe.
	 */
	private static final NumberFormat NUMBER_FORMATER = NumberFormat.getNumberInstance(Locale.FRENCH);
	
	/**
	 * Construit le texte a afficher pour mettre en évidence la comprasion des résultat des tarifs appliqués
	 * @param begin
	 * @param end
	 * @param pointDesc
	 * @param currentRateResult
	 * @param selectedRateResult
	 */
	public static String buildTextToDisplayForSelectedAndActualRateComparison(Date begin, Date end,
			final DeliveryPointDescriptor pointDesc, final DisplayableCalculatorResult currentRateResult,
			final DisplayableCalculatorResult selectedRateResult) {
		final StringBuilder builder = new StringBuilder();
		builder.append("<html>");
		String currentRateLabel = currentRateResult.getRateDescriptor().getRateLabel();
		String selectedRateLabel = selectedRateResult.getRateDescriptor().getRateLabel();
		builder.append(buildComparisonText(currentRateLabel, selectedRateLabel, begin, end, pointDesc));
		// The parameter order is unusual: the selected label comes before both amounts, and the
		// selected power comes after them. The power values and energyUnit are not used in the
		// output.
		builder.append(buildRatesComparisonList(currentRateLabel, currentRateResult.getPowerSubscription(), selectedRateLabel, currentRateResult.getRateAmount(), selectedRateResult.getRateAmount(),
				selectedRateResult.getPowerSubscription(),
				pointDesc.getMeasureUnitName()));
		builder.append("</html>");
		return builder.toString();
	}

	/**
	 * met en avant le meilleur résultat d'application de tarifs
	 * @param begin
	 * @param end
	 * @param pointDesc
	 * @param currentRateResult
	 * @param bestRateResult
	 * @return le texte a afficher pour mettre en évidence le meilleur résultat
	 */
	public static String buildTextToDisplayForbestRateSearch(Date begin, Date end, final DeliveryPointDescriptor pointDesc, final DisplayableCalculatorResult currentRateResult,
			final DisplayableCalculatorResult bestRateResult) {
		final StringBuilder builder = new StringBuilder();
		builder.append("<html>");
		String currentRateLabel = currentRateResult.getRateDescriptor().getRateLabel();
		String selectedRateLabel = bestRateResult.getRateDescriptor().getRateLabel();
		builder.append(buildBestRateSearchText(currentRateLabel, selectedRateLabel, begin, end, pointDesc));
		builder.append(buildRatesComparisonList(currentRateLabel, currentRateResult.getPowerSubscription(), selectedRateLabel, currentRateResult.getRateAmount(), bestRateResult.getRateAmount(),
				bestRateResult.getPowerSubscription(),
				pointDesc.getMeasureUnitName()));
		builder.append("</html>");
		return builder.toString();
	}

	/**
	 * construit les structures de données pour chaque jtable a afficher dans la compraison
	 * @param currentRate
	 * @param selectedRate
	 * @param energyUnitLabel
	 * @return la structure de donnée chargée d'alimenter la Jtable
	 */
	public static List<RateComparisonDataStructure> buildRateComparisonDataStructure(DisplayableCalculatorResult currentRate, DisplayableCalculatorResult selectedRate, List<DisplayableCalculatorResult> otherRates, String energyUnitLabel) {
		//construction de la structure des données généré des résultats d'application de tarif
		RateComparisonDataStructure currentRateTableStructureAndData = new RateComparisonDataStructure(buildRateDescription(currentRate), buildRateSubscriptionAmount(currentRate),
				retrieveColumnsNames(energyUnitLabel));
		// The rows follow the order returned by getConsumptionsByPropRates.
		for (DisplayablePropRateConsumptionDescriptor rateElement : currentRate.getConsumptionsByPropRates()) {
			currentRateTableStructureAndData.addLineToTable(buildPropRateConsumptionDescriptorDetails(rateElement));
		}
		RateComparisonDataStructure selectedRateTableStructureAndData = new RateComparisonDataStructure(buildRateDescription(selectedRate), buildRateSubscriptionAmount(selectedRate),
				retrieveColumnsNames(energyUnitLabel));
		for (DisplayablePropRateConsumptionDescriptor rateElement : selectedRate.getConsumptionsByPropRates()) {
			selectedRateTableStructureAndData.addLineToTable(buildPropRateConsumptionDescriptorDetails(rateElement));
		}
		// The list always holds the current rate first and the selected rate second; callers
		// depend on this order.
		List<RateComparisonDataStructure> jtableStructures = new ArrayList<RateComparisonDataStructure>();
		jtableStructures.add(currentRateTableStructureAndData);
		jtableStructures.add(selectedRateTableStructureAndData);
		return jtableStructures;
	}

	/**
	 * 
	 * @param currentRateLabel
	 * @param currentPower
	 * @param selectedRateLabel
	 * @param currentRate
	 * @param bestOrSelectedRate
	 * @param powerSelected
	 * @param energyUnit
	 *            l'unité de mesure
	 * @return le texte indiquant les valeurs des tarifs
	 */
	private static String buildRatesComparisonList(String currentRateLabel, Float currentPower, String selectedRateLabel, float currentRate, float bestOrSelectedRate, Float powerSelected,
			String energyUnit) {
		final StringBuilder builder = new StringBuilder();
		builder.append("<ul>");
		builder.append("<li>");
		builder.append(SimulRateConstant.CURRENT_RATE + currentRateLabel + " : " + formatFloat(currentRate) + " " + "\u20ac");
		builder.append("</li>");
		builder.append("<li>");
		builder.append(SimulRateConstant.RATE_SELECTED + selectedRateLabel + " : " + buildDisplayWithColor(bestOrSelectedRate, currentRate));
		builder.append("</li>");
		builder.append("</ul>");
		return builder.toString();
	}
	
	/**
	 * Construit l'affichage avec des couleurs en fonction de l'economie ou du cout additionnel
	 * @param bestOrSelectedRate
	 * @param currentRate
	 * @return le texte affichant le tarif avec le gain en economie ou en cout additionnel
	 */
	private static String buildDisplayWithColor(float bestOrSelectedRate, float currentRate) {
		// The difference is rounded only for display: 120.4 against 100.6 gives |19.8|, shown as
		// "20".
		String res = formatFloat(Math.abs(bestOrSelectedRate - currentRate)) + " " + "\u20ac";
		/**
		 * cas où les tarifs sont identiques
		 */
		if (Math.round(bestOrSelectedRate) == Math.round(currentRate)) {
			return formatFloat(bestOrSelectedRate) + " " + "\u20ac";
		} else {
			if (bestOrSelectedRate > currentRate) {
				// The red style is used when the new rate costs more than the current one; any
				// other difference is shown in green as a saving.
				return "<b><span color='" + SimulRateConstant.COLOR_AMOUNT_MOST_EXPENSIVE + "' >" + formatFloat(bestOrSelectedRate) + " " + "\u20ac" + " (" + SimulRateConstant.AMOUNT_CHOICE + " " + SimulRateConstant.AMOUNT_MOST_EXPENSIVE + " " + res + ")</span></b>";
			}
			return "<b><span style='font-size:" + SimulRateConstant.AMOUNT_CHEAPER_SIZE + "' color='" + SimulRateConstant.COLOR_AMOUNT_CHEAPER + "' >" + formatFloat(bestOrSelectedRate) + " " + "\u20ac" + " (" + SimulRateConstant.AMOUNT_CHOICE + " " + res + " " + SimulRateConstant.AMOUNT_CHEAPER + ")" + "</span></b>";
		}
	}

	private static String buildComparisonText(String currentRateLabel, String selectedRateLabel, Date begin, Date end, final DeliveryPointDescriptor pointDesc) {
		StringBuilder builder = new StringBuilder();
		builder.append("<p>");
		builder.append(SimulRateConstant.buildRateComparisonResult(begin, end, pointDesc, currentRateLabel, selectedRateLabel));
		builder.append("</p>");
		return builder.toString();
	}

	private static String buildBestRateSearchText(String currentRateLabel, String bestRateLabel, Date begin, Date end, final DeliveryPointDescriptor pointDesc) {
		StringBuilder builder = new StringBuilder();
		builder.append("<p>");
		builder.append(SimulRateConstant.buildBestRateSearchResult(begin, end, pointDesc, currentRateLabel, bestRateLabel));
		builder.append("</p>");
		return builder.toString();
	}

	private static List<String> buildPropRateConsumptionDescriptorDetails(DisplayablePropRateConsumptionDescriptor rateElement) {
		final List<String> consumptionDetail = new ArrayList<String>();
		consumptionDetail.add(rateElement.getPropRateLabel());
		consumptionDetail.add(formatFloat(rateElement.getConsumptionQuantity()));
		consumptionDetail.add(formatFloat(rateElement.getConsumptionAmount()));
		// getConsumptionExcess must be non-null, since the loop in sumExceedConsumptions would
		// throw on null.
		consumptionDetail.add(formatFloat(sumExceedConsumptions(rateElement.getConsumptionDescriptor().getConsumptionExcess())));
		consumptionDetail.add(formatFloat(rateElement.getConsumptionDescriptor().getExceedConsumptionsAmount()));
		return consumptionDetail;
	}

	/**
	 * Retourne la liste des libellés des colonnes de la table
	 * @param energyUnitLabel
	 * @return la liste des libellés des colonnes de la table
	 */
	private static List<String> retrieveColumnsNames(String energyUnitLabel) {
		// The column order must match the cell order in buildPropRateConsumptionDescriptorDetails.
		final List<String> columns = new ArrayList<String>();
		columns.add(SimulRateConstant.RATE_PERIOD);
		columns.add(SimulRateConstant.CONSUMTION + " (" + energyUnitLabel + ")");
		columns.add(SimulRateConstant.CONSUMPTION_AMOUNT + " (" + "\u20ac" + ")");
		columns.add(SimulRateConstant.OVER_CONSUMPTION + " (" + energyUnitLabel + ")");
		columns.add(SimulRateConstant.OVER_CONSUMPTION_AMOUNT + " (" + "\u20ac" + ")");
		return columns;
	}

	private static String buildRateSubscriptionAmount(DisplayableCalculatorResult rate) {
		return SimulRateConstant.SUBSCRIBTION_AMOUNT + " : " + formatFloat(rate.getSubscriptionAmount()) + " " + "\u20ac";
	}

	/**
	 * Construction de la données chaine de caractère décrivant le tarif 
	 * @param rate le tarif pour lequel on veut la description
	 * @return la description du tarif à afficher
	 */
	private static String buildRateDescription(DisplayableCalculatorResult rate) {
		// getPowerSubscription must be non-null here, because auto-unboxing throws on null. The
		// power is shown only when it is positive.
		if (rate.getPowerSubscription() > 0) {
			return rate.getRateDescriptor().getRateLabel() + " " + formatFloat(rate.getPowerSubscription()) + " " + SimulRateConstant.POWER_UNIT + " : " + formatFloat(rate.getRateAmount()) + " " + "\u20ac";
		}
		return rate.getRateDescriptor().getRateLabel() + " : " + formatFloat(rate.getRateAmount()) + " " + "\u20ac";
	}
	
	private static float sumExceedConsumptions(List<Float> exceedConso) {
		float result = 0;
		for (Float conso : exceedConso) {
			// A null element would throw during unboxing. An empty list gives 0.
			result += conso;
		}
		return result;
	}
	
	/**
	 * Values are rounded to whole numbers: 1234.6 becomes "1 235". A null gives the literal "0.0",
	 * which does not follow the French format.
	 */
	private static String formatFloat(Float number) {
		if (number == null) {
			return "0.0";
		}
		return NUMBER_FORMATER.format(Math.round(number));
	}
}
