/*
 * Reorders an eight-character value from groups of 4, 2 and 2 characters into the slash-separated
 * form 2/2/4 for the table, CSV, Excel and text exports. Each formatter slices the same fixed
 * positions: 0–4, 4–6 and 6–8. The CSV and Excel paths pass through unchanged any value that
 * already contains a slash. Sorting compares the stored strings, which for equal-length digit
 * strings matches numeric order.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters;

import jxl.write.Label;
import jxl.write.WritableCell;

public class AdapterDat implements ResultAdapterModel{

	public Object getTableValue(String enterValue, boolean isEmpty) {
		if(isEmpty)
			return null;
		// Only an eight-character value is reformatted, so 12345678 becomes 78/56/1234 with italic
		// slashes; any other length gives null.
		if(enterValue.length()==8){
			return "<html>"+enterValue.substring(6,8)+"<i>/</i>"+
			enterValue.substring(4,6)+"<i>/</i>"+
			enterValue.substring(0,4)+"</html>";
		}
		else return null;
	}

	public String getCsvTitle(String title) {
		return title.replace(';',' ');
	}

	public String getCsvValue(String enterValue,boolean isEmpty) {
		if (isEmpty) 
			return "";
		else if(enterValue.length()==0)
			return "";
		else if(enterValue.contains("/") || enterValue.length()<8)
			return enterValue;
		else return enterValue.substring(6,8)+"/"+enterValue.substring(4,6)+"/"+enterValue.substring(0,4);
	}

	public WritableCell getXlsValue(String enterValue,boolean isEmpty, int col, int row) {
		if(isEmpty || enterValue == null || (enterValue!=null && enterValue.length()==0)) {
			return new Label(col, row, null);
		} 
		else {
			// Values containing a slash are written unchanged; other non-empty values are sliced
			// as in getCsvValue.
			if(enterValue.contains("/")){
				return new Label(col, row, enterValue);
			}
			else{
				String val = enterValue.substring(6,8) + "/" +
				enterValue.substring(4,6) + "/" +
				enterValue.substring(0,4);
				return new Label(col, row, val);
			}
		}
	}

	public WritableCell getXlsTitle(String title, int col, int row) {
		return new Label(col,row,title);
	}

	public boolean greaterThan(String object1, String object2) {
		if(object1 == null) object1="";
		if(object2 == null) object2="";
		return (object1.compareTo(object2) > 0);
	}

	/**
	 * Any exception from slicing, such as a value shorter than eight characters, yields null
	 * rather than an empty string.
	 */
	public String getValueAsText(String enterValue, boolean isEmpty) {
		try{
			if(enterValue==null || isEmpty)	
				return "";
			return enterValue.substring(6,8)+"/"+
			enterValue.substring(4,6)+"/"+
			enterValue.substring(0,4);
		}
		catch(java.lang.Exception e){
			return null;
		}
	}

	public int getType(){
		return 1;
	}
}
