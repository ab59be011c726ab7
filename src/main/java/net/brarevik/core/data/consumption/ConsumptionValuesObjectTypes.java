package net.brarevik.core.data.consumption;

import java.util.Map;

import net.brarevik.core.data.utils.ConsumptionValueUtils;

/**
 * Enum of the consumption values transferred by an excel file with their associated sheet name.
 */
public enum ConsumptionValuesObjectTypes {

	/**
	 * The consumption values contained in the file
	 */
	CONSUMPTION_VALUES("Données consommation", "Donnees consommation");

	private final String sheetName;

	/**
	 * Used only for prefix matching, so sheets named without the accent are still recognised.
	 */
	private final String sheetNameWithoutAccent;

	ConsumptionValuesObjectTypes(String sheetName, String sheetNameWithoutAccent) {
		this.sheetName = sheetName;
		this.sheetNameWithoutAccent = sheetNameWithoutAccent;
	}

	/**
	 * @return the excel sheet name associated to the consumption values
	 */
	public String getSheetName() {
		return sheetName;
	}

	/**
	 * @return an instance to fill with the values of a row
	 */
	public ConsumptionValue newConsumptionValuesObject() {
		return new ConsumptionValue();
	}

	/**
	 * @return the identifier of the consumption value, built from its counting point, begin date and interval
	 */
	public Object buildObjectId(ConsumptionValue consumptionValue) {
		return ConsumptionValueUtils.retrieveIdForConsumptionValue(consumptionValue);
	}

	/**
	 * Stores the extracted consumption values in the consumption values manager
	 */
	public void fillConsumptionValuesWithObjects(Map<String, ConsumptionValue> consumptionValues) {
		// Values accumulate across calls until initValuesMap. An entry with an equal key replaces
		// the earlier one.
		if (consumptionValues != null) {
			ConsumptionValuesManager.getInstance().getConsumptionValuesExtractionResult().getConsumptionValues()
					.putAll(consumptionValues);
		}
	}

	/**
	 * Sheet names match by prefix, with or without accent, as the parser reads them.
	 *
	 * @return the type of data the sheet contains, null for an unknown sheet
	 */
	public static ConsumptionValuesObjectTypes getTypeForSheetName(String sheetName) {
		// The first type whose prefix matches wins. A null sheet name throws NullPointerException.
		for (ConsumptionValuesObjectTypes type : ConsumptionValuesObjectTypes.values()) {
			if (sheetName.startsWith(type.sheetName) || sheetName.startsWith(type.sheetNameWithoutAccent)) {
				return type;
			}
		}
		return null;
	}
}
