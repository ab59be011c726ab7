/*
 * Turns the rows of a consumption sheet into ConsumptionValue objects on top of the shared XLS
 * parser. It supplies the sheet-name check, object creation and id building through objectTypes,
 * duplicate reporting, and the fields stamped on every object. processSheet clears mapToComplete
 * for each sheet, parses rows only while no XLS error is recorded, and stores a copy under the
 * sheet name in allValuesMap. allValuesMap builds up across sheets and is returned whole each
 * time.
 */
package net.brarevik.core.reader.consumption.xlsreader;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorsManager;
import net.brarevik.core.commons.errorhandling.xls.consumption.XlsConsumptionValuesErrorsManager;
import net.brarevik.core.commons.exception.xls.EndOfSheetException;
import net.brarevik.core.commons.reader.xls.AbstractXlsHeaderParser;
import net.brarevik.core.commons.reader.xls.AbstractXlsParser;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.consumption.ConsumptionValuesObjectTypes;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class XlsConsumptionValuesParser extends
		AbstractXlsParser<ConsumptionValue, ConsumptionValuesObjectTypes> {

	// The import source for consumption values
	private static final String XLS_IMPORT = "XL_IMPORT";

	/**
	 * The constructor
	 * @param headerParser
	 */
	public XlsConsumptionValuesParser(
			final AbstractXlsHeaderParser headerParser) {
		super(headerParser);
	}

	protected String getFixedSheetName() {
		// Used in the unknown-sheet message; sheets named with either spelling are accepted.
		return "Données consommation";
	}

	@Override
	protected ConsumptionValue newObjectValueObjectType() {
		// objectTypes must have been set for the current sheet before rows are parsed, since new
		// objects come from it.
		return objectTypes
		.newConsumptionValuesObject();
	}

	@Override
	protected String getObjectId(ConsumptionValue objectToComplete) {
		return objectToComplete.getConsumptionValueId();
	}

	
	protected void addExistingValueInFileError(String objectId,
			String sheetName, int rowNum) {
		// Duplicate ids are reported with both the sheet name and the row.
		XlsConsumptionValuesErrorsManager.getXlsConsumptionValuesErrorsManagerInstance().addExistingConsumptionInFileError(objectId,sheetName,rowNum);	
	}

	@Override
	protected void buildObjectId(ConsumptionValue objectToComplete) {
		// The type builds the id from the filled-in object; the result is cast to String to fit
		// the id field.
		objectToComplete.setConsumptionValueId((String) objectTypes.buildObjectId(objectToComplete));
	}

	@Override
	public Map<String, Map<String, ConsumptionValue>> processSheet(
			final Sheet sheet) {
		final Row firstRow = sheet.getRow(0);
		mapToComplete.clear();
		// startsWith, so a sheet named with extra trailing text after either spelling is accepted
		// too.
		if (sheet.getSheetName().startsWith("Données consommation") || sheet.getSheetName().startsWith("Donnees consommation")) {			
			// We retrieve the converters
			final Map<Integer, CellConverter> converters = headerParser
			.retrieveConverters(firstRow);
			// We parse the lines of the excel file that corresponds to the data
			if (XlsErrorsManager.getXlsErrorsManagerInstance().getErrors().size() == 0) {
				// Rows are parsed only when no XLS error has been recorded, including header
				// errors from retrieveConverters and errors left by earlier sheets. Row 0 is the
				// header, and getLastRowNum is zero-based and inclusive, so the loop reaches the
				// last row.
				for (int i = 1; i <= sheet.getLastRowNum(); i++) {
					try {
						processRow(sheet, converters, i);
					} catch (EndOfSheetException ex) {
						// EndOfSheetException stops the sheet early; later rows are not read.
						break;
					}
				}
			}
		} else {
			// The expected names are joined with " ou " in the message.
			XlsErrorsManager.getXlsErrorsManagerInstance().addUnknownSheetError(sheet.getSheetName(), getFixedSheetName() + " ou " +"Donnees consommation");
		}
		// The map is cleared at the start of each sheet, so a copy of it is stored for each sheet.
		this.allValuesMap.put(sheet.getSheetName(), new HashMap<String, ConsumptionValue>(mapToComplete));
		// The whole map for every sheet processed so far is returned; the caller picks its sheet
		// by name.
		return allValuesMap;
	}

	@Override
	protected void objectEnrichment(ConsumptionValue objectToComplete) {
		// The same origin tag as the CSV import, so values from both sources are marked alike.
		objectToComplete.setOrigin(XLS_IMPORT);
		objectToComplete.setStorageDate(new Date());
		objectToComplete.setQuality(100.0F);
	}
	
	protected boolean isFixedSheetName() {
		return true;
	}


}
