/*
 * Builds lists of TargetHandlerFacade instances from properties files on the classpath, with one
 * file for each kind of target. Each public get...TargetsList method passes a type key to
 * getTargetsList. That method reads the kind's listTargetsClass entry through getProperty, looks
 * up each entry named there, creates the class given first by reflection and hands the remaining
 * semicolon-separated values to setArgs. getProperty sends the type key to a per-kind lookup,
 * whose loader reads the file into a static Properties cache on first use and keeps it afterwards.
 * Entries that cannot be built are logged and skipped, while a missing file raises
 * UnknownPropertiesFileException.
 */
package net.brarevik.core.target.factory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.brarevik.core.target.TargetHandlerFacade;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.SimpleLog;

/**
 * Every member is static, so the caches below are shared across the class for as long as it stays
 * loaded, and no method here clears or reloads them.
 */
public class TargetsFactory {

    /**
     * Named logger used only at debug level, for target entries that cannot be built and for files
     * that fail to open or load; whether these messages appear depends on how SimpleLog is
     * configured.
     */
    private static final Log LOGGER = new  SimpleLog("TargetFactory");

    // la liste des propriétés
    private static Properties djuProp = null;
    /**
     * Each Properties cache stays null until its own loader runs the first time, then holds the
     * parsed file for every later lookup of that kind; djuProp on the line above follows the same
     * pattern.
     */
    private static Properties consumptionProp = null;
    private static Properties sensorProp = null;
    private static Properties countingPointProp = null;
    private static Properties perimeterProp = null;
    private static Properties driftProp = null;
    /**
     * Also reachable from outside through the public getMeasureUnitProperties, which returns this
     * same cached object, so any change a caller makes to it is seen by every later measure-unit
     * lookup and target build.
     */
    private static Properties measureUnitProp;
    private static Properties contractTypeProp;
    private static Properties counterTypeProp;
    private static Properties customerProp;
    private static Properties invoicingDataProp;
    private static Properties energyProp;
    private static Properties fluidSupplierProp;
    private static Properties usageTypeProp;
    private static Properties primaryEnergyProp;
    private static Properties energyFamilyProp;
    private static Properties partPrimaryEnergyByFamilyProp;
    private static Properties contractProp;
    private static Properties usageProp;
    private static Properties deliveryPointProp;
    private static Properties statementOriginProp;
    private static Properties usagePerCountingPointProp;
    private static Properties contractPowerProp;
    private static Properties perimeterTypeProp;
    private static Properties userTypeProp;
    private static Properties staffTypeProp;
    private static Properties zoneClimTypeProp;
    private static Properties thermalRegulationTypeProp;
    private static Properties siteClimDataProp;
    private static Properties physicalFeatureProp;
    private static Properties staffPerPerimeterProp;
    /**
     * Filled by getTelereportingProperties and read by getTeleReportingProperty, whose names
     * differ only in the case of one letter.
     */
    private static Properties telereporting = null;
    private static Properties propertiesProp = null;

    /**
     * Key that every targets file must define. Its value is a semicolon-separated list of entry
     * names, and each name must itself be a key in the same file; for example
     * listTargetsClass=first;second makes getTargetsList look up the keys first and second, in
     * that order.
     */
    private static final String TARGET_LIST = "listTargetsClass";

    /**
     * Each kind pairs a resource name with a type key. The resource name has no leading slash, so
     * Class.getResourceAsStream resolves it against this class's package,
     * net/brarevik/core/target/factory, on the classpath; the key is only matched in getProperty
     * and never leaves this class.
     */
    private static final String CONSUMPTION_FILE = "targetsconsumption.properties";
    private static final String CONSUMPTION = "CONSUMPTION";

    private static final String SENSOR_FILE = "targetssensor.properties";
    private static final String SENSOR = "SENSOR";

    private static final String DJU_FILE = "targetsdju.properties";
    private static final String DJU = "DJU";

    private static final String COUNTING_POINT_FILE = "targetscountingpoint.properties";
    private static final String COUNTING_POINT = "COUNTING_POINT";

    private static final String PERIMETER_FILE = "targetsperimeter.properties";
    private static final String PERIMETER = "PERIMETER";

    /**
     * The drift kind reads targetscountingpointdrift.properties, and its public entry point is
     * getCountingPointDriftTargetsList.
     */
    private static final String DRIFT_FILE = "targetscountingpointdrift.properties";
    private static final String DRIFT = "DRIFT";

    private static final String MEASURE_UNIT_FILE = "targetsmeasureunit.properties";
    private static final String MEASURE_UNIT = "MEASURE_UNIT";

    private static final String COUNTER_TYPE_FILE = "targetscountertype.properties";
    private static final String COUNTER_TYPE = "COUNTER_TYPE";

    private static final String CUSTOMER_FILE = "targetscustomer.properties";
    private static final String CUSTOMER = "CUSTOMER";

    private static final String INVOICING_DATA_FILE = "targetsinvoicingdata.properties";
    private static final String INVOICING_DATA = "INVOICING_DATA";

    private static final String ENERGY_FILE = "targetsenergy.properties";
    private static final String ENERGY = "ENERGY";

    private static final String FLUID_SUPPLIER_FILE = "targetsfluidsupplier.properties";
    private static final String FLUID_SUPPLIER = "FLUID_SUPPLIER";

    private static final String USAGE_TYPE_FILE = "targetsusagetype.properties";
    private static final String USAGE_TYPE = "USAGE_TYPE";

    private static final String PRIMARY_ENERGY_FILE = "targetsprimaryenergy.properties";
    private static final String PRIMARY_ENERGY = "PRIMARY_ENERGY";

    private static final String ENERGY_FAMILY_FILE = "targetsenergyfamily.properties";
    private static final String ENERGY_FAMILY = "ENERGY_FAMILY";

