/*
 * Applies a perimeter_id cell to the target chosen by its type. A Perimeter takes the id as its
 * own. A StaffPerPerimeter must name a perimeter already in the shared extraction result and
 * receives that perimeter's id and the current time as begin date. A real or virtual CountingPoint
 * gets a placeholder Perimeter carrying only the id. Other targets are left untouched. Lookups
 * rely on the inherited retrieveObject with the two hooks at the end, so perimeters must be read
 * before staff rows.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import java.util.Calendar;
import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.config.perimeterdata.XlsPerimeterDataErrorsFactory;
import net.brarevik.core.commons.exception.xls.ImportErrorException;
import net.brarevik.core.commons.reader.xls.AbstractCellConverterId;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.CountingPointReal;
import net.brarevik.core.data.countingpoint.CountingPointVirtual;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.perimeters.PerimetersDataManager;
import net.brarevik.core.data.perimeters.StaffPerPerimeter;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for the cell "perimeter_id"
 * 
 */
public class PerimeterIdConverter extends AbstractCellConverterId implements CellConverter {

	/** {@inheritDoc} */
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		// Empty or invalid id cells change nothing on any target type.
		if (!isEmpty(cellToConvert) && isValidIdCell(cellToConvert)) {
			// For a Perimeter row this cell defines the id that later converters, such as dates
			// and surfaces, use as a key.
			if (objectToComplete instanceof Perimeter) {
				((Perimeter) objectToComplete).setPerimeterId(getStringValue(cellToConvert));
			} else if (objectToComplete instanceof StaffPerPerimeter) {
				// The id stored on the staff row comes from the retrieved Perimeter rather than
				// the raw cell text.
				Perimeter retrievedPerimeter = (Perimeter) retrieveObject(getStringValue(cellToConvert));
				// A staff row naming a perimeter that was not loaded raises ImportErrorException
				// with a not-in-file error, and no id or begin date is set.
				if (retrievedPerimeter == null) {
					throw new ImportErrorException(XlsPerimeterDataErrorsFactory.getXlsPerimeterDataErrorsFactoryInstance()
							.createNotInFilePerimeterIdError(getStringValue(cellToConvert)));
				}
				((StaffPerPerimeter) objectToComplete).setPerimeterId(retrievedPerimeter.getPerimeterId());
				((StaffPerPerimeter) objectToComplete).setBeginDate(Calendar.getInstance().getTime());
			} else if (objectToComplete instanceof CountingPointReal || objectToComplete instanceof CountingPointVirtual) {
				// Counting points are not checked against loaded perimeters. They only receive a
				// fresh Perimeter holding the id.
				Perimeter temporaryPerimeter = new Perimeter();
				temporaryPerimeter.setPerimeterId(getStringValue(cellToConvert));
				((CountingPoint) objectToComplete).setPerimeter(temporaryPerimeter);
			}
		}
	}

	/** {@inheritDoc} */
	protected Map<String, ?> getListObjectToMatch() {
		// Hook for retrieveObject: the perimeters gathered so far in the shared extraction result.
		return PerimetersDataManager.getInstance().getPerimetersDataExtractionResult().getPerimeters();
	}

	/** {@inheritDoc} */
	protected String getObjectId(Object object) {
		// Hook for retrieveObject: a map entry's id. This cast requires every value to be a
		// Perimeter.
		return ((Perimeter) object).getPerimeterId();
	}
}
