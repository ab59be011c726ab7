/*
 * Builds the core layer's facades by reading implementation class names from a properties resource
 * and creating each one by reflection. Each getter creates its map on first use and resolves its
 * key through getImplementation, which loads the properties once through getProperties. It then
 * makes a new instance, records it under the calling thread's id and returns it. The maps are
 * shared static state: every getter except the reporting one is synchronized on the class and uses
 * a HashMap, while the reporting getter creates a ConcurrentHashMap with double-checked locking.
 * The getters never read the maps back, removeUnusedFacades drops the current thread's entries
 * from some of them, and any failure is printed and turned into a null return.
 */
package net.brarevik.core.facades.factory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import net.brarevik.core.facades.consumption.CoreConsumptionFacade;
import net.brarevik.core.facades.countertype.CoreCounterTypeFacade;
import net.brarevik.core.facades.countingpoint.CoreCountingPointFacade;
import net.brarevik.core.facades.countingpointdrift.CoreCountingPointDriftFacade;
import net.brarevik.core.facades.customer.CoreCustomerFacade;
import net.brarevik.core.facades.deliverypoint.CoreDeliveryPointFacade;
import net.brarevik.core.facades.dju.CoreDjuFacade;
import net.brarevik.core.facades.energy.CoreEnergyFacade;
import net.brarevik.core.facades.energyfamily.CoreEnergyFamilyFacade;
import net.brarevik.core.facades.fluidsupplier.CoreFluidSupplierFacade;
import net.brarevik.core.facades.invoicingdata.CoreInvoicingDataFacade;
import net.brarevik.core.facades.measureunit.CoreMeasureUnitFacade;
import net.brarevik.core.facades.partprimaryenergybyfamily.CorePartPrimaryEnergyByFamilyFacade;
import net.brarevik.core.facades.perimeter.CorePerimeterFacade;
import net.brarevik.core.facades.perimetertype.CorePerimeterTypeFacade;
import net.brarevik.core.facades.physicalfeature.CorePhysicalFeaturesFacade;
import net.brarevik.core.facades.primaryenergy.CorePrimaryEnergyFacade;
import net.brarevik.core.facades.properties.CorePropertiesFacade;
import net.brarevik.core.facades.reporting.CoreReportingFacade;
import net.brarevik.core.facades.sensor.CoreSensorFacade;
import net.brarevik.core.facades.siteclimdata.CoreSiteClimDataFacade;
import net.brarevik.core.facades.staffperperimeter.CoreStaffPerPerimeterFacade;
import net.brarevik.core.facades.stafftype.CoreStaffTypeFacade;
import net.brarevik.core.facades.statementorigin.CoreStatementOriginFacade;
import net.brarevik.core.facades.thermalregulationtype.CoreThermalRegulationTypeFacade;
import net.brarevik.core.facades.usage.CoreUsageFacade;
import net.brarevik.core.facades.usagepercountingpoint.CoreUsagePerCountingPointFacade;
import net.brarevik.core.facades.usagetype.CoreUsageTypeFacade;
import net.brarevik.core.facades.usertype.CoreUserTypeFacade;
import net.brarevik.core.facades.zoneclimtype.CoreZoneClimTypeFacade;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.SimpleLog;


/**
 * Thread ids are primitive long values that are auto-boxed to Long keys in every put, containsKey
 * and remove call; this annotation silences the boxing warnings for those calls.
 */
@SuppressWarnings("boxing")
public class CoreFacadesFactory {
	
	/**
	 * SimpleLog writes to standard error, and its configured level decides whether the debug
	 * messages in getProperties appear at all, so a problem loading the file can go unseen.
	 */
	private static final Log LOGGER = new SimpleLog("CoreFacadesFactory");
	
	/**
	 * The name has no leading slash, so Class.getResourceAsStream looks for it relative to this
	 * class's package on the classpath, under net/brarevik/core/facades/factory.
	 */
	private static final String PROPERTIES_FILE = "facades.properties";

