package net.brarevik.core.data.sensor;

import java.util.HashMap;
import java.util.Map;

/**
 * The sensor values extracted from the import files, keyed by their identifiers.
 */
public class SensorValuesExtractionResult {

	/**
	 * Starts as an empty HashMap, so a new result never returns null unless the setter is given
	 * null.
	 */
	private Map<String, SensorValue> sensorValues = new HashMap<String, SensorValue>();

	public Map<String, SensorValue> getSensorValues() {
		return this.sensorValues;
	}

	public void setSensorValues(Map<String, SensorValue> sensorValues) {
		this.sensorValues = sensorValues;
	}
}
