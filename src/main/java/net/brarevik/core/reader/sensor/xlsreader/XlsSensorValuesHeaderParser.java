package net.brarevik.core.reader.sensor.xlsreader;

import java.util.HashMap;
import java.util.Map;

import net.brarevik.core.commons.importerobject.sensor.SensorValueImporterObject;
import net.brarevik.core.commons.reader.xls.AbstractXlsHeaderParser;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.commons.reader.xls.CommentedLineConverter;
import net.brarevik.core.reader.sensor.xlsreader.converters.BeginDateConverter;
import net.brarevik.core.reader.sensor.xlsreader.converters.PeriodConverter;
import net.brarevik.core.reader.sensor.xlsreader.converters.SensorIdConverter;
import net.brarevik.core.reader.sensor.xlsreader.converters.SensorValueConverter;

/**
 * Maps the XLS header names of a sensor values sheet to cell converters and lists the columns the
 * sheet must have. The sensor id column is read through the importer object's code-to-id map.
 */
public class XlsSensorValuesHeaderParser extends AbstractXlsHeaderParser {

	/** Name of the sheet holding the sensor values, with and without the accent. */
	static final String SHEET_NAME = "Données capteurs";
	static final String SHEET_NAME_NO_ACCENT = "Donnees capteurs";

	private final SensorValueImporterObject importerObject;

	public XlsSensorValuesHeaderParser(SensorValueImporterObject importerObject) {
		this.importerObject = importerObject;
	}

	/**
	 * Needs colsNameAndConvertersMap to be filled first, which is why init calls it last.
	 */
	protected void initRequiredColumn() {
		requiredColumn = new HashMap<String, Map<CellConverter, String>>();
		Map<CellConverter, String> sensorRequiredColumn = new HashMap<CellConverter, String>();
		// The begin date comes before the period, whose converter realigns that date.
		for (String column : new String[] { "c", "id", "begin_date", "period", "value" }) {
			// Keyed by converter instance and valued by column name, so a column missing from the
			// converter map would be stored under a null key.
			sensorRequiredColumn.put(colsNameAndConvertersMap.get(column), column);
		}
		// Both spellings share the same column set, so a sheet named either way is read alike.
		requiredColumn.put(SHEET_NAME, sensorRequiredColumn);
		requiredColumn.put(SHEET_NAME_NO_ACCENT, sensorRequiredColumn);
	}

	public void init() {
		colsNameAndConvertersMap = new HashMap<String, CellConverter>();
		colsNameAndConvertersMap.put("c", new CommentedLineConverter());
		// Only the id converter needs the importer object, for its sensor code to id map.
		colsNameAndConvertersMap.put("id", new SensorIdConverter(importerObject));
		colsNameAndConvertersMap.put("begin_date", new BeginDateConverter());
		colsNameAndConvertersMap.put("period", new PeriodConverter());
		colsNameAndConvertersMap.put("value", new SensorValueConverter());
		initRequiredColumn();
	}
}
