package net.brarevik.core.commons.importerobject.sensor;

import java.util.HashMap;
import java.util.Map;

import net.brarevik.core.commons.importerobject.ImporterObject;

/**
 * Carries, alongside the imported data, the mapping from the sensor code used in the file to the
 * sensor id.
 */
public class SensorValueImporterObject extends ImporterObject {


	private static final long	serialVersionUID	= 8356010958863356309L;

	/**
	 * A map containing the list of sensors id to import by the sensor id in
	 * file.
	 */
	protected Map<String, String>	mapOfSensorIdBySensorCode;

	/**
	 * Gets the map of sensors id to import by the sensor id in file.
	 */
	public Map<String, String> getMapOfSensorIdBySensorCode() {
		// Created on first access so callers never get null, unless setMapOfSensorIdBySensorCode
		// stored null, in which case the next get replaces it with an empty map.
		if (mapOfSensorIdBySensorCode == null) {
			mapOfSensorIdBySensorCode = new HashMap<String, String>();
		}
		return mapOfSensorIdBySensorCode;
	}

	/**
	 * Sets the map of sensors id to import by the sensor id in file.
	 */
	public void setMapOfSensorIdBySensorCode(
			Map<String, String> mapOfSensorIdBySensorCode) {
		this.mapOfSensorIdBySensorCode = mapOfSensorIdBySensorCode;
	}
}
