package net.torlatix.no.server.services;

import java.util.Date;
import java.util.List;

import net.brarevik.core.data.consumption.ConsumptionValue;
import net.torlatix.shared.communication.request.Response;

import org.apache.log4j.Logger;

/**
 * Base of the services that answer the nomade facades on the local base. NomadeExecutionImpl keeps
 * one instance of each and calls their methods by name ("ServiceClass.method").
 * The consumption operations answer null unless a service overrides them.
 */
public abstract class AbstractNomadeService {

	/**
	 * The logger is static and shared, so every subclass logs under this class's name.
	 */
	protected static Logger logger = Logger.getLogger(AbstractNomadeService.class);

	/**
	 * Callers get null from every service that does not override this, and must handle it.
	 */
	public Response getConsumptionValueForCountingPointAndPeriod(String countingPointId, Date beginDate, Date endDate, String period) {
		return null;
	}

	public Response getConsumptionValue(String consumptionValueId) {
		return null;
	}

	public Response createOrUpdateConsumptionValues(List<ConsumptionValue> consumptionValues) {
		return null;
	}
}
