/*
 * Formats a value made of four '$'-separated numeric fields into labelled display text, and
 * compares two such values by their total size. The splitting methods use a limit of four and
 * treat an empty field as 0, so "1$$3$" reads as 1, 0, 3, 0. The table shows the fields in HTML
 * followed by the letters a, m, j and h, and the CSV joins them compactly. getValueAsText lists
 * them in reverse order, while the Excel cell holds the stored string unchanged, '$' separators
 * included.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters;

import jxl.write.Label;
import jxl.write.WritableCell;

import net.torlatix.shared.A3DStringUtils;

public class AdapterDur implements ResultAdapterModel {


	public Object getTableValue(String enterValue, boolean isEmpty) {
		if (isEmpty)
			return null;
		// A value without three '$' separators gives null. For example, "1$2$$5" becomes
		// <html>1<i> a </i>2<i> m </i>0<i> j </i>5<i> h </i></html>.
		String[] tabDuree = enterValue.split("\\$",4);
		if(tabDuree.length==4){
			if (tabDuree[0].compareTo("") == 0)
				tabDuree[0] = "0";
			if (tabDuree[1].compareTo("") == 0)
				tabDuree[1] = "0";
			if (tabDuree[2].compareTo("") == 0)
				tabDuree[2] = "0";
			if (tabDuree[3].compareTo("") == 0)
				tabDuree[3] = "0";
			return "<html>"+ tabDuree[0] +"<i> a </i>" + tabDuree[1] +"<i> m </i>" + tabDuree[2]+"<i> j </i>" + tabDuree[3]+"<i> h </i></html>";
		}
		return null;
	}

	public String getCsvTitle(String title) {
		String workStr = title.replace(';',' ');
		// The title is a single CSV column, matching getCsvValue which returns a single field such as
		// "1a2m0j5h".
		return workStr;
	}

	public String getCsvValue(String enterValue,boolean isEmpty) {
		if(isEmpty) return "";
		// Semicolons are replaced before splitting so the field cannot break the CSV line into
		// extra columns. "1$2$$5" becomes 1a2m0j5h, and a value with fewer than four fields
		// becomes an empty field.
		enterValue = enterValue.replace(';',' ');
		String[] tabDuree = enterValue.split("\\$",4);
		if(tabDuree.length==4){
			if (tabDuree[0].compareTo("") == 0)
				tabDuree[0] = "0";
			if (tabDuree[1].compareTo("") == 0)
				tabDuree[1] = "0";
			if (tabDuree[2].compareTo("") == 0)
				tabDuree[2] = "0";
			if (tabDuree[3].compareTo("") == 0)
				tabDuree[3] = "0";
			return tabDuree[0] + "a" + tabDuree[1] + "m" +tabDuree[2] + "j" +tabDuree[3]+"h";
		}
		else return "";
	}

	public WritableCell getXlsValue(String enterValue,boolean isEmpty, int col, int row) {
		if(isEmpty) {
			return new Label(col, row, null);
		} else {
			return new Label(col, row, enterValue);
		}
	}

	public WritableCell getXlsTitle(String title, int col, int row) {
		return new Label(col,row,title);
	}

	public boolean greaterThan(String object1, String object2) {
		// A null first value is never greater and a null second value makes any non-null first
		// value greater, so nulls sort below every non-null value.
		if(object1 == null)
			return false;
		if(object2 == null)
			return true;
		// The limit of 4 keeps trailing empty fields, so "1$2$$" still gives 4 parts.
		String[] tab1 = object1.split("\\$",4);
		String[] tab2 = object2.split("\\$",4);
		// A value that does not split into four fields ranks below any well-formed value: a
		// malformed first value gives false, and a malformed second value gives true.
		if(object1 != null && tab1.length==4){
			if(object2 != null && tab2.length==4){
				if (tab1[0].compareTo("") == 0)
					tab1[0] = "0";
				if (tab1[1].compareTo("") == 0)
					tab1[1] = "0";
				if (tab1[2].compareTo("") == 0)
					tab1[2] = "0";
				if (tab1[3].compareTo("") == 0)
					tab1[3] = "0";
				int annee1 = Integer.valueOf(tab1[0]);
				int mois1 = Integer.valueOf(tab1[1]);
				int jour1 = Integer.valueOf(tab1[2]);
				int heure1 = Integer.valueOf(tab1[3]);
				if (tab2[0].compareTo("") == 0)
					tab2[0] = "0";
				if (tab2[1].compareTo("") == 0)
					tab2[1] = "0";
				if (tab2[2].compareTo("") == 0)
					tab2[2] = "0";
				if (tab2[3].compareTo("") == 0)
					tab2[3] = "0";
				int annee2 = Integer.valueOf(tab2[0]);
				int mois2 = Integer.valueOf(tab2[1]);
				int jour2 = Integer.valueOf(tab2[2]);
				int heure2 = Integer.valueOf(tab2[3]);
				// Both values are converted to hours, counting a day as 24, a month as 730 and a
				// year as 8766. For example, 1$0$0$0 is 8766 and 0$12$0$0 is 8760, so the first is
				// greater. A non-numeric field makes Integer.valueOf throw.
				return heure1+jour1*24+mois1*730+annee1*8766 > heure2+jour2*24+mois2*730+annee2*8766;
			}
			else return true;
		}
		else return false;
	}

	public String getValueAsText(String enterValue, boolean isEmpty) {
		// The isEmpty flag is not consulted; only the A3DStringUtils check decides whether the
		// value is formatted. Fields print hour first, so "1$2$$5" gives "5 h, 0 j, 2 m, 1 a".
		if(A3DStringUtils.stringNotNullOrEmpty(enterValue)){
			String[] tab1 = enterValue.split("\\$",4);
			
			if (tab1[0].compareTo("") == 0)
				tab1[0] = "0";
			if (tab1[1].compareTo("") == 0)
				tab1[1] = "0";
			if (tab1[2].compareTo("") == 0)
				tab1[2] = "0";
			if (tab1[3].compareTo("") == 0)
				tab1[3] = "0";
			int annee = Integer.valueOf(tab1[0]);
			int mois = Integer.valueOf(tab1[1]);
			int jour = Integer.valueOf(tab1[2]);
			int heure = Integer.valueOf(tab1[3]);
			
			return heure+" h, "+ jour+" j, "+ mois+" m, "+ annee+" a";
		} else return "";
	}
	
	/**
	 * The only adapter here with type code 3; the others return 1.
	 */
	public int getType(){
		return 3;
	}
}
