/*
 * Column header names for the consumption-value spreadsheet: the comment marker, counting point
 * id, begin date, period, raw consumption, and converted kWh and euro values.
 */
package net.brarevik.core.reader.consumption.xlsreader.constants;

public interface ConsumptionValuesColumnsNameConstants {

	String		COL_COMMENTED			= "c";
	String		COL_COUNTING_POINT_ID	= "id_count_point";
	String		COL_BEGIN_DATE			= "begin_date";
	String		COL_PERIOD				= "period";
	String		COL_CONSUMPTION_VALUE	= "consumption_value";
	String		COL_CONVERTED_KWH		= "converted_kwh";
	String		COL_CONVERTED_EURO		= "converted_euro";

}