    private static final String PART_PRIMARY_ENERGY_BY_FAMILY_FILE = "targetspartprimaryenergybyfamily.properties";
    private static final String PART_PRIMARY_ENERGY_BY_FAMILY = "PART_PRIMARY_ENERGY_BY_FAMILY";
    
    private static final String USAGE_FILE = "targetsusage.properties";
    private static final String USAGE = "USAGE";
    
    private static final String DELIVERY_POINT_FILE = "targetsdeliverypoint.properties";
    private static final String DELIVERY_POINT = "DELIVERY_POINT";
    
    private static final String STATEMENT_ORIGIN_FILE = "targetsstatementorigin.properties";
    private static final String STATEMENT_ORIGIN = "STATEMENT_ORIGIN";
    
    private static final String USAGE_PER_COUNTING_POINT_FILE ="targetsusagepercountingpoint.properties";
    private static final String USAGE_PER_COUNTING_POINT = "USAGE_PER_COUNTING_POINT";

 	/**
 	 * The constants from here on follow the same file-and-key pairing. A new kind needs a new
 	 * pair, a branch in getProperty, a lookup method, a loader with its cache field and a public
 	 * list method, or its key falls through to the null return in getProperty.
 	 */
 	private static final String PERIMETER_TYPE_FILE ="targetsperimetertype.properties";
 	private static final String PERIMETER_TYPE = "PERIMETER_TYPE";

 	private static final String USER_TYPE_FILE ="targetsusertype.properties";
 	private static final String USER_TYPE = "USER_TYPE";

 	private static final String STAFF_TYPE_FILE ="targetsstafftype.properties";
 	private static final String STAFF_TYPE = "STAFF_TYPE";

 	private static final String ZONE_CLIM_TYPE_FILE ="targetszoneclimtype.properties";
 	private static final String ZONE_CLIM_TYPE = "ZONE_CLIM_TYPE";

 	private static final String THERMAL_REGULATION_TYPE_FILE ="targetsthermalregulationtype.properties";
 	private static final String THERMAL_REGULATION_TYPE = "THERMAL_REGULATION_TYPE";

 	private static final String SITE_CLIM_DATA_FILE ="targetssiteclimdata.properties";
 	private static final String SITE_CLIM_DATA = "SITE_CLIM_DATA";

 	private static final String PHYSICAL_FEATURE_FILE ="targetsphysicalfeature.properties";
 	private static final String PHYSICAL_FEATURE = "PHYSICAL_FEATURE";

 	private static final String STAFF_PER_PERIMETER_FILE ="targetsstaffperperimeter.properties";
 	private static final String STAFF_PER_PERIMETER = "STAFF_PER_PERIMETER";
 	
 	private static final String TELEREPORTING_FILE ="targetstelereporting.properties";
 	private static final String TELEREPORTING = "TELEREPORTING";

    /**
     * PROPERTIES names a kind of target, not the java.util.Properties type; its file is
     * targetsproperties.properties in the same package as the others.
     */
    private static final String PROPERTIES_FILE="targetsproperties.properties";
    private static final String PROPERTIES="PROPERTIES";

    /**
     * Retourne une liste de targets instantié
     * @param typeTarget Le type de DAO ciblé
     * @return Une liste de DAO
     */
    private static List<TargetHandlerFacade> getTargetsList(String typeTarget) {
        //on récupère la liste de toutes les classes instantiable depuis les ressources
        String[] listTargetClass = getProperty(typeTarget, TARGET_LIST).split(";");
        //on instancie la liste renvoyé par la méthode
        List<TargetHandlerFacade> listInstanceTarget = new ArrayList<TargetHandlerFacade>();
        // The listTargetsClass lookup just above sits outside the try, so an
        // UnknownPropertiesFileException for a missing file, or the failure of splitting a null
        // value when that key is absent, reaches the caller instead of yielding an empty list.
        // Entries are handled in the order listed, which is also the order of the returned list.
        for (String listTargets : listTargetClass) {
            // The try wraps a single entry, so a bad entry costs only itself and the loop goes on
            // with the next name. Only Exception subclasses are caught; an Error such as a
            // LinkageError raised while loading a class still escapes.
            try {
                // Splitting on ';' keeps empty strings between separators but drops trailing ones,
                // so listTargetsClass=a;;b yields a, an empty string and b. The empty name is
                // skipped here without any log line.
                if (!"".equals(listTargets)) {
                    //On récupere le classe du target
                    String[] property = getProperty(typeTarget, listTargets).split(";");
                    // The entry's value is itself semicolon-separated: first the fully qualified
                    // class name, then the arguments. An empty value splits to one empty string,
                    // so the entry is skipped quietly; a missing key gives null, and the split
                    // above throws, which the catch logs.
                    if (!"".equals(property[0])) {
                        //On instancie le target
                        TargetHandlerFacade target = (TargetHandlerFacade) Class.forName(property[0]).newInstance();
                        if (target != null) {
                            // On ajoute les arguments au target
                            target.setArgs(getArgs(property));
                            listInstanceTarget.add(target);
                        }
                    }
                }
            } catch (Exception e) {
                // The message names the kind and the entry, and the exception goes along as the
                // cause. Nothing is rethrown, so callers see only a shorter list.
                LOGGER.debug("Pour "+typeTarget+" : "+listTargets+" est introuvable : ", e);
            }
        }
        // A new ArrayList on each call, empty when every listed entry was empty or failed; the
        // caller owns it and may change it without touching any cache.
        return listInstanceTarget;
    }

