/*
 * Compares DeliveryPoint values with the inherited rules: a missing stored value gives
 * DO_NOT_EXIST, otherwise equals selects EQUALS or MODIFIED.
 */
package net.brarevik.comparator.points;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.countingpoint.DeliveryPoint;

public class DeliveryPointComparator extends Comparator<DeliveryPoint> {
    @Override
    public ResultComparator compare(DeliveryPoint deliveryPoint, DeliveryPoint deliveryPointInDB) {
        return super.compare(deliveryPoint, deliveryPointInDB);
    }
}
