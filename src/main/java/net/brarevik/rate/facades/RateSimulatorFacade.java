package net.brarevik.rate.facades;

import java.util.Date;
import java.util.List;
import java.util.Map;

import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.data.PropRate;
import net.brarevik.rate.data.simulator.RateSimulatorResult;

/**
 * Facade for simulating rates
 */
public interface RateSimulatorFacade {

    /**
     * Finds the best rate applicable to the given delivery point over the given period
     *
     * @param minPeriod       the minimum period of the rate
     * @param maxPeriod       the maximum period of the rate
     * @param deliveryPointId the delivery point under study
     * @return the best applicable rate
     */
    RateSimulatorResult findBestApplicableRate(Date minPeriod, Date maxPeriod, String deliveryPointId);

    /**
     * Gets the list of all the available Flat Rates
     *
     * @return list of available Flat Rates
     */
    List<FlatRate> getAvailableRates();

    /**
     * Retrieves the list of available Prop Rates
     *
     * @return map of prop rates by flat rate
     */
    Map<FlatRate, List<PropRate>> retrieveAvailablePropRatesByRate();

    /**
     * Gets the list of all the available powers for a given delivery point
     *
     * @param deliveryPointId the code of the delivery point to consider
     * @return available powers
     */
    List<Float> getAvailablePowers(String deliveryPointId);

    /**
     * Simulates a rate for a given *entire* period, given a power and a flat rate and compares on the given consumption values
     * if the actual current rate is better than the given one
     *
     * @param flatRate                The flat rate to consider in the simulation
     * @param minPeriod               The minimum date of the time period to consider
     * @param maxPeriod               The maximum date of the time period to consider
     * @param deliveryPointId         The delivery point code to work upon
     * @param consumptionThreshold    The consumption threshold you want to achieve with a constant power
     * @return simulator result comparing the two rates
     */
    RateSimulatorResult compareActualRateAndThisOne(FlatRate flatRate, Date minPeriod, Date maxPeriod, String deliveryPointId, float consumptionThreshold);

    /**
     * Retrieves the current rate of the given delivery point
     *
     * @param deliveryPoint The delivery point code
     * @return the FlatRate rate corresponding
     */
    FlatRate retrieveCurrentRate(String deliveryPoint);

    /**
     * Computes the rate cost of the given consumption
     *
     * @param consumption the consumption value to price
     * @return the cost of the consumption
     */
    Float retrieveConsumptionRateCost(ConsumptionValue consumption);

    /**
     * Proposes all rates applicable (with fitting power) which best correspond to the given consumption and number of days
     *
     * @param minPeriod        the minimum period to consider the rate on
     * @param maxPeriod        the maximum period to consider the rate on
     * @param deliveryPointId  the id of the delivery point to work on
     * @param availableFlatRates the list of available rates to perform simulation upon
     * @return the best applicable rate and power
     */
    RateSimulatorResult findBestApplicableRateAndPower(Date minPeriod, Date maxPeriod, String deliveryPointId,
                                                       List<FlatRate> availableFlatRates);

    /**
     * Removes the various caches used for data preprocessing
     */
    void emptyCachesForDataPreprocessing();

}
