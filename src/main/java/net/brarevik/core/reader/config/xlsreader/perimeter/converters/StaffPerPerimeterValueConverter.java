/*
 * Sets a StaffPerPerimeter's staff value from a numeric cell as a float, and sets it to null for
 * other cells.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.StaffPerPerimeter;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for the cell "effectif_value"
 * 
 */
public class StaffPerPerimeterValueConverter extends AbstractCellConverter implements CellConverter {

	/** {@inheritDoc} */
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		// Both branches cast to StaffPerPerimeter. A non-numeric cell clears any value set earlier
		// instead of keeping it.
		if (isNumericCell(cellToConvert)) {
			((StaffPerPerimeter) objectToComplete).setStaffValue(getFloatValue(cellToConvert));
		} else {
			((StaffPerPerimeter) objectToComplete).setStaffValue(null);
		}
	}
}
