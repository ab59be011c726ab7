package net.brarevik.core.commons.constants;

/**
 * Contains constants that describe different kind of importer
 *
 */
public class ImporterTypeConstants {

	/** Xls importer type constant **/
	public static final String XLS_FILE = "xls_file";
	/** Csv importer type constant **/
	public static final String CSV_FILE = "csv_file";
	
	
}
