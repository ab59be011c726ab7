package net.brarevik.core.reader.sensor.csvreader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brarevik.core.commons.constants.sensor.SensorConstants;
import net.brarevik.core.commons.errorhandling.csv.CsvErrorsManager;
import net.brarevik.core.commons.importerobject.sensor.SensorValueImporterObject;
import net.brarevik.core.commons.reader.IExtractor;
import net.brarevik.core.commons.utils.DateFormalizer;
import net.brarevik.core.data.sensor.SensorValue;
import net.brarevik.core.data.sensor.SensorValuesManager;

import au.com.bytecode.opencsv.CSVReader;

/**
 * Reads a semicolon-separated sensor values file with the header "id;bd;p;val" (sensor code in the
 * file, begin date "dd/MM/yyyy HH:mm", period, value) and turns each following line into a
 * {@link SensorValue}; the sensor codes are turned into sensor ids through the importer object.
 */
public class CSVSensorValuesExtractor implements IExtractor<SensorValue> {

	/** Same origin tag as the XLS reader. */
	private static final String CSV_IMPORT = "XL_IMPORT";

	/**
	 * Bytes are decoded as ISO-8859-1, so a UTF-8 byte order mark arrives as three extra
	 * characters before "id". The header check allows for that.
	 */
	private static final String ENCODING = "ISO-8859-1";

	private static final String[] HEADER = { "id", "bd", "p", "val" };

	protected File csvFile;

	private final SensorValueImporterObject importerObject;

	public CSVSensorValuesExtractor(File fileToImport, SensorValueImporterObject importerObject) {
		csvFile = fileToImport;
		this.importerObject = importerObject;
	}

	/**
	 * The values are also kept in the sensor values manager, keyed by their line number in the
	 * file (the header being line 1). A bad header gives no value; an unreadable file gives an
	 * invalid file error and the values read so far.
	 */
	@Override
	public List<SensorValue> extract() {
		List<SensorValue> result = new ArrayList<SensorValue>();
		Map<String, SensorValue> mapToComplete = new HashMap<String, SensorValue>();
		try {
			// Fields are split on semicolons; CSVReader's default quote character still applies.
			CSVReader reader = new CSVReader(new BufferedReader(new InputStreamReader(new FileInputStream(csvFile), ENCODING)), ';');
			try {
				if (isHeaderCsvValid(reader.readNext())) {
					String[] nextLine;
					// rowNum counts the lines already read, header included, so the first data
					// line is stored under "2", its line number in the file.
					int rowNum = 1;
					while ((nextLine = reader.readNext()) != null) {
						SensorValue value = csvLineInSensorValue(nextLine);
						result.add(value);
						mapToComplete.put(String.valueOf(rowNum + 1), value);
						rowNum++;
					}
					// The manager's map is replaced only after a valid header and a complete read.
					// After a bad header or an exception it keeps whatever it held before.
					SensorValuesManager.getInstance().getSensorValuesExtractionResult().setSensorValues(mapToComplete);
				}
			} finally {
				// Closed even when a line throws, before the catch below records the error.
				reader.close();
			}
		} catch (Exception e) {
			// Any exception, whether an unreadable file or a failing line, ends the read. The
			// values added so far are still returned.
			CsvErrorsManager.getCsvErrorsManagerInstance().addInvalidCSVFileError();
		}
		return result;
	}

	/**
	 * Missing or unreadable fields are left null; an unknown sensor code gives a null sensor id.
	 */
	private SensorValue csvLineInSensorValue(String[] line) {
		SensorValue value = new SensorValue();
		if (line.length >= 1) {
			String sensorId = importerObject.getMapOfSensorIdBySensorCode().get(line[0]);
			// Integer.valueOf throws on a map value that is not a whole number, and that aborts
			// the whole file through the catch in extract.
			value.setSensorId(sensorId == null ? null : Integer.valueOf(sensorId));
		}
		if (line.length >= 2) {
			value.setBeginIntervalDate(convertStringToDate(line[1]));
		}
		if (line.length >= 3) {
			value.setInterval(line[2]);
		}
		if (line.length >= 4) {
			value.setValue(convertStringToFloat(line[3]));
		}
		// Called even for short lines, so the date and interval passed here may be null.
		value.setBeginIntervalDate(DateFormalizer.recalculateBeginDate(value.getBeginIntervalDate(), value.getInterval()));
		value.setOrigin(CSV_IMPORT);
		value.setStorageDate(new Date());
		value.setStatus(SensorConstants.CST_SENSOR_VALUE_STATUS_UPTODATE);
		return value;
	}

	/**
	 * Accepts a decimal comma, e.g. "12,5" gives 12.5F; empty or invalid text gives null.
	 */
	private static Float convertStringToFloat(String text) {
		try {
			return text.length() == 0 ? null : Float.valueOf(text.replace(',', '.'));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Date convertStringToDate(String text) {
		// A new non-lenient formatter is built per call, so an out-of-range day or month gives
		// null rather than a rolled-over date.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		formatter.setLenient(false);
		try {
			return formatter.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Each column of the header must be the expected one, the first one being only required to
	 * contain its name (a byte order mark may precede it).
	 */
	private boolean isHeaderCsvValid(String[] firstLine) {
		// Checked first, so the loop below never indexes past a short header line.
		if (firstLine == null || firstLine.length != HEADER.length) {
			CsvErrorsManager.getCsvErrorsManagerInstance().addInvalidColumnInCsvFileError();
			return false;
		}
		boolean isValid = firstLine[0].contains(HEADER[0]);
		if (!isValid) {
			CsvErrorsManager.getCsvErrorsManagerInstance().addInvalidCsvColumnNameError(firstLine[0]);
		}
		for (int i = 1; i < HEADER.length; i++) {
			if (!firstLine[i].equals(HEADER[i])) {
				isValid = false;
				CsvErrorsManager.getCsvErrorsManagerInstance().addInvalidCsvColumnNameError(firstLine[i]);
			}
		}
		return isValid;
	}
}
