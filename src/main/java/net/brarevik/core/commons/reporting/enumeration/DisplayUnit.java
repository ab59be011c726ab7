package net.brarevik.core.commons.reporting.enumeration;

/**
 * The units a report shows the consumptions in, as the converted values of the consumptions.
 */
public enum DisplayUnit {

	/**
	 * Each unit has a capitalised name and a lower-case one; KWH keeps "kWh" in both forms.
	 */
	KWH("kWh", "kWh"),
	EURO("Euros", "euros"),
	CO2("Kg CO2", "kg CO2");

	private final String displayName;
	private final String displayNameWithoutCap;

	DisplayUnit(String displayName, String displayNameWithoutCap) {
		this.displayName = displayName;
		this.displayNameWithoutCap = displayNameWithoutCap;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public String getDisplayNameWithoutCap() {
		return this.displayNameWithoutCap;
	}
}
