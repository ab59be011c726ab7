/*
 * Keeps one process-wide extraction result of consumption values, created lazily on the first
 * getInstance call; import code reads and fills the values through that result.
 */
package net.brarevik.core.data.consumption;

/**
 * Holds, for the running import, the consumption values extracted from the files.
 */
public class ConsumptionValuesManager {

	private static ConsumptionValuesManager instance;

	private ConsumptionValuesExtractionResult consumptionValuesExtractionResult = new ConsumptionValuesExtractionResult();

	private ConsumptionValuesManager() {
	}

	public static synchronized ConsumptionValuesManager getInstance() {
		if (instance == null) {
			instance = new ConsumptionValuesManager();
		}
		return instance;
	}

	public ConsumptionValuesExtractionResult getConsumptionValuesExtractionResult() {
		return this.consumptionValuesExtractionResult;
	}

	/**
	 * Replacing the result does not affect references obtained earlier from the getter, which
	 * still point at the old result.
	 */
	public void setConsumptionValuesExtractionResult(ConsumptionValuesExtractionResult consumptionValuesExtractionResult) {
		this.consumptionValuesExtractionResult = consumptionValuesExtractionResult;
	}
}
