/*
 * Copies a numeric cell into the ConsumptionValue's active value and clears that value for any
 * non-numeric cell, such as text or blank.
 */
package net.brarevik.core.reader.consumption.xlsreader.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.consumption.ConsumptionValue;

import org.apache.poi.ss.usermodel.Cell;

public class ConsumptionValueConverter extends AbstractCellConverter implements
		CellConverter {

	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		// The double read from the cell is narrowed to float, so digits beyond about seven
		// significant figures are lost.
		if (isNumericCell(cellToConvert)) {
			((ConsumptionValue) objectToComplete).setActiveValue(getDoubleValue(
					cellToConvert).floatValue());
		} else {
			((ConsumptionValue) objectToComplete).setActiveValue(null);
		}
	}
}
