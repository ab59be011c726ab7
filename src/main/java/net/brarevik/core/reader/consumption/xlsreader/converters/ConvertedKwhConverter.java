/*
 * Copies a numeric cell into the ConsumptionValue's converted kWh value through the float getter.
 * Any non-numeric cell sets the value to null instead.
 */
package net.brarevik.core.reader.consumption.xlsreader.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.consumption.ConsumptionValue;

import org.apache.poi.ss.usermodel.Cell;

public class ConvertedKwhConverter extends AbstractCellConverter implements
		CellConverter {

	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		if (isNumericCell(cellToConvert)) {
			((ConsumptionValue) objectToComplete)
					.setConvertedKwhValue(getFloatValue(cellToConvert));
		} else {
			((ConsumptionValue) objectToComplete)
					.setConvertedKwhValue(null);
		}
	}

}
