package net.brarevik.core.panel;

/**
 * Enumération de différents modes d'initialisation du panel de sélection des dates
 * 
 */
public enum DateSelectionPanelInitialisationMode {

	/**
	 * Modes for how the date selection panel picks its initial dates.
	 */
	CURRENT_DAY_YEAR_BEGINNING, YEARS_BEFORE;
}
