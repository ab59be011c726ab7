/*
 * Sets a SensorValue's begin interval date from one spreadsheet cell. A date cell's value is kept
 * with seconds and milliseconds cleared, and a string cell is parsed as day/month/year
 * hour:minute. Any other cell, or a string that fails to parse, sets the date to null.
 */
package net.brarevik.core.reader.sensor.xlsreader.converters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.sensor.SensorValue;

import org.apache.poi.ss.usermodel.Cell;

public class BeginDateConverter extends AbstractCellConverter implements CellConverter {
	
	/**
	 * SimpleDateFormat keeps state while parsing, so this formatter belongs to one converter
	 * instance.
	 */
	private final SimpleDateFormat FORMATTER = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	
	public BeginDateConverter() {
		// Non-lenient parsing rejects out-of-range fields: a day of 32 throws ParseException and
		// gives null, instead of rolling over into the next month.
		this.FORMATTER.setLenient(false);
	}

	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		if(isDateCell(cellToConvert)) {
			Date dateCellValue = cellToConvert.getDateCellValue();
			if(dateCellValue != null) {	
				
				Calendar cal = Calendar.getInstance();
		        cal.setTime(dateCellValue);
		        // Truncates to whole minutes, for example 10:15:42.500 becomes 10:15:00.000, which
		        // matches the minute precision of string cells.
		        cal.set(Calendar.SECOND,0);
		        cal.set(Calendar.MILLISECOND,0);
		         
				((SensorValue) objectToComplete).setBeginIntervalDate(cal.getTime());
			}
		} else if(this.isStringCell(cellToConvert)) {
			try {
				((SensorValue) objectToComplete).setBeginIntervalDate(this.FORMATTER.parse(this.getStringValue(cellToConvert)));
			} catch (ParseException ex) {
				((SensorValue) objectToComplete).setBeginIntervalDate(null);
			}
		} else {
			((SensorValue) objectToComplete).setBeginIntervalDate(null);
		}
	}

}
