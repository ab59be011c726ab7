/*
 * Handles a clim_data_id cell in one of three ways, chosen by the target object. A Perimeter is
 * linked to the matching SiteClimData already present in the shared extraction result. A
 * DjuValuePerSiteClim must also name a known entry but keeps only the id text. A SiteClimData row
 * takes the cell as its own id. Lookups use the inherited retrieveObject, fed by the two hooks at
 * the end of the class, so climate data must be loaded before rows that reference it.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.config.perimeterdata.XlsPerimeterDataErrorsFactory;
import net.brarevik.core.commons.exception.xls.ImportErrorException;
import net.brarevik.core.commons.reader.xls.AbstractCellConverterId;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.DjuValuePerSiteClim;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.perimeters.PerimetersDataManager;
import net.brarevik.core.data.perimeters.SiteClimData;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for the cell "clim_data_id"
 * 
 */
public class ClimDataIdConverter extends AbstractCellConverterId implements CellConverter {

	/** {@inheritDoc} */
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		if (isValidIdCell(cellToConvert)) {
			if (objectToComplete instanceof Perimeter || objectToComplete instanceof DjuValuePerSiteClim) {
				// Both referencing targets are checked against the known climate data before
				// anything is set.
				SiteClimData retrievedSiteClimData = (SiteClimData) retrieveObject(getStringValue(cellToConvert));
				// An unknown id raises ImportErrorException with a not-in-file error naming the
				// id, instead of leaving the link empty.
				if (retrievedSiteClimData == null) {
					throw new ImportErrorException(XlsPerimeterDataErrorsFactory.getXlsPerimeterDataErrorsFactoryInstance()
							.createNotInFileClimDataIdError(getStringValue(cellToConvert)));
				}
				// Perimeters hold the SiteClimData object itself, while DJU value rows store only
				// the id string.
				if (objectToComplete instanceof Perimeter) {
					((Perimeter) objectToComplete).setClimData(retrievedSiteClimData);
				} else {
					((DjuValuePerSiteClim) objectToComplete).setSiteClimDataId(getStringValue(cellToConvert));
				}
			} else if (objectToComplete instanceof SiteClimData) {
				((SiteClimData) objectToComplete).setSiteClimDataId(getStringValue(cellToConvert));
			}
		}
	}

	/** {@inheritDoc} */
	protected Map<String, ?> getListObjectToMatch() {
		// Hook for retrieveObject: the map of climate-data entries collected so far in the shared
		// extraction result.
		return PerimetersDataManager.getInstance().getPerimetersDataExtractionResult().getSitesClimData();
	}

	/** {@inheritDoc} */
	protected String getObjectId(Object object) {
		// Hook for retrieveObject: the id of a map entry. The cast assumes the map holds only
		// SiteClimData values.
		return ((SiteClimData) object).getSiteClimDataId();
	}
}
