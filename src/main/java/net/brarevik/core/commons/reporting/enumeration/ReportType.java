package net.brarevik.core.commons.reporting.enumeration;

/**
 * What the consumptions of a report are grouped by.
 */
public enum ReportType {

	/**
	 * Only these two groupings exist, so a switch over this enum needs just these two cases.
	 */
	ENERGY,
	USAGE
}
