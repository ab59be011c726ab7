/*
 * Sets a SiteClimData label from a text cell within the length limit, and sets it to null
 * otherwise.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.SiteClimData;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for the cell "site_clim_label"
 * 
 */
public class SiteClimLabelConverter extends AbstractCellConverter implements CellConverter {

	/** {@inheritDoc} */
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		// Text failing the isTooLong check against 200 is stored as null instead of being
		// shortened. Any non-text cell gives null as well.
		if (isStringCell(cellToConvert) && !isTooLong(cellToConvert, 200)) {
			((SiteClimData) objectToComplete).setSiteClimDataLabel(getStringValue(cellToConvert));
		} else {
			((SiteClimData) objectToComplete).setSiteClimDataLabel(null);
		}
	}
}
