package net.brarevik.rate.resultbuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Data for one comparison JTable: a title, the subscription line, the column labels and the rows.
 * Each row should have as many cells as there are column labels.
 */
public class RateComparisonDataStructure {

	private final String rateDescription;

	private final String rateSubscriptionAmount;

	private final List<String> columnsNames;

	private final List<List<String>> lines;

	/**
	 * @param rateDescription
	 *            Description du tarif appliqué
	 * @param rateSubscriptionAmount
	 *            Montant de l'abonnement
	 * @param columnsNames
	 *            les libellés des colonnes
	 */
	public RateComparisonDataStructure(String rateDescription, String rateSubscriptionAmount, List<String> columnsNames) {
		super();
		this.rateDescription = rateDescription;
		this.rateSubscriptionAmount = rateSubscriptionAmount;
		// The column list is kept as given, not copied.
		this.columnsNames = columnsNames;
		this.lines = new ArrayList<List<String>>();
	}

	public void addLineToTable(List<String> line) {
		this.lines.add(line);
	}

	/**
	 * @return the rateDescription
	 */
	public String getRateDescription() {
		return this.rateDescription;
	}

	/**
	 * @return the rateSubscriptionAmount
	 */
	public String getRateSubscriptionAmount() {
		return this.rateSubscriptionAmount;
	}

	/**
	 * @return the columnsNames
	 */
	public List<String> getColumnsNames() {
		return this.columnsNames;
	}

	/**
	 * @return the lines
	 */
	public List<List<String>> getLines() {
		return this.lines;
	}

}
