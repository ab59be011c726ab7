package net.brarevik.core.reader.dju.xlsreader.converters;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.dju.DjuValue;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for the cell "dju_value_date": the date of a {@link DjuValue}, from a date cell or a
 * "dd/MM/yyyy" text cell; anything else or an unparsable text gives null.
 */
public class DjuValueDateConverter extends AbstractCellConverter implements CellConverter {

	/**
	 * Each converter instance has its own formatter, and the constructor configures it once.
	 */
	private final SimpleDateFormat FORMATTER = new SimpleDateFormat("dd/MM/yyyy");

	public DjuValueDateConverter() {
		// Non-lenient, so an impossible date such as a 31st of February fails to parse and gives
		// null, instead of rolling over into the next month.
		FORMATTER.setLenient(false);
	}

	/** {@inheritDoc} */
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		if (isDateCell(cellToConvert)) {
			((DjuValue) objectToComplete).setDjuValueDate(cellToConvert.getDateCellValue());
		} else if (isStringCell(cellToConvert)) {
			// Text that does not match "dd/MM/yyyy" raises no error; the date is simply set to
			// null.
			try {
				((DjuValue) objectToComplete).setDjuValueDate(FORMATTER.parse(getStringValue(cellToConvert)));
			} catch (ParseException e) {
				((DjuValue) objectToComplete).setDjuValueDate(null);
			}
		} else {
			((DjuValue) objectToComplete).setDjuValueDate(null);
		}
	}
}
