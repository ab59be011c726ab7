/*
 * Parser for the single fixed DJU sheet. New objects come from the object type the extractor sets
 * before each sheet. Objects get no id and no enrichment, and duplicate values are reported
 * through the DJU errors manager.
 */
package net.brarevik.core.reader.dju.xlsreader;

import net.brarevik.core.commons.errorhandling.xls.dju.XlsDjuValuesErrorsManager;
import net.brarevik.core.commons.reader.xls.AbstractXlsHeaderParser;
import net.brarevik.core.commons.reader.xls.AbstractXlsParser;
import net.brarevik.core.data.dju.DjuValue;
import net.brarevik.core.data.dju.DjuValuesObjectTypes;

public class XlsDjuValuesParser extends
		AbstractXlsParser<DjuValue, DjuValuesObjectTypes> {

	public XlsDjuValuesParser(AbstractXlsHeaderParser headerParser) {
		super(headerParser);
	}

	@Override
	protected void buildObjectId(DjuValue objectToComplete) {
	}

	protected String getFixedSheetName() {
		// Must match the sheet name keyed in the header parser's required columns.
		return "DJU par site climatique";
	}

	@Override
	protected DjuValue newObjectValueObjectType() {
		// Depends on objectTypes having been set through setObjectToCompleteType before the sheet
		// is processed.
		return objectTypes.newDjuValuesObject();
	}

	@Override
	protected void objectEnrichment(DjuValue objectToComplete) {
	}

	@Override
	protected String getObjectId(DjuValue objectToComplete) {
		// Every object reports a null id.
		return null;
	}

	protected boolean isFixedSheetName() {
		return true;
	}
	
	/**
	 * Duplicate values found in the file are sent to the DJU-specific errors manager with their
	 * sheet name and row number.
	 */
	protected void addExistingValueInFileError(String objectId, String sheetName, int rowNum) {
		XlsDjuValuesErrorsManager.getXlsDjuValuesErrorsManagerInstance().addExistingIdInFileError(objectId, sheetName, rowNum);
	}
}
