/*
 * Shows a stored text value as a mailto link in the result table and passes it as plain text to
 * the CSV, Excel and text exports. Semicolons are replaced by spaces only in the CSV output.
 * Sorting is lexicographic, with null treated as empty.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters;

import jxl.write.WritableCell;

public class AdapterEmail implements ResultAdapterModel {

	public String getCsvTitle(String title) {
		return title.replace(';',' ');
	}

	public String getCsvValue(String enterValue,boolean isEmpty) {
		if(isEmpty) return "";
		return enterValue.replace(';',' ');
	}

	public WritableCell getXlsValue(String enterValue,boolean isEmpty, int col, int row) {
		if(isEmpty) {
			return new jxl.write.Label(col, row, null);
		} else {
			return new jxl.write.Label(col, row, enterValue);
		}
	}
	
	public WritableCell getXlsTitle(String title, int col, int row) {
		return new jxl.write.Label(col, row, title);
	}

	public Object getTableValue(String enterValue, boolean isEmpty) {
		if (isEmpty) return null;
		// The same string serves as both the link target and the visible text, so v gives <html><a
		// href="mailto:v">v</a></html>.
		return "<html><a href=\"mailto:"+enterValue+"\">"+enterValue+"</a></html>";
	}

	public boolean greaterThan(String object1, String object2) {
		if(object1 == null) object1="";
		if(object2 == null) object2="";
		return (object1.compareTo(object2)>0);
	}

	public String getValueAsText(String enterValue, boolean isEmpty) {
		if(isEmpty) return "";
		return enterValue;
	}

	public int getType(){
		return 1;
	}
}
