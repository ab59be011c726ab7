/*
 * Stores a numeric shon_surface value on the PhysicalFeatures record of a Perimeter. The record is
 * kept in the shared extraction result under the perimeter id. The first value for a perimeter
 * creates the record, registers it and attaches it to the Perimeter. Later values only update the
 * surface, so the Perimeter's id must be set before this cell is converted.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import java.util.Date;
import java.util.Map;

import net.brarevik.core.commons.reader.xls.AbstractCellConverterId;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.perimeters.PerimetersDataManager;
import net.brarevik.core.data.perimeters.PhysicalFeatures;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for the cell "shon_surface"
 * 
 */
public class ShonSurfaceConverter extends AbstractCellConverterId implements CellConverter {

	/** {@inheritDoc} */
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		// Non-numeric cells create no record and leave any existing surface as it was.
		if (isNumericCell(cellToConvert)) {
			String perimeterId = ((Perimeter) objectToComplete).getPerimeterId();
			// The features record reuses the perimeter id as its own key, so each perimeter has at
			// most one record in the map.
			String physicalFeaturesId = perimeterId;
			// retrieveObject searches the physical-features map through the hooks at the end of
			// the class.
			PhysicalFeatures physicalFeatures = (PhysicalFeatures) retrieveObject(physicalFeaturesId);
			if (physicalFeatures == null) {
				physicalFeatures = new PhysicalFeatures();
				physicalFeatures.setPhysicalFeaturesStringId(physicalFeaturesId);
				physicalFeatures.setPerimeterId(perimeterId);
				// A new record's begin date is the time of import, not a date read from the sheet.
				physicalFeatures.setBeginDate(new Date(System.currentTimeMillis()));
				physicalFeatures.setSurfaceShon(getFloatValue(cellToConvert));
				// Registering under the same id means a second shon cell for the perimeter takes
				// the update branch below.
				PerimetersDataManager.getInstance().getPerimetersDataExtractionResult().getPhysicalFeatures()
						.put(physicalFeaturesId, physicalFeatures);
				((Perimeter) objectToComplete).setPhysicalFeatures(physicalFeatures);
			} else {
				// An existing record only has its surface replaced. It is not attached to the
				// current Perimeter object here.
				physicalFeatures.setSurfaceShon(getFloatValue(cellToConvert));
			}
		}
	}

	/** {@inheritDoc} */
	protected Map<String, ?> getListObjectToMatch() {
		return PerimetersDataManager.getInstance().getPerimetersDataExtractionResult().getPhysicalFeatures();
	}

	/** {@inheritDoc} */
	protected String getObjectId(Object object) {
		return ((PhysicalFeatures) object).getPhysicalFeaturesStringId();
	}
}
