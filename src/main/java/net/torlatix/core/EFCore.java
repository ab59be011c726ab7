package net.torlatix.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.ReferenceCountingPoint;
import net.brarevik.core.data.dju.DjuValue;
import net.torlatix.factory.Factory;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Accès aux données énergie/fluides du serveur (consommations, points de comptage, énergies, DJU)
 * au travers des façades du noyau, et correspondance entre les intervalles de stockage et leurs
 * valeurs d'énumération A3D.
 */
public class EFCore {

	/**
	 * Shared instance, built on the first getEFCore call; creation is not synchronized.
	 */
	private static EFCore efCore = null;

	/** Intervalles de stockage et valeurs d'énumération A3D correspondantes, dans le même ordre */
	private static final StorageInterval[] INTERVALS = {StorageInterval.TEN_MINUTES, StorageInterval.HOUR, StorageInterval.DAY,
			StorageInterval.MONTH, StorageInterval.YEAR};
	/**
	 * Same length and order as INTERVALS: index i of one pairs with index i of the other. For
	 * example, index 2 pairs DAY with A3D_ENU_VAL_INTERVAL_DAY.
	 */
	private static final String[] INTERVAL_A3D_IDS = {A3DFixedConstants.A3D_ENU_VAL_INTERVAL_10_MIN, A3DFixedConstants.A3D_ENU_VAL_INTERVAL_HOUR,
			A3DFixedConstants.A3D_ENU_VAL_INTERVAL_DAY, A3DFixedConstants.A3D_ENU_VAL_INTERVAL_MONTH, A3DFixedConstants.A3D_ENU_VAL_INTERVAL_YEAR};

	/**
	 * Protected: other classes use getEFCore, while a subclass can still be built.
	 */
	protected EFCore() {
		super();
	}

	public static EFCore getEFCore() {
		if (efCore == null)
			efCore = new EFCore();
		return efCore;
	}

	/**
	 * @return l'intervalle de stockage d'une valeur d'énumération A3D, nul si elle n'en est pas un
	 */
	public StorageInterval getPeriodFromA3DId(String a3dEnumId) {
		for (int i = 0; i < INTERVAL_A3D_IDS.length; i++) {
			// equals is called on the constant, so a null id matches nothing and gives null.
			if (INTERVAL_A3D_IDS[i].equals(a3dEnumId))
				return INTERVALS[i];
		}
		return null;
	}

	/**
	 * @return la valeur d'énumération A3D d'un intervalle de stockage donné par sa valeur ("heure",
	 * "jour", ...), nulle s'il n'y en a pas
	 */
	public String getA3dIdFromStorageIntervalValue(String storageIntervalValue) {
		for (int i = 0; i < INTERVALS.length; i++) {
			// Matched on each interval's getValue(), not on the enum constant or its name.
			if (INTERVALS[i].getValue().equals(storageIntervalValue))
				return INTERVAL_A3D_IDS[i];
		}
		return null;
	}

	public List<ConsumptionValue> getConsumptionValues(String countingPointId, Date beginDate, Date endDate, StorageInterval period) {
		return Factory.getFacadeFactory().getAenCoreConsumptionFacade().getConsumptionValueForCountingPointAndPeriod(countingPointId, beginDate, endDate, period);
	}

	public Map<String, List<ConsumptionValue>> getConsumptionValues(Map<String, String> countingPointId, Map<String, Map<StorageInterval, Date>> beginDates,
			Date endDate, Map<String, List<StorageInterval>> periods) {
		return Factory.getFacadeFactory().getAenCoreConsumptionFacade().getConsumptionValueForCountingPointsAndPeriod(countingPointId, beginDates, endDate, periods);
	}

	public Map<String, List<ConsumptionValue>> getConsumptionValues(Map<String, String> countingPointsId, Date beginDate, Date endDate, StorageInterval period) {
		// Only the keys of countingPointsId reach the facade; its values are not read.
		return Factory.getFacadeFactory().getAenCoreConsumptionFacade().getConsumptionValueForCountingPointAndPeriod(new ArrayList<String>(countingPointsId.keySet()), beginDate, endDate, period);
	}

	public ConsumptionValue getSumConsumptionValueForCountingPointAndPeriod(String countingPointId, Date beginDate, Date endDate) {
		return Factory.getFacadeFactory().getAenCoreConsumptionFacade().getSumConsumptionValueForCountingPointAndPeriod(countingPointId, beginDate, endDate);
	}

	/**
	 * @return les points de comptage de référence d'un périmètre pour des énergies
	 */
	public List<ReferenceCountingPoint> getCountingPoints(String perimeterId, List<String> energyIds) {
		return Factory.getFacadeFactory().getAenCoreCountingPointFacade().getReferenceCountingPoints(perimeterId, energyIds);
	}

	public List<Energy> getEnergyList() {
		return Factory.getFacadeFactory().getAenCoreEnergyFacade().getEnergyList();
	}

	public List<DjuValue> getDjuListFromSiteClim(String idSiteClim) {
		return Factory.getFacadeFactory().getAenCoreDjuFacade().getDjuList(idSiteClim);
	}

	public List<Error> createConsumptionValue(ConsumptionValue consumptionValue) {
		// The one value is sent as a one-element list to the facade's list call, and that call's
		// error list is returned.
		return Factory.getFacadeFactory().getAenCoreConsumptionFacade().createConsumptionValues(Collections.singletonList(consumptionValue));
	}

	public List<Error> createOrUpdateConsumption(ConsumptionValue consumptionValue) {
		// Same one-element wrapping, through the create-or-update call with its flag set to false.
		return Factory.getFacadeFactory().getAenCoreConsumptionFacade().createOrUpdateConsumptionValues(Collections.singletonList(consumptionValue), false);
	}
}
