package net.brarevik.core.data.dju;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum of the degree-day values transferred by an excel file with their associated sheet name.
 */
public enum DjuValuesObjectTypes {

	/**
	 * The degree-day values per climatic site contained in the file
	 */
	DJU_VALUES("DJU par site climatique");

	/**
	 * Matched exactly and case-sensitively against the workbook's sheet names. If a file's sheet
	 * is renamed, getTypeForSheetName returns null.
	 */
	private final String sheetName;

	DjuValuesObjectTypes(String sheetName) {
		this.sheetName = sheetName;
	}

	/**
	 * @return the excel sheet name associated to the degree-day values
	 */
	public String getSheetName() {
		return sheetName;
	}

	/**
	 * @return an instance to fill with the values of a row
	 */
	public DjuValue newDjuValuesObject() {
		return new DjuValue();
	}

	/**
	 * Stores the extracted degree-day values in the degree-day values manager, in place of those of
	 * a previous import; the map is copied, since the parser reuses its own for the next sheet.
	 */
	public void fillDjuValuesWithObjects(Map<String, DjuValue> djuValues) {
		// A null map leaves the previous values in place, while an empty one clears them. The copy
		// is shallow, so the DjuValue objects are shared.
		if (djuValues != null) {
			DjuValuesManager.getInstance().getDjuValuesExtractionResult()
					.setDjuValues(new HashMap<String, DjuValue>(djuValues));
		}
	}

	/**
	 * @return the type of data the sheet contains, null for an unknown sheet
	 */
	public static DjuValuesObjectTypes getTypeForSheetName(String sheetName) {
		// A null sheetName matches nothing, since equals(null) is false.
		for (DjuValuesObjectTypes type : DjuValuesObjectTypes.values()) {
			if (type.getSheetName().equals(sheetName)) {
				return type;
			}
		}
		return null;
	}
}
