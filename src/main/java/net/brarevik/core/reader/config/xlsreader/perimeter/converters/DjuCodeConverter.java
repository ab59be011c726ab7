/*
 * Copies a valid id cell into the DJU code type of a DjuValuePerSiteClim, and otherwise sets the
 * code type to null.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.DjuValuePerSiteClim;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for the cell "dju_code"
 * 
 */
public class DjuCodeConverter extends AbstractCellConverter implements CellConverter {

	/** {@inheritDoc} */
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		// The target is cast on both branches, so any other object type fails with
		// ClassCastException. An invalid cell overwrites an earlier code with null.
		if (isValidIdCell(cellToConvert)) {
			((DjuValuePerSiteClim) objectToComplete).setDjuValueCodeType(getStringValue(cellToConvert));
		} else {
			((DjuValuePerSiteClim) objectToComplete).setDjuValueCodeType(null);
		}
	}
}
