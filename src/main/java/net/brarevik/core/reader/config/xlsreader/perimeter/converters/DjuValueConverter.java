/*
 * Sets a DjuValuePerSiteClim value from a numeric cell as an integer, and sets it to null for any
 * other cell.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.DjuValuePerSiteClim;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for the cell "dju_value"
 * 
 */
public class DjuValueConverter extends AbstractCellConverter implements CellConverter {

	/** {@inheritDoc} */
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		// Both branches cast the target, so it must be a DjuValuePerSiteClim. A text cell holding
		// digits is not numeric and gives null.
		if (isNumericCell(cellToConvert)) {
			((DjuValuePerSiteClim) objectToComplete).setValue(getIntegerValue(cellToConvert));
		} else {
			((DjuValuePerSiteClim) objectToComplete).setValue(null);
		}
	}
}
