package net.brarevik.core.reader.dju.xlsreader.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.dju.DjuValue;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for the cell "dju_value": the value of a {@link DjuValue}, stored as an integer.
 */
public class DjuValueConverter extends AbstractCellConverter implements CellConverter {

	/** {@inheritDoc} */
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		// A cell that fails the numeric check sets null, so a missing value stays apart from zero.
		if (isNumericCell(cellToConvert)) {
			((DjuValue) objectToComplete).setValue(getIntegerValue(cellToConvert));
		} else {
			((DjuValue) objectToComplete).setValue(null);
		}
	}
}