    /**
     * Renvoi une valeur du property file utilisé par un type donné
     * @param typeProperties le type de target
     * @param value la valeur que l'on souhaite obtenir
     * @return la valeur dans le properties file
     */
    private static String getProperty(String typeProperties, String value) {
        // Compares the type key with each known constant in turn using equals, so typeProperties
        // must not be null. The first match hands value to that kind's lookup, which loads its
        // file on first use.
        if (typeProperties.equals(CONSUMPTION)){
            return getConsumptionProperty(value);
        } else if (typeProperties.equals(SENSOR)){
            return getSensorValueProperty(value);
        } else if (typeProperties.equals(DJU)){
            return getDjuProperty(value);
        } else if (typeProperties.equals(COUNTING_POINT)){
            return getCountingPointProperty(value);
        } else if (typeProperties.equals(PERIMETER)){
            return getPerimeterProperty(value);
        } else if (typeProperties.equals(DRIFT)){
            return getDriftProperty(value);
        } else if (typeProperties.equals(MEASURE_UNIT)){
            return getMeasureUnitProperty(value);
        } else if (typeProperties.equals(COUNTER_TYPE)){
            return getCounterTypeProperty(value);
        } else if (typeProperties.equals(CUSTOMER)){
            return getCustomerProperty(value);
        } else if (typeProperties.equals(INVOICING_DATA)){
            return getInvoicingDataProperty(value);
        } else if (typeProperties.equals(ENERGY)){
            return getEnergyProperty(value);
        } else if (typeProperties.equals(FLUID_SUPPLIER)){
            return getFluidSupplierProperty(value);
        } else if (typeProperties.equals(USAGE_TYPE)){
            return getUsageTypeProperty(value);
        } else if (typeProperties.equals(PRIMARY_ENERGY)){
            return getPrimaryEnergyProperty(value);
        } else if (typeProperties.equals(ENERGY_FAMILY)){
            return getEnergyFamilyProperty(value);
        } else if (typeProperties.equals(PART_PRIMARY_ENERGY_BY_FAMILY)){
            return getPartPrimaryEnergyByFamilyProperty(value);
        }
        else if (typeProperties.equals(USAGE)){
            return getUsageProperty(value);
        } else if (typeProperties.equals(DELIVERY_POINT)){
                return getDeliveryPointProperty(value);
        }
        else if (typeProperties.equals(STATEMENT_ORIGIN)){
                return getStatementOriginProperty(value);
        }
        else if (typeProperties.equals(USAGE_PER_COUNTING_POINT)){
            return getUsagePerCountingPointProperty(value);
        }
        else if (typeProperties.equals(PERIMETER_TYPE)){
            return getPerimeterTypeProperty(value);
        }
        else if (typeProperties.equals(USER_TYPE)){
            return getUserTypeProperty(value);
        }
        else if (typeProperties.equals(STAFF_TYPE)){
            return getStaffTypeProperty(value);
        }
        else if (typeProperties.equals(ZONE_CLIM_TYPE)){
            return getZoneClimTypeProperty(value);
        }
        else if (typeProperties.equals(THERMAL_REGULATION_TYPE)){
            return getThermalRegulationTypeProperty(value);
        }
        else if (typeProperties.equals(SITE_CLIM_DATA)){
            return getSiteClimDataProperty(value);
        }
        else if (typeProperties.equals(PHYSICAL_FEATURE)){
            return getPhysicalFeatureProperty(value);
        }
        else if (typeProperties.equals(STAFF_PER_PERIMETER)){
            return getStaffPerPerimeterProperty(value);
        }
        else if (typeProperties.equals(TELEREPORTING)){
            return getTeleReportingProperty(value);
        } else if (typeProperties.equals(PROPERTIES)){
            return getPropertiesProperty(value);
        }
        // Reached only for a type key that no branch matches; getTargetsList then fails when it
        // splits the null. Every public list method passes one of the constants above, so this
        // path is hit only by a kind added without its branch.
        return null;
    }


    /**
     * Each public list method is a one-line entry point that builds brand-new target instances on
     * every call, since only the parsed file is cached, never the targets. This one reads
     * targetsstaffperperimeter.properties.
     */
    public static List<TargetHandlerFacade> getStaffPerPerimeterTargetsList() {
        return getTargetsList(STAFF_PER_PERIMETER);
    }

    /**
     * Reads targetsphysicalfeature.properties; two calls yield two independent lists of distinct
     * objects.
     */
    public static List<TargetHandlerFacade> getPhysicalFeatureTargetsList() {
        return getTargetsList(PHYSICAL_FEATURE);
    }

    /**
     * Backed by targetssiteclimdata.properties through the no-argument getSiteClimDataProperty
     * loader.
     */
    public static List<TargetHandlerFacade> getSiteClimDataTargetsList() {
        return getTargetsList(SITE_CLIM_DATA);
    }

    /**
     * Backed by targetsthermalregulationtype.properties.
     */
    public static List<TargetHandlerFacade> getThermalRegulationTypeTargetsList() {
        return getTargetsList(THERMAL_REGULATION_TYPE);
    }

    /**
     * Backed by targetszoneclimtype.properties.
     */
    public static List<TargetHandlerFacade> getZoneClimTypeTargetsList() {
        return getTargetsList(ZONE_CLIM_TYPE);
    }

    public static List<TargetHandlerFacade> getStaffTypeTargetsList() {
            // On its first call this may throw UnknownPropertiesFileException if
            // targetsstafftype.properties is not on the classpath beside this class.
            return getTargetsList(STAFF_TYPE);
        }

    public static List<TargetHandlerFacade> getUserTypeTargetsList() {
        // Reads targetsusertype.properties via getUserTypeProperties.
        return getTargetsList(USER_TYPE);
    }

    public static List<TargetHandlerFacade> getPerimeterTypeTargetsList() {
            // Uses the PERIMETER_TYPE key, a separate file from the one behind
            // getPerimeterTargetsList.
            return  getTargetsList(PERIMETER_TYPE);
        }

    public static List<TargetHandlerFacade> getUsagePerCountingPointTargetsList() {
        // Reads targetsusagepercountingpoint.properties.
        return getTargetsList(USAGE_PER_COUNTING_POINT);
    }