	// Nom des clé
	private static final String CORE_CONSUMPTION_FACADE_CLASS 						= "coreConsumptionFacade";
	/**
	 * Each of these constants is a key in the properties file. Its value must be the fully
	 * qualified name of a class that implements the matching facade type and has an accessible
	 * no-argument constructor, because Class.newInstance needs one.
	 */
	private static final String CORE_DJU_FACADE_CLASS 								= "coreDjuFacade";
	private static final String CORE_COUNTING_POINT_FACADE_CLASS 					= "coreCountingPointFacade";
	private static final String CORE_PERIMETER_FACADE_CLASS							= "corePerimeterFacade";
	private static final String CORE_REPORTING_FACADE_CLASS							= "coreReportingFacade";
	private static final String CORE_DRIFT_FACADE_CLASS								= "coreCountingPointDriftFacade";
	private static final String CORE_MEASURE_UNIT_FACADE_CLASS						= "coreMeasureUnitFacade";
	private static final String CORE_COUNTER_TYPE_FACADE_CLASS						= "coreCounterTypeFacade";
	private static final String CORE_CUSTOMER_FACADE_CLASS							= "coreCustomerFacade";
	private static final String CORE_INVOICING_FACADE_CLASS							= "coreInvoicingDataFacade";
	private static final String CORE_FLUID_SUPPLIER_CLASS							= "coreFluidSupplierFacade";
	private static final String CORE_USAGE_TYPE_CLASS								= "coreUsageTypeFacade";
	private static final String CORE_PRIMARY_ENERGY_CLASS 							= "corePrimaryEnergyFacade";
	private static final String CORE_ENERGY_FAMILY_CLASS 							= "coreEnergyFamilyFacade";
	/**
	 * The key ends in "PartFacade", so its word order differs from the facade type's name; the
	 * properties file must use this exact spelling or getCorePartPrimaryEnergyByFamilyFacade
	 * returns null.
	 */
	private static final String CORE_PRIMARY_ENERGY_BY_FAMILY_PART_CLASS 			= "corePrimaryEnergyByFamilyPartFacade";
	private static final String CORE_ENERGY_CLASS 									= "coreEnergyFacade";
	private static final String CORE_USAGE_CLASS 									= "coreUsageFacade";
	private static final String CORE_DELIVERY_POINT_CLASS 							= "coreDeliveryPointFacade";
	private static final String CORE_STATEMENT_ORIGIN_CLASS 						= "coreStatementOriginFacade";
	private static final String CORE_USAGE_PER_COUNTING_POINT_CLASS 				= "coreUsagePerCountingPointFacade";
	private static final String CORE_PERIMETER_TYPE_CLASS							= "corePerimeterTypeFacade";
	private static final String CORE_USER_TYPE_CLASS								= "coreUserTypeFacade";
	private static final String CORE_STAFF_TYPE_CLASS								= "coreStaffTypeFacade";
	private static final String CORE_ZONE_CLIM_TYPE_CLASS							="coreZoneClimTypeFacade";
	private static final String CORE_THERMAL_REGULATION_TYPE_CLASS					="coreThermalRegulationTypeFacade";
	private static final String CORE_SITE_CLIM_DATA_CLASS							="coreSiteClimDataFacade";
	/**
	 * The key uses the singular "Feature" while the facade type is plural; the properties entry
	 * has to match the key, not the type name.
	 */
	private static final String CORE_PHYSICAL_FEATURE_CLASS							="corePhysicalFeatureFacade";
	private static final String CORE_STAFF_PER_PERIMETER_CLASS						="coreStaffPerPerimeterFacade";
	private static final String CORE_PROPERTIES_CLASS								="corePropertiesFacade";
	private static final String CORE_SENSOR_FACADE_CLASS							= "coreSensorFacade";

	
	// ////////////////////
	//
	// Fichier de proprietes
	//
	// ////////////////////
	
