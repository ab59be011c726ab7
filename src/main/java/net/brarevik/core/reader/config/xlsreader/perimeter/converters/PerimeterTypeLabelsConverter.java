/*
 * Fills the plural labels field of a PerimeterType from a text cell, and uses null for anything
 * else.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.PerimeterType;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for the cell "perimeter_type_labels"
 * 
 */
public class PerimeterTypeLabelsConverter extends AbstractCellConverter implements CellConverter {

	/** {@inheritDoc} */
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		// The isTooLong check with a limit of 200 applies here too. Over-long text becomes null,
		// never a shortened value.
		if (isStringCell(cellToConvert) && !isTooLong(cellToConvert, 200)) {
			((PerimeterType) objectToComplete).setPerimeterTypeLabels(getStringValue(cellToConvert));
		} else {
			((PerimeterType) objectToComplete).setPerimeterTypeLabels(null);
		}
	}
}
