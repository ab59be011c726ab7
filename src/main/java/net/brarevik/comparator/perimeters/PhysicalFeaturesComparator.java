/*
 * Judges whether a physical-features record matches its stored copy by comparing surface values,
 * volume and perimeter id instead of relying on object equality.
 */
package net.brarevik.comparator.perimeters;

import net.brarevik.comparator.ResultComparator;
import net.brarevik.comparator.ValidityPeriodComparator;
import net.brarevik.core.data.ValidityPeriod;
import net.brarevik.core.data.perimeters.PhysicalFeatures;

public class PhysicalFeaturesComparator extends ValidityPeriodComparator {
    @Override
    public ResultComparator compare(ValidityPeriod physicalFeatures, ValidityPeriod physicalFeaturesInDB) {
        if(physicalFeaturesInDB == null){
            return ResultComparator.DO_NOT_EXIST;
        } else if(((PhysicalFeatures) physicalFeaturesInDB).getSurfaceShon() != null && ((PhysicalFeatures) physicalFeaturesInDB).getSurfaceSub() != null && ((PhysicalFeatures) physicalFeaturesInDB).getVolume() != null && ((PhysicalFeatures) physicalFeaturesInDB).getSurfaceShon().equals(((PhysicalFeatures) physicalFeatures).getSurfaceShon()) && ((PhysicalFeatures) physicalFeaturesInDB).getSurfaceSub().equals(((PhysicalFeatures) physicalFeatures).getSurfaceSub()) && ((PhysicalFeatures) physicalFeaturesInDB).getPerimeterId().equals(((PhysicalFeatures) physicalFeatures).getPerimeterId()) && ((PhysicalFeatures) physicalFeaturesInDB).getVolume().equals(((PhysicalFeatures) physicalFeatures).getVolume())){
            return ResultComparator.EQUALS;
        } else {
            return ResultComparator.MODIFIED;
        }
    }
}
