/*
 * Keeps one process-wide CountingPointDataExtractionResult, created lazily under a synchronized
 * getInstance, so every CountingPointDataObjectTypes constant writes its map into the same result.
 */
package net.brarevik.core.data.countingpoint;

/**
 * Holds, for the running import, the counting point data extracted from the files.
 */
public class CountingPointDataManager {

	private static CountingPointDataManager instance;

	private CountingPointDataExtractionResult countingPointDataExtractionResult = new CountingPointDataExtractionResult();

	private CountingPointDataManager() {
	}

	public static synchronized CountingPointDataManager getInstance() {
		if (instance == null) {
			instance = new CountingPointDataManager();
		}
		return instance;
	}

	public CountingPointDataExtractionResult getCountingPointDataExtractionResult() {
		return this.countingPointDataExtractionResult;
	}

	/**
	 * Later fill calls write into a replacement result; maps already set on the previous result
	 * stay there.
	 */
	public void setCountingPointDataExtractionResult(CountingPointDataExtractionResult countingPointDataExtractionResult) {
		this.countingPointDataExtractionResult = countingPointDataExtractionResult;
	}
}
