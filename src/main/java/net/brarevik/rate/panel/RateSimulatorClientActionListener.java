/*
 * Declares three rate simulator client actions: finding the best power, finding the best rate and
 * power, or comparing rates.
 */
package net.brarevik.rate.panel;

import java.util.List;

import net.brarevik.rate.data.FlatRate;

public interface RateSimulatorClientActionListener {

    void clientActionFindBestApplicablePower();
    
    void clientActionFindBestApplicableRateAndPower(List<FlatRate> flatRatesVisible);
    
    void clientActionCompareActualRateAndThisOne(FlatRate rateSelected, float power);
}
