/*
 * Contract for storing, looking up, counting and removing consumption values tied to counting
 * points, split by storage interval. Writes take whole lists and answer with a list of Error
 * values, so one call can report several problems at once.
 */
package net.brarevik.core.handler;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.countingpoint.CountingPoint;

public interface ConsumptionHandlerFacade {

	public List<ConsumptionValue> retrieveConsumptionsToUpdate(List<ConsumptionValue> consumptionsValues);

	public List<Error> createConsumptionValues(List<ConsumptionValue> consumptionsValues);

	/**
	 * The preventDoublons flag is handed on with the list; this declaration leaves its effect to
	 * the implementation.
	 */
	public List<Error> createOrUpdateConsumptionValues(
			List<ConsumptionValue> consumptionsValues, boolean preventDoublons);

	public List<Error> updateEuroKwhCo2Consumption(List<ConsumptionValue> consumptionsValues);

	public List<ConsumptionValue> getConsumptionValueForCountingPointAndPeriod(
			String countingPointId, Date periodDateBegin, Date periodDateEnd,
			StorageInterval interval);

	public ConsumptionValue getConsumptionValue(String consumptionValueId);

	public List<Error> deleteConsumptionFromCountingPoint(List<CountingPoint> countingPoints);

	public int getNbConsumptionValueForCountingPoint(String countingPointId);

	public List<Object> deleteConsumptionsForCountingPoint(String countingPointId,
			List<StorageInterval> intervals, Date deleteBeginDate, Date deleteEndDate);

	/**
	 * Takes a collection of counting point ids, so values for many points over the same period and
	 * interval come back from one call.
	 */
	public Collection<? extends ConsumptionValue> getConsumptionValueForCountingPointAndPeriod(
			Collection<String> countingPointIds, Date periodDateBegin,
			Date periodDateEnd, StorageInterval interval);

	/**
	 * Takes a list of intervals and a page number, so results are fetched one page at a time.
	 */
	public Collection<? extends ConsumptionValue> getConsumptionValueForCountingPointAndPeriod(
			String countingPointId, Date periodDateBegin,
			Date periodDateEnd, List<StorageInterval> intervals, int pageNumber);

	public int countConsolidation();
}
