package net.brarevik.core.commons.reporting.enumeration;

/**
 * The quantities a consumption is divided by in a report; the name follows the display unit in the
 * summary.
 */
public enum CrossCheckUnit {

	/**
	 * GROSS is the undivided value; the other names start with a slash so they read as a ratio
	 * after the unit.
	 */
	GROSS("Brute"),
	BY_SQUARE_METERS("/m²"),
	BY_CUBE_METERS("/m³"),
	BY_AGENT("/agent");

	private final String displayName;

	CrossCheckUnit(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return this.displayName;
	}
}
