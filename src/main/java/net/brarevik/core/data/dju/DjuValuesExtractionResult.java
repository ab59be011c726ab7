package net.brarevik.core.data.dju;

import java.util.HashMap;
import java.util.Map;

/**
 * The degree-day values extracted from the import files, keyed by their identifiers.
 */
public class DjuValuesExtractionResult {

	/**
	 * Live map, filled in place. It keeps one value per key, so a later put replaces an earlier
	 * one.
	 */
	private Map<String, DjuValue> djuValues = new HashMap<String, DjuValue>();

	public Map<String, DjuValue> getDjuValues() {
		return this.djuValues;
	}

	public void setDjuValues(Map<String, DjuValue> djuValues) {
		this.djuValues = djuValues;
	}
}