    public static List<TargetHandlerFacade> getStatementOriginTargetsList() {
        // Reads targetsstatementorigin.properties.
        return getTargetsList(STATEMENT_ORIGIN);
    }

    /**
     * Retourne une liste de Target du type DeliveryPoint instancié
     */
    public static List<TargetHandlerFacade> getDeliveryPointTargetsList() {
    	// Delivery-point entries come from targetsdeliverypoint.properties.
    	return getTargetsList(DELIVERY_POINT);
    }
    
    public static List<TargetHandlerFacade> getUsageTargetsList() {
        // Reads targetsusage.properties, a separate file from the usage-type file.
        return getTargetsList(USAGE);
    }

/**
     * Retourne une liste de Target du type PartPrimaryEnergyByFamily instancié
     * 
     * @return une liste de TargetHandlerFacade
     */
    public static List<TargetHandlerFacade> getPartPrimaryEnergyByFamilyTargetsList() {
        // Reads targetspartprimaryenergybyfamily.properties.
        return getTargetsList(PART_PRIMARY_ENERGY_BY_FAMILY);
    }

/**
     * Retourne une liste de Target du type EnergyFamily instancié
     * 
     * @return une liste de TargetHandlerFacade
     */
    public static List<TargetHandlerFacade> getEnergyFamilyTargetsList() {
        // Reads targetsenergyfamily.properties.
        return getTargetsList(ENERGY_FAMILY);
    }

/**
     * Va parcourir la liste de propriété et retourner une liste instanciable de
     * TargetHandlerFacade
     *
     * @return une liste de TargetHandlerFacade
     */
    public static List<TargetHandlerFacade> getConsumptionTargetsList() {
        // The consumption file is loaded on the first call here and served from memory on every
        // later call.
        return getTargetsList(CONSUMPTION);
    }

    /**
     * Retourne une liste de Target du type SensorValue instancié
     *
     * @return une liste de TargetHandlerFacade
     */
    public static List<TargetHandlerFacade> getSensorTargetsList() {
        // The SENSOR key resolves through getSensorValueProperty to targetssensor.properties.
        return getTargetsList(SENSOR);
    }

/**
     * Retourne une liste de Target du type DjuValue instancié
     *
     * @return une liste de TargetHandlerFacade
     */
    public static List<TargetHandlerFacade> getDjuTargetsList() {
        // Reads targetsdju.properties.
        return getTargetsList(DJU);
    }

    /**
     * Retourne une liste de Target du type CoutingPoint instancié
     *
     * @return une liste de TargetHandlerFacade
     */
    public static List<TargetHandlerFacade> getCountingPointTargetsList() {
        // Reads targetscountingpoint.properties; the drift targets for counting points use a
        // different file.
        return getTargetsList(COUNTING_POINT);
    }

/**
     * Retourne une liste de Target du type Perimeter instancié
     *
     * @return une liste de TargetHandlerFacade
     */
    public static List<TargetHandlerFacade> getPerimeterTargetsList() {
        // The perimeter loader differs from the others: if its file is missing, it throws again on
        // every call instead of handing back an empty cache.
        return getTargetsList(PERIMETER);
    }

/**
     * Instanci la liste des target drift
     * @return une liste de target instanciable
     */
    public static List<TargetHandlerFacade> getCountingPointDriftTargetsList() {
        // Takes the DRIFT key, whose file is targetscountingpointdrift.properties.
        return getTargetsList(DRIFT);
    }

/**
     * Instanci la liste des targets measure unit
     *
     * @return une liste de target instanciable
     */
    public static List<TargetHandlerFacade> getMeasureUnitTargetsList() {
        // Goes through the same cache that the public getMeasureUnitProperties hands out, so
        // changes made to that object from outside alter which targets are built here.
        return getTargetsList(MEASURE_UNIT);
    }

/**
     * Instanci la liste des targets counter type
     *
     * @return une liste de target instanciable
     */
    public static List<TargetHandlerFacade> getCounterTypeTargetsList() {
        // Reads targetscountertype.properties.
        return getTargetsList(COUNTER_TYPE);
    
    }

/**
     * Instanci la liste des targets customer
     *
     * @return une liste de target instanciable
     */
    public static List<TargetHandlerFacade> getCustomerTargetsList() {
        // Reads targetscustomer.properties.
        return getTargetsList(CUSTOMER);
    
    }

    public static List<TargetHandlerFacade> getInvoicingDataTargetsList() {
    // Reads targetsinvoicingdata.properties.
    return getTargetsList(INVOICING_DATA);
    
    }

    public static List<TargetHandlerFacade> getEnergyTargetsList() {
        // Reads targetsenergy.properties through the loader named getEnergyDataProperties.
        return getTargetsList(ENERGY);
    }

    public static List<TargetHandlerFacade> getFluidSupplierTargetsList() {
        // Reads targetsfluidsupplier.properties.
        return getTargetsList(FLUID_SUPPLIER);
    }

    public static List<TargetHandlerFacade> getUsageTypeTargetsList() {
        // Reads targetsusagetype.properties.
        return getTargetsList(USAGE_TYPE);
    }

    public static List<TargetHandlerFacade> getPrimaryEnergyTargetsList() {
        // Reads targetsprimaryenergy.properties.
        return getTargetsList(PRIMARY_ENERGY);
    }

    public static List<TargetHandlerFacade> getTelereportingTargetsList() {
        // Reads targetstelereporting.properties.
        return getTargetsList(TELEREPORTING);
    }

