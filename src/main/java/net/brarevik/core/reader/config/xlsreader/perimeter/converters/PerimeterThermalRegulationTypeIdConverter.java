/*
 * Handles a thermal regulation id cell. On a Perimeter row it links the ThermalRegulationType
 * already loaded in the shared extraction result. On a ThermalRegulationType row it sets that
 * object's own id. Resolution uses the inherited retrieveObject through the two hooks at the end,
 * so regulation types must be read before perimeters that cite them.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.config.perimeterdata.XlsPerimeterDataErrorsFactory;
import net.brarevik.core.commons.exception.xls.ImportErrorException;
import net.brarevik.core.commons.reader.xls.AbstractCellConverterId;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.perimeters.PerimetersDataManager;
import net.brarevik.core.data.perimeters.ThermalRegulationType;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for the cell "thermal_regulation_id"
 * 
 */
public class PerimeterThermalRegulationTypeIdConverter extends AbstractCellConverterId implements CellConverter {

	/** {@inheritDoc} */
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		// Invalid id cells leave both target kinds unchanged.
		if (isValidIdCell(cellToConvert)) {
			if (objectToComplete instanceof Perimeter) {
				// The cell text is matched against the ids returned by getObjectId over the
				// regulation map.
				ThermalRegulationType retrievedThermalRegulation = (ThermalRegulationType) retrieveObject(getStringValue(cellToConvert));
				// An id not found among loaded regulation types raises ImportErrorException, so a
				// Perimeter never gets a null regulation from this path.
				if (retrievedThermalRegulation == null) {
					throw new ImportErrorException(XlsPerimeterDataErrorsFactory.getXlsPerimeterDataErrorsFactoryInstance()
							.createNotInFileTermalRegulationTypeIdError(getStringValue(cellToConvert)));
				}
				((Perimeter) objectToComplete).setThermalRegulationType(retrievedThermalRegulation);
			} else if (objectToComplete instanceof ThermalRegulationType) {
				((ThermalRegulationType) objectToComplete).setThermalRegulationId(getStringValue(cellToConvert));
			}
		}
	}

	/** {@inheritDoc} */
	protected Map<String, ?> getListObjectToMatch() {
		// Hook for retrieveObject: the map of thermal regulation types collected in the shared
		// extraction result.
		return PerimetersDataManager.getInstance().getPerimetersDataExtractionResult().getThermalRegulations();
	}

	/** {@inheritDoc} */
	protected String getObjectId(Object object) {
		// Hook for retrieveObject: a regulation type's id; values in the map must all be
		// ThermalRegulationType.
		return ((ThermalRegulationType) object).getThermalRegulationId();
	}
}
