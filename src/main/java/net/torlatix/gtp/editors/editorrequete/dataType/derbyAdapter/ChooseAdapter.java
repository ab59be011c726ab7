/*
 * Picks the adapter for a column type code, which supplies the column's SQL type and binds its
 * values; any code not matched below falls back to the text adapter.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.derbyAdapter;

public class ChooseAdapter {
	
	public static DerbyAdapterModel getAdapter(String fileType) {
		// Matching is exact and case-sensitive, so "dat" gets the text adapter; a null fileType
		// throws NullPointerException.
		if(fileType.compareTo("DAT") == 0)
			return new DerbyAdapterDat();
		else if(fileType.compareTo("DUR") == 0)
			return new DerbyAdapterDur();
		else if(fileType.compareTo("REA") == 0 || fileType.compareTo("MOY") == 0 || fileType.compareTo("SUM") == 0 || fileType.compareTo("SUM") == 0)
			return new DerbyAdapterFloat();
		else if(fileType.compareTo("CPT") == 0 || fileType.compareTo("INT") == 0)
			return new DerbyAdapterInt();
		else if(fileType.compareTo("ENU") == 0 || fileType.compareTo("ENF") == 0)
			return new DerbyAdapterEnu();
		else if(fileType.compareTo("ENM") == 0)
			return new DerbyAdapterEnmEnu();
		else
			return new DerbyAdapterText();
	}
}
