/*
 * Compares EnergyFamily values with the generic comparator; a null or empty stored list in
 * compareWithList gives DO_NOT_EXIST.
 */
package net.brarevik.comparator.points;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.countingpoint.EnergyFamily;

public class EnergyFamilyComparator extends Comparator<EnergyFamily> {
    @Override
    public ResultComparator compare(EnergyFamily energyFamily, EnergyFamily energyFamilyInDB) {
        return super.compare(energyFamily, energyFamilyInDB);
    }
}
