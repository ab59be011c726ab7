package net.brarevik.rate.panels;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds the French labels, messages and HTML colours used by the rate simulation panels, plus
 * helpers that build the HTML header of a comparison result.
 */
public class SimulRateConstant {
	/**
	 * SimpleDateFormat is not thread-safe, and this single shared instance is used by every call
	 * to buildPeriodAndPointInfosText, so formatting must stay on one thread (the Swing event
	 * thread) or be synchronized.
	 */
	public static final SimpleDateFormat SDF = new SimpleDateFormat("dd/MM/yyyy");
	public static final String BUTTON_SIMUL = "Simuler";
	public static final String HEADER_SIMUL = "Simuler les coûts en appliquant un tarif";
	public static final String BUTTON_SEARCH = "Rechercher";
	public static final String HEADER_SEARCH = "Rechercher le meilleur tarif";
	public static final String HEADER_RESULT = "Résultat";
	public static final String DELIVERY_POINT_LABEL_TITLE = "Point de livraison";
	public static final String DELIVERY_POINT_LABEL = "Point de livraison : ";
	public static final String DELIVERY_POINT_TYPE = "Type d'énergie et fluide : ";
	public static final String DELIVERY_POINT_SUPPLIER = "Fournisseur : ";
	public static final String DELIVERY_POINT_RATE_DESC = "Tarif actuel : ";
	public static final String RATE_SELECTED = "Tarif sélectionné : ";
	public static final String CURRENT_RATE = "Tarif actuel : ";
	private static final String RESULT_COMPARISON = "Comparaison entre le tarif ";
	private static final String AND_RATE = "et le tarif ";
	private static final String TO_PERIOD = "au ";
	private static final String FROM_PERIOD = "sur la période du ";
	private static final String FOR_DELIVERY_SITE = "pour l'entité ";
	private static final String FOR_DELIVERY_POINT = "point de livraison ";
	public static final String DETAILS = "Détails";
	private static final String RESULT_BEST = "Recherche du meilleur tarif";
	public static final String CLOSE_POPUP = "Fermer";
	public static final String EXCEEDED_CONSUMPTIONS = "Dont consommations en majoration";
	public static final String POWER_UNIT = "kW";
	public static final String SUBSCRIBED_POWER = "Puissance souscrite";
	public static final String DETAILS_EXPORT = "Export";
	public static final String SUBSCRIBTION_AMOUNT = "Montant de l'abonnement";
	protected static final String DETAILS_EXPORT_FILE_FILTER = "Choisir un fichier html ou entrer son nom";
	/**
	 * The leading spaces indent each validation message when several are listed one under another.
	 */
	public static final String INVALID_POWER = "    - la puissance souscrite doit etre supérieure a 0";
	public static final String INVALID_DATES_INTERVAL = "    - la date de fin doit etre postérieure à la date de début";
	public static final String INVALID_DATES_NULL = "    - les dates doivent etre sélectionnées";
	public static final String INVALID_DELIVERY_POINT_NULL = "    - le point de livraison doit etre sélectionné";
	public static final String INVALID_RATE = " - aucun tarif sélectionné";
	public static final String TITLE_DETAILS = "Détails";
	public static final String RATE_PERIOD = "Tranche";
	public static final String CONSUMTION = "Consommation";
	public static final String CONSUMPTION_AMOUNT = "Coût";
	public static final String OVER_CONSUMPTION = "Dépassement";
	public static final String OVER_CONSUMPTION_AMOUNT = "Coût dépassement";
	/**
	 * Colour and size values are placed directly into HTML attributes by
	 * RateCompraisonResultBuilder, so they must stay valid HTML colour names, hex codes or CSS
	 * sizes.
	 */
	public static final String COLOR_AMOUNT_CHEAPER = "#3DEB3D";
	public static final String COLOR_AMOUNT_MOST_EXPENSIVE = "red";
	public static final String AMOUNT_MOST_EXPENSIVE = "un coût supplémentaire de";
	public static final String AMOUNT_CHEAPER = "d'économie";
	public static final String AMOUNT_CHOICE = "soit";
	public static final String LABEL_OPTIMIZER = "Recherche de la meilleure puissance pour le tarif : ";
	public static final String LABEL_SEARCH_BEST_RATE = "Recherche du meilleur tarif parmi : ";
	public static final String MAIN_TITLE = "Simulation tarifaire";
	public static final String AMOUNT_CHEAPER_SIZE = "1.2em";
	public static final String COMPARISON_UNAVAILABLE_CONSUMPTION_EXCESS = "La comparaison n'a put etre effectuée, certaines consommations dépassent la puissance maximale du (de plusieurs) tarifs sélectionnés";
	public static final String INCONSISTENT_DELIVERY_POINT = "Le point de livraison sélectionné n'est pas configuré correctement, il ne comporte pas de contrat";

