/*
 * Gives a Perimeter a parent that holds only an id read from the cell. The real parent Perimeter
 * is not looked up here.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.Perimeter;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for the cell "parent_perimeter_id"
 * 
 */
public class ParentPerimeterIdConverter extends AbstractCellConverter implements CellConverter {

	/** {@inheritDoc} */
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		// A cell that is not a valid id leaves any existing parent in place rather than clearing
		// it.
		if (isValidIdCell(cellToConvert)) {
			// A new placeholder is created on each call, so two children with the same parent id
			// get separate objects.
			Perimeter temporaryParentPerimeter = new Perimeter();
			temporaryParentPerimeter.setPerimeterId(getAbsoluteValue(cellToConvert));
			((Perimeter) objectToComplete).setParentPerimeter(temporaryParentPerimeter);
		}
	}
}
