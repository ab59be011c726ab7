/*
 * Compares PartPrimaryEnergyByFamily values with the base rules; a present stored copy yields
 * EQUALS or MODIFIED from equals, a null one DO_NOT_EXIST, and compareWithList builds on this.
 */
package net.brarevik.comparator.points;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.countingpoint.PartPrimaryEnergyByFamily;

public class PartPrimaryEnergyByFamilyComparator extends Comparator<PartPrimaryEnergyByFamily> {
    @Override
    public ResultComparator compare(PartPrimaryEnergyByFamily partPrimaryEnergyByFamily, PartPrimaryEnergyByFamily partPrimaryEnergyByFamilyInDB) {
        return super.compare(partPrimaryEnergyByFamily, partPrimaryEnergyByFamilyInDB);
    }
}