	/**
	 * Construit la description de comparaison des deux tarifs en fonction de la période du périmètre et de la période de l'interval de consommation
	 * @param begin date de debut de la période de consommation
	 * @param end date de fin de la période de consommation
	 * @param pointDesc descripteur du point de livraison selectionné
	 * @param currentRateLabel libellé du tarif actuelle (actif)
	 * @param selectedRateLabel libellé du tarif selectionné
	 * @return la description de comparaison des deux tarifs
	 */
	public static String buildRateComparisonResult(Date begin, Date end, final DeliveryPointDescriptor pointDesc, final String currentRateLabel, final String selectedRateLabel) {
		// The result contains "<br>" and is meant to be embedded in an HTML label, so the labels
		// passed in are not escaped.
		StringBuilder builder = new StringBuilder();
		builder.append(RESULT_COMPARISON + currentRateLabel + " " + AND_RATE + selectedRateLabel + ",<br>");
		builder.append(buildPeriodAndPointInfosText(begin, end, pointDesc));
		return builder.toString();
	}

	/**
	 * Construit la description de la recherche du meilleur tarif en fonction de la période du périmètre et de la période de l'interval de consommation
	 * @param begin date de debut de la période de consommation
	 * @param end date de fin de la période de consommation
	 * @param pointDesc descripteur du point de livraison selectionné
	 * @param currentRateLabel
	 * @param bestRateLabel libellé du meilleur tarif trouvé
	 * @return la description de la recherche du meilleur tarif
	 */
	public static String buildBestRateSearchResult(Date begin, Date end, final DeliveryPointDescriptor pointDesc, final String currentRateLabel,
			final String bestRateLabel) {
		// currentRateLabel and bestRateLabel are not used here; the header names no rate, only the
		// period and the delivery point.
		StringBuilder builder = new StringBuilder();
		builder.append(RESULT_BEST + ",<br>");
		builder.append(buildPeriodAndPointInfosText(begin, end, pointDesc));
		return builder.toString();
	}

	/**
	 * Construit le début de description avec l'interval de consommation et celui du périmètre
	 * @param begin
	 * @param end
	 * @param pointDesc
	 * @return le début de description avec l'interval de consommation et celui du périmètre
	 */
	private static String buildPeriodAndPointInfosText(Date begin, Date end, final DeliveryPointDescriptor pointDesc) {
		StringBuilder builder = new StringBuilder();
		// Both dates must be non-null, because SDF.format throws on null. TO_PERIOD already ends
		// with a space, so the extra " " gives a double space before the end date.
		builder.append(FROM_PERIOD + SDF.format(begin) + " " + TO_PERIOD + " " + SDF.format(end) + ", ");
		// pointDesc must be non-null. The trailing " : " expects the caller to append the rate
		// list right after it.
		builder.append(FOR_DELIVERY_SITE + pointDesc.getPerimeterLabel() + ", " + FOR_DELIVERY_POINT + pointDesc.getDeliveryPointLabel() + " : ");
		return builder.toString();
	}
}
