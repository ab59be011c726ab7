package net.brarevik.core.dao.facades;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.countingpoint.CountingPoint;

/**
 * Consolidated Consumption value dao facade.
 */
public interface ConsumptionValueFacade {
		
	/**
	 * Looks up one consumption value by its id.
	 */
	ConsumptionValue retrieveConsumptionValue(String consumptionValueId);
	
	/**
	 * Persists a single new consumption value.
	 */
	void createConsumptionValue(ConsumptionValue consumptionValue);
	
	/**
	 * @return all id for consumption values
	 */
	public List<String> retrieveAllConsumptionValuesId();
	
	/**
	 * Delete consumption values from database
	 * @param consumptionValues consumptions to delete
	 */
	void deleteConsumptionValues(List<ConsumptionValue> consumptionValues);
	
	/**
	 * Delete all consumption values from database for a given List of CountingPoint
	 * @param countingPoints
	 */
	void deleteConsumptionValueFromCountingPoints(List<CountingPoint> countingPoints);
	
	/**
	 * Try to create a list of consumption values , and update them in case of the list already exists 
	 * @param consumptionValues the list to update
	 * @return list of duplicate Key consumptionValues 
	 */
	public List<ConsumptionValue> createConsumptionValuesHandlingConstraintViolation(List<ConsumptionValue> consumptionValues);	
	
	/**
	 * Creates rows that are new and updates those that already exist.
	 */
	void createOrUpdateValues(Collection<ConsumptionValue> values);
    
	/**
	 * Fetches consumptions over a date range and interval for several counting points at once.
	 */
	public Collection<ConsumptionValue> retrieveConsumptionForAPeriod(Date beginDate,Date endDate,String period,Collection<String> countingPointsId);


	/**
	 * Range lookup by delivery point, limited to one storage interval.
	 */
	List<ConsumptionValue> retrieveConsumptionValueForDeliveryPointAndPeriod(
			String deliveryPointId, Date beginDate, Date endDate, StorageInterval storageInterval);

	/**
	 * Range lookup by counting point, limited to one storage interval.
	 */
	List<ConsumptionValue> retrieveConsumptionValueForCountingPointAndPeriod(
			String countingPointId, Date beginDate, Date endDate, StorageInterval storageInterval);
	/**
	 * Returns every consumption of the counting point, with no date filter.
	 */
	List<ConsumptionValue> retrieveConsumptionValueForCountingPoint(
			String countingPointId);
	/**
	 * @param countingPointId the counting point id
	 * @param storageInterval the storage interval to search
	 * @return the last consumption value corresponding to the criteria
	 */
	public ConsumptionValue retrieveConsumptionValueForCountingPointAndDate(String countingPointId,Date date, StorageInterval storageInterval);
	/**
	 * Retrieve the list of consumption with their last consumption comparison corresponding to the parameters
	 * @param countingPointId the counting point id
	 * @param storageInterval the storage interval to search
	 * @return the consumption values corresponding to the criteria
	 */
	public List<ConsumptionValue> retrieveConsumptionValueWithComparisonForCountingPointAndPeriod(String countingPointId,int comparisonValueInPreviousCyle,Date beginDate, Date endDate, StorageInterval storageInterval);
    /**
     * Retrieve the list of consumption with their last consumption comparison corresponding to the parameters.
     * The consumption evolution and calculated is based on the immediate predecessor cycle.
     * @param countingPointId the counting point id
     * @param storageInterval the storage interval to search
     * @return the consumption values corresponding to the criteria
     */
    public List<ConsumptionValue> retrieveConsumptionValueWithComparisonForCountingPointAndPeriodV2(String countingPointId,int comparisonValueInPreviousCyle,Date beginDate, Date endDate, StorageInterval storageInterval);


    /**
     * Candidates for consolidation over time, across the whole table.
     */
    public List<ConsumptionValue>retrieveAllConsumptionValuesToConsolidateTemporarily();
    /**
     * Candidates for consolidation across points, across the whole table.
     */
    public List<ConsumptionValue>retrieveAllConsumptionValuesToConsolidateSpatially();
    /**
     * Same as the temporal lookup above, narrowed by a start date and by two priority bounds.
     */
    public List<ConsumptionValue>retrieveConsumptionValuesToConsolidateTemporarily(Date fromDate, int maxHierarchyPriority, int minSortPriority);
    /**
     * Same as the spatial lookup above, narrowed by a start date and by two priority bounds.
     */
    public List<ConsumptionValue>retrieveConsumptionValuesToConsolidateSpatially(Date fromDate, int maxHierarchyPriority, int minSortPriority);

    /**
     * Single-id variant of the period lookup that takes a collection of perimeters.
     */
    List<ConsumptionValue> retrieveConsumptionForAPeriod(Date beginDate, Date endDate, String period, String id);
	/**
	 * Consumptions between two dates for one id, with no interval filter.
	 */
	List<ConsumptionValue> retrieveConsumptionBetweenDate(Date beginDate, Date endDate, String id);
	/**
	 * Consumptions for one id at a single date and interval.
	 */
	public List<ConsumptionValue> retrieveAConsumptionForAPeriodAndADate(Date date, String period, String id);
	/**
	 * Consumptions after a date, at the given consolidation level.
	 */
	public List<ConsumptionValue> retrieveConsumptionValuesAfterDate(Date date, int consolidationLevel);
	
	/**
	 * Retrieve all consumptions
	 * Use it carefully
	 * @return
	 */
	public List<ConsumptionValue> retrieveAllConsumptionValues();

	/**
	 * Candidates for consolidation per usage.
	 */
	public List<ConsumptionValue> retrieveAllConsumptionValuesToConsolidatePerUsage();
	/**
	 * Candidates for rate consolidation.
	 */
	public List<ConsumptionValue> retrieveAllConsumptionValuesToConsolidateRate();
	/**
	 * Rate consolidation candidates after a date, narrowed by the given priorities.
	 */
	public List<ConsumptionValue> retrieveConsumptionValuesAfterDateToConsolidateRate(Date fromDate, int hierarchyPriority, int sortPriority);
	
	/**
	 * Count the number of consumptions from the counting poins
	 * @param id
	 * @return
	 */
	
	public int countConsumptionFromCountingPoint(String id);
	/**
	 * Counts the consumptions of the counting point that are marked as deleted.
	 */
	public int countDeletedConsumptionFromCountingPoint(String id);
	
	/**
	 * Retrieve the list of consumptionValues from the input list 
	 * @param consumptionValues
	 * @return
	 */
	List<ConsumptionValue> retrieveConsumptionsToUpdate(List<ConsumptionValue> consumptionValues);

	/**
	 * Overload keyed by a StorageInterval instead of a period string.
	 */
	Collection<? extends ConsumptionValue> retrieveConsumptionForAPeriod(
			Date beginDate, Date endDate, StorageInterval period,
			Collection<String> countingPointsId);

	/**
	 * Overload filtered by a list of period values, returning at most maxResult values.
	 */
	Collection<? extends ConsumptionValue> retrieveConsumptionValueForCountingPointAndPeriod(
			String countingPointId, Date beginDate, Date endDate,List<String> periods, int maxResult);

	/**
	 * Returns a count used by consolidation.
	 */
	int countConsolidation();

	/**
	 * Retrieve the latest date for the consumpion in database
	 * @return
	 */
	public Date retrieveLatestConsumptionStorageDate();
	
	/**
	 * Candidates for usage consolidation after a date.
	 */
	public List<ConsumptionValue> retrieveConsumptionValuesAfterDateForUsageConsolidation(Date fromDate, int maxResult);
}