	private static Properties facadeProp = null;
	
	
	// ////////////////////
	//
	// Facades par thread
	// (cle : id du thread)
	//
	// ////////////////////
	private static Map<Long, CoreDjuFacade> coreDjuFacade = null;
	/**
	 * Like the Dju map above, each map stays null until its getter first runs. After that it holds
	 * at most one facade per thread id: the last one handed to that thread. Because a new instance
	 * replaces the old entry, a map never grows past the number of distinct thread ids that have
	 * called its getter.
	 */
	private static Map<Long, CoreConsumptionFacade> coreConsumptionFacade = null;
	private static Map<Long,CoreSensorFacade> coreSensorFacade = null;
	private static Map<Long, CoreCountingPointFacade> coreCountingPointFacade = null;
	private static Map<Long, CorePerimeterFacade> corePerimeterFacade = null;
	/**
	 * This field is volatile because getReportingFacade reads it outside any lock. Once the map is
	 * created under double-checked locking, other threads see the finished map rather than a
	 * half-published reference.
	 */
	private static volatile Map<Long, CoreReportingFacade> coreReportingFacade = null;
	private static Map<Long, CoreCountingPointDriftFacade> coreCountingPointDriftFacade = null;
	private static Map<Long, CoreMeasureUnitFacade> coreMeasureUnitFacade = null;
	private static Map<Long, CoreCounterTypeFacade> coreCounterTypeFacade = null;
	private static Map<Long, CoreCustomerFacade> coreCustomerFacade = null;
	private static Map<Long, CoreInvoicingDataFacade> coreInvoicingDataFacade = null;
	private static Map<Long, CoreFluidSupplierFacade> coreFluidSupplierFacade = null;
	private static Map<Long, CoreUsageTypeFacade> coreUsageTypeFacade = null;
	private static Map<Long, CorePrimaryEnergyFacade> corePrimaryEnergyFacade = null;
	private static Map<Long, CoreEnergyFamilyFacade> coreEnergyFamilyFacade = null;
	private static Map<Long, CorePartPrimaryEnergyByFamilyFacade> corePrimaryEnergyByFamilyPartsFacade = null;
	private static Map<Long, CoreEnergyFacade> coreEnergyFacade = null;
	private static Map<Long, CoreUsageFacade> coreUsageFacade = null;
	private static Map<Long, CoreDeliveryPointFacade> coreDeliveryFacade = null;
	private static Map<Long, CoreStatementOriginFacade> coreStatementFacade = null;
	private static Map<Long, CoreUsagePerCountingPointFacade> coreUsagePerCountingPointFacade = null;
	private static Map<Long, CorePerimeterTypeFacade> corePerimeterTypeFacade = null;
	private static Map<Long, CoreUserTypeFacade> coreUserTypeFacade = null;
	private static Map<Long, CoreStaffTypeFacade> coreStaffTypeFacade = null;
	private static Map<Long, CoreZoneClimTypeFacade> coreZonesClimTypeFacade = null;
	private static Map<Long, CoreThermalRegulationTypeFacade> coreThermalRegulationTypeFacade = null;
	private static Map<Long, CoreSiteClimDataFacade> coreSiteClimDataFacade = null;
	private static Map<Long, CorePhysicalFeaturesFacade> corePhysicalFeatureFacade=null;
	private static Map<Long, CoreStaffPerPerimeterFacade> coreStaffPerPerimeterFacade = null;
	private static Map<Long, CorePropertiesFacade> corePropertiesFacade = null;




	
	/**
	 * Returns the class name configured for the key, or null when the key is absent. A null name
	 * makes Class.forName throw NullPointerException inside the getter, whose catch block then
	 * makes it return null.
	 */
	private static String getImplementation(String className) {
		return getProperties().getProperty(className);
	}
	
	/**
	 * Loads the file on the first call and keeps it in facadeProp, so every later call returns the
	 * same Properties object. Because the field is set before loading, a load that fails still
	 * leaves a non-null, possibly empty object, and the file is not read again for the life of the
	 * class.
	 */
	private static Properties getProperties() {
		if (facadeProp == null) {
			InputStream in = CoreFacadesFactory.class.getResourceAsStream(PROPERTIES_FILE);
			facadeProp = new Properties();
			if (in == null) {				
				LOGGER.debug("Impossible d'ouvrir le fichier de proprietes");		
			}
			try {
				// Properties.load reads key=value lines in ISO 8859-1. If an IOException stops it
				// partway, the entries already read stay in facadeProp.
				facadeProp.load(in);
			} catch (IOException e) {
				LOGGER.debug("Echec de chargement du fichier de proprietes");
				// The exception is only printed; the caller still receives facadeProp, and lookups
				// for missing keys return null.
				e.printStackTrace();
			}
		}
		// A successful load therefore happens at most once per class loader. A changed properties
		// file takes effect only after the class is loaded again.
		return facadeProp;

	}

	
	/**
	 * Forgets only the calling thread's entries, so it only helps when called from the thread that
	 * fetched the facades. It touches the counting point, perimeter, Dju, consumption, reporting,
	 * drift and properties maps, and the other maps keep their entries. Being synchronized on the
	 * class, it cannot interleave with the synchronized getters' HashMap updates. Each null check
	 * covers a map whose getter has never run.
	 */
	public static synchronized void removeUnusedFacades() {
		if (coreCountingPointFacade != null && coreCountingPointFacade.containsKey(Thread.currentThread().getId()))
			coreCountingPointFacade.remove(Thread.currentThread().getId());
		
		if (corePerimeterFacade != null && corePerimeterFacade.containsKey(Thread.currentThread().getId()))
			corePerimeterFacade.remove(Thread.currentThread().getId());
		
		if (coreDjuFacade != null && coreDjuFacade.containsKey(Thread.currentThread().getId()))
			coreDjuFacade.remove(Thread.currentThread().getId());
		
		if (coreConsumptionFacade != null && coreConsumptionFacade.containsKey(Thread.currentThread().getId()))
			coreConsumptionFacade.remove(Thread.currentThread().getId());
		
		// The drift entry is removed only inside this branch. A thread that got a drift facade but
		// never a reporting facade keeps its drift entry after this call, while a thread that got
		// both loses both.
		if (coreReportingFacade != null && coreReportingFacade.containsKey(Thread.currentThread().getId())) {
			coreReportingFacade.remove(Thread.currentThread().getId());
			if (coreCountingPointDriftFacade != null && coreCountingPointDriftFacade.containsKey(Thread.currentThread().getId()))
				coreCountingPointDriftFacade.remove(Thread.currentThread().getId());
		}	
		
		// The properties entry is removed whether or not the reporting branch above ran.
		if (corePropertiesFacade != null && corePropertiesFacade.containsKey(Thread.currentThread().getId()))
			corePropertiesFacade.remove(Thread.currentThread().getId());
		
	}
	
	
	// //////////////////
	//
	// Choix de l'implementations
	//
	// //////////////////

