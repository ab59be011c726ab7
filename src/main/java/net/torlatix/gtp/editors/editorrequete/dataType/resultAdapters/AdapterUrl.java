/*
 * Formats link values: CSV turns ';' into spaces, the table wraps the value in an HTML anchor, and
 * the Excel and text outputs use it unchanged.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters;

import jxl.write.Label;
import jxl.write.WritableCell;

public class AdapterUrl implements ResultAdapterModel {

	public String getCsvTitle(String title) {
		return title.replace(';', ' ');
	}

	/**
	 * Replace ; by spaces
	 */
	public String getCsvValue(String enterValue, boolean isEmpty) {
		if (isEmpty)
			return "";
		else
			return enterValue.replace(';', ' ');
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

	public Object getTableValue(String enterValue, boolean isEmpty) {
		if (isEmpty)
			return null;
		// The same string serves as both the href and the link text, so "x" yields <html><a
		// href="x">x</a></html>.
		return "<html>" + "<a href=\"" + enterValue + "\">" + enterValue
				+ "</a>" + "</html>";
	}

	public boolean greaterThan(String object1, String object2) {
		// null counts as "", so ordering is plain string comparison with null lowest.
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
		// Same type code as AdapterTxt and AdapterFil.
		return 1;
	}

}
