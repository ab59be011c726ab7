/*
 * Static factory helpers that build rate data objects: contract types, contracts, contract powers,
 * flat rates and proportional rates. Each helper creates a new object with its no-argument
 * constructor, passes its parameters to setters, and returns the object. None of them validates
 * its input, so null wrapper values and null dates are handed to the setters as given. The objects
 * link by reference: a contract takes a contract type, a contract power takes a contract and a
 * proportional rate, and a proportional rate takes its flat rate, so a caller builds each
 * referenced object first.
 */
package net.brarevik.rate.data.utils;

import java.util.Date;

import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.FluidSupplier;
import net.brarevik.rate.data.Contract;
import net.brarevik.rate.data.ContractPower;
import net.brarevik.rate.data.ContractType;
import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.data.PropRate;

/**
 *
 * Classe utilitaire pour la création d'objets tarifaires
 *
 */
public class RateUtils {

  public static ContractType createContractType(final String contractTypeId, final String contractTypeLabel) {
    final ContractType contractType = new ContractType();
    contractType.setContractTypeId(contractTypeId);
    contractType.setContractTypeLabel(contractTypeLabel);
    return contractType;
  }

  public static Contract createContract(final String contractId, final String contractLabel, final ContractType contractType, final int availablePower,
                                        final Date beginDate, final Date endDate, final Float contractAvailablePower) {
    final Contract contract = new Contract();
    contract.setContractId(contractId);
    contract.setContractLabel(contractLabel);
    contract.setContractType(contractType);
    contract.setBeginDate(beginDate);
    contract.setEndDate(endDate);
    contract.setContractAvailablePower(contractAvailablePower);
    return contract;
  }

  /**
   * The contract power refers to both a contract and one proportional rate, tying a power value to
   * that rate within that contract.
   */
  public static ContractPower createContractPower(final String powerId, final Contract contract, final PropRate propRate, final Float powerValue) {
    final ContractPower contractPower = new ContractPower();
    contractPower.setContractPowerId(powerId);
    contractPower.setContract(contract);
    contractPower.setPropRate(propRate);
    contractPower.setPowerValue(powerValue);
    return contractPower;
  }

  /**
   * The Float power bounds and the dates are passed straight to the setters without checks, so a
   * caller can pass null for any of them.
   */
  public static FlatRate createFlatRate(final String rateId, final String rateLabel, final Float baseAmount, final Energy energy, final FluidSupplier supplier,
                                        final Float minPower, final Float maxPower, final boolean active, final Date beginDate, final Date endDate) {
    final FlatRate flatRate = new FlatRate();
    flatRate.setRateId(rateId);
    flatRate.setRateLabel(rateLabel);
    flatRate.setBaseAmount(baseAmount);
    flatRate.setEnergy(energy);
    flatRate.setSupplier(supplier);
    flatRate.setMinPower(minPower);
    flatRate.setMaxPower(maxPower);
    flatRate.setActive(active);
    flatRate.setBeginDate(beginDate);
    flatRate.setEndDate(endDate);
    return flatRate;
  }

  /**
   * Takes thirteen positional arguments, and many of them are Float, so swapping two of them still
   * compiles. The new proportional rate points to the given flat rate, but this method does not
   * add the proportional rate to that flat rate.
   */
  public static PropRate createPropRate(final String propRateId, final FlatRate rate, final Float propAmount, final Float min10MnValue, final Float max10MnValue,
                                        final String label, final Float level, final String scopeRule, final String periodRule, final Float supAmount,
                                        final Float reductAmount, final Float reactiveAmount, final Float reactiveRule) {
    final PropRate propRate = new PropRate();
    propRate.setPropRateId(propRateId);
    propRate.setRate(rate);
    propRate.setLabel(label);
    propRate.setLevel(level);
    propRate.setScopeRule(scopeRule);
    propRate.setPeriodRule(periodRule);
    propRate.setSupAmount(supAmount);
    propRate.setReductAmount(reductAmount);
    propRate.setReactiveAmount(reactiveAmount);
    propRate.setReactiveRule(reactiveRule);

    propRate.setPropAmount(propAmount);
    propRate.setMin10MnValue(min10MnValue);
    propRate.setMax10MnValue(max10MnValue);
    return propRate;
  }
}
