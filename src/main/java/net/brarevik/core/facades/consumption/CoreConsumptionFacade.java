package net.brarevik.core.facades.consumption;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.consumption.IConsumption;
import net.brarevik.core.data.countingpoint.CountingPoint;

/**
 * Facade for all functionalities associated to consumption datas
 */
public interface CoreConsumptionFacade {

	/**
	 * Import consumption datas inside CSV file
	 * @param importerObject The object containing all the usefull datas for the importation
	 * @param accumulate Boolean indicating if the records should be accumulated in database if the same exist already
	 * @return A list of errors that are to be communicated back to the client
	 */
	public List<Error> importConsumptionDatas(ImporterObject importerObject, boolean accumulate);

	/**
	 * Retriever the consumption values matching the given parameters
	 * @param countingPointId The counting point identifier
	 * @param fromDate The date after which the elements must be
	 * @param toDate The date before which the elements must be
	 * @param storageInterval The storage interval for the elements
	 * @return A list of consumption values matching the given parameters
	 */
	public List<ConsumptionValue> getConsumptionValueForCountingPointAndPeriod(final String countingPointId, final Date fromDate, final Date toDate,
			final StorageInterval storageInterval);

	/**
	 * Retrieve the sum of the consumption values matching the given parameters
	 * @param countingPointId The counting point identifier
	 * @param fromDate The date after which the elements must be
	 * @param toDate The date before which the elements must be
	 * @return A consumption value containing the sum of the elements matched by the given parameters
	 */
	public ConsumptionValue getSumConsumptionValueForCountingPointAndPeriod(final String countingPointId, final Date fromDate, final Date toDate);

	/**
	 * Retrieve the consumption values for multiple counting points and multiples time periods
	 * @param cpId A map containing the counting point identifier sorted by energy identifier
	 * @param fromDate One date couple sorted by storage interval per counting point
	 * @param toDate A unique date before which all the elements must be
	 * @param storageInterval A map of storage interval lists sorted by energy identifier
	 * @return A map of list sorted by couning point identifier
	 */
	public Map<String, List<ConsumptionValue>> getConsumptionValueForCountingPointsAndPeriod(final Map<String, String> cpId,
			final Map<String, Map<StorageInterval, Date>> fromDate, final Date toDate,
			final Map<String, List<StorageInterval>> storageInterval);

	/**
	 * Retrieve a consumption value form database using its id
	 * @param id The id of the consumptionValue to retrieve
	 * @return the consumptionValue matching the given id
	 */
	public ConsumptionValue getConsumptionValue(String id);

	/**
	 * Retrieve the consumption values for multiple counting points witht the same storage interval between two dates
	 * @param countingPointIds The counting points identifiers
	 * @param fromDate The date after which the elements must be
	 * @param toDate The date before which the elements must be
	 * @param storageInterval The storage interval for the elements
	 * @return A map of list of consumption values sorted by couning point identifier
	 */
	public Map<String, List<ConsumptionValue>> getConsumptionValueForCountingPointAndPeriod(final Collection<String> countingPointIds,
			final Date fromDate, final Date toDate, final StorageInterval storageInterval);

	/**
	 * Retrieve the number of consumption values attached to a counting point
	 * @param countingPointId The counting point to count the consumption values of
	 * @return The number of consumption value in case of success, -1 otherwise
	 */
	public int getNbConsumptionValueFromCountingPoint(final String countingPointId);

	/**
	 * Delete the consumption values attached to the given counting points
	 * @param countingPointsList The list of counting points whose consumption values must be deleted
	 * @return A list of error in case of problem
	 */
	public List<Error> deleteConsumptionFromCountingPoints(List<CountingPoint> countingPointsList);

	/**
	 * Delete all the consumption values matching the given parameters
	 * @param cpId The counting point identifier
	 * @param storageIntervals The storage intervals of the elements to delete
	 * @param fromDate The date from which all the elements must be
	 * @param toDate A unique date representing the date before which all the elements must be
	 * @return A list containing error in case of error, otherwise containing the list of deleted consumption ids
	 */
	public List<Object> deleteConsumptionsForCountingPoint(final String cpId, final List<StorageInterval> storageIntervals, final Date fromDate,
			final Date toDate);

	/**
	 * 	Retrieve the error list that occured during the creation of the given list of consumption values
	 * <em> No consumptionValue will be inserted if one error occurs</em>
	 * @param consumptions The list of consumption to create
	 * @return The error list
	 */
	public List<Error> createConsumptionValues(List<ConsumptionValue> consumptions);

	/**
	 * 	Retrieve the error list that occured during the creation of the given list of consumption values
	 * <em> No consumptionValue will be inserted if one error occurs</em>
	 * @param consumptions The list of consumption to create
	 * @param mustBeAccumulated indicates if the consumption should be summed with existing consumption values
	 * @return The error list
	 */
	public List<Error> createOrUpdateConsumptionValues(List<ConsumptionValue> consumptions, boolean mustBeAccumulated);

	/**
	 * <p>
	 * Method updating not persistent Euro/KwhEquivalentPrimaryEnergy/kgCo2Equivalent consumptions values
	 * of the given consumption values.
	 * </p>
	 * 
	 * @param consumptions The consumption values to update
	 * @return list of errors
	 */
	public List<Error> updateEuroKwhCo2Consumption(List<ConsumptionValue> consumptions);

	/**
	 * Retrieve the consumption values matching the given parameters
	 * @param countingPointId The counting point identifier
	 * @param from The date after which the elements must be
	 * @param to The date before which the elements must be
	 * @param storageIntervals The storage intervals for the elements
	 * @param step Length between each step
	 * @return A list of consumption values matching the given parameters
	 */
	public List<ConsumptionValue> getConsumptionValueForCountingPointAndPeriod(String countingPointId, Date from, Date to,
			List<StorageInterval> storageIntervals, int step);

	/**
	 * Count the consumption values waiting for consolidation
	 * @return The number of consolidation value waiting
	 */
	public int countConsolidation();

	/**
	 * Retrieve the consumption for a given counting point, period and storage interval
	 *
	 * @param countingPointCode The code of the counting point
	 * @param from The date after which the elements must be
	 * @param to The date before which the elements must be
	 * @param storageInterval The storage interval for the elements
	 * @return The list of consumptions
	 */
	public List<IConsumption> getListConsumption(String countingPointCode, Date from, Date to, StorageInterval storageInterval);

}
