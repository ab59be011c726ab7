package net.brarevik.core.reader.sensor.xlsreader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorsManager;
import net.brarevik.core.commons.importerobject.sensor.SensorValueImporterObject;
import net.brarevik.core.commons.reader.xls.AbstractXlsExtractor;
import net.brarevik.core.commons.reader.xls.AbstractXlsParser;
import net.brarevik.core.commons.utils.MapUtils;
import net.brarevik.core.data.sensor.SensorValue;
import net.brarevik.core.data.sensor.SensorValuesManager;

import org.apache.commons.logging.impl.SimpleLog;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Extracts sensor values from every sheet of a workbook; the sensor codes of the file are turned
 * into sensor ids through the importer object.
 */
public class XlsSensorValuesExtractor extends AbstractXlsExtractor<SensorValue, Object, SensorValue> {

	private final SensorValueImporterObject importerObject;

	public XlsSensorValuesExtractor(File xlsFile, SensorValueImporterObject importerObject) {
		super(xlsFile);
		this.importerObject = importerObject;
		logger = new SimpleLog("XlsSensorValuesExtractor");
	}

	/**
	 * The values of each sheet are kept in the sensor values manager under their row number, for
	 * the error messages, and returned in row order.
	 */
	@Override
	public List<SensorValue> extract() {
		List<SensorValue> result = new ArrayList<SensorValue>();
		initOrderedSheetList(xlsFile);
		XlsSensorValuesParser parser = new XlsSensorValuesParser(new XlsSensorValuesHeaderParser(importerObject));
		parser.initResultMap();
		// A null sheet list is reported as an invalid file, and the result is an empty list.
		if (orderedSheetList != null) {
			for (Sheet sheet : orderedSheetList) {
				// The manager's map is reset for every sheet, so equal row numbers on different
				// sheets do not overwrite each other. When the loop ends, the manager holds only
				// the last processed sheet's values.
				SensorValuesManager.getInstance().getSensorValuesExtractionResult().setSensorValues(new HashMap<String, SensorValue>());
				// A sheet without a first row is skipped and reported with a common error.
				if (sheet.getRow(0) != null) {
					processASheet(parser, sheet);
					result.addAll(MapUtils.sortValuesFromMap(SensorValuesManager.getInstance().getSensorValuesExtractionResult().getSensorValues()));
				} else {
					XlsErrorsManager.getXlsErrorsManagerInstance().addCommonError();
				}
			}
		} else {
			XlsErrorsManager.getXlsErrorsManagerInstance().addInvalidXlsFileError();
		}
		return result;
	}

	@Override
	protected void processASheet(AbstractXlsParser<SensorValue, Object> parser, Sheet sheet) {
		Map<String, Map<String, SensorValue>> result = parser.processSheet(sheet);
		// Only the parser's entry for this sheet's name is copied into the manager.
		SensorValuesManager.getInstance().getSensorValuesExtractionResult().getSensorValues().putAll(result.get(sheet.getSheetName()));
	}
}
