/*
 * Sets a ConsumptionValue's begin interval date from one cell. A date cell is cut to whole
 * minutes, a text cell is parsed with the day/month/year hour:minute pattern, and any other cell,
 * or text that fails to parse, leaves the date null.
 */
package net.brarevik.core.reader.consumption.xlsreader.converters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.consumption.ConsumptionValue;

import org.apache.poi.ss.usermodel.Cell;

public class BeginDateConverter extends AbstractCellConverter implements
		CellConverter {

	/**
	 * Each converter instance has its own formatter. It reads text such as "05/03/2012 14:30".
	 */
	private final SimpleDateFormat	FORMATTER	= new SimpleDateFormat("dd/MM/yyyy HH:mm");

	public BeginDateConverter() {
		super();
		// With lenient parsing, out-of-range fields roll over: "32/01/2012 10:00" becomes 1
		// February 2012 rather than failing.
		FORMATTER.setLenient(true);
	}

	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		if (isDateCell(cellToConvert)) {
			Date dateCellValue = cellToConvert.getDateCellValue();
			if (dateCellValue != null) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(dateCellValue);
				// Dropping seconds and milliseconds gives date cells the same minute precision as
				// parsed text, so equal instants from either cell kind compare equal.
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				((ConsumptionValue) objectToComplete)
						.setBeginIntervalDate(cal.getTime());
			}
		} else if (isStringCell(cellToConvert)) {
			// A parse failure is swallowed and the date is cleared, so a bad cell never stops the
			// row.
			try {
				((ConsumptionValue) objectToComplete)
						.setBeginIntervalDate(FORMATTER
								.parse(getStringValue(cellToConvert)));
			} catch (ParseException e) {
				((ConsumptionValue) objectToComplete)
						.setBeginIntervalDate(null);
			}
		} else {
			((ConsumptionValue) objectToComplete).setBeginIntervalDate(null);
		}

	}
}
