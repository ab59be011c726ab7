/*
 * Forwards ZoneClimType comparisons to the generic comparator; compareWithList also reaches this
 * override, giving EQUALS if any stored entry is equal.
 */
package net.brarevik.comparator.perimeters;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.perimeters.ZoneClimType;

public class ZoneClimTypeComparator extends Comparator<ZoneClimType> {
    @Override
    public ResultComparator compare(ZoneClimType zoneClimType, ZoneClimType zoneClimTypeInDB) {
        return super.compare(zoneClimType, zoneClimTypeInDB);
    }
}
