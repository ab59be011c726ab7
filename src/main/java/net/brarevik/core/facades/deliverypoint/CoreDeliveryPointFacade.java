package net.brarevik.core.facades.deliverypoint;

import java.util.List;

import net.brarevik.core.data.countingpoint.DeliveryPoint;

/**
 * Facade for all functionalities associated to DeliveryPoint
 */
public interface CoreDeliveryPointFacade {


	/**
	 * Creates DeliveryPoint elements if no elements exists and update them otherwise
	 * 
	 * @param deliveryPoints
	 *            The DeliveryPoint list to create
	 * @return a list of error related to the DeliveryPoint creation
	 */
	public List<Error> createDeliveryPoint(final List<DeliveryPoint> deliveryPoints);

	/**
	 * Delete DeliveryPoint elements
	 * 
	 * @param deliveryPoints
	 *            The DeliveryPoint list to delete
	 * @return a list of error related to the DeliveryPoint deletion
	 */
	public List<Error> deleteDeliveryPoint(List<DeliveryPoint> deliveryPoints);

	/**
	 * Retrieves delivery point elements from database depending on the deliveryPointId
	 * 
	 * @param deliveryPointId
	 *            The DeliveryPointId to retrieve
	 * @return a DeliveryPoint
	 */
	public DeliveryPoint retrieveDeliveryPoint(final String deliveryPointId);

	/**
	 * Retrieves all the delivery points inside DB
	 * 
	 * @return A list of delivery points inside the database
	 */
	public List<DeliveryPoint> retrieveAllDeliveryPoint();


}
