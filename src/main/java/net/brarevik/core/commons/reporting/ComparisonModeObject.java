package net.brarevik.core.commons.reporting;

import java.io.Serializable;

import net.brarevik.core.commons.reporting.enumeration.ComparisonMode;

/**
 * The comparison asked for a report, with the number of previous years it covers.
 */
public class ComparisonModeObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private final ComparisonMode comparisonMode;
	/**
	 * Stays 0 until set; the mode itself is fixed at construction.
	 */
	private int nbOfYears;

	public ComparisonModeObject(ComparisonMode comparisonMode) {
		this.comparisonMode = comparisonMode;
	}

	public ComparisonMode getComparisonMode() {
		return this.comparisonMode;
	}

	public int getNbOfYears() {
		return this.nbOfYears;
	}

	public void setNbOfYears(int nbOfYears) {
		this.nbOfYears = nbOfYears;
	}
}
