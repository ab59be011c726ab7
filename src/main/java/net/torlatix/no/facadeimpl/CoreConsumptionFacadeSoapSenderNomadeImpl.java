/*
 * Nomade-side consumption facade. The read methods return empty collections or null, while
 * createOrUpdateConsumptionValues writes values into T_CONSUMPTION_VALUE through the shared
 * NomadeExecutionImpl. A batch is handled by recursing once per element with a singleton list.
 * Each single value is looked up by counting point, interval start date and interval, then either
 * updated in place or inserted. Outcomes are reported as a list of Error objects carrying French
 * info messages, not as thrown exceptions. Each insert is traced through a
 * DelegationSynchro1NomadeService instance held for the facade's lifetime.
 */
package net.torlatix.no.facadeimpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.impl.soapsender.CoreConsumptionFacadeSoapSenderImpl;
import net.torlatix.no.server.services.synchro.DelegationSynchro1NomadeService;
import net.torlatix.shared.communication.request.Response;
import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.data.consumption.ConsumptionValue;

public class CoreConsumptionFacadeSoapSenderNomadeImpl extends CoreConsumptionFacadeSoapSenderImpl {
	private static final long serialVersionUID = 1L;

	@Override
	public NomadeExecutionImpl getExecutionImpl() {
		return NomadeExecutionImpl.getExecutionImpl();
	}

	/**
	 * Created once per facade instance. Only the insert branch uses it, to record the new
	 * consumption value id.
	 */
	private final DelegationSynchro1NomadeService delegationSynchro1 = new DelegationSynchro1NomadeService();

	/**
	 * Each read overload ignores its arguments and returns a new empty collection, so callers
	 * always get a mutable, empty result.
	 */
	public List<ConsumptionValue> getConsumptionValueForCountingPointAndPeriod(String countingPointId, Date beginDate,
			                                                                   Date endDate, net.brarevik.core.commons.StorageInterval period) {
		return new ArrayList<>();
	}

	public List<ConsumptionValue> getConsumptionValueForCountingPointAndPeriod(String countingPointId, Date beginDate,
			                                                                   Date endDate, List<StorageInterval> period, int maxRecord) {
		return new ArrayList<>();
	}

	public Map<String, List<ConsumptionValue>> getConsumptionValueForCountingPointAndPeriod(
			                                                                                Collection<String> countingPointsId, Date beginDate, Date endDate,net.brarevik.core.commons.StorageInterval period) {
		return new HashMap<>();
	}

	public Map<String, List<ConsumptionValue>> getConsumptionValueForCountingPointsAndPeriod(
			                                                                                 Map<String, String> countingPointId, Map<String, Map<StorageInterval, Date>> beginDate, Date endDate,
			                                                                                 Map<String, List<StorageInterval>> period) {
		return new HashMap<>();
	}

	/**
	 * Returns null for any id.
	 */
	public ConsumptionValue getConsumptionValue(String consumptionValueId) {
		return null;
	}