    public static List<TargetHandlerFacade> getPropertiesTargetsList() {
        // Reads targetsproperties.properties.
        return getTargetsList(PROPERTIES);
    }

/**
     * @param args Une liste de String args
     * @return Une liste constuit depuis les args passé en paramètre, sans le premier
     */
    private static List<String> getArgs(String[] args) {
        // Copies from index 1 to the end, skipping the class name at index 0, so a one-element
        // array gives an empty list. Empty strings in the middle are kept, which keeps argument
        // positions stable: ["pkg.A", "x", "", "y"] becomes ["x", "", "y"].
        List<String> argsList = new ArrayList<String>();
        for (int i = 1; i < args.length; i++) {
            argsList.add(args[i]);
        }
        // A new list on each call, so no two targets share an argument list.
        return argsList;
    }

    /**
     * Renvoi le <code>Property</code> nom d'un Targets
     * consumption
     *
     * @param name nom du target
     * @return properties ciblé
     */
    private static String getConsumptionProperty(String name) {
        // Each single-key lookup below gets its kind's cached Properties from a loader and reads
        // one key. Properties.getProperty returns null for an absent key; getTargetsList turns
        // that into a logged, skipped entry, or into a failure if the absent key is
        // listTargetsClass.
        return getConsumptionProperties().getProperty(name);
    }
/**
     * Renvoi le <code>Property</code> nom d'un Targets
     * sensor
     *
     * @param name nom du target
     * @return properties ciblé
     */
    private static String getSensorValueProperty(String name) {
        // Its loader is getSensorValueProperties, which reads targetssensor.properties.
        return getSensorValueProperties().getProperty(name);
    }

    private static String getTeleReportingProperty(String name) {
        // Calls getTelereportingProperties, whose name has a lower-case r, unlike this method's.
        return getTelereportingProperties().getProperty(name);
    }

/**
     * Renvoi le <code>Property</code> nom d'un Targets
     * Dju
     *
     * @param name nom du target
     * @return properties ciblé
     */
    private static String getDjuProperty(String name) {
        // Calls getDjuProperties for targetsdju.properties.
        return getDjuProperties().getProperty(name);
    }

/**
     * Renvoi le <code>Property</code> nom d'un Targets
     * Perimeter
     *
     * @param name nom du target
     * @return properties ciblé
     */
    private static String getPerimeterProperty(String name) {
        // If the perimeter file exists but fails partway through loading, the keys read before the
        // failure are used; if the file is missing, this call throws.
        return getPerimeterProperties().getProperty(name);
    }

/**
     * Renvoi le <code>Property</code> nom d'un Targets
     * countingPoint
     *
     * @param name nom du target
     * @return properties ciblé
     */
    private static String getCountingPointProperty(String name) {
        // Calls getCountingPointProperties for targetscountingpoint.properties.
        return getCountingPointProperties().getProperty(name);
    }

    private static String getDriftProperty(String name) {
        // Calls getDriftProperties for targetscountingpointdrift.properties.
        return getDriftProperties().getProperty(name);
    }

    /**
     * Renvoi le <code>Property</code> nom d'un Targets
     * measureUnit
     * @param name nom du target
     * @return properties ciblé
     */
    private static String getMeasureUnitProperty(String name) {
        // Reads from the same object that the public getMeasureUnitProperties returns.
        return getMeasureUnitProperties().getProperty(name);
    }

    private static String getCounterTypeProperty(String name) {
        // Calls getCounterTypeProperties.
        return getCounterTypeProperties().getProperty(name);
    }

    private static String getCustomerProperty(String name) {
        // Calls getCustomerProperties.
        return getCustomerProperties().getProperty(name);
    }

    private static String getInvoicingDataProperty(String name) {
    // Calls getInvoicingDataProperties.
    return getInvoicingDataProperties().getProperty(name);
    }

    private static String getEnergyProperty(String name) {
        // Its loader is named getEnergyDataProperties, although it reads targetsenergy.properties.
        return getEnergyDataProperties().getProperty(name);
    }

    private static String getFluidSupplierProperty(String name) {
        // Calls getFluidSupplierProperties.
        return getFluidSupplierProperties().getProperty(name);
    }

    private static String getUsageTypeProperty(String name) {
        // Calls getUsageTypeProperties.
        return getUsageTypeProperties().getProperty(name);
    }

    private static String getPrimaryEnergyProperty(String name) {
        // Calls getPrimaryEnergyProperties.
        return getPrimaryEnergyProperties().getProperty(name);
    }

    private static String getEnergyFamilyProperty(String name) {
        // Calls getEnergyFamilyProperties.
        return getEnergyFamilyProperties().getProperty(name);
    }

    private static String getPartPrimaryEnergyByFamilyProperty(String name) {
        // Calls getPartPrimaryEnergyByFamilyProperties.
        return getPartPrimaryEnergyByFamilyProperties().getProperty(name);
    }


    private static String getUsageProperty(String name) {
    	// Calls getUsageProperties for targetsusage.properties.
    	return getUsageProperties().getProperty(name);
    }
    
    private static String getDeliveryPointProperty(String name) {
		// Calls getDeliveryPointProperties.
		return getDeliveryPointProperties().getProperty(name);
	}

    private static String getStatementOriginProperty(String name) {
        // Calls getStatementOriginProperties.
        return getStatementOriginProperties().getProperty(name);
    }
    private static String getUsagePerCountingPointProperty(String name) {
        // Calls getUsagePerCountingPointProperties.
        return getUsagePerCountingPointProperties().getProperty(name);
        }

    private static String getPerimeterTypeProperty(String name) {
        // Calls getPerimeterTypeProperties.
        return getPerimeterTypeProperties().getProperty(name);
    }

    private static String getUserTypeProperty(String name) {
        // Calls getUserTypeProperties.
        return getUserTypeProperties().getProperty(name);
    }

    private static String getStaffTypeProperty(String name) {
        // Calls the no-argument overload of the same name, which returns the whole Properties
        // object, while this one-argument form returns one value. The zone, thermal regulation,
        // site, physical feature and staff-per-perimeter lookups below pair their overloads the
        // same way.
        return getStaffTypeProperty().getProperty(name);
    }

