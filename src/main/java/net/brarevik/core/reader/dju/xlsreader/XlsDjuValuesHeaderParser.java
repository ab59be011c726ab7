/*
 * Describes the DJU sheet layout for the shared header parser. It maps each of the six column
 * header names to the converter that fills that column into a DjuValue. It also declares all six
 * columns required on the sheet "DJU par site climatique". init builds both structures: the
 * converter map first, then the required-column map, which looks converters up in it.
 */
package net.brarevik.core.reader.dju.xlsreader;

import java.util.HashMap;
import java.util.Map;

import net.brarevik.core.commons.reader.xls.AbstractXlsHeaderParser;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.commons.reader.xls.CommentedLineConverter;
import net.brarevik.core.reader.dju.xlsreader.constants.DjuValuesColumnsNameConstants;
import net.brarevik.core.reader.dju.xlsreader.converters.DjuClimDataIdConverter;
import net.brarevik.core.reader.dju.xlsreader.converters.DjuCodeConverter;
import net.brarevik.core.reader.dju.xlsreader.converters.DjuIntervalConverter;
import net.brarevik.core.reader.dju.xlsreader.converters.DjuValueConverter;
import net.brarevik.core.reader.dju.xlsreader.converters.DjuValueDateConverter;

public class XlsDjuValuesHeaderParser extends AbstractXlsHeaderParser
		implements DjuValuesColumnsNameConstants {

	/**
	 * The map is recreated on every call, so a repeated init replaces earlier converters with new
	 * instances.
	 */
	public void init() {
		colsNameAndConvertersMap = new HashMap<String, CellConverter>();
		colsNameAndConvertersMap.put("c",
				new CommentedLineConverter());
		colsNameAndConvertersMap.put("clim_data_id",
				new DjuClimDataIdConverter());
		colsNameAndConvertersMap.put("dju_code", new DjuCodeConverter());
		colsNameAndConvertersMap
				.put("dju_value", new DjuValueConverter());
		colsNameAndConvertersMap.put("dju_interval",
				new DjuIntervalConverter());
		colsNameAndConvertersMap.put("dju_value_date",
				new DjuValueDateConverter());

		// This must come after the puts above, because initRequiredColumn reads converters back
		// out of colsNameAndConvertersMap and would get nulls before they exist.
		initRequiredColumn();
	}

	protected void initRequiredColumn() {
		// Outer key is a sheet name. The inner map goes from converter instance to its column
		// name, so each column needs its own converter instance, or entries would merge. Here
		// every converter is a distinct new object, so six entries result.
		requiredColumn = new HashMap<String, Map<CellConverter, String>>();
		Map<CellConverter, String> djuRequiredColumn = new HashMap<CellConverter, String>();

		djuRequiredColumn.put(colsNameAndConvertersMap.get("c"),
				"c");
		djuRequiredColumn.put(colsNameAndConvertersMap.get("clim_data_id"),
				"clim_data_id");
		djuRequiredColumn.put(colsNameAndConvertersMap.get("dju_code"),
				"dju_code");
		djuRequiredColumn.put(colsNameAndConvertersMap.get("dju_value"),
				"dju_value");
		djuRequiredColumn.put(colsNameAndConvertersMap.get("dju_interval"),
				"dju_interval");
		djuRequiredColumn.put(colsNameAndConvertersMap.get("dju_value_date"),
				"dju_value_date");

		// This sheet name is the same literal the DJU parser returns as its fixed sheet name.
		requiredColumn.put("DJU par site climatique", djuRequiredColumn);
	}

}
