package net.brarevik.core.reader.config.xlsreader.countingpoint;

import java.util.Map;

import net.brarevik.core.commons.reader.xls.AbstractXlsHeaderParser;
import net.brarevik.core.commons.reader.xls.AbstractXlsParser;
import net.brarevik.core.data.countingpoint.AbstractCountingPointLinkedObjects;
import net.brarevik.core.data.countingpoint.CountingPointDataObjectTypes;

import org.apache.poi.ss.usermodel.Sheet;

/**
 * Parser for counting point data files: each sheet holds one type of counting point data, given
 * by setObjectToCompleteType before the sheet is parsed.
 */
public class XlsCountingPointDataParser extends
		AbstractXlsParser<AbstractCountingPointLinkedObjects, CountingPointDataObjectTypes> {

	public XlsCountingPointDataParser(AbstractXlsHeaderParser headerParser) {
		super(headerParser);
	}

	/**
	 * Each sheet gets its own result map: the objects of a sheet are kept by the data manager and
	 * looked up by the converters of the later sheets, so they must not be cleared.
	 */
	@Override
	public Map<String, Map<String, AbstractCountingPointLinkedObjects>> processSheet(Sheet sheet) {
		// Called before delegating, so the rows of this sheet go into the new map and not into the
		// one returned for the previous sheet.
		initResultMap();
		return super.processSheet(sheet);
	}

	/**
	 * Ids are read from the id column by the converters, none is built here.
	 */
	@Override
	protected void buildObjectId(AbstractCountingPointLinkedObjects objectToComplete) {
	}

	/**
	 * No enrichment step: objects are kept as the converters filled them.
	 */
	@Override
	protected void objectEnrichment(AbstractCountingPointLinkedObjects objectToComplete) {
	}

	/**
	 * Every sheet of the workbook is parsed, its name giving the type of data.
	 */
	@Override
	protected boolean isFixedSheetName() {
		return false;
	}

	/**
	 * Null, since no single sheet name applies.
	 */
	@Override
	protected String getFixedSheetName() {
		return null;
	}

	@Override
	protected AbstractCountingPointLinkedObjects newObjectValueObjectType() {
		// Creation and id lookup depend on objectTypes, so the type of the current sheet must be
		// set before its rows are read.
		return objectTypes.newCountingPointDataObject();
	}

	/**
	 * A value repeated within a sheet raises no error here.
	 */
	@Override
	protected void addExistingValueInFileError(String sheetName, String existingValue, int rowNumber) {
	}

	@Override
	protected Object getObjectId(AbstractCountingPointLinkedObjects objectToComplete) {
		return objectTypes.retrieveObjectId(objectToComplete);
	}
}
