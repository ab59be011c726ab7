/*
 * Keeps one shared DjuValuesExtractionResult for the whole process, created lazily by getInstance.
 * DjuValuesObjectTypes.fillDjuValuesWithObjects replaces its map after a sheet is read, and
 * readers get the current result through getDjuValuesExtractionResult.
 */
package net.brarevik.core.data.dju;

/**
 * Holds, for the running import, the degree-day values extracted from the files.
 */
public class DjuValuesManager {

	private static DjuValuesManager instance;

	private DjuValuesExtractionResult djuValuesExtractionResult = new DjuValuesExtractionResult();

	/**
	 * A private constructor, so getInstance is the only way to obtain the manager.
	 */
	private DjuValuesManager() {
	}

	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized DjuValuesManager getInstance() {
		if (instance == null) {
			instance = new DjuValuesManager();
		}
		return instance;
	}

	public DjuValuesExtractionResult getDjuValuesExtractionResult() {
		return this.djuValuesExtractionResult;
	}

	/**
	 * Replaces the whole held result; anyone still holding the previous object keeps seeing the
	 * old values.
	 */
	public void setDjuValuesExtractionResult(DjuValuesExtractionResult djuValuesExtractionResult) {
		this.djuValuesExtractionResult = djuValuesExtractionResult;
	}
}
