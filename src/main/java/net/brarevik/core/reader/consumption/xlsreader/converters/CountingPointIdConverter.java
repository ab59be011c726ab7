/*
 * Sets the ConsumptionValue's counting point id from the cell's string value when the base class's
 * id check accepts the cell, and otherwise sets it to null.
 */
package net.brarevik.core.reader.consumption.xlsreader.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.consumption.ConsumptionValue;

import org.apache.poi.ss.usermodel.Cell;

public class CountingPointIdConverter extends AbstractCellConverter implements
		CellConverter {

	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		if (isValidIdCell(cellToConvert)) {
			((ConsumptionValue) objectToComplete)
					.setCountingPointId(getStringValue(cellToConvert));
		} else {
			((ConsumptionValue) objectToComplete).setCountingPointId(null);
		}
	}
}