	public static CoreReportingFacade getReportingFacade() {
		// The first check runs without the lock for the common case where the map already exists.
		// The second check under the class lock ensures that two threads passing the first check
		// together create only one map. A ConcurrentHashMap is used because the put below runs
		// outside any lock.
		if (coreReportingFacade == null)
			synchronized (CoreFacadesFactory.class) {
				if (coreReportingFacade == null)
					coreReportingFacade = new ConcurrentHashMap<Long, CoreReportingFacade>();
			}
		
		// The variable starts as null, so it is still null at the return if anything in the try
		// block throws.
		CoreReportingFacade coreReportingFacadeFromFile =null;
		try {
			// A fresh instance is built on every call. This thread's map entry is replaced, never
			// consulted, so two calls in a row from the same thread return two distinct objects.
			coreReportingFacadeFromFile = (CoreReportingFacade) Class.forName(getImplementation(CORE_REPORTING_FACADE_CLASS)).newInstance();
			// The entry is stored only after the cast succeeds, so a failed creation leaves any
			// earlier entry for this thread in place.
			coreReportingFacade.put(Thread.currentThread().getId(), coreReportingFacadeFromFile);
			
		} catch (Exception e) {
			// A missing key, an unknown class, a missing or inaccessible no-argument constructor,
			// a constructor that throws, or a class that does not implement the interface
			// (ClassCastException) all end up here. Nothing is stored and the method returns null.
			e.printStackTrace();
		}
		
		
		// Callers receive either a new facade or null, and must check for null before use.
		return coreReportingFacadeFromFile;
	}
	
