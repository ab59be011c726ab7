/*
 * Sets the storage interval of a DjuValue from one spreadsheet cell: a cell the string check
 * accepts gives its text, and any other cell gives null.
 */
package net.brarevik.core.reader.dju.xlsreader.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.dju.DjuValue;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for the cell "dju_interval": the storage interval of a {@link DjuValue}.
 */
public class DjuIntervalConverter extends AbstractCellConverter implements CellConverter {

	/** {@inheritDoc} */
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		// A cell the string check rejects still writes the field, as null, so an interval set
		// earlier on the object is cleared.
		if (isStringCell(cellToConvert)) {
			((DjuValue) objectToComplete).setDjuInterval(getStringValue(cellToConvert));
		} else {
			((DjuValue) objectToComplete).setDjuInterval(null);
		}
	}
}
