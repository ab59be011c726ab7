package net.torlatix.shared.constants;

/**
 * Classe reunissant les chaines le manipulation des fiches IFC
 */
public class A3DIFCConstants {

	/**
	 * The STEP Part 21 exchange-structure identifier that opens an IFC file.
	 */
	public static final String STEP21 = "ISO-10303-21";
	/**
	 * The schema names are lower case; comparing them with the upper-case names used inside files
	 * needs a case-insensitive test.
	 */
	public static final String IFC2X = "ifc2x";
	public static final String IFC2X2 = "ifc2x2";
	public static final String IFC2x3 = "ifc2x3";
	/**
	 * HEADER and DATA open the two sections of a Part 21 file, and each one is closed by ENDSEC.
	 */
	public static final String HEADER = "HEADER";
	public static final String ENDSEC = "ENDSEC";
	public static final String DATA = "DATA";
}
