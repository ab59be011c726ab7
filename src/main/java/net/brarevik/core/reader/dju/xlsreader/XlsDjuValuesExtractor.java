/*
 * Extracts DJU values from an xls workbook. Each sheet, in workbook order, goes through one parser
 * whose object type is chosen from the sheet name. That type then takes the parsed objects and
 * fills the DjuValuesManager singleton. The result is the manager's DJU values, copied and sorted
 * through MapUtils.
 */
package net.brarevik.core.reader.dju.xlsreader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorsManager;
import net.brarevik.core.commons.reader.xls.AbstractXlsExtractor;
import net.brarevik.core.commons.reader.xls.AbstractXlsParser;
import net.brarevik.core.commons.utils.MapUtils;
import net.brarevik.core.data.dju.DjuValue;
import net.brarevik.core.data.dju.DjuValuesManager;
import net.brarevik.core.data.dju.DjuValuesObjectTypes;

import org.apache.commons.logging.impl.SimpleLog;
import org.apache.poi.ss.usermodel.Sheet;

public class XlsDjuValuesExtractor extends
		AbstractXlsExtractor<DjuValue, DjuValuesObjectTypes, DjuValue> {

	public XlsDjuValuesExtractor(File xlsFile) {
		super(xlsFile);
		logger = new SimpleLog("XlsDjuValuesExtractor");
	}

	@Override
	public List<DjuValue> extract() {
		initOrderedSheetList(xlsFile);
		XlsDjuValuesParser parser = new XlsDjuValuesParser(
				new XlsDjuValuesHeaderParser());
		// The parser's result map is set up once before any sheet, and the same parser is reused
		// for every sheet.
		parser.initResultMap();
		if (orderedSheetList != null) {
			for (final Sheet sheet : orderedSheetList) {
				processASheet(parser, sheet);
			}
		} else {
			// A workbook with no sheet list is recorded as an invalid file, but the manager's
			// current values are still returned below.
			XlsErrorsManager.getXlsErrorsManagerInstance().addInvalidXlsFileError();
		}
		// Copying into a new map means the sort works on a copy and never on the manager's own
		// map.
		Map<String, DjuValue> mapDjuValue = new HashMap<String, DjuValue>(
				DjuValuesManager.getInstance().getDjuValuesExtractionResult()
						.getDjuValues());
		return MapUtils
				.sortValuesFromMap(mapDjuValue);
	}

	protected void processASheet(
			final AbstractXlsParser<DjuValue, DjuValuesObjectTypes> parser,
			final Sheet sheet) {
		DjuValuesObjectTypes djuValuesObjectTypes = DjuValuesObjectTypes
				.getTypeForSheetName(sheet.getSheetName());
		parser.setObjectToCompleteType(djuValuesObjectTypes);
		Map<String, Map<String, DjuValue>> result = parser.processSheet(sheet);
		// A sheet whose name has no matching type is still parsed, but its result is discarded.
		if (djuValuesObjectTypes != null) {
			djuValuesObjectTypes.fillDjuValuesWithObjects(result.get(sheet
					.getSheetName()));
		}
	}
}
