/*
 * String keys for unit kinds; the report passes them to Report.getUnite to get unit labels.
 */
package net.torlatix.ifc.report;

public interface IfcConstantsEnum {
	public static final String	LENGTHUNIT = "LENGTHUNIT";
	public static final String	AREAUNIT = "AREAUNIT";
	public static final String	VOLUMEUNIT = "VOLUMEUNIT";
}
