/*
 * Declares the data-access operations for contract types, contracts, flat rates, prop rates and
 * contract powers: lookups by id, list queries, and create-or-update and delete in single and
 * collection form. It also declares queries that follow links between these records and delivery
 * or counting points.
 */
package net.brarevik.rate.dao.facades;

import java.util.Collection;
import java.util.List;

import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.rate.data.Contract;
import net.brarevik.rate.data.ContractPower;
import net.brarevik.rate.data.ContractType;
import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.data.PropRate;

public interface RateDaoFacade {
  ContractType retrieveContractType(String contractTypeId);

  void createOrUpdateContractType(ContractType contractType);

  /**
   * In RateDaoFacadeImpl each collection variant runs all its items in one transaction, so a
   * runtime failure on any item rolls back that transaction.
   */
  void createOrUpdateContractTypeCollection(Collection<ContractType> contractTypes);

  Contract retrieveContract(String contractId);

  void createOrUpdateContract(Contract contract);

  void createOrUpdateContractPower(ContractPower contractPower);

  void createOrUpdateContractCollection(Collection<Contract> contracts);

  void createOrUpdateContractPowerCollection(Collection<ContractPower> contractsPower);

  void deleteContractCollection(Collection<Contract> contracts);

  void deleteContract(Contract contract);

  /**
   * The deleteContractPower overloads choose what to remove by argument type: contract power rows
   * selected by a contract, by each prop rate in a collection, by one prop rate, or one given row.
   */
  void deleteContractPower(Contract contract);

  void deleteContractPower(Collection<PropRate> propRates);

  void deleteContractPower(PropRate propRate);

  void deleteContractPower(ContractPower contractPower);

  FlatRate retrieveRate(String rateId);

  List<FlatRate> retrieveAllRates();

  void createOrUpdateRate(FlatRate rate);

  void createOrUpdateRateCollection(Collection<FlatRate> rates);

  PropRate retrievePropRate(String propRateId);

  List<PropRate> retrieveAllPropRate();

  List<PropRate> retrievePropRatesForRate(String rateId);

  void createOrUpdatePropRate(PropRate propRate);

  void createOrUpdatePropRateCollection(Collection<PropRate> propRates);

  void deleteFlatRateCollection(Collection<FlatRate> rates);

  void deleteFlatRate(FlatRate flatRate);

  void deletePropRateCollection(Collection<PropRate> rates);

  void deletePropRate(PropRate propRate);

  List<ContractPower> retrieveContractPowerToContract(String contractId);

  ContractPower retrieveContractPowerToPropRate(String propRateId);

  List<PropRate> retrievePropRateToContractPower(String contractPowerId);

  Contract retrieveContractToDeliveryPoint(String deliveryPointId);


  FlatRate retrieveCurrentRateToCountingPoint(String countingPointId);

  void updateDeliveryPointForContractId(DeliveryPoint deliveryPoint);
}
