/*
 * Formats whole-number values. Table and text output parse the string with Integer.valueOf, Excel
 * output writes a numeric cell when parsing succeeds, and greaterThan compares the parsed values.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters;

import jxl.write.Label;
import jxl.write.WritableCell;

public class AdapterInt implements ResultAdapterModel {
	public Object getTableValue(String enterValue, boolean isEmpty) {
		if (isEmpty)
			return null;
		// Non-integer text such as "1.5" throws NumberFormatException to the caller.
		return Integer.valueOf(enterValue);
	}

	public String getCsvTitle(String title) {

		return title.replace(';', ' ');
	}

	public String getCsvValue(String enterValue, boolean isEmpty) {
		if (isEmpty)
			return "";
		return enterValue;
	}

	public WritableCell getXlsValue(String enterValue, boolean isEmpty,
			int col, int row) {
		if (isEmpty){
			return new Label(col, row, null);
		}
		try {
			int val = Integer.valueOf(enterValue);
			return new jxl.write.Number(col, row, val);
		} catch (Exception e) {
			// A value that does not parse, e.g. "12a", falls back to a text cell.
			return new Label(col, row, enterValue);
		}

	}

	public WritableCell getXlsTitle(String title, int col, int row) {
		return new Label(col, row, title);
	}

	public boolean greaterThan(String object1, String object2) {
		try {
			// null, "" and the text "null" count as missing. A missing left side gives false and a
			// missing right side gives true; otherwise "10" against "9" compares as 10 > 9.
			if (object1 == null || object1.compareTo("") == 0
					|| object1.compareTo("null") == 0)
				return false;
			if (object2 == null || object2.compareTo("") == 0
					|| object2.compareTo("null") == 0)
				return true;
			return (Integer.valueOf(object1).intValue()) > (Integer
					.valueOf(object2).intValue());
		} catch (Exception e) {
			// A parse failure on either side gives false.
			return false;
		}
	}

	public String getValueAsText(String enterValue, boolean isEmpty) {
		if (isEmpty)
			return "";
		// The value is normalised, e.g. "007" gives "7"; non-numeric input throws.
		return "" + Integer.valueOf(enterValue);
	}

	public int getType() {
		return 2;
	}
}
