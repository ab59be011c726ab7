package net.brarevik.core.data.consumption;

import java.util.HashMap;
import java.util.Map;

/**
 * The consumption values extracted from the import files, keyed by their identifiers.
 */
public class ConsumptionValuesExtractionResult {

	private Map<String, ConsumptionValue> consumptionValues = new HashMap<String, ConsumptionValue>();

	/**
	 * Empties the values of a previous import.
	 */
	public void initValuesMap() {
		// A new map is assigned instead of clearing the old one, so a map handed out earlier keeps
		// the old values.
		this.consumptionValues = new HashMap<String, ConsumptionValue>();
	}

	public Map<String, ConsumptionValue> getConsumptionValues() {
		return this.consumptionValues;
	}

	/**
	 * A null map here makes fillConsumptionValuesWithObjects throw when it calls putAll.
	 */
	public void setConsumptionValues(Map<String, ConsumptionValue> consumptionValues) {
		this.consumptionValues = consumptionValues;
	}
}
