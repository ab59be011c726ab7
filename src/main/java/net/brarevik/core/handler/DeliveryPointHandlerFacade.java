/*
 * Creates and removes delivery points in batches, and removes by rate contract; each call reports
 * problems as a list of Error values.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.rate.data.Contract;

public interface DeliveryPointHandlerFacade {

	public List<Error> createDeliveryPoint(List<DeliveryPoint> deliveryPoints);

	public List<Error> deleteDeliveryPoint(List<DeliveryPoint> deliveryPoints);

	public List<Error> deleteContractForDeliveryPoint(Contract contract);

}
