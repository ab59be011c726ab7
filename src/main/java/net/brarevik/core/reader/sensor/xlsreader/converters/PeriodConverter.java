/*
 * Stores a string cell's text as the SensorValue's interval and then recalculates the begin
 * interval date from that interval through DateFormalizer. A non-string cell sets the interval to
 * null and leaves the date as it was.
 */
package net.brarevik.core.reader.sensor.xlsreader.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.commons.utils.DateFormalizer;
import net.brarevik.core.data.sensor.SensorValue;

import org.apache.poi.ss.usermodel.Cell;

public class PeriodConverter extends AbstractCellConverter implements CellConverter {
	
	private void adaptBeginDateInAccordingToInterval(SensorValue value) {
		value.setBeginIntervalDate(DateFormalizer.recalculateBeginDate(value.getBeginIntervalDate(),value.getInterval()));
	}
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		if(this.isStringCell(cellToConvert)) {
			((SensorValue) objectToComplete).setInterval(this.getStringValue(cellToConvert));
			// The recalculation reads the begin date already on the value, so the begin-date cell
			// must be converted first.
			this.adaptBeginDateInAccordingToInterval((SensorValue)objectToComplete);
		} else {
			((SensorValue) objectToComplete).setInterval(null);
		}
	}

}
