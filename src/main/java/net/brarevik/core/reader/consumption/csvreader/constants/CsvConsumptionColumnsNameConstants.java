/*
 * Header names and zero-based field positions for the six-column consumption CSV; the extractor
 * checks the header text at each position and reads data fields by the same indexes.
 */
package net.brarevik.core.reader.consumption.csvreader.constants;

public interface CsvConsumptionColumnsNameConstants {

	// Consumption values
	public static final String COL_COUNTING_POINT_ID = "id_cp"; 
	/**
	 * From here on, headers are compared with equals; only the first one needs to contain its
	 * name.
	 */
	public static final String COL_BEGIN_DATE = "bd";
	public static final String COL_PERIOD ="p";
	public static final String COL_CONSUMPTION_VALUE = "val";
	public static final String COL_CONVERTED_KWH = "eq_kwh";
	public static final String COL_CONVERTED_EURO = "eq_eu";

	// Columns number
	public static final int COL_COUNTING_POINT_ID_COL = 0; 
	public static final int COL_BEGIN_DATE_COL = 1;
	public static final int COL_PERIOD_COL =2;
	public static final int COL_CONSUMPTION_VALUE_COL = 3;
	public static final int COL_CONVERTED_KWH_COL = 4;
	public static final int COL_CONVERTED_EURO_COL = 5;

	
}
