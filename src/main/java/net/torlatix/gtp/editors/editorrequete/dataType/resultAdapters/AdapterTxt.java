/*
 * Passes plain text to every output unchanged, except that the table flattens newlines. Empty
 * cells become null in the table and "" in CSV and text, and ordering uses plain string
 * comparison.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters;

import jxl.write.Label;
import jxl.write.WritableCell;

public class AdapterTxt implements ResultAdapterModel {
	public Object getTableValue(String enterValue, boolean isEmpty) {
		if (isEmpty) {
			return null;
		}
		if (enterValue == null)
			return enterValue;
		// Newlines become spaces, e.g. "a\nb" gives "a b"; a null value stays null.
		return enterValue.replace("\n", " ");
	}

	public String getCsvTitle(String title) {
		return title.replace(';', ' ');
	}

	public String getCsvValue(String enterValue, boolean isEmpty) {
		if (isEmpty)
			return "";
		else
			return enterValue;
	}

	public WritableCell getXlsValue(String enterValue, boolean isEmpty,
			int col, int row) {
		if (isEmpty)
			return new Label(col, row, null);
		else
			return new Label(col, row, enterValue);
	}

	public WritableCell getXlsTitle(String title, int col, int row) {
		return new Label(col, row, title);

	}

	public boolean greaterThan(String object1, String object2) {
		// null is treated as "", so null sorts below any non-empty string and two nulls give
		// false.
		if (object1 == null)
			object1 = "";
		if (object2 == null)
			object2 = "";
		return object1.compareTo(object2) > 0;
	}

	public String getValueAsText(String enterValue, boolean isEmpty) {
		if (isEmpty)
			return "";
		return enterValue;
	}

	public int getType() {
		return 1;

	}

}
