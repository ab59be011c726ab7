package net.brarevik.core.commons.constants.consumption;

/**
 * Units, periods, and column values of the consumption table.
 */
public class ConsumptionConstants {

	public static final String CONSUMPTION_UNIT_KWH = "kWh";
	
	public static final String CONSUMPTION_UNIT_T = "T";
	
	public static final String CONSUMPTION_UNIT_M3 = "m³";

	/**
	 * These period labels are the values accepted in the "period" column of an import. They must
	 * stay in line with the list given in ERROR_XLS_PERIOD_NOT_SPECIFIED.
	 */
	public static final String CONSUMPTION_PERIOD_TEN_MIN = "10 minutes";

	public static final String CONSUMPTION_PERIOD_HOUR = "heure";

	public static final String CONSUMPTION_PERIOD_DAY = "jour";

	public static final String CONSUMPTION_PERIOD_MONTH = "mois";

	public static final String CONSUMPTION_PERIOD_YEAR = "année";
	
	/**
	 * Values of the column origin of the consumption table
	 */	
	public static final String CONSUMPTION_ORIGIN_XL_IMPORT = "XL_IMPORT";

	 /**
	  * This constant marks consumptions written by the temporary consolidation, as opposed to rows
	  * imported from a spreadsheet.
	  */
	 public static final String CONSUMPTION_ORIGIN_TEMP_CONSOLIDATION = "TEMP_CONSOLIDATION";
	
	/**
	 * Values of the column deleted and modified of the consumption table
	 */
	public static final String CONSUMPTION_MODIFIED = "MODIFIED";
	
	public static final String CONSUMPTION_DELETED = "DELETED";
	
}