    private static String getZoneClimTypeProperty(String name) {
        // Calls the no-argument getZoneClimTypeProperty overload.
        return getZoneClimTypeProperty().getProperty(name);
    }

    private static String getThermalRegulationTypeProperty(String name) {
        // Calls the no-argument getThermalRegulationTypeProperty overload.
        return getThermalRegulationTypeProperty().getProperty(name);
    }

    private static String getSiteClimDataProperty(String name) {
        // Calls the no-argument getSiteClimDataProperty overload.
        return getSiteClimDataProperty().getProperty(name);
    }

    private static String getPhysicalFeatureProperty(String name) {
        // Calls the no-argument getPhysicalFeatureProperty overload.
        return getPhysicalFeatureProperty().getProperty(name);
    }

    private static String getStaffPerPerimeterProperty(String name) {
        // Calls the no-argument getStaffPerPerimeterProperty overload.
        return getStaffPerPerimeterProperty().getProperty(name);
    }

    private static String getPropertiesProperty(String name) {
        // Calls getPropertiesProperties for targetsproperties.properties.
        return getPropertiesProperties().getProperty(name);
    }

/**
     * 
     * @return Les proprietés de l'effectif par périmètre
     */
    private static Properties getStaffPerPerimeterProperty() {
        // The loaders follow one sequence: open the resource, create and store an empty
        // Properties, throw if the stream is null, then load into the stored object. Only a null
        // cache triggers this work.
        if (staffPerPerimeterProp == null) {
            // getResourceAsStream returns null rather than throwing when the resource is absent,
            // and that null is the only missing-file signal this code checks.
            InputStream in = TargetsFactory.class.getResourceAsStream(STAFF_PER_PERIMETER_FILE);
            // The empty Properties is stored before the null check. After the exception below, a
            // second call finds the cache non-null and returns it empty, so every lookup yields
            // null and getTargetsList fails when it splits listTargetsClass instead of reporting
            // the missing file again.
            staffPerPerimeterProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des effectifs par périmètres");
                // UnknownPropertiesFileException must be unchecked, since the method declares no
                // throws clause. The message carries the resource name so the file can be located.
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des effectifs par périmètres  : "+STAFF_PER_PERIMETER_FILE);
            }
            try {
                // Properties.load reads the stream as ISO 8859-1 key=value lines, and a later
                // duplicate key replaces an earlier one.
                staffPerPerimeterProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des effectifs par périmètres");
                // An IOException during the read is logged and printed to standard error, not
                // rethrown. The keys read so far stay in the cache, and the file is not read
                // again.
                e.printStackTrace();
            }
        }
        // After the first successful call this is the same object on every return.
        return staffPerPerimeterProp;
    }

    private static Properties getPhysicalFeatureProperty() {
        // Same lazy-load sequence for targetsphysicalfeature.properties, reached only through
        // getPhysicalFeatureProperty(String).
        if (physicalFeatureProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(PHYSICAL_FEATURE_FILE);
            physicalFeatureProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des caractéristiques physiques");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des types des caractéristiques physiques  : "+PHYSICAL_FEATURE_FILE);
            }
            try {
                physicalFeatureProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des types des caractéristiques physiques");
                e.printStackTrace();
            }
        }
        return physicalFeatureProp;
    }

    private static Properties getSiteClimDataProperty() {
        // Same sequence for targetssiteclimdata.properties; a missing file leaves an empty cache
        // behind, as described for the staff-per-perimeter loader.
        if (siteClimDataProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(SITE_CLIM_DATA_FILE);
            siteClimDataProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des sites climatiques");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des types des sites climatiques  : "+SITE_CLIM_DATA_FILE);
            }
            try {
                siteClimDataProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des types des sites climatiques");
                e.printStackTrace();
            }
        }
        return siteClimDataProp;
    }

    private static Properties getThermalRegulationTypeProperty() {
        // Same sequence for targetsthermalregulationtype.properties.
        if (thermalRegulationTypeProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(THERMAL_REGULATION_TYPE_FILE);
            thermalRegulationTypeProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des types de régulation thermique");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des types de régulation thermique  : "+THERMAL_REGULATION_TYPE_FILE);
            }
            try {
                thermalRegulationTypeProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des types de régulation thermique");
                e.printStackTrace();
            }
        }
        return thermalRegulationTypeProp;
    }

    private static Properties getZoneClimTypeProperty() {
        // Same sequence for targetszoneclimtype.properties.
        if (zoneClimTypeProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(ZONE_CLIM_TYPE_FILE);
            zoneClimTypeProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des types de zones climatiques");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des types de zones climatiques  : "+ZONE_CLIM_TYPE_FILE);
            }
            try {
                zoneClimTypeProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des types de zones climatiques");
                e.printStackTrace();
            }
        }
        return zoneClimTypeProp;
    }

    private static Properties getStaffTypeProperty() {
        // Same sequence for targetsstafftype.properties.
        if (staffTypeProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(STAFF_TYPE_FILE);
            staffTypeProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des types d'effectifs");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des types d'effectifs  : "+STAFF_TYPE_FILE);
            }
            try {
                staffTypeProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des types d'effectifs");
                e.printStackTrace();
            }
        }
        return staffTypeProp;
    }

    private static Properties getUserTypeProperties() {
        // Same sequence for targetsusertype.properties. Unlike the loaders above, this one has a
        // plural name that does not overload its lookup.
        if (userTypeProp == null){
            InputStream in = TargetsFactory.class.getResourceAsStream(USER_TYPE_FILE);
            userTypeProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des types d'utilisateurs");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des types d'utilisateurs  : "+ USER_TYPE_FILE);
            }
            try {
                userTypeProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des types d'utilisateurs");
                e.printStackTrace();
            }
        }
        return userTypeProp;
    }

    private static Properties getPerimeterTypeProperties() {
        // Same sequence for targetsperimetertype.properties, which has its own cache apart from
        // the perimeter file.
        if (perimeterTypeProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(PERIMETER_TYPE_FILE);
            perimeterTypeProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des types de périmètre");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des types de périmètre  : "+ PERIMETER_TYPE_FILE);
            }
            try {
                perimeterTypeProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des types de périmètre");
                e.printStackTrace();
            }
        }
        return perimeterTypeProp;
    }

    private static Properties getUsagePerCountingPointProperties()  {
        // Same sequence for targetsusagepercountingpoint.properties.
        if (usagePerCountingPointProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(USAGE_PER_COUNTING_POINT_FILE);
            usagePerCountingPointProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des usages par points de comptage");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des usages par points de comptage  : "+ USAGE_PER_COUNTING_POINT_FILE);
                }
            try {
                usagePerCountingPointProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes desusages par points de comptage");
                e.printStackTrace();
                }
            }
        return usagePerCountingPointProp;
        }

    private static Properties getStatementOriginProperties()  {
        // Same sequence for targetsstatementorigin.properties.
        if (statementOriginProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(STATEMENT_ORIGIN_FILE);
            statementOriginProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des origines des relevés");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des origines des relevés  : "+ STATEMENT_ORIGIN_FILE);
                }
            try {
                statementOriginProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des origines des relevés");
                e.printStackTrace();
                }
            }
        return statementOriginProp;
        }

    /**
     * 
     * @return les propriétés des point de livraison 
     */
    private static Properties getDeliveryPointProperties() {
		// Same sequence for targetsdeliverypoint.properties.
		if (deliveryPointProp == null) {
			InputStream in = TargetsFactory.class.getResourceAsStream(DELIVERY_POINT_FILE);
			deliveryPointProp = new Properties();
			if (in == null) {
				LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des points de livraison");
				throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des points de livraison  : "+DELIVERY_POINT_FILE);
			}
			try {
				deliveryPointProp.load(in);
			} catch (IOException e) {
				LOGGER.debug("Echec de chargement de fichier de propriétes des points de livraison");
				e.printStackTrace();
			}
		}
		return deliveryPointProp;
	}
    
    
    
    private static Properties getUsageProperties() {
		// Same sequence for targetsusage.properties.
		if (usageProp == null) {
			InputStream in = TargetsFactory.class.getResourceAsStream(USAGE_FILE);
			usageProp = new Properties();
			if (in == null) {
				LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des usages");
				throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des usages  : "+USAGE_FILE);
			}
			try {
				usageProp.load(in);
			} catch (IOException e) {
				LOGGER.debug("Echec de chargement de fichier de propriétes des usages");
				e.printStackTrace();
			}
		}
		return usageProp;
	}
    

