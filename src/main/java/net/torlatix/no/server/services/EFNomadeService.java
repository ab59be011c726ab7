/*
 * Holds stubs of the consumption value service: each of the three overrides returns null without
 * using the facade that the static block loads once with the class.
 */
package net.torlatix.no.server.services;

import java.util.Date;
import java.util.List;

import net.torlatix.facade.NomadeFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.communication.request.Response;
import net.brarevik.core.data.consumption.ConsumptionValue;

public class EFNomadeService extends AbstractNomadeService{
	
	protected static NomadeFacade nomadeFacade;
	
	static{
		nomadeFacade = Factory.getFacadeFactory().getNomadeFacade();	 
	}

	/**
	 * Callers get null rather than a Response from any of these methods.
	 */
	@Override
	public Response getConsumptionValueForCountingPointAndPeriod(String countingPointId, Date beginDate, Date endDate, String period) {
		return null;
	}

	@Override
	public Response getConsumptionValue(String consumptionValueId) {
		return null;
	}

	@Override
	public Response createOrUpdateConsumptionValues(List<ConsumptionValue> consumptionValues) {
		return null;
	}

}
