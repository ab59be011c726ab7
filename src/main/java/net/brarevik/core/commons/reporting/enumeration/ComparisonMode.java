package net.brarevik.core.commons.reporting.enumeration;

/**
 * The comparisons a report can show: the label is offered in the options, the text goes in the
 * summary before the number of years.
 */
public enum ComparisonMode {

	/**
	 * The texts for the year-based modes end with a space so the number of years can follow
	 * directly, as in "les 3".
	 */
	NONE("Aucune", ""),
	PREVIOUS_YEARS("Années précédentes", "les "),
	AVERAGE("Moyenne des années précédentes", "des ");

	private final String label;
	private final String text;

	ComparisonMode(String label, String text) {
		this.label = label;
		this.text = text;
	}

	public String getLabel() {
		return this.label;
	}

	public String getText() {
		return this.text;
	}
}