/**
     * Prend les propriétés du fichier contribuant à reconstruire la 
     * part d'énergie primaire en fonction des familles
     * 
     * @return la part d'énergie primaire en fonction des familles
     */
    private static Properties getPartPrimaryEnergyByFamilyProperties() {
        // Same sequence for targetspartprimaryenergybyfamily.properties.
        if (partPrimaryEnergyByFamilyProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(PART_PRIMARY_ENERGY_BY_FAMILY_FILE);
            partPrimaryEnergyByFamilyProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes de la part d'énergy primaire en fonction des familles ");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes de la part d'énergy primaire en fonction des familles  : "+PART_PRIMARY_ENERGY_BY_FAMILY_FILE);
            }
            try {
                partPrimaryEnergyByFamilyProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes de la part d'énergy primaire en fonction des familles ");
                e.printStackTrace();
            }
        }
        return partPrimaryEnergyByFamilyProp;
    }

/**
     * Prend les propriétés du fichier contribuant à reconstruire les familles
     * d'énergies
     * 
     * @return les familles d'énergies
     */
    private static Properties getEnergyFamilyProperties() {
        // Same sequence for targetsenergyfamily.properties.
        if (energyFamilyProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(ENERGY_FAMILY_FILE);
            energyFamilyProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des familles d'énergies");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des familles d'énergies : " + ENERGY_FAMILY_FILE);
            }
            try {
                energyFamilyProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des familles d'énergies");
                e.printStackTrace();
            }
        }
        return energyFamilyProp;
    }

/**
     * Prend les propriétés du fichier contribuant à reconstruire l'énergie
     * primaire
     * 
     * @return les propriétés des énergies primaires
     */
    private static Properties getPrimaryEnergyProperties() {
        // Same sequence for targetsprimaryenergy.properties.
        if (primaryEnergyProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(PRIMARY_ENERGY_FILE);
            primaryEnergyProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des énergies primaires");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des énergies primaires : " + PRIMARY_ENERGY_FILE);
            }
            try {
                primaryEnergyProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des énergies primaires");
                e.printStackTrace();
            }
        }
        return primaryEnergyProp;
    }

/**
     * Prend les propriétés du fichier contribuant à reconstruire l'entité
     * usageType
     * 
     * @return les usageType
     */
    private static Properties getUsageTypeProperties() {
        // Same sequence for targetsusagetype.properties.
        if (usageTypeProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(USAGE_TYPE_FILE);
            usageTypeProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des types d'usage");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des types d'usage : " + USAGE_TYPE_FILE);
            }
            try {
                usageTypeProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des types d'usage");
                e.printStackTrace();
            }
        }
        return usageTypeProp;
    }

