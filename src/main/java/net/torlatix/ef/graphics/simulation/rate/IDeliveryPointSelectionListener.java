/*
 * Callback through which the view tree hands a looked-up delivery point onward.
 */
package net.torlatix.ef.graphics.simulation.rate;

import net.brarevik.core.data.countingpoint.DeliveryPoint;

public interface IDeliveryPointSelectionListener {
    public void fireDeliveryPointSelected(DeliveryPoint deliveryPoint);
}
