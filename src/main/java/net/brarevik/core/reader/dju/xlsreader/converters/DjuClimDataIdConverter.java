/*
 * Copies the climatic site id from the id cell of the current row into a DjuValue, or sets it to
 * null when the cell fails the id check.
 */
package net.brarevik.core.reader.dju.xlsreader.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.dju.DjuValue;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for the cell "clim_data_id": the climatic site of a {@link DjuValue}.
 */
public class DjuClimDataIdConverter extends AbstractCellConverter implements CellConverter {

	/** {@inheritDoc} */
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		// The else branch writes null instead of leaving any earlier value in place.
		if (isValidIdCell(cellToConvert)) {
			((DjuValue) objectToComplete).setSiteClimDataId(getStringValue(cellToConvert));
		} else {
			((DjuValue) objectToComplete).setSiteClimDataId(null);
		}
	}
}