	/**
	 * Returns one list gathering the info Errors of every processed value. An empty input list
	 * takes the batch branch and returns an empty list.
	 */
	public List<Error> createOrUpdateConsumptionValues(List<ConsumptionValue> consumptionValues, boolean allErrors) {
		List<Error> lstError = new ArrayList<>();
		// Any size other than one, including zero, splits the batch. For example, three values
		// give three recursive calls with one-element lists, and their messages are concatenated
		// in input order.
		if (consumptionValues.size() != 1) {
			for (ConsumptionValue consumptionValue : consumptionValues) {
				lstError.addAll(createOrUpdateConsumptionValues(Collections.singletonList(consumptionValue), allErrors));
			}
			return lstError;
		}
		// All fields of the single element are read up front, so the same values can be bound in
		// the lookup and in whichever write follows.
		String consumptionValueId = consumptionValues.get(0).getConsumptionValueId();
		String consumptionInterval = consumptionValues.get(0).getConsumptionInterval();
		Date beginIntervalDate = consumptionValues.get(0).getBeginIntervalDate();
		Float activeValue = consumptionValues.get(0).getActiveValue();
		Float reactiveValue = consumptionValues.get(0).getReactiveValue();
		Float convertedEuroValue = consumptionValues.get(0).getConvertedEuroValue();
		Float convertedKwhValue = consumptionValues.get(0).getConvertedKwhValue();
		Float convertedCo2Value = consumptionValues.get(0).getConvertedCo2Value();
		String countingPointId = consumptionValues.get(0).getCountingPointId();
		String origin = consumptionValues.get(0).getOrigin();
		String status = consumptionValues.get(0).getStatus();
		Date storageDate = consumptionValues.get(0).getStorageDate();
		Float quality = consumptionValues.get(0).getQuality();
		// A stored value is keyed by the triple of counting point, begin date and interval, and
		// these three bind the lookup.
		List<Object> params = new ArrayList<>();
		params.add(countingPointId);
		params.add(beginIntervalDate);
		params.add(consumptionInterval);
		Response resp = getExecutionImpl().executeRequest("SELECT * FROM T_CONSUMPTION_VALUE WHERE COUNTING_POINT_ID = ? AND BEGIN_INTERVAL_DATE = ? AND CONSUMPTION_INTERVAL = ?"
				, params, "ROWSET", "ROW");
		// Update when exactly one stored value matches, insert otherwise
		boolean exitConso = ((XMLElement) resp.getElement("QueryNomade").getValue()).countChildren() == 1;
		// The parameter list is reused, so it must be emptied before the write parameters are
		// added; otherwise the three lookup keys would shift every placeholder.
		params.clear();
		if (exitConso) {
			// The UPDATE binds the ten changed columns first and the three key columns last,
			// matching the SET-then-WHERE placeholder order.
			params.add(consumptionValueId);
			params.add(activeValue);
			params.add(reactiveValue);
			params.add(convertedEuroValue);
			params.add(convertedKwhValue);
			params.add(convertedCo2Value);
			params.add(origin);
			params.add(status);
			params.add(storageDate);
			params.add(quality);
			params.add(countingPointId);
			params.add(beginIntervalDate);
			params.add(consumptionInterval);
			getExecutionImpl().update("UPDATE T_CONSUMPTION_VALUE SET CONSUMPTION_VALUE_ID = ?, ACTIVE_VALUE = ?, REACTIVE_VALUE = ?, CONVERTED_EURO_VALUE = ?," +
					" CONVERTED_KWH_VALUE = ?, CONVERTED_CO2_VALUE = ?, ORIGIN = ?, STATUS = ?, STORAGE_DATE =?, QUALITY = ? WHERE COUNTING_POINT_ID = ? AND "
					+ "BEGIN_INTERVAL_DATE = ? AND CONSUMPTION_INTERVAL = ?", params);
			// Reports zero created, one updated, and the interval start date of the updated value.
			lstError.add(new Error("java.lang.Error: [INFO] Consommations créées : 0"));
			lstError.add(new Error("java.lang.Error: [INFO] Consommations mises à jour : 1"));
			lstError.add(new Error("java.lang.Error: [INFO] - Consommation  du " + beginIntervalDate));
		} else {
			// The INSERT binds values in the column order listed in its statement, which differs
			// from the UPDATE order. Both lists hold thirteen values.
			params.add(consumptionValueId);
			params.add(consumptionInterval);
			params.add(beginIntervalDate);
			params.add(activeValue);
			params.add(reactiveValue);
			params.add(convertedEuroValue);
			params.add(convertedKwhValue);
			params.add(convertedCo2Value);
			params.add(countingPointId);
			params.add(origin);
			params.add(status);
			params.add(storageDate);
			params.add(quality);
			getExecutionImpl().insert("INSERT INTO T_CONSUMPTION_VALUE (CONSUMPTION_VALUE_ID, CONSUMPTION_INTERVAL, BEGIN_INTERVAL_DATE, ACTIVE_VALUE, REACTIVE_VALUE, CONVERTED_EURO_VALUE, CONVERTED_KWH_VALUE, CONVERTED_CO2_VALUE, COUNTING_POINT_ID, ORIGIN, STATUS, STORAGE_DATE, QUALITY)" +
					" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)", params);
			lstError.add(new Error("java.lang.Error: [INFO] Consommations créées : 1"));
			// Only inserts are traced for synchronisation; the update branch records nothing.
			this.delegationSynchro1.traceInsertObjNomade(consumptionValueId);
		}
		return lstError;
	}
}
