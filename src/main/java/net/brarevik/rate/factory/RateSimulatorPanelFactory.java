/*
 * Creates rate simulator panels by passing the given facades straight to the panel constructor.
 */
package net.brarevik.rate.factory;

import net.brarevik.core.facades.countingpoint.CoreCountingPointFacade;
import net.brarevik.core.facades.deliverypoint.CoreDeliveryPointFacade;
import net.brarevik.rate.facades.RateSimulatorFacade;
import net.brarevik.rate.panel.RateSimulatorPanel;

public class RateSimulatorPanelFactory {

    /**
     * Each call returns a new panel, and the three facades keep the constructor's argument order.
     */
    public RateSimulatorPanel build(RateSimulatorFacade simulRateFacade, CoreCountingPointFacade countingPointFacade, CoreDeliveryPointFacade deliveryPointFacade) {
        return new RateSimulatorPanel(simulRateFacade, countingPointFacade, deliveryPointFacade);
    }
}
