/*
 * Maps each known column header of a consumption sheet to the converter that reads its cells, then
 * lists which of those columns each sheet name requires. init must run first: it fills the
 * header-to-converter map and calls initRequiredColumn last, because the required lists are built
 * by looking up that map. The accented and unaccented spellings of the sheet name have the same
 * required set, so either spelling passes. The converted kWh and euro columns have converters but
 * are not required.
 */
package net.brarevik.core.reader.consumption.xlsreader;

import java.util.HashMap;
import java.util.Map;

import net.brarevik.core.commons.reader.xls.AbstractXlsHeaderParser;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.commons.reader.xls.CommentedLineConverter;
import net.brarevik.core.reader.consumption.xlsreader.constants.ConsumptionValuesColumnsNameConstants;
import net.brarevik.core.reader.consumption.xlsreader.converters.BeginDateConverter;
import net.brarevik.core.reader.consumption.xlsreader.converters.ConsumptionValueConverter;
import net.brarevik.core.reader.consumption.xlsreader.converters.ConvertedEuroConverter;
import net.brarevik.core.reader.consumption.xlsreader.converters.ConvertedKwhConverter;
import net.brarevik.core.reader.consumption.xlsreader.converters.CountingPointIdConverter;
import net.brarevik.core.reader.consumption.xlsreader.converters.PeriodConverter;

public class XlsConsumptionValuesHeaderParser extends AbstractXlsHeaderParser implements ConsumptionValuesColumnsNameConstants {

	/**
	 * Initializes the map for required columns per sheet name 
	 */
	protected void initRequiredColumn() {
		// Keyed by the converter instances held in colsNameAndConvertersMap; if that map were
		// empty every get would return null and the five entries would collapse into one null key.
		requiredColumn = new HashMap<String, Map<CellConverter,String>>();
		Map<CellConverter,String> consumptionRequiredColumn1 = new HashMap<CellConverter, String>();
		// The "c" column, read by CommentedLineConverter, is required along with the four data
		// columns.
		consumptionRequiredColumn1.put(colsNameAndConvertersMap.get("c"), "c");
		consumptionRequiredColumn1.put(colsNameAndConvertersMap.get("id_count_point"), "id_count_point");
		consumptionRequiredColumn1.put(colsNameAndConvertersMap.get("begin_date"), "begin_date");
		consumptionRequiredColumn1.put(colsNameAndConvertersMap.get("period"), "period");
		consumptionRequiredColumn1.put(colsNameAndConvertersMap.get("consumption_value"), "consumption_value");
		requiredColumn.put("Données consommation",consumptionRequiredColumn1);
		// A separate map for the second spelling, built with the same lookups, so both keys refer
		// to the same converter instances.
		Map<CellConverter,String> consumptionRequiredColumn2 = new HashMap<CellConverter, String>();
		consumptionRequiredColumn2.put(colsNameAndConvertersMap.get("c"), "c");
		consumptionRequiredColumn2.put(colsNameAndConvertersMap.get("id_count_point"), "id_count_point");
		consumptionRequiredColumn2.put(colsNameAndConvertersMap.get("begin_date"), "begin_date");
		consumptionRequiredColumn2.put(colsNameAndConvertersMap.get("period"), "period");
		consumptionRequiredColumn2.put(colsNameAndConvertersMap.get("consumption_value"), "consumption_value");
		requiredColumn.put("Donnees consommation", consumptionRequiredColumn2);
	}

	/**
	 * Each header name gets one converter instance, and the required-column maps reuse those same
	 * instances.
	 */
	public void init() {
		colsNameAndConvertersMap = new HashMap<String, CellConverter>();
		colsNameAndConvertersMap.put("c", new CommentedLineConverter());
		colsNameAndConvertersMap.put("id_count_point", new CountingPointIdConverter());
		colsNameAndConvertersMap.put("begin_date", new BeginDateConverter());
		colsNameAndConvertersMap.put("period", new PeriodConverter());
		colsNameAndConvertersMap.put("consumption_value", new ConsumptionValueConverter());
		// These two converters are known but appear in neither required set, so sheets without
		// these columns are still accepted.
		colsNameAndConvertersMap.put("converted_kwh", new ConvertedKwhConverter());
		colsNameAndConvertersMap.put("converted_euro", new ConvertedEuroConverter());
		// Called last because it looks up the converters put in above.
		initRequiredColumn();
	}

}
