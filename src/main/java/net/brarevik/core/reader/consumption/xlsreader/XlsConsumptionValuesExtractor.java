package net.brarevik.core.reader.consumption.xlsreader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorsManager;
import net.brarevik.core.commons.reader.xls.AbstractXlsExtractor;
import net.brarevik.core.commons.reader.xls.AbstractXlsParser;
import net.brarevik.core.commons.utils.MapUtils;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.consumption.ConsumptionValuesManager;
import net.brarevik.core.data.consumption.ConsumptionValuesObjectTypes;

import org.apache.commons.logging.impl.SimpleLog;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Extracts consumption values from every sheet of a workbook, in the order given by
 * initOrderedSheetList.
 */
public class XlsConsumptionValuesExtractor extends
		AbstractXlsExtractor<ConsumptionValue, ConsumptionValuesObjectTypes, ConsumptionValue> {


	/**
	 * The constructor
	 * @param xlsFile file to extract
	 */
	public XlsConsumptionValuesExtractor(final File xlsFile) {
		super(xlsFile);
		logger = new SimpleLog("XlsConsumptionValuesExtractor"); 	
	}


	@Override
	public List<ConsumptionValue> extract() {
		final List<ConsumptionValue> result = new ArrayList<ConsumptionValue>();
		//We sort the sheets for the extraction
		initOrderedSheetList(xlsFile);	
		final XlsConsumptionValuesParser parser = new XlsConsumptionValuesParser(new XlsConsumptionValuesHeaderParser());
		// The parser result map is set up once and shared across sheets, while the manager's
		// values map is reset for each sheet.
		parser.initResultMap();
		if (orderedSheetList != null) {
			for (final Sheet sheet : orderedSheetList) {
				//We initialize the map of values for each sheet
				ConsumptionValuesManager.getInstance().getConsumptionValuesExtractionResult().initValuesMap();
				// A sheet with no header row records an error and adds nothing.
				if (sheet.getRow(0) != null) {
					processASheet(parser, sheet);
					// Only the values of the current sheet are appended, sorted, since the map was
					// reset just before.
					result.addAll(MapUtils.sortValuesFromMap(ConsumptionValuesManager.getInstance().getConsumptionValuesExtractionResult().getConsumptionValues()));
				} else {
					XlsErrorsManager.getXlsErrorsManagerInstance().addCommonError();
				}
			}
		} else {
			// A null sheet list means the workbook could not be read.
			XlsErrorsManager.getXlsErrorsManagerInstance().addInvalidXlsFileError();
		}
		return result;
	}

	/**
	 * @param parser
	 * @param sheet
	 */
	protected void processASheet(
			final AbstractXlsParser<ConsumptionValue, ConsumptionValuesObjectTypes> parser,
			final Sheet sheet) {
		//We want to retrieve the type of objects that will be imported according to the sheet name			
		final ConsumptionValuesObjectTypes consumptionValuesObjectTypes = ConsumptionValuesObjectTypes.getTypeForSheetName(sheet.getSheetName());
		//We set it in the parser
		parser.setObjectToCompleteType(consumptionValuesObjectTypes);
		// We launch the parsing
		final Map<String, Map<String, ConsumptionValue>> result = parser.processSheet(sheet);
		// An unknown sheet name gives a null type, so parsed rows are then not used to fill
		// consumption values.
		if (consumptionValuesObjectTypes  != null) {
			consumptionValuesObjectTypes.fillConsumptionValuesWithObjects(result.get(sheet.getSheetName()));
		} 
	}
}
