/*
 * Delegates PrimaryEnergy comparison to the generic comparator, whose outcome for two present
 * values is decided by equals.
 */
package net.brarevik.comparator.points;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.countingpoint.PrimaryEnergy;

public class PrimaryEnergyComparator extends Comparator<PrimaryEnergy> {
    @Override
    public ResultComparator compare(PrimaryEnergy primaryEnergy, PrimaryEnergy primaryEnergyInDB) {
        return super.compare(primaryEnergy, primaryEnergyInDB);
    }
}
