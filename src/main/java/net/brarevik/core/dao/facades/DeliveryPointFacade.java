package net.brarevik.core.dao.facades;

import java.util.Collection;
import java.util.List;

import net.brarevik.core.data.countingpoint.Customer;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.data.countingpoint.FluidSupplier;
import net.brarevik.core.data.countingpoint.InvoicingData;
import net.brarevik.rate.data.Contract;

/**
 * Facade to access delivery point data in database.
 */
public interface DeliveryPointFacade {

    /**
     * Retrieve a delivery point.
     * @param deliveryPointId id of delivery point to retrieve.
     * @return delivery point retrieved.
     */
    DeliveryPoint retrieveDeliveryPoint(String deliveryPointId);

    /**
     * Create or update a delivery point.
     * @param deliveryPoint delivery point to create/update.
     */
    void createOrUpdateDeliveryPoint(DeliveryPoint deliveryPoint);

    /**
     * Create or update a collection of delivery point.
     * @param deliveryPoints collection to create/update.
     */
    void createOrUpdateDeliveryPointCollection(Collection<DeliveryPoint> deliveryPoints);

    /**
     * Removes each delivery point in the collection.
     */
    void deleteDeliveryPointCollection(Collection<DeliveryPoint> deliveryPoints);

    /**
     * Removes a single delivery point.
     */
    void deleteDeliveryPoint(DeliveryPoint deliveryPoint);

    
    /**
     * Removes the contract attached to a delivery point.
     */
    void deleteContractForDeliveryPoint(Contract contract) ;
    /**
     * FluidSupplier
     */

    /**
     * Retrieve a fluid supplier.
     * @param fluidSupplierId id of fluid supplier to retrieve.
     * @return fluid supplier retrieved.
     */
    FluidSupplier retrieveFluidSupplier(String fluidSupplierId);

    /**
     * Removes each fluid supplier in the list.
     */
    void deleteFluidSupplierCollection (List<FluidSupplier> fluidSuppliers);
    /**
     * Removes a single fluid supplier.
     */
    void deleteFluidSupplier(FluidSupplier fluidSupplier);

    /**
     * Detaches or removes the supplier only for the given delivery point.
     */
    void deleteFluidSupplierForDeliveryPoint(FluidSupplier supplier, String deliveryPointId);
    /**
     * Create or update a fluid supplier.
     * @param fluidSupplier fluid supplier to create/update.
     */
    void createOrUpdateFluidSupplier(FluidSupplier fluidSupplier);

    /**
     * Create or update a collection of fluid supplier.
     * @param fluidSuppliers collection to create/update.
     */
    void createOrUpdateFluidSupplierCollection(Collection<FluidSupplier> fluidSuppliers);


    /**
     * Retrieve a customer.
     * @param customerId id of customer to retrieve.
     * @return customer retrieved.
     */
    Customer retrieveCustomer(String customerId);

    /**
     * Create or update a customer.
     * @param customer customer to create/update.
     */
    void createOrUpdateCustomer(Customer customer);

    /**
     * Create or update a collection of customer.
     * @param customers collection to create/update.
     */
    void createOrUpdateCustomerCollection(Collection<Customer> customers);


    /**
     * Retrieve a InvoicingData.
     * @param invoicingDataId id of invoicingData to retrieve.
     * @return invoicingData retrieved.
     */
    InvoicingData retrieveInvoicingData(String invoicingDataId);

    /**
     * Create or update a invoicingData.
     * @param invoicingData invoicingData to create/update.
     */
    void createOrUpdateInvoicingData(InvoicingData invoicingData);

    /**
     * Create or update a collection of invoicingData.
     * @param invoicingDatas collection to create/update.
     */
    void createOrUpdateInvoicingDataCollection(Collection<InvoicingData> invoicingDatas);

    /**
     * Returns every delivery point.
     */
    List<DeliveryPoint> retrieveAllDeliveryPoints();
    /**
     * Delivery points restricted to one energy.
     */
    public List<DeliveryPoint> retrieveAllDeliveryPointsForOneEnergy(String energy);
	/**
	 * Delivery points linked to a counting point code.
	 */
	List<DeliveryPoint> retrieveDeliveryPointFromCountingPointCode(
			String countingPointCode);
}
