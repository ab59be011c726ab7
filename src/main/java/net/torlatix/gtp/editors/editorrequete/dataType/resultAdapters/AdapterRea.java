/*
 * Formats decimal values the way AdapterInt does but parses with Double.valueOf, and passes the
 * table value through as the unparsed string.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters;

import jxl.write.Label;
import jxl.write.WritableCell;

public class AdapterRea implements ResultAdapterModel {
	public Object getTableValue(String enterValue, boolean isEmpty) {
		if (isEmpty)
			return null;
		// Unlike AdapterInt, the table gets the string as given, not a number.
		return enterValue;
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
		if (isEmpty)
			return new Label(col, row, null);
		try {
			// Double.valueOf needs a '.' decimal point: "3.5" becomes a numeric cell, while "3,5"
			// fails and becomes a text cell.
			double val = Double.valueOf(enterValue);
			return new jxl.write.Number(col, row, val);
		} catch (Exception e) {
			return new Label(col, row, enterValue);
		}

	}

	public WritableCell getXlsTitle(String title, int col, int row) {
		return new Label(col, row, title);
	}

	public boolean greaterThan(String object1, String object2) {
		try {
			if (object1 == null || object1.compareTo("") == 0
					|| object1.compareTo("null") == 0)
				return false;
			if (object2 == null || object2.compareTo("") == 0
					|| object2.compareTo("null") == 0)
				return true;
			// Missing values are handled as in AdapterInt; "2.5" against "10" gives false here,
			// though as text it would be greater.
			return (Double.valueOf(object1)) > (Double.valueOf(object2));
		} catch (Exception e) {
			return false;
		}
	}

	public String getValueAsText(String enterValue, boolean isEmpty) {
		if (isEmpty)
			return "";
		// "2" gives "2.0"; non-numeric input throws NumberFormatException.
		return "" + Double.valueOf(enterValue);
	}

	public int getType() {
		return 2;
	}
}
