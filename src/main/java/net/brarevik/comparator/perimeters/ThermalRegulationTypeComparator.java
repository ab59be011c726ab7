/*
 * Passes ThermalRegulationType pairs straight to the base compare, which rejects a null
 * application value, returns DO_NOT_EXIST for a null stored value and otherwise uses equals.
 */
package net.brarevik.comparator.perimeters;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.perimeters.ThermalRegulationType;

public class ThermalRegulationTypeComparator extends Comparator<ThermalRegulationType> {
    @Override
    public ResultComparator compare(ThermalRegulationType thermalRegulationType, ThermalRegulationType thermalRegulationTypeInDB) {
        return super.compare(thermalRegulationType, thermalRegulationTypeInDB);
    }
}
