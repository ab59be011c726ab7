/*
 * Sets a Perimeter's label from a text cell, and sets it to null for any other kind of cell.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.Perimeter;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for the cell "perimeter_label"
 * 
 */
public class PerimeterLabelConverter extends AbstractCellConverter implements CellConverter {

	/** {@inheritDoc} */
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		// The cast runs on both branches, so the target must be a Perimeter. A numeric label cell
		// is stored as null, not converted to text.
		if (isStringCell(cellToConvert)) {
			((Perimeter) objectToComplete).setPerimeterLabel(getStringValue(cellToConvert));
		} else {
			((Perimeter) objectToComplete).setPerimeterLabel(null);
		}
	}
}
