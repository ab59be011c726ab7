package net.torlatix.ifc;

/**
 * Status codes returned by the import; NO_ERROR (0) means success.
 */
public interface ErrorConstants {

	static final int NO_ERROR	=0;
	static final int ERR_1		=1;
	static final int ERR_2		=2;
	static final int ERR_3		=3;
	static final int ERR_4		=4;
	/**
	 * Only ERR_5 and ERR_6 get a message in IfcFileManager.importIfc(String).
	 */
	static final int ERR_5		=5;//Header error
	static final int ERR_6		=6;//FILE_SCHEMA is not in IFC2x
	
}
