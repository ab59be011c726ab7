/*
 * Writes a numeric volume cell onto the PhysicalFeatures record of a perimeter. Records are held
 * in the shared extraction result, keyed by perimeter id. SubSurfaceConverter uses the same key,
 * so the first of the two to run for a perimeter creates the record and the other only updates it.
 * The Perimeter must already carry its id when this runs.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter.converters;

import java.util.Date;

import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.perimeters.PerimetersDataManager;
import net.brarevik.core.data.perimeters.PhysicalFeatures;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Converter for Perimeter - Volume.
 *
 */

public class VolumeConverter extends AbstractCellConverter
    implements
        CellConverter {

    @Override
    public void convertCell( Cell cellToConvert,
                             Object objectToComplete ) {
        // Non-numeric cells leave the perimeter and the shared map untouched.
        if( this.isNumericCell( cellToConvert ) ) {
            String perimeterId = ((Perimeter)objectToComplete).getPerimeterId();
            String physicalFeaturesId = perimeterId;
            PhysicalFeatures physicalFeatures = PerimetersDataManager.getInstance().getPerimetersDataExtractionResult().getPhysicalFeatures().get(physicalFeaturesId);
            if(physicalFeatures == null) {
            	PhysicalFeatures physicalFeatureToCreate = new PhysicalFeatures();
            	physicalFeatureToCreate.setPhysicalFeaturesStringId(physicalFeaturesId);
            	physicalFeatureToCreate.setPerimeterId(perimeterId);
            	// The begin date is the moment of import, not a value read from the file.
            	physicalFeatureToCreate.setBeginDate(new Date(System.currentTimeMillis()));
            	physicalFeatureToCreate.setVolume(this.getFloatValue(cellToConvert));
            	
            	// Storing the record under the perimeter id lets a later sub-surface cell for the
            	// same perimeter update it instead of creating another.
            	PerimetersDataManager.getInstance().getPerimetersDataExtractionResult().getPhysicalFeatures().put(physicalFeaturesId, physicalFeatureToCreate);
            	((Perimeter)objectToComplete).setPhysicalFeatures(physicalFeatureToCreate);
            }
            else {
            	// Only the volume changes here; the perimeter's physical features link is not
            	// reassigned.
            	physicalFeatures.setVolume(this.getFloatValue(cellToConvert));
            }
        }
    }


}