/**
     * Prend les propriétés du fichier contribuant à reconstruire l'entité
     * fluidSupplier
     * 
     * @return les fluidSupplier
     */
    private static Properties getFluidSupplierProperties() {
        // Same sequence for targetsfluidsupplier.properties.
        if (fluidSupplierProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(FLUID_SUPPLIER_FILE);
            fluidSupplierProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des fournisseurs");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des fournisseurs : " + FLUID_SUPPLIER_FILE);
            }
            try {
                fluidSupplierProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des fournisseurs");
                e.printStackTrace();
            }
        }
        return fluidSupplierProp;
    }

    private static Properties getConsumptionProperties() {
        // Same sequence for targetsconsumption.properties, reached through getConsumptionProperty.
        if (consumptionProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(CONSUMPTION_FILE);
            consumptionProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes de consommation");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des consommations : " + CONSUMPTION_FILE);
            }
            try {
                consumptionProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes de consommation");
                e.printStackTrace();
            }
        }
        return consumptionProp;
    }

    private static Properties getSensorValueProperties() {
        // Same sequence for targetssensor.properties, stored in sensorProp.
        if (sensorProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(SENSOR_FILE);
            sensorProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes de valeurs de capteurs");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des valeurs de capteurs : " + SENSOR_FILE);
            }
            try {
                sensorProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes de valeurs de capteurs");
                e.printStackTrace();
            }
        }
        return sensorProp;
    }

    private static Properties getTelereportingProperties() {
        // Same sequence for targetstelereporting.properties, stored in the field named
        // telereporting.
        if (telereporting == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(TELEREPORTING_FILE);
            telereporting = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes de télérelève");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des télérelève : " + TELEREPORTING_FILE);
            }
            try {
                telereporting.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes de télérelève");
                e.printStackTrace();
            }
        }
        return telereporting;
    }

    private static Properties getDjuProperties() {
        // Same sequence for targetsdju.properties.
        if (djuProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(DJU_FILE);
            djuProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes de dju");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des dju : " + DJU_FILE);
            }
            try {
                djuProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes de dju");
                e.printStackTrace();
            }
        }
        return djuProp;
    }

     private static Properties getPerimeterProperties() {
        if (perimeterProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(PERIMETER_FILE);
            // Here no Properties is created before the null check, so a missing file leaves the
            // cache null, and every later call looks for the file again and throws again.
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des périmètres");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des périmètres : " + PERIMETER_FILE);
            }
            try {
            	// The object is created inside the try, so it exists only when the stream was
            	// found; an IOException after this point still leaves it stored and partly filled.
            	perimeterProp = new Properties();
                perimeterProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des périmètres");
                e.printStackTrace();
            }
        }
        // On a successful first load this is the same object for every later call.
        return perimeterProp;
    }

    private static Properties getCountingPointProperties() {
        if (countingPointProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(COUNTING_POINT_FILE);
            countingPointProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des points de comptages");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des points de comptage : " + COUNTING_POINT_FILE);
            }
            try {
                countingPointProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des points de comptages");
                e.printStackTrace();
            }
        }
        return countingPointProp;
    }

    public static Properties getMeasureUnitProperties() {
        // The only public loader: callers outside this class get the live cached object, so any
        // change they make to it affects the measure-unit targets built later.
        if (measureUnitProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(MEASURE_UNIT_FILE);
            measureUnitProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des unités de mesure");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des unités de mesure : " + MEASURE_UNIT_FILE);
            }
            try {
                measureUnitProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des unités de mesure");
                e.printStackTrace();
            }
        }
        return measureUnitProp;
    }

    private static Properties getCounterTypeProperties() {
        // Same sequence for targetscountertype.properties.
        if (counterTypeProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(COUNTER_TYPE_FILE);
            counterTypeProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des types de compteur");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes les différents types de compteur : " + COUNTER_TYPE_FILE);
            }
            try {
                counterTypeProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes les différents types de compteur");
                e.printStackTrace();
            }
        }
        return counterTypeProp;
    }

    private static Properties getCustomerProperties() {
        // Same sequence for targetscustomer.properties.
        if (customerProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(CUSTOMER_FILE);
            customerProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des clients");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des clients : " + CUSTOMER_FILE);
            }
            try {
                customerProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes clients");
                e.printStackTrace();
            }
        }
        return customerProp;
    }

    private static Properties getInvoicingDataProperties() {
        // Same sequence for targetsinvoicingdata.properties.
        if (invoicingDataProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(INVOICING_DATA_FILE);
            invoicingDataProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des données de facturation");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des données de facturation : " + INVOICING_DATA_FILE);
            }
            try {
                invoicingDataProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des données de facturation");
                e.printStackTrace();
            }
        }
        return invoicingDataProp;
    }

    private static Properties getEnergyDataProperties() {
        // Same sequence for targetsenergy.properties, stored in energyProp.
        if (energyProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(ENERGY_FILE);
            energyProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des énergies");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des énergies : " + ENERGY_FILE);
            }
            try {
                energyProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des énergies");
                e.printStackTrace();
            }
        }
        return energyProp;
    }

    private static Properties getDriftProperties() {
        // Same sequence for targetscountingpointdrift.properties.
        if (driftProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(DRIFT_FILE);
            driftProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des dérives");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des dérives : " + DRIFT_FILE);
            }
            try {
                driftProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des vérives");
                e.printStackTrace();
            }
        }
        return driftProp;
    }

    private static Properties getPropertiesProperties() {
        // Same sequence for targetsproperties.properties, stored in propertiesProp.
        if (propertiesProp == null) {
            InputStream in = TargetsFactory.class.getResourceAsStream(PROPERTIES_FILE);
            propertiesProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de propriétes des propriétés");
                throw new UnknownPropertiesFileException("Impossible d'ouvrir le fichier de propriétes des dérives : " + PROPERTIES_FILE);
            }
            try {
                propertiesProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement de fichier de propriétes des propriétés");
                e.printStackTrace();
            }
        }
        return propertiesProp;
    }
}
