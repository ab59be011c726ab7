package net.brarevik.rate.facades;

import java.util.List;

import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.rate.data.Contract;
import net.brarevik.rate.data.ContractPower;
import net.brarevik.rate.data.ContractType;
import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.data.PropRate;

/**
 * Facade for the import of rates
 */
public interface RateFacade {

    /**
     * Imports flat rates
     *
     * @param rates the list of rates to import
     * @return the list of error during the import
     */
    List<Error> createFlatRate(List<FlatRate> rates);

    /**
     * Imports prop rates
     *
     * @param rates the list of rates to import
     * @return the list of error during the import
     */
    List<Error> createPropRate(List<PropRate> rates);

    /**
     * Deletes flat rates
     *
     * @param rates the list of rates to delete
     * @return the list of error while deleting
     */
    List<Error> deleteFlatRate(List<FlatRate> rates);

    /**
     * Deletes prop rates
     *
     * @param rates the list of rates to delete
     * @return the list of error while deleting
     */
    List<Error> deletePropRate(List<PropRate> rates);

    /**
     * Imports contracts for delivery points
     *
     * @param contracts the list of contract to import
     */
    List<Error> createContract (List<Contract> contracts);

    /**
     * Deletes contracts for delivery points
     *
     * @param contracts the list of contract to delete
     */
    List<Error> deleteContract (List<Contract> contracts);

    /**
     * Imports the list of power during a contract for a delivery point
     * @param power the list to import
     */
    List<Error> createContractPower (List<ContractPower> power);

    /**
     * Imports the types of a contract for a delivery point
     * @param type the list of contract type to import
     */
    List<Error> createContractType (List<ContractType> type);

    /**
     * Deletes the contracts for a delivery point
     *
     * @param contract the contract giving the delivery point
     */
    List<Error> deleteContractForDeliveryPoint (Contract contract);

    /**
     * Deletes the powers for a contract
     *
     * @param contract the contract whose powers are deleted
     */
    List<Error> deleteContractPower(Contract contract);

    /**
     * Deletes the powers for a prop rate
     *
     * @param rates the prop rates to delete
     * @return the list of errors while deleting
     */
    List<Error> deleteContractPower(List<PropRate> rates);

    /**
     * Updates the given delivery points for their contracts
     *
     * @param deliveryPoints the list of delivery points to update
     * @return a list of errors occurring durring the update
     */
    List<Error> updateDeliveryPointForContract(List<DeliveryPoint> deliveryPoints);

    /**
     * Imports tariffs from the given importer object
     *
     * @param importerObject the data to import
     * @return the list of errors during the import
     */
    List<Error> importTariffs(ImporterObject importerObject);
}
