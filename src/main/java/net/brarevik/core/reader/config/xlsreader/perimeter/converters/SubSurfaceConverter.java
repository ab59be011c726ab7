/*
 * Writes a numeric sub-surface cell onto the PhysicalFeatures record of a perimeter. Records live
 * in the shared extraction result, keyed by perimeter id. VolumeConverter uses the same key, so
 * whichever of the two runs first for a perimeter creates the record and the other only updates
 * it. The perimeter id must already be set on the Perimeter before this converter runs.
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
 * Converter for Perimeter - SubSurface.
 *
 */

public class SubSurfaceConverter extends AbstractCellConverter
    implements
        CellConverter {

    @Override
    public void convertCell( Cell cellToConvert,
                             Object objectToComplete ) {
        // Non-numeric cells leave both the perimeter and the shared map untouched.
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
            	physicalFeatureToCreate.setSurfaceSub(this.getFloatValue(cellToConvert));
            	
            	// The new record is stored in the shared map and linked to the perimeter, so later
            	// converters for the same perimeter find it.
            	PerimetersDataManager.getInstance().getPerimetersDataExtractionResult().getPhysicalFeatures().put(physicalFeaturesId, physicalFeatureToCreate);
            	((Perimeter)objectToComplete).setPhysicalFeatures(physicalFeatureToCreate);
            }
            else {
            	// This branch does not call setPhysicalFeatures, so the perimeter keeps whatever
            	// link it already had.
            	physicalFeatures.setSurfaceSub(this.getFloatValue(cellToConvert));
            }
        }
    }


}