	/**
	 * These are the same steps as getReportingFacade, but the whole method holds the class lock,
	 * so a plain HashMap is enough. The reflective construction also runs under that lock, so
	 * callers of any synchronized getter wait while a facade is being built.
	 */
	public static synchronized CoreConsumptionFacade getCoreConsumptionFacade() {
		if (coreConsumptionFacade == null)
			coreConsumptionFacade = new HashMap<Long, CoreConsumptionFacade>();
		
		CoreConsumptionFacade coreConsumptionFacadeFromFile=null;
		try {
			// On the first getter call of the process, the properties file is loaded here through
			// getImplementation.
			coreConsumptionFacadeFromFile = (CoreConsumptionFacade) Class.forName(getImplementation(CORE_CONSUMPTION_FACADE_CLASS)).newInstance();
			coreConsumptionFacade.put(Thread.currentThread().getId(), coreConsumptionFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreConsumptionFacadeFromFile;
	}
	
	/**
	 * The key is "coreSensorFacade". removeUnusedFacades does not clear this map, so a thread's
	 * last sensor facade stays referenced until that thread id calls again.
	 */
	public static synchronized CoreSensorFacade getCoreSensorFacade() {
		if (coreSensorFacade == null)
			coreSensorFacade = new HashMap<Long, CoreSensorFacade>();

		CoreSensorFacade coreSensorFacadeFromFile = null;
		try {
			coreSensorFacadeFromFile = (CoreSensorFacade) Class.forName(getImplementation(CORE_SENSOR_FACADE_CLASS)).newInstance();
			coreSensorFacade.put(Thread.currentThread().getId(), coreSensorFacadeFromFile);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return coreSensorFacadeFromFile;
	}
	
	/**
	 * The key is "coreDjuFacade", and removeUnusedFacades clears this map's entry for the calling
	 * thread.
	 */
	public static synchronized CoreDjuFacade getCoreDjuFacade() {
		if (coreDjuFacade == null)
			coreDjuFacade = new HashMap<Long, CoreDjuFacade>();
		
		CoreDjuFacade coreDjuFacadeFromFile = null;
		try {
			coreDjuFacadeFromFile = (CoreDjuFacade) Class.forName(getImplementation(CORE_DJU_FACADE_CLASS)).newInstance();
			coreDjuFacade.put(Thread.currentThread().getId(), coreDjuFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreDjuFacadeFromFile;
	}
	
	/**
	 * This map is one of those removeUnusedFacades clears for the calling thread.
	 */
	public static synchronized CoreCountingPointFacade getCountingPointFacade() {
		if (coreCountingPointFacade == null)
			coreCountingPointFacade = new HashMap<Long, CoreCountingPointFacade>();
		
		CoreCountingPointFacade coreCountingPointFacadeFromFile = null;
		try {
			coreCountingPointFacadeFromFile = (CoreCountingPointFacade) Class.forName(getImplementation(CORE_COUNTING_POINT_FACADE_CLASS)).newInstance();
			coreCountingPointFacade.put(Thread.currentThread().getId(), coreCountingPointFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreCountingPointFacadeFromFile;
	}

	/**
	 * Unlike the other maps that removeUnusedFacades touches, this entry is cleared only when the
	 * same thread also holds a reporting facade entry.
	 */
	public static synchronized CoreCountingPointDriftFacade getCoreCountingPointDriftFacade() {
		if (coreCountingPointDriftFacade == null) {
			coreCountingPointDriftFacade = new HashMap<Long, CoreCountingPointDriftFacade>();
		}
		
		CoreCountingPointDriftFacade coreDriftFacadeFromFile = null;
		try {
			coreDriftFacadeFromFile = (CoreCountingPointDriftFacade) Class.forName(getImplementation(CORE_DRIFT_FACADE_CLASS)).newInstance();
			coreCountingPointDriftFacade.put(Thread.currentThread().getId(), coreDriftFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreDriftFacadeFromFile;
	}
	
	/**
	 * removeUnusedFacades clears this map's entry, so a thread can release it after its work is
	 * done.
	 */
	public static synchronized CorePerimeterFacade getCorePerimeterFacade() {
		if (corePerimeterFacade == null)
			corePerimeterFacade = new HashMap<Long, CorePerimeterFacade>();
		
		CorePerimeterFacade corePerimeterFacadeFromFile = null;
		try {
			corePerimeterFacadeFromFile = (CorePerimeterFacade) Class.forName(getImplementation(CORE_PERIMETER_FACADE_CLASS)).newInstance();
			corePerimeterFacade.put(Thread.currentThread().getId(), corePerimeterFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return corePerimeterFacadeFromFile;
	}
	
	/**
	 * removeUnusedFacades never clears the measure unit map; the entry is only ever replaced by
	 * the next call from the same thread id.
	 */
	public static synchronized CoreMeasureUnitFacade getCoreMeasureUnitFacade() {
		if (coreMeasureUnitFacade == null)
			coreMeasureUnitFacade = new HashMap<Long, CoreMeasureUnitFacade>();
		
		CoreMeasureUnitFacade coreMeasureUnitFacadeFromFile = null;
		try {
			coreMeasureUnitFacadeFromFile = (CoreMeasureUnitFacade) Class.forName(getImplementation(CORE_MEASURE_UNIT_FACADE_CLASS)).newInstance();
			coreMeasureUnitFacade.put(Thread.currentThread().getId(), coreMeasureUnitFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreMeasureUnitFacadeFromFile;
	}
	
	/**
	 * The counter type map is not cleared by removeUnusedFacades.
	 */
	public static synchronized CoreCounterTypeFacade getCoreCounterTypeFacade() {
		if (coreCounterTypeFacade == null)
			coreCounterTypeFacade = new HashMap<Long, CoreCounterTypeFacade>();
		
		CoreCounterTypeFacade coreCounterTypeFacadeFromFile = null;
		try {
			coreCounterTypeFacadeFromFile = (CoreCounterTypeFacade) Class.forName(getImplementation(CORE_COUNTER_TYPE_FACADE_CLASS)).newInstance();
			coreCounterTypeFacade.put(Thread.currentThread().getId(), coreCounterTypeFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreCounterTypeFacadeFromFile;
	}
	
	/**
	 * The key is "coreCustomerFacade". If its value names a class of another facade type, the cast
	 * fails and the method returns null.
	 */
	public static synchronized CoreCustomerFacade getCoreCustomerFacade() {
		if (coreCustomerFacade == null)
			coreCustomerFacade = new HashMap<Long, CoreCustomerFacade>();
		
		CoreCustomerFacade coreCustomerFacadeFromFile = null;
		try {
			coreCustomerFacadeFromFile = (CoreCustomerFacade) Class.forName(getImplementation(CORE_CUSTOMER_FACADE_CLASS)).newInstance();
			coreCustomerFacade.put(Thread.currentThread().getId(), coreCustomerFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreCustomerFacadeFromFile;
	}
	
	/**
	 * The key is "coreInvoicingDataFacade". The map entry is left in place by removeUnusedFacades.
	 */
	public static synchronized CoreInvoicingDataFacade getCoreInvoicingDataFacade() {
		if (coreInvoicingDataFacade == null)
			coreInvoicingDataFacade = new HashMap<Long, CoreInvoicingDataFacade>();
		
		CoreInvoicingDataFacade coreInvoicingDataFacadeFromFile = null;
		try {
			coreInvoicingDataFacadeFromFile = (CoreInvoicingDataFacade) Class.forName(getImplementation(CORE_INVOICING_FACADE_CLASS)).newInstance();
			coreInvoicingDataFacade.put(Thread.currentThread().getId(), coreInvoicingDataFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreInvoicingDataFacadeFromFile;
	}
	
	/**
	 * The key is "coreFluidSupplierFacade"; this map is not cleared for the thread.
	 */
	public static synchronized CoreFluidSupplierFacade getCoreFluidSupplierFacade() {
		if (coreFluidSupplierFacade == null)
			coreFluidSupplierFacade = new HashMap<Long, CoreFluidSupplierFacade>();
		
		CoreFluidSupplierFacade coreFluidSupplierFacadeFromFile = null;
		try {
			coreFluidSupplierFacadeFromFile = (CoreFluidSupplierFacade) Class.forName(getImplementation(CORE_FLUID_SUPPLIER_CLASS)).newInstance();
			coreFluidSupplierFacade.put(Thread.currentThread().getId(), coreFluidSupplierFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreFluidSupplierFacadeFromFile;
	}
	
	/**
	 * The key is "coreUsageTypeFacade". A new object is returned on every call, so callers wanting
	 * to reuse one must keep their own reference.
	 */
	public static synchronized CoreUsageTypeFacade getCoreUsageTypeFacade() {
		if (coreUsageTypeFacade == null)
			coreUsageTypeFacade = new HashMap<Long, CoreUsageTypeFacade>();
		
		CoreUsageTypeFacade coreFacadeFromFile = null;
		try {
			coreFacadeFromFile = (CoreUsageTypeFacade) Class.forName(getImplementation(CORE_USAGE_TYPE_CLASS)).newInstance();
			coreUsageTypeFacade.put(Thread.currentThread().getId(), coreFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreFacadeFromFile;
	}
	
	/**
	 * The key is "corePrimaryEnergyFacade", and the map entry is never removed by
	 * removeUnusedFacades.
	 */
	public static synchronized CorePrimaryEnergyFacade getCorePrimaryEnergyFacade() {
		if (corePrimaryEnergyFacade == null)
			corePrimaryEnergyFacade = new HashMap<Long, CorePrimaryEnergyFacade>();
		
		CorePrimaryEnergyFacade coreFacadeFromFile = null;
		try {
			coreFacadeFromFile = (CorePrimaryEnergyFacade) Class.forName(getImplementation(CORE_PRIMARY_ENERGY_CLASS)).newInstance();
			corePrimaryEnergyFacade.put(Thread.currentThread().getId(), coreFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreFacadeFromFile;
	}
	
	/**
	 * The key is "coreEnergyFamilyFacade"; the entry persists per thread id.
	 */
	public static synchronized CoreEnergyFamilyFacade getCoreEnergyFamilyFacade() {
		if (coreEnergyFamilyFacade == null)
			coreEnergyFamilyFacade = new HashMap<Long, CoreEnergyFamilyFacade>();
		
		CoreEnergyFamilyFacade coreFacadeFromFile = null;
		try {
			coreFacadeFromFile = (CoreEnergyFamilyFacade) Class.forName(getImplementation(CORE_ENERGY_FAMILY_CLASS)).newInstance();
			coreEnergyFamilyFacade.put(Thread.currentThread().getId(), coreFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreFacadeFromFile;
	}
	
	/**
	 * This getter resolves the "corePrimaryEnergyByFamilyPartFacade" key, whose word order differs
	 * from the returned type's name, and stores into corePrimaryEnergyByFamilyPartsFacade.
	 */
	public static synchronized CorePartPrimaryEnergyByFamilyFacade getCorePartPrimaryEnergyByFamilyFacade() {
		if (corePrimaryEnergyByFamilyPartsFacade == null)
			corePrimaryEnergyByFamilyPartsFacade = new HashMap<Long, CorePartPrimaryEnergyByFamilyFacade>();
		
		CorePartPrimaryEnergyByFamilyFacade coreFacadeFromFile = null;
		try {
			coreFacadeFromFile = (CorePartPrimaryEnergyByFamilyFacade) Class.forName(getImplementation(CORE_PRIMARY_ENERGY_BY_FAMILY_PART_CLASS)).newInstance();
			corePrimaryEnergyByFamilyPartsFacade.put(Thread.currentThread().getId(), coreFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreFacadeFromFile;
	}
	
	/**
	 * The key is "coreEnergyFacade". This map is not among those removeUnusedFacades clears.
	 */
	public static synchronized CoreEnergyFacade getCoreEnergyFacade() {
		if (coreEnergyFacade == null)
			coreEnergyFacade = new HashMap<Long, CoreEnergyFacade>();
		
		CoreEnergyFacade coreFacadeFromFile = null;
		try {
			coreFacadeFromFile = (CoreEnergyFacade) Class.forName(getImplementation(CORE_ENERGY_CLASS)).newInstance();
			coreEnergyFacade.put(Thread.currentThread().getId(), coreFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreFacadeFromFile;
	}
	
	/**
	 * The key is "coreUsageFacade"; the thread's entry is only ever replaced.
	 */
	public static synchronized CoreUsageFacade getCoreUsageFacade() {
		if (coreUsageFacade == null)
			coreUsageFacade = new HashMap<Long, CoreUsageFacade>();
		
		CoreUsageFacade coreFacadeFromFile = null;
		try {
			coreFacadeFromFile = (CoreUsageFacade) Class.forName(getImplementation(CORE_USAGE_CLASS)).newInstance();
			coreUsageFacade.put(Thread.currentThread().getId(), coreFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreFacadeFromFile;
	}
	
	/**
	 * The key is "coreDeliveryPointFacade", but the map field is named coreDeliveryFacade.
	 */
	public static synchronized CoreDeliveryPointFacade getCoreDeliveryPointFacade() {
		if (coreDeliveryFacade == null)
			coreDeliveryFacade = new HashMap<Long, CoreDeliveryPointFacade>();
		
		CoreDeliveryPointFacade coreFacadeFromFile = null;
		try {
			coreFacadeFromFile = (CoreDeliveryPointFacade) Class.forName(getImplementation(CORE_DELIVERY_POINT_CLASS)).newInstance();
			coreDeliveryFacade.put(Thread.currentThread().getId(), coreFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreFacadeFromFile;
	}
	
	/**
	 * The key is "coreStatementOriginFacade", and entries go into coreStatementFacade.
	 */
	public static synchronized CoreStatementOriginFacade getCoreStatementOriginFacade() {
		if (coreStatementFacade == null)
			coreStatementFacade = new HashMap<Long, CoreStatementOriginFacade>();
		
		CoreStatementOriginFacade coreFacadeFromFile = null;
		try {
			coreFacadeFromFile = (CoreStatementOriginFacade) Class.forName(getImplementation(CORE_STATEMENT_ORIGIN_CLASS)).newInstance();
			coreStatementFacade.put(Thread.currentThread().getId(), coreFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreFacadeFromFile;
	}
	
	/**
	 * The key is "coreUsagePerCountingPointFacade". removeUnusedFacades does not clear the entry
	 * even though it does clear the counting point map.
	 */
	public static synchronized CoreUsagePerCountingPointFacade getCoreUsagePerCountingPointFacade() {
		if (coreUsagePerCountingPointFacade == null)
			coreUsagePerCountingPointFacade = new HashMap<Long, CoreUsagePerCountingPointFacade>();
		
		CoreUsagePerCountingPointFacade coreFacadeFromFile = null;
		try {
			coreFacadeFromFile = (CoreUsagePerCountingPointFacade) Class.forName(getImplementation(CORE_USAGE_PER_COUNTING_POINT_CLASS)).newInstance();
			coreUsagePerCountingPointFacade.put(Thread.currentThread().getId(), coreFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreFacadeFromFile;
	}
	
	/**
	 * The key is "corePerimeterTypeFacade". Unlike the perimeter map, this map is not cleared per
	 * thread.
	 */
	public static synchronized CorePerimeterTypeFacade getCorePerimeterTypeFacade() {
		if (corePerimeterTypeFacade == null)
			corePerimeterTypeFacade = new HashMap<Long, CorePerimeterTypeFacade>();
		
		CorePerimeterTypeFacade coreFacadeFromFile = null;
		try {
			coreFacadeFromFile = (CorePerimeterTypeFacade) Class.forName(getImplementation(CORE_PERIMETER_TYPE_CLASS)).newInstance();
			corePerimeterTypeFacade.put(Thread.currentThread().getId(), coreFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreFacadeFromFile;
	}
	
	/**
	 * The key is "coreUserTypeFacade"; a missing entry in the file gives a null return.
	 */
	public static synchronized CoreUserTypeFacade getCoreUserTypeFacade() {
		if (coreUserTypeFacade == null)
			coreUserTypeFacade = new HashMap<Long, CoreUserTypeFacade>();
		
		CoreUserTypeFacade coreFacadeFromFile = null;
		try {
			coreFacadeFromFile = (CoreUserTypeFacade) Class.forName(getImplementation(CORE_USER_TYPE_CLASS)).newInstance();
			coreUserTypeFacade.put(Thread.currentThread().getId(), coreFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreFacadeFromFile;
	}
	
	/**
	 * The key is "coreStaffTypeFacade", and this map keeps one entry per thread id that has called
	 * it.
	 */
	public static synchronized CoreStaffTypeFacade getCoreStaffTypeFacade() {
		if (coreStaffTypeFacade == null)
			coreStaffTypeFacade = new HashMap<Long, CoreStaffTypeFacade>();
		
		CoreStaffTypeFacade coreFacadeFromFile = null;
		try {
			coreFacadeFromFile = (CoreStaffTypeFacade) Class.forName(getImplementation(CORE_STAFF_TYPE_CLASS)).newInstance();
			coreStaffTypeFacade.put(Thread.currentThread().getId(), coreFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreFacadeFromFile;
	}

	/**
	 * The key is "coreZoneClimTypeFacade", and instances are stored in coreZonesClimTypeFacade.
	 */
	public static synchronized CoreZoneClimTypeFacade getCoreZoneClimTypeFacade() {
		if (coreZonesClimTypeFacade == null)
			coreZonesClimTypeFacade = new HashMap<Long, CoreZoneClimTypeFacade>();
		
		CoreZoneClimTypeFacade coreFacadeFromFile = null;
		try {
			coreFacadeFromFile = (CoreZoneClimTypeFacade) Class.forName(getImplementation(CORE_ZONE_CLIM_TYPE_CLASS)).newInstance();
			coreZonesClimTypeFacade.put(Thread.currentThread().getId(), coreFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreFacadeFromFile;
	}

	/**
	 * The key is "coreThermalRegulationTypeFacade"; failures are printed and give null.
	 */
	public static synchronized CoreThermalRegulationTypeFacade getCoreThermalRegulationTypeFacade() {
		if (coreThermalRegulationTypeFacade == null)
			coreThermalRegulationTypeFacade = new HashMap<Long, CoreThermalRegulationTypeFacade>();
		
		CoreThermalRegulationTypeFacade coreFacadeFromFile = null;
		try {
			coreFacadeFromFile = (CoreThermalRegulationTypeFacade) Class.forName(getImplementation(CORE_THERMAL_REGULATION_TYPE_CLASS)).newInstance();
			coreThermalRegulationTypeFacade.put(Thread.currentThread().getId(), coreFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreFacadeFromFile;
	}
	
	/**
	 * The key is "coreSiteClimDataFacade". The entry is not removed by removeUnusedFacades.
	 */
	public static synchronized CoreSiteClimDataFacade getCoreSiteClimDataFacade() {
		if (coreSiteClimDataFacade == null)
			coreSiteClimDataFacade = new HashMap<Long, CoreSiteClimDataFacade>();
		
		CoreSiteClimDataFacade coreFacadeFromFile = null;
		try {
			coreFacadeFromFile = (CoreSiteClimDataFacade) Class.forName(getImplementation(CORE_SITE_CLIM_DATA_CLASS)).newInstance();
			coreSiteClimDataFacade.put(Thread.currentThread().getId(), coreFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreFacadeFromFile;
	}
	/**
	 * This getter looks up the singular "corePhysicalFeatureFacade" key, casts the result to the
	 * plural CorePhysicalFeaturesFacade type and stores it in corePhysicalFeatureFacade.
	 */
	public static synchronized CorePhysicalFeaturesFacade getCorePhysicalFeaturesFacade() {
		if (corePhysicalFeatureFacade == null)
			corePhysicalFeatureFacade = new HashMap<Long, CorePhysicalFeaturesFacade>();
		CorePhysicalFeaturesFacade coreFacadeFromFile = null;
		try {
			coreFacadeFromFile = (CorePhysicalFeaturesFacade) Class.forName(getImplementation(CORE_PHYSICAL_FEATURE_CLASS)).newInstance();
			corePhysicalFeatureFacade.put(Thread.currentThread().getId(), coreFacadeFromFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreFacadeFromFile;
	}
	/**
	 * The key is "coreStaffPerPerimeterFacade". Although perimeter entries are cleared, this map
	 * is not.
	 */
	public static synchronized CoreStaffPerPerimeterFacade getCoreStaffPerPerimeterFacade() {
		if (coreStaffPerPerimeterFacade == null)
			coreStaffPerPerimeterFacade = new HashMap<Long, CoreStaffPerPerimeterFacade>();
		CoreStaffPerPerimeterFacade coreFacadeFromFile  = null;
		try {
			coreFacadeFromFile = (CoreStaffPerPerimeterFacade) Class.forName(getImplementation(CORE_STAFF_PER_PERIMETER_CLASS)).newInstance();
			coreStaffPerPerimeterFacade.put(Thread.currentThread().getId(), coreFacadeFromFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreFacadeFromFile;
	}
	/**
	 * The key is "corePropertiesFacade". removeUnusedFacades clears this map's entry for the
	 * calling thread independently of the reporting branch.
	 */
	public static synchronized CorePropertiesFacade getCorePropertiesFacade() {
		if (corePropertiesFacade == null)
			corePropertiesFacade = new HashMap<Long, CorePropertiesFacade>();
		CorePropertiesFacade coreFacadeFromFile  = null;
		try {
			coreFacadeFromFile = (CorePropertiesFacade) Class.forName(getImplementation(CORE_PROPERTIES_CLASS)).newInstance();
			corePropertiesFacade.put(Thread.currentThread().getId(), coreFacadeFromFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return coreFacadeFromFile;
	}
}
