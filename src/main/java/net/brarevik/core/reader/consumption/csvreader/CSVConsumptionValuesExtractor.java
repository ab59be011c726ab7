/*
 * Reads a semicolon-separated consumption file in ISO-8859-1, checks its header row, and turns
 * each later row into a ConsumptionValue. extract() drives the work: isHeaderCsvValid gates the
 * row loop, and csvLineInConsumption fills each value through convertStringToDate and
 * checkFloatValue. The rows, keyed by their line number in the file, are handed to the shared
 * ConsumptionValuesManager extraction result. mapToComplete and mapIds are rebuilt on every
 * extract call. Any exception is reported as an invalid file, and the rows read before it are
 * still returned.
 */
package net.brarevik.core.reader.consumption.csvreader;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brarevik.core.commons.errorhandling.csv.CsvErrorsManager;
import net.brarevik.core.commons.errorhandling.csv.consumption.CsvConsumptionErrorManager;
import net.brarevik.core.commons.reader.IExtractor;
import net.brarevik.core.commons.utils.DateFormalizer;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.consumption.ConsumptionValuesManager;
import net.brarevik.core.data.utils.ConsumptionValueUtils;
import net.brarevik.core.reader.consumption.csvreader.constants.CsvConsumptionColumnsNameConstants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.SimpleLog;

public class CSVConsumptionValuesExtractor implements IExtractor {

	/**
	 * Logger for this class
	 */
	protected Log logger = null;
	/**
	 * Origin tag stamped on every value; it is the same string the XLS parser stamps, so both
	 * sources mark values alike.
	 */
	private static final String CSV_IMPORT = "XL_IMPORT";
	/**
	 * The header must have exactly this many columns, and a data row gets its euro value only when
	 * it has exactly this many fields, so a seven-field row keeps its first five fields but no
	 * euro value.
	 */
	private static final int NB_COLUMN = 6;
	private static final String ENCODING = "ISO-8859-1";
	
	protected File csvFile;
	
	protected Map<String, ConsumptionValue> mapToComplete;
	/**
	 * Used only as a set of the ids seen so far; every value is an empty string.
	 */
	protected Map<String, String> mapIds;
	
	
	public CSVConsumptionValuesExtractor(final File fileToImport) {
		super();
		csvFile = fileToImport;
		logger = new SimpleLog("CSVConsumptionValuesExtractor");
	}
	
	@Override
	public List<Object> extract() {
		final List<Object> result = new ArrayList<Object>();
		// Fresh maps on each call keep a second extract from carrying over rows from an earlier
		// file.
		mapToComplete = new HashMap<String, ConsumptionValue>();
		mapIds = new HashMap<String, String>();
		BufferedReader r = null;
		try {	
			// The reader is declared outside the try so the finally block can close it.
			r = new BufferedReader(new InputStreamReader(new FileInputStream(csvFile), ENCODING));
			// Fields are split on ';' rather than on commas, so a decimal comma inside a field
			// such as "12,5" stays in one field.
			final CSVReader reader = new CSVReader(r, ';');
			ConsumptionValue val;
			String[] nextLine;
			// On an empty file readNext returns null, the length check in isHeaderCsvValid then
			// throws, and the catch reports an invalid file.
			if (isHeaderCsvValid(reader.readNext())) {
				int rowNum = 1;
				while ((nextLine = reader.readNext()) != null) {
					val = new ConsumptionValue();
					csvLineInConsumption(val, nextLine, rowNum);
					result.add(val);
					// rowNum starts at 1 for the first data row, so adding 1 gives the line
					// number: the third line of the file is stored under "3".
					mapToComplete.put(String.valueOf(rowNum + 1), val);
					// Two rows with the same id both stay in mapToComplete, because its keys are
					// row numbers, but they leave only one entry here.
					mapIds.put(val.getConsumptionValueId(), "");
					rowNum++;
				}	
				// The map is published only when the header passed and every row was read without
				// an exception.
				ConsumptionValuesManager.getInstance().getConsumptionValuesExtractionResult().setConsumptionValues(mapToComplete);
			}
		} catch (Exception e) {
			// Read errors and runtime errors from row data both end here as a single invalid-file
			// error.
			CsvErrorsManager.getCsvErrorsManagerInstance().addInvalidCSVFileError();
		} finally {
			// r stays null when opening the file throws, so there is nothing to close.
			if (r != null) {
				try {
					r.close();
				} catch (IOException e) {
					// nothing more to do once reading is over
				}
			}
		}
		return result;
	}

