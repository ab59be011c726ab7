/*
 * Resolves persistent reference entities by identifier through the current Hibernate session, for
 * callers that need an object to attach whether or not a matching row exists. Most getters call
 * get on the session and, when nothing is found, return a new unsaved instance that carries only
 * the requested id. The two getters whose names end in Session instead return whatever the session
 * finds, including null. Every lookup goes through one static SessionFactory and calls
 * getCurrentSession, so each call must run where that factory has a current session bound.
 */
package net.torlatix.ef.aen;

import net.torlatix.server.spring.A3DSpringBeanProvider;
import net.torlatix.shared.A3DStringUtils;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.countingpoint.CountingPointDrift;
import net.brarevik.core.data.countingpoint.CountingPointReal;
import net.brarevik.core.data.countingpoint.CountingPointVirtual;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.EnergyFamily;
import net.brarevik.core.data.countingpoint.FluidSupplier;
import net.brarevik.core.data.countingpoint.PartPrimaryEnergyByFamily;
import net.brarevik.core.data.countingpoint.PartPrimaryEnergyByFamilyId;
import net.brarevik.core.data.countingpoint.PrimaryEnergy;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.perimeters.SiteClimData;
import net.brarevik.core.data.perimeters.ZoneClimType;
import net.brarevik.rate.data.Contract;
import net.brarevik.rate.data.ContractType;
import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.data.PropRate;

import org.hibernate.SessionFactory;

/**
 * An utility class to provide the session store
 * It permits a access to every needed data element 
 *
 */
@SuppressWarnings("deprecation")
public class AenSessionData  {

	/**
	 * Looked up once from the Spring application context when the class is first initialised, so
	 * that context must already be available at that point.
	 */
	private static SessionFactory sessionFactory = (SessionFactory) (A3DSpringBeanProvider.getApplicationContext().getBean("sessionFactory"));
	
	
	/**
	 * Returns null for a null or empty id. Otherwise it returns the persisted Energy, or, when no
	 * row matches, a new transient Energy with only its id set.
	 */
	public static Energy getEnergy(String energyId) {
		Energy energy = null;
		if (A3DStringUtils.stringNotNullOrEmpty(energyId)) {
			energy = (Energy) sessionFactory.getCurrentSession().get(Energy.class, energyId);
			if (energy == null) {
				energy = new Energy();
				energy.setEnergyId(energyId);
			}
		}
		return energy;
	}
	
	/**
	 * Same guarded pattern as getEnergy. getPartPrimaryEnergyByFamily relies on it, so an empty
	 * family id leaves the family part of that composite key null.
	 */
	public static EnergyFamily getEnergyFamily(String energyFamilyId) {
		EnergyFamily energyFamily = null;
		if (A3DStringUtils.stringNotNullOrEmpty(energyFamilyId)) {
			energyFamily = (EnergyFamily) sessionFactory.getCurrentSession().get(EnergyFamily.class, energyFamilyId);
			if (energyFamily == null) {
				energyFamily = new EnergyFamily();
				energyFamily.setEnergyFamilyId(energyFamilyId);
			}
		}
		return energyFamily;
	}
	
	/**
	 * Same guarded pattern, applied to the DeliveryPoint entity; the placeholder stores the id in
	 * its counting-point id field.
	 */
	public static DeliveryPoint getDeliveryPoint(String countingPointId) {
		DeliveryPoint deliveryPoint = null;
		if (A3DStringUtils.stringNotNullOrEmpty(countingPointId)) {
			deliveryPoint = (DeliveryPoint) sessionFactory.getCurrentSession().get(DeliveryPoint.class, countingPointId);
			if (deliveryPoint == null) {
				deliveryPoint = new DeliveryPoint();
				deliveryPoint.setCountingPointId(countingPointId);
			}
		}
		return deliveryPoint;
	}

	public static CountingPointReal getCountingPointReal(String countingPointId) {
		CountingPointReal countingPoint = null;
		if (A3DStringUtils.stringNotNullOrEmpty(countingPointId)) {
			countingPoint = (CountingPointReal) sessionFactory.getCurrentSession().get(CountingPointReal.class, countingPointId);
			if (countingPoint == null) {
				countingPoint = new CountingPointReal();
				countingPoint.setCountingPointId(countingPointId);
			}
		}
		return countingPoint;
	}
	

	/**
	 * Unlike the getters above, there is no null or empty check here, so the id is passed straight
	 * to the session lookup.
	 */
	public static CountingPointDrift getCountingPointDrift(String countingPointDriftId) {
		CountingPointDrift countingPointDrift = (CountingPointDrift) sessionFactory.getCurrentSession().get(CountingPointDrift.class, countingPointDriftId);
		if (countingPointDrift == null) {
			countingPointDrift = new CountingPointDrift();
			countingPointDrift.setCountingPointDriftId(countingPointDriftId);
		}
		return countingPointDrift;
	}
	
	/**
	 * Same unguarded pattern; the placeholder is keyed by counting-point id.
	 */
	public static CountingPointVirtual getVirualCountingPoint(String countingPointId) {
		CountingPointVirtual countingPointVirtual = (CountingPointVirtual) sessionFactory.getCurrentSession().get(CountingPointVirtual.class, countingPointId);
		if (countingPointVirtual == null) {
			countingPointVirtual = new CountingPointVirtual();
			countingPointVirtual.setCountingPointId(countingPointId);
		}
		return countingPointVirtual;
	}
	
