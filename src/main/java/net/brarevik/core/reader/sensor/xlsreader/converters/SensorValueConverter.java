package net.brarevik.core.reader.sensor.xlsreader.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.sensor.SensorValue;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Sets the value of a sensor value from a numeric cell; any other cell gives a null value.
 */
public class SensorValueConverter extends AbstractCellConverter implements CellConverter {
	
	/**
	 * The double is narrowed to float, so precision beyond float's range of digits is lost.
	 */
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		if(this.isNumericCell(cellToConvert)) {
			((SensorValue) objectToComplete).setValue(this.getDoubleValue(cellToConvert).floatValue());
		} else {
			((SensorValue) objectToComplete).setValue(null);
		}
		
	}
	
}
