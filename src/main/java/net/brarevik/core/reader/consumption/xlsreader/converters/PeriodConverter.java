/*
 * Reads the period text cell into the ConsumptionValue's consumption interval, then immediately
 * rewrites the begin date through DateFormalizer using that interval. It works from whatever begin
 * date the object holds when this cell is converted.
 */
package net.brarevik.core.reader.consumption.xlsreader.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.commons.utils.DateFormalizer;
import net.brarevik.core.data.consumption.ConsumptionValue;

import org.apache.poi.ss.usermodel.Cell;

public class PeriodConverter extends AbstractCellConverter implements
		CellConverter {

	/**
	 * Replaces the stored begin date with DateFormalizer's recalculation, which is fed both the
	 * current begin date and the interval just set.
	 */
	private void adaptBeginDateInAccordingToInterval(ConsumptionValue value) {
		value.setBeginIntervalDate(DateFormalizer.recalculateBeginDate(
				value.getBeginIntervalDate(),
				value.getConsumptionInterval()));
	}

	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		if (isStringCell(cellToConvert)) {
			((ConsumptionValue) objectToComplete)
					.setConsumptionInterval(getStringValue(cellToConvert));
			// Runs only after the interval is stored, since the recalculation reads it back from
			// the object.
			adaptBeginDateInAccordingToInterval((ConsumptionValue) objectToComplete);
		} else {
			((ConsumptionValue) objectToComplete).setConsumptionInterval(null);
		}
	}

}