	/**
	 * Unguarded pattern; also used by getPartPrimaryEnergyByFamily to supply the primary-energy
	 * half of its composite key.
	 */
	public static PrimaryEnergy getPrimaryEnergy(String primaryEnergyId) {
		PrimaryEnergy primaryEnergy = (PrimaryEnergy) sessionFactory.getCurrentSession().get(PrimaryEnergy.class, primaryEnergyId);
		if (primaryEnergy == null) {
			primaryEnergy = new PrimaryEnergy();
			primaryEnergy.setPrimaryEnergyId(primaryEnergyId);
		}
		return primaryEnergy;
	}
	
	/**
	 * Builds the composite key from the two resolved parents. Because those getters fall back to
	 * placeholders, the key may hold unsaved objects. Example: family "F" exists and primary
	 * energy "P" does not, so the key is (persisted F, new P with id "P"). If no row matches that
	 * key, the returned placeholder receives the same two references.
	 */
	public static PartPrimaryEnergyByFamily getPartPrimaryEnergyByFamily(String energyFamilyId,String primaryEnergyId) {

		EnergyFamily energyFamily = getEnergyFamily(energyFamilyId);
		PrimaryEnergy primaryEnergy = getPrimaryEnergy(primaryEnergyId);
		
		
		PartPrimaryEnergyByFamilyId partPrimaryEnergyByFamilyId = new PartPrimaryEnergyByFamilyId();
		partPrimaryEnergyByFamilyId.setEnergyFamily(energyFamily);
		partPrimaryEnergyByFamilyId.setPrimaryEnergy(primaryEnergy);
		
		
		PartPrimaryEnergyByFamily partPrimaryEnergyByFamily = (PartPrimaryEnergyByFamily) sessionFactory.getCurrentSession().get(PartPrimaryEnergyByFamily.class, partPrimaryEnergyByFamilyId);
		if (partPrimaryEnergyByFamily == null) {
			partPrimaryEnergyByFamily = new PartPrimaryEnergyByFamily();
			partPrimaryEnergyByFamily.setEnergyFamily(energyFamily);
			partPrimaryEnergyByFamily.setPrimaryEnergy(primaryEnergy);
		} 
		return partPrimaryEnergyByFamily;
	}
	
	/**
	 * From here to getPerimeter, each getter follows the unguarded pattern: it returns the
	 * persisted row, or a new instance holding just the id.
	 */
	public static SiteClimData getSiteClimData(String siteClimDataId) {
		SiteClimData siteClimData = (SiteClimData) sessionFactory.getCurrentSession().get(SiteClimData.class, siteClimDataId);
		if (siteClimData == null) {
			siteClimData = new SiteClimData();
			siteClimData.setSiteClimDataId(siteClimDataId);
		}
		return siteClimData;
	}	
	
	public static ZoneClimType getZoneClimType(String zoneClimTypeId) {
		ZoneClimType zoneClim = (ZoneClimType) sessionFactory.getCurrentSession().get(ZoneClimType.class, zoneClimTypeId);
		if (zoneClim == null) {
			zoneClim = new ZoneClimType();
			zoneClim.setZoneClimTypeId(zoneClimTypeId);
		}
		return zoneClim;
	}	
	
	public static FlatRate getFlatRate(String flatRateId) {
		FlatRate flatRate = (FlatRate) sessionFactory.getCurrentSession().get(FlatRate.class, flatRateId);
		if (flatRate == null) {
			flatRate = new FlatRate();
			flatRate.setRateId(flatRateId);
		}
		return flatRate;
	}	
	
	public static PropRate getPropRate(String propRateId) {
		PropRate propRate = (PropRate) sessionFactory.getCurrentSession().get(PropRate.class, propRateId);
		if (propRate == null) {
			propRate = new PropRate();
			propRate.setPropRateId(propRateId);
		}
		return propRate;
	}		

	public static Contract getContract(String contractId) {
		Contract contract = (Contract) sessionFactory.getCurrentSession().get(Contract.class, contractId);
		if (contract == null) {
			contract = new Contract();
			contract.setContractId(contractId);
		}
		return contract;
	}	
	
	public static ContractType getContractType(String contractTypeId) {
		ContractType contractType = (ContractType) sessionFactory.getCurrentSession().get(ContractType.class, contractTypeId);
		if (contractType == null) {
			contractType = new ContractType();
			contractType.setContractTypeId(contractTypeId);
		}
		return contractType;
	}	
	
	public static FluidSupplier getFluidSupplier(String fluidSupplierId) {
		FluidSupplier fluidSupplier = (FluidSupplier) sessionFactory.getCurrentSession().get(FluidSupplier.class, fluidSupplierId);
		if (fluidSupplier == null) {
			fluidSupplier = new FluidSupplier();
			fluidSupplier.setFluidSupplierId(fluidSupplierId);
		}
		return fluidSupplier;
	}	
	
	public static Perimeter getPerimeter(String perimeterId) {
		Perimeter perimeter = (Perimeter) sessionFactory.getCurrentSession().get(Perimeter.class, perimeterId);
		if (perimeter == null) {
			perimeter = new Perimeter();
			perimeter.setPerimeterId(perimeterId);
		}
		return perimeter;
	}	
	
	/**
	 * Unlike getPerimeter, this returns null when no row exists, so callers can detect a missing
	 * perimeter instead of receiving a placeholder.
	 */
	public static Perimeter getPerimeterSession(String perimeterId) {
		return (Perimeter) sessionFactory.getCurrentSession().get(Perimeter.class, perimeterId);
	}	
	
	/**
	 * Returns the persisted value or null; no placeholder is created.
	 */
	public static ConsumptionValue getConsumptionValueSession(String consumptionValueId) {
		return (ConsumptionValue) sessionFactory.getCurrentSession().get(ConsumptionValue.class, consumptionValueId);
	}	

}
