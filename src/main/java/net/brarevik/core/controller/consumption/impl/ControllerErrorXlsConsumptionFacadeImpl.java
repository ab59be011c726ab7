/*
 * Records validation errors for consumption values read from an XLS source. Every method fetches
 * the consumption-value map from the ConsumptionValuesManager singleton's extraction result. It
 * passes that map with the offending value to MapUtils.getKeyMapFromValue and hands the outcome to
 * the matching add method of the XlsConsumptionValuesErrorsManager singleton. Both singletons are
 * shared state, so the extraction result has to be set before these methods run; a null extraction
 * result here throws a NullPointerException.
 */
package net.brarevik.core.controller.consumption.impl;

import net.brarevik.core.commons.errorhandling.xls.consumption.XlsConsumptionValuesErrorsManager;
import net.brarevik.core.commons.utils.MapUtils;
import net.brarevik.core.controller.consumption.ControllerErrorConsumptionValueFacade;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.consumption.ConsumptionValuesManager;

/**
 * Implements the controller error facade by delegation only; it holds no fields, so any instance
 * behaves like any other.
 */
public class ControllerErrorXlsConsumptionFacadeImpl implements ControllerErrorConsumptionValueFacade {

	@Override
	public void addNonExistentCountingPointIdError(ConsumptionValue consumptionValue) {
		// The map is read again on every call rather than cached, so each error is keyed against
		// whatever extraction result is current at that moment.
		XlsConsumptionValuesErrorsManager
				.getXlsConsumptionValuesErrorsManagerInstance()
				.addNonExistentCountingPointIdError(
						MapUtils.getKeyMapFromValue(consumptionValue,
								ConsumptionValuesManager.getInstance().getConsumptionValuesExtractionResult().getConsumptionValues()));

	}

	/**
	 * Reports a value with no counting point id, using the same map lookup as the other methods.
	 */
	@Override
	public void addNotSpecifiedCountingPointIdError(ConsumptionValue consumptionValue) {
		XlsConsumptionValuesErrorsManager
				.getXlsConsumptionValuesErrorsManagerInstance()
				.addNotSpecifiedCountingPointIdError(
						MapUtils.getKeyMapFromValue(consumptionValue,
								ConsumptionValuesManager.getInstance().getConsumptionValuesExtractionResult().getConsumptionValues()));

	}

	/**
	 * The lookup runs against the full extraction map, so when equal values occur more than once,
	 * MapUtils.getKeyMapFromValue decides which key is reported.
	 */
	@Override
	public void addConsumptionValueAlreadyInError(ConsumptionValue consumptionValue) {
		XlsConsumptionValuesErrorsManager
				.getXlsConsumptionValuesErrorsManagerInstance()
				.addConsumptionValueAlreadyInError(
						MapUtils.getKeyMapFromValue(consumptionValue,
								ConsumptionValuesManager.getInstance().getConsumptionValuesExtractionResult().getConsumptionValues()));

	}

	@Override
	public void addNotSpecifiedConsumptionValueError(ConsumptionValue consumptionValue) {
		XlsConsumptionValuesErrorsManager
				.getXlsConsumptionValuesErrorsManagerInstance()
				.addNotSpecifiedConsumptionValueError(
						MapUtils.getKeyMapFromValue(consumptionValue,
								ConsumptionValuesManager.getInstance().getConsumptionValuesExtractionResult().getConsumptionValues()));

	}

	@Override
	public void addNotSpecifiedBeginDateError(ConsumptionValue consumptionValue) {
		XlsConsumptionValuesErrorsManager
				.getXlsConsumptionValuesErrorsManagerInstance()
				.addNotSpecifiedBeginDateError(
						MapUtils.getKeyMapFromValue(consumptionValue,
								ConsumptionValuesManager.getInstance().getConsumptionValuesExtractionResult().getConsumptionValues()));

	}

	@Override
	public void addNotSpecifiedPeriodError(ConsumptionValue consumptionValue) {
		XlsConsumptionValuesErrorsManager
				.getXlsConsumptionValuesErrorsManagerInstance()
				.addNotSpecifiedPeriodError(
						MapUtils.getKeyMapFromValue(consumptionValue,
								ConsumptionValuesManager.getInstance().getConsumptionValuesExtractionResult().getConsumptionValues()));

	}

	@Override
	public void addNonValidPeriodError(ConsumptionValue consumptionValue) {
		XlsConsumptionValuesErrorsManager
				.getXlsConsumptionValuesErrorsManagerInstance()
				.addNonValidPeriodError(
						MapUtils.getKeyMapFromValue(consumptionValue,
								ConsumptionValuesManager.getInstance().getConsumptionValuesExtractionResult().getConsumptionValues()));

	}

	@Override
	public void addWrongBeginDateError(ConsumptionValue consumptionValue) {
		XlsConsumptionValuesErrorsManager
				.getXlsConsumptionValuesErrorsManagerInstance()
				.addWrongBeginDateError(
						MapUtils.getKeyMapFromValue(consumptionValue,
								ConsumptionValuesManager.getInstance().getConsumptionValuesExtractionResult().getConsumptionValues()));

	}

	/**
	 * The facade method name differs from the manager method it calls,
	 * addConsumptionCreatedInVirtualCPError, so renaming either side means updating this mapping
	 * by hand.
	 */
	@Override
	public void addConsumptionInVirtualCPError(ConsumptionValue consumptionValue) {
		XlsConsumptionValuesErrorsManager
				.getXlsConsumptionValuesErrorsManagerInstance()
				.addConsumptionCreatedInVirtualCPError(
						MapUtils.getKeyMapFromValue(consumptionValue,
								ConsumptionValuesManager.getInstance().getConsumptionValuesExtractionResult().getConsumptionValues()));

	}

}
