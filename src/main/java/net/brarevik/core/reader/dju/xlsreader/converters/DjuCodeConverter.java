/*
 * Sets the code type of a DjuValue from one spreadsheet cell: the cell's string when the inherited
 * id-cell check accepts the cell, and null otherwise.
 */
package net.brarevik.core.reader.dju.xlsreader.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.dju.DjuValue;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for the cell "dju_code": the code type of a {@link DjuValue}.
 */
public class DjuCodeConverter extends AbstractCellConverter implements CellConverter {

	/** {@inheritDoc} */
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		// Both branches write the field, so any code type already on the object is overwritten; a
		// target that is not a DjuValue fails the cast.
		if (isValidIdCell(cellToConvert)) {
			((DjuValue) objectToComplete).setDjuValueCodeType(getStringValue(cellToConvert));
		} else {
			((DjuValue) objectToComplete).setDjuValueCodeType(null);
		}
	}
}
