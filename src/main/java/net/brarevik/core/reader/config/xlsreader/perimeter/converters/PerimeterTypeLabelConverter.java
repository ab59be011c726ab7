/*
 * Sets a PerimeterType's label from a text cell of acceptable length, and sets it to null
 * otherwise.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.PerimeterType;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for the cell "perimeter_type_label"
 * 
 */
public class PerimeterTypeLabelConverter extends AbstractCellConverter implements CellConverter {

	/** {@inheritDoc} */
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		// Text failing the isTooLong check with limit 200 is stored as null rather than cut down,
		// as are non-text cells.
		if (isStringCell(cellToConvert) && !isTooLong(cellToConvert, 200)) {
			((PerimeterType) objectToComplete).setPerimeterTypeLabel(getStringValue(cellToConvert));
		} else {
			((PerimeterType) objectToComplete).setPerimeterTypeLabel(null);
		}
	}
}
