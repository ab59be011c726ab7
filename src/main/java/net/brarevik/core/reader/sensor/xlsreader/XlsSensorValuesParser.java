package net.brarevik.core.reader.sensor.xlsreader;

import java.util.Date;

import net.brarevik.core.commons.constants.sensor.SensorConstants;
import net.brarevik.core.commons.errorhandling.xls.sensor.XlsSensorValuesErrorsManager;
import net.brarevik.core.commons.reader.xls.AbstractXlsHeaderParser;
import net.brarevik.core.commons.reader.xls.AbstractXlsParser;
import net.brarevik.core.data.sensor.SensorValue;

/**
 * Parses the sensor values sheet; each row gives one {@link SensorValue}, whose id is left to the
 * data base.
 */
public class XlsSensorValuesParser extends AbstractXlsParser<SensorValue, Object> {

	/** The import source for sensor values, the same as for consumption values. */
	private static final String XLS_IMPORT = "XL_IMPORT";

	public XlsSensorValuesParser(AbstractXlsHeaderParser headerParser) {
		super(headerParser);
	}

	/**
	 * Left empty because the id is assigned by the data base, not built from the row.
	 */
	@Override
	protected void buildObjectId(SensorValue objectToComplete) {
	}

	@Override
	protected void objectEnrichment(SensorValue objectToComplete) {
		// This origin tag is the one the consumption target checks with "XL_IMPORT" to skip
		// virtual points and to compute statuses.
		objectToComplete.setOrigin(XLS_IMPORT);
		objectToComplete.setStorageDate(new Date());
		objectToComplete.setStatus(SensorConstants.CST_SENSOR_VALUE_STATUS_UPTODATE);
	}

	/**
	 * The sheet name is matched by prefix, with or without the accent.
	 */
	@Override
	protected boolean isFixedSheetName() {
		return false;
	}

	@Override
	protected String getFixedSheetName() {
		// Only the accented name is returned here; the unaccented spelling is handled through the
		// required columns.
		return XlsSensorValuesHeaderParser.SHEET_NAME;
	}

	@Override
	protected SensorValue newObjectValueObjectType() {
		return new SensorValue();
	}

	@Override
	protected void addExistingValueInFileError(String sheetName, String existingValue, int rowNumber) {
		XlsSensorValuesErrorsManager.getXlsSensorValuesErrorsManagerInstance().addExistingSensorInFileError(existingValue, sheetName, rowNumber);
	}

	@Override
	protected Object getObjectId(SensorValue objectToComplete) {
		// Returns whatever id the value carries, since buildObjectId sets none.
		return objectToComplete.getId();
	}
}
