/*
 * Process-wide singleton owning one SensorValuesExtractionResult, created empty along with the
 * manager; all callers of getInstance share it until setSensorValuesExtractionResult swaps in
 * another.
 */
package net.brarevik.core.data.sensor;

/**
 * Holds, for the running import, the sensor values extracted from the files.
 */
public class SensorValuesManager {

	private static SensorValuesManager instance;

	private SensorValuesExtractionResult sensorValuesExtractionResult = new SensorValuesExtractionResult();

	private SensorValuesManager() {
	}

	/**
	 * Synchronized lazy creation, so concurrent first calls still yield a single instance.
	 */
	public static synchronized SensorValuesManager getInstance() {
		if (instance == null) {
			instance = new SensorValuesManager();
		}
		return instance;
	}

	public SensorValuesExtractionResult getSensorValuesExtractionResult() {
		return this.sensorValuesExtractionResult;
	}

	public void setSensorValuesExtractionResult(SensorValuesExtractionResult sensorValuesExtractionResult) {
		this.sensorValuesExtractionResult = sensorValuesExtractionResult;
	}
}
