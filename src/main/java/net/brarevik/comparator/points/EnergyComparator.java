/*
 * Passes Energy pairs to the base compare, which rejects a null application value and otherwise
 * relies on equals.
 */
package net.brarevik.comparator.points;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.countingpoint.Energy;

public class EnergyComparator extends Comparator<Energy> {
    @Override
    public ResultComparator compare(Energy energy, Energy energyInDB) {
        return super.compare(energy, energyInDB);
    }
}