	/**
	 * True once an earlier row of this extract has put the same id into mapIds.
	 */
	protected boolean isIdAlreadyInFile(final ConsumptionValue consumptionValue) {
		if (mapIds.containsKey(consumptionValue.getConsumptionValueId())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Records a duplicate id together with the row where it was found.
	 */
	private void addExistingValueInFileError(final String consumptionValueId, final int rowNum) {
		CsvConsumptionErrorManager.getCsvConsumptionValuesErrorsManagerInstance().addExistingConsumptionInFileError(consumptionValueId, rowNum);
	}
	
	/**
	 * @param val
	 * @param nextLine
	 * @param row
	 */
	private void csvLineInConsumption(final ConsumptionValue val,
			final String[] nextLine, final int row) {
		// Each guard reads a field only when the row is long enough, so later fields stay null; a
		// three-field row sets the counting point, date and interval and leaves all three numbers
		// null.
		if (nextLine.length >= 1 ) {
			val.setCountingPointId(nextLine[CsvConsumptionColumnsNameConstants.COL_COUNTING_POINT_ID_COL]);
		}
		if (nextLine.length >= 2 ) {
			// An unparsable date is set as null here.
			val.setBeginIntervalDate(convertStringToDate(nextLine[CsvConsumptionColumnsNameConstants.COL_BEGIN_DATE_COL]));
		}
		if (nextLine.length >= 3 ) {
			val.setConsumptionInterval(nextLine[CsvConsumptionColumnsNameConstants.COL_PERIOD_COL]);
		}
		if (nextLine.length >= 4 ) {
			val.setActiveValue(checkFloatValue(nextLine[CsvConsumptionColumnsNameConstants.COL_CONSUMPTION_VALUE_COL], CsvConsumptionColumnsNameConstants.COL_CONSUMPTION_VALUE_COL, row));
		}
		if (nextLine.length >= 5 ) {
			val.setConvertedKwhValue(checkFloatValue(nextLine[CsvConsumptionColumnsNameConstants.COL_CONVERTED_KWH_COL], CsvConsumptionColumnsNameConstants.COL_CONVERTED_KWH_COL, row));
		}
		if (nextLine.length == NB_COLUMN ) {
		val.setConvertedEuroValue(checkFloatValue(nextLine[CsvConsumptionColumnsNameConstants.COL_CONVERTED_EURO_COL], CsvConsumptionColumnsNameConstants.COL_CONVERTED_EURO_COL, row));
		}
		// The begin date is recalculated from the parsed date and the interval, so both must be
		// set first.
		val.setBeginIntervalDate(DateFormalizer.recalculateBeginDate(val.getBeginIntervalDate(), val.getConsumptionInterval()));
		// The id is computed from the filled-in value, so this step must stay after every field
		// assignment and the date recalculation.
		val.setConsumptionValueId(ConsumptionValueUtils.retrieveIdForConsumptionValue(val));
		val.setOrigin(CSV_IMPORT);
		val.setStorageDate(new Date());
		val.setQuality(100.0F);
	}

	/**
	 * 
	 * @param floatValue
	 * @param column
	 * @param row
	 * @return the parsed value, or null if empty or invalid
	 */
	private Float checkFloatValue(String floatValue, final int column, final int row) {
		// Stays null when Float.valueOf throws, so a text such as "abc" gives null rather than an
		// error.
		Float res = null;
		try {	
			// An empty field gives null. A null argument would throw here, be caught, and also
			// give null.
			if (floatValue.equals("")) {
				return null;
			}
			// A decimal comma is accepted: "12,5" becomes "12.5" and then 12.5; a thousands
			// grouping such as "1 234,5" still fails and gives null.
			if (floatValue.contains(",")) {
				floatValue = floatValue.replace(',', '.');
			}
			res = Float.valueOf(floatValue);
		} catch (Exception e) {	
			// invalid values are left as null
		}
		return res;
	}
	
	/**
	 * 
	 * @param string
	 * @return the parsed date, or null if it cannot be parsed
	 */
	private static Date convertStringToDate(final String string) {
		Date beginDate = null;
		// A new formatter on each call means no formatter state is shared between calls.
		final SimpleDateFormat FORMATTER = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		// Lenient parsing rolls out-of-range fields over, so day 32 of month 1 becomes day 1 of
		// month 2 instead of failing.
		FORMATTER.setLenient(true);
		try {
			 // parse reads from the start of the string, and text after the minutes is ignored.
			 beginDate = FORMATTER.parse(string);
		} catch (ParseException e) {
			// unparsable dates are left as null
		}
		return beginDate;
	}

	/**
	 * @param firstLine header line of the file
	 * @return true if the header columns are the expected ones
	 */
	private boolean isHeaderCsvValid(final String[] firstLine) {
		boolean isValid = true;
		// The names are compared only when the column count matches; otherwise one column-count
		// error is recorded instead.
		if (firstLine.length == NB_COLUMN) {
			// The first header only has to contain its name, so extra characters around it pass,
			// while the other five must be equal exactly.
			if (!firstLine[CsvConsumptionColumnsNameConstants.COL_COUNTING_POINT_ID_COL].contains(CsvConsumptionColumnsNameConstants.COL_COUNTING_POINT_ID)) {
				isValid = false;
				// Each mismatched header is reported on its own, with the text actually found, so
				// one bad file can add several errors.
				CsvErrorsManager.getCsvErrorsManagerInstance().addInvalidCsvColumnNameError(firstLine[CsvConsumptionColumnsNameConstants.COL_COUNTING_POINT_ID_COL]);
			}
			if (!firstLine[CsvConsumptionColumnsNameConstants.COL_BEGIN_DATE_COL].equals(CsvConsumptionColumnsNameConstants.COL_BEGIN_DATE)) {
				isValid = false;
				CsvErrorsManager.getCsvErrorsManagerInstance().addInvalidCsvColumnNameError(firstLine[CsvConsumptionColumnsNameConstants.COL_BEGIN_DATE_COL]);
			}
			if (!firstLine[CsvConsumptionColumnsNameConstants.COL_PERIOD_COL].equals(CsvConsumptionColumnsNameConstants.COL_PERIOD)) {
				isValid = false;
				CsvErrorsManager.getCsvErrorsManagerInstance().addInvalidCsvColumnNameError(firstLine[CsvConsumptionColumnsNameConstants.COL_PERIOD_COL]);
			}
			if (!firstLine[CsvConsumptionColumnsNameConstants.COL_CONSUMPTION_VALUE_COL].equals(CsvConsumptionColumnsNameConstants.COL_CONSUMPTION_VALUE)) {
				isValid = false;
				CsvErrorsManager.getCsvErrorsManagerInstance().addInvalidCsvColumnNameError(firstLine[CsvConsumptionColumnsNameConstants.COL_CONSUMPTION_VALUE_COL]);
			}
			if (!firstLine[CsvConsumptionColumnsNameConstants.COL_CONVERTED_KWH_COL].equals(CsvConsumptionColumnsNameConstants.COL_CONVERTED_KWH)) {
				isValid = false;
				CsvErrorsManager.getCsvErrorsManagerInstance().addInvalidCsvColumnNameError(firstLine[CsvConsumptionColumnsNameConstants.COL_CONVERTED_KWH_COL]);
			}
			if (!firstLine[CsvConsumptionColumnsNameConstants.COL_CONVERTED_EURO_COL].equals(CsvConsumptionColumnsNameConstants.COL_CONVERTED_EURO)) {
				isValid = false;
				CsvErrorsManager.getCsvErrorsManagerInstance().addInvalidCsvColumnNameError(firstLine[CsvConsumptionColumnsNameConstants.COL_CONVERTED_EURO_COL]);
			}
		} else {
			CsvErrorsManager.getCsvErrorsManagerInstance().addInvalidColumnInCsvFileError();
		}
		return isValid;
	}
}
