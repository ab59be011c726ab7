/*
 * Maps a column type code to an adapter and returns a new instance on every call.
 */
package net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters;

public class ChooseAdapter {

	public static ResultAdapterModel getAdapter(String fileType) {
		// Codes match exactly and case-sensitively. Several codes share one adapter: INT and CPT,
		// REA, MOY and SUM, ENU and ENF. A null fileType throws NullPointerException.
		if (fileType.compareTo("INT") == 0)
			return new AdapterInt();
		if (fileType.compareTo("CPT") == 0)
			return new AdapterInt();
		if (fileType.compareTo("REA") == 0)
			return new AdapterRea();
		if (fileType.compareTo("MOY") == 0)
			return new AdapterRea();
		if (fileType.compareTo("SUM") == 0)
			return new AdapterRea();
		if (fileType.compareTo("DAT") == 0)
			return new AdapterDat();
		if (fileType.compareTo("DUR") == 0)
			return new AdapterDur();
		if (fileType.compareTo("URL") == 0)
			return new AdapterUrl();
		if (fileType.compareTo("EMA") == 0)
			return new AdapterEmail();
		if (fileType.compareTo("ENM") == 0)
			return new AdapterChm();
		if (fileType.compareTo("ENU") == 0)
			return new AdapterEnm();
		if (fileType.compareTo("ENF") == 0)
			return new AdapterEnm();
		if (fileType.compareTo("FIL") == 0)
			return new AdapterFil();
		// Any other code, including "", falls back to plain text.
		return new AdapterTxt();
	}
}
