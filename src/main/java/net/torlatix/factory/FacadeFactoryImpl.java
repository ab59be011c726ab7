/*
 * Builds the application's facade objects from class names listed in a properties resource,
 * creating each one on first request and then returning that same object. Construction reads the
 * resource once, choosing the nomade variant when A3DUtils reports nomade mode, and stores every
 * class name in a static field shared by all instances of the factory. Each getter turns its
 * stored name into an object through reflection and caches it in an instance field. A failure is
 * reported and leaves the getter returning null, so the next call tries again. setServerAdress
 * walks a fixed subset of these getters and pushes a new server address into each facade's SOAP
 * execution object.
 */
package net.torlatix.factory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import net.torlatix.adapter.FacadeAdapter;
import net.torlatix.facade.AuthFacade;
import net.torlatix.facade.ConnectFacade;
import net.torlatix.facade.DqeFacade;
import net.torlatix.facade.EFFacade;
import net.torlatix.facade.GED2Facade;
import net.torlatix.facade.GMAO2Facade;
import net.torlatix.facade.GMAOFacade;
import net.torlatix.facade.GTP2Facade;
import net.torlatix.facade.GedFacade;
import net.torlatix.facade.GedLightFacade;
import net.torlatix.facade.GestionInterventionsFacade;
import net.torlatix.facade.GtpFacade;
import net.torlatix.facade.IOXMLFacade;
import net.torlatix.facade.InOutFacade;
import net.torlatix.facade.MNFacade;
import net.torlatix.facade.NomadeFacade;
import net.torlatix.facade.NomadeSynchronisationFacade;
import net.torlatix.facade.PrevitacheFacade;
import net.torlatix.facade.RightsManagementFacade;
import net.torlatix.facade.TransactionFacade;
import net.torlatix.facade.TransferFileFacade;
import net.torlatix.facade.UtilsFacade;
import net.torlatix.facade.WFFacade;
import net.torlatix.facade.specific.CNRSFacade;
import net.torlatix.facade.specific.MdpFacade;
import net.torlatix.facade.specific.MindefFacade;
import net.torlatix.impl.soapsender.SoapSenderExecutionImpl;
import net.torlatix.shared.A3DUtils;
import net.brarevik.core.facades.consumption.CoreConsumptionFacade;
import net.brarevik.core.facades.countingpoint.CoreCountingPointFacade;
import net.brarevik.core.facades.countingpointdrift.CoreCountingPointDriftFacade;
import net.brarevik.core.facades.deliverypoint.CoreDeliveryPointFacade;
import net.brarevik.core.facades.dju.CoreDjuFacade;
import net.brarevik.core.facades.energy.CoreEnergyFacade;
import net.brarevik.core.facades.energyfamily.CoreEnergyFamilyFacade;
import net.brarevik.core.facades.fluidsupplier.CoreFluidSupplierFacade;
import net.brarevik.core.facades.measureunit.CoreMeasureUnitFacade;
import net.brarevik.core.facades.partprimaryenergybyfamily.CorePartPrimaryEnergyByFamilyFacade;
import net.brarevik.core.facades.perimeter.CorePerimeterFacade;
import net.brarevik.core.facades.physicalfeature.CorePhysicalFeaturesFacade;
import net.brarevik.core.facades.primaryenergy.CorePrimaryEnergyFacade;
import net.brarevik.core.facades.properties.CorePropertiesFacade;
import net.brarevik.core.facades.reporting.CoreReportingFacade;
import net.brarevik.core.facades.sensor.CoreSensorFacade;
import net.brarevik.core.facades.siteclimdata.CoreSiteClimDataFacade;
import net.brarevik.core.facades.staffperperimeter.CoreStaffPerPerimeterFacade;
import net.brarevik.core.facades.usage.CoreUsageFacade;
import net.brarevik.core.facades.usagepercountingpoint.CoreUsagePerCountingPointFacade;
import net.brarevik.core.facades.usagetype.CoreUsageTypeFacade;
import net.brarevik.core.facades.zoneclimtype.CoreZoneClimTypeFacade;
import net.brarevik.invoice.facades.InvoiceFacade;
import net.brarevik.rate.facades.RateFacade;
import net.brarevik.rate.facades.RateSimulatorFacade;

import org.apache.log4j.Logger;

/**
 * Holds two kinds of state: static class-name strings, filled by every constructor call and shared
 * by all instances, and per-instance facade caches. If a second instance is built while a
 * different properties file applies, it overwrites the shared names, and any facade the first
 * instance has not yet created will be built from the new names.
 */
public class FacadeFactoryImpl implements FacadeFactory {

	private static final Logger logger = Logger
			.getLogger(FacadeFactoryImpl.class);

	/**
	 * Each static *Impl string holds the fully qualified class name read from the properties key
	 * of the same name, or null when that key is absent. The instance field that follows caches
	 * the object built from it.
	 */
	private static String authFacadeImpl;
	/**
	 * Stays null until getAuthFacade succeeds. After that the same object is returned on every
	 * call from this factory instance.
	 */
	private AuthFacade authFacade = null;

	private static String gedFacadeImpl;
	private GedFacade gedFacade = null;

	private static String gedLightFacadeImpl;
	private GedLightFacade gedLightFacade = null;

	private static String gtpFacadeImpl;
	private GtpFacade gtpFacade = null;

	private static String ioxmlFacadeImpl;
	private IOXMLFacade ioxmlFacade = null;

	private static String inoutFacadeImpl;
	private InOutFacade inoutFacade = null;

	private static String rightsManagementFacadeImpl;
	private RightsManagementFacade rightsManagementFacade = null;

	private static String dqeFacadeImpl;
	private DqeFacade dqeFacade = null;

	/**
	 * The properties key for this name is "gestionInterventionsImpl", without the "Facade" part
	 * used by most other keys.
	 */
	private static String gestionInterventionsImpl;
	private GestionInterventionsFacade gestionInterventionsFacade = null;

	/**
	 * Read from the key "connectImpl", which also breaks the "...FacadeImpl" pattern, so a
	 * properties file has to use that exact spelling.
	 */
	private static String connectImpl;
	private ConnectFacade connectFacade = null;

	private static String gtp2FacadeImpl;
	private GTP2Facade gtp2Facade = null;

	private static String ged2FacadeImpl;
	private GED2Facade ged2Facade = null;

	private static String gmaoFacadeImpl;
	private final GMAOFacade gmaoFacade = null;

	private static String gmao2FacadeImpl;
	private GMAO2Facade gmao2Facade = null;

	private static String previtacheFacadeImpl;
	private PrevitacheFacade previtacheFacade = null;

	private static String mdpFacadeImpl;
	private MdpFacade mdpFacade = null;

	private static String cnrsFacadeImpl;
	private CNRSFacade cnrsFacade = null;

	private static String mindefFacadeImpl;
	private MindefFacade mindefFacade = null;

	private static String utilsFacadeImpl;
	private UtilsFacade utilsFacade = null;

	private static String transferFileFacadeImpl;
	private TransferFileFacade transferFileFacade = null;

	private static String efFacadeImpl;
	private EFFacade efFacade = null;

	private static String transactionFacadeImpl;
	private TransactionFacade transactionFacade = null;

	private static String mnFacadeImpl;
	private MNFacade mnFacade = null;

	private static String nomadeFacadeImpl;
	private NomadeFacade nomadeFacade = null;

	private static String nomadeSynchronisationFacadeImpl;
	private NomadeSynchronisationFacade nomadeSynchronisationFacade = null;

	private static String wfFacadeImpl;
	private WFFacade wfFacade = null;

	/**
	 * The "aen" group of names and caches serves the core, invoice and rate facades. Their getters
	 * all report failures with printStackTrace rather than the logger.
	 */
	private static String aenCoreConsumptionFacadeImpl;
	private CoreConsumptionFacade aenCoreConsumptionFacade = null;

	private static String aenCoreDjuFacadeImpl;
	private CoreDjuFacade aenCoreDjuFacade = null;

	private static String aenCoreReportingFacadeImpl;
	private CoreReportingFacade aenCoreReportingFacade = null;

	/**
	 * Here the cache field is declared before its class-name field. The order of declarations has
	 * no effect on behaviour.
	 */
	private CoreCountingPointFacade aenCoreCountingPointFacade = null;
	private static String aenCoreCountingPointFacadeImpl;

	private InvoiceFacade aenInvoiceFacade = null;
	private static String aenInvoiceFacadeImpl;

	private CoreEnergyFacade aenCoreEnergyFacade = null;
	private static String aenCoreEnergyFacadeImpl;

	private CorePerimeterFacade aenCorePerimeterFacade = null;
	private static String aenCorePerimeterFacadeImpl;

	private CoreEnergyFamilyFacade aenCoreEnergyFamilyFacade = null;
	private static String aenCoreEnergyFamilyFacadeImpl;

	private CoreMeasureUnitFacade aenCoreMeasureUnitFacade = null;
	private static String aenCoreMeasureUnitFacadeImpl;

	private CoreZoneClimTypeFacade aenCoreZoneClimTypeFacade = null;
	private static String aenCoreZoneClimTypeFacadeImpl;

	private CoreSiteClimDataFacade aenCoreSiteClimDataFacade = null;
	private static String aenCoreSiteClimDataFacadeImpl;

	private CoreDeliveryPointFacade aenCoreDeliveryPointFacade = null;
	private static String aenCoreDeliveryPointFacadeImpl;

	private RateFacade aenRateFacade = null;
	private static String aenRateFacadeImpl;

	private CoreCountingPointDriftFacade aenCoreCountingPointDriftFacade = null;
	private static String aenCoreCountingPointDriftFacadeImpl;

	private CorePrimaryEnergyFacade aenCorePrimaryEnergyFacade = null;
	private static String aenCorePrimaryEnergyFacadeImpl;

	private CorePartPrimaryEnergyByFamilyFacade aenCorePartPrimaryEnergyByFamilyFacade = null;
	private static String aenCorePartPrimaryEnergyByFamilyFacadeImpl;

	/**
	 * This one cache is filled and returned by both getAenCorePhysicalFeatureFacade and
	 * getAenPhysicalFeaturesFacade, so the two methods hand out the same object.
	 */
	private CorePhysicalFeaturesFacade aenCorePhysicalFeaturesFacade = null;
	private static String aenCorePhysicalFeaturesFacadeImpl;

	/**
	 * This cache is shared by getAenStaffPerPerimeterFacade and getAenCoreStaffPerPerimeterFacade.
	 * Whichever runs first creates the object, and the other returns it.
	 */
	private CoreStaffPerPerimeterFacade aenCoreStaffPerPerimeterFacade = null;
	private static String aenCoreStaffPerPerimeterFacadeImpl;

	private CoreUsageTypeFacade aenCoreUsageTypeFacade = null;
	private static String aenCoreUsageTypeFacadeImpl;

	private CoreUsageFacade aenCoreUsageFacade = null;
	private static String aenCoreUsageFacadeImpl;

	/**
	 * Cache for the usage-per-counting-point facade. Its class name lives in
	 * aenCoreUsagePerCountingPointFacadeImpl, declared further down.
	 */
	private CoreUsagePerCountingPointFacade aenCoreUsagePerCountingPointFacade = null;
	private static String aenRateSimulatorFacadeImpl;
	private RateSimulatorFacade aenRateSimulatorFacade = null;

	private static String aenCoreFluidSupplierFacadeImpl;
	private CoreFluidSupplierFacade aenCoreFluidSupplierFacade = null;

	private static String aenCoreUsagePerCountingPointFacadeImpl;

	private static String aenCorePropertiesFacadeImpl;
	private CorePropertiesFacade aenCorePropertiesFacade = null;

	private static String aenCoreSensorFacadeImpl;
	private CoreSensorFacade aenCoreSensorFacade = null;

	/**
	 * Loading the names in the constructor means any getter can run straight after construction.
	 * Nothing is instantiated yet; facades are built only when first requested.
	 */
	public FacadeFactoryImpl() {
		initImpl();
	}

	/**
	 * Chooses the properties resource, loads it, and copies each needed key into its static name
	 * field.
	 */
	private void initImpl() {
		InputStream in = null;

		// The mode is checked once per construction. The getters then use whichever file was in
		// effect at that time, until another instance is constructed.
		if (A3DUtils.isModeNomade()) {
			in = Factory.class
					.getResourceAsStream("implementation_nomade.properties");
		} else {
			in = Factory.class.getResourceAsStream("implementation.properties");

		}

		// An empty Properties object is created regardless, so later getProperty calls return null
		// for keys that were never loaded.
		Properties prop = new Properties();
		// A missing resource is reported only at debug level and execution continues into the load
		// step.
		if (in == null) {
			logger.debug("Impossible d'ouvrir le fichier de propriete");
		}

		// Load failures are logged and swallowed. Any key left unread then yields a null name,
		// which makes the matching getter fail and return null.
		try {
			prop.load(in);
		} catch (IOException e) {
			logger.error("Echec de chargement de fichier de propriete", e);
		}

		// Properties.getProperty returns null for an absent key. That null is stored as is and
		// only surfaces when a getter calls Class.forName with it.
		authFacadeImpl = prop.getProperty("authFacadeImpl");
		gedFacadeImpl = prop.getProperty("gedFacadeImpl");
		gedLightFacadeImpl = prop.getProperty("gedLightFacadeImpl");
		gtpFacadeImpl = prop.getProperty("gtpFacadeImpl");
		ioxmlFacadeImpl = prop.getProperty("ioxmlFacadeImpl");
		inoutFacadeImpl = prop.getProperty("inoutFacadeImpl");
		rightsManagementFacadeImpl = prop
				.getProperty("rightsManagementFacadeImpl");
		dqeFacadeImpl = prop.getProperty("dqeFacadeImpl");
		gestionInterventionsImpl = prop.getProperty("gestionInterventionsImpl");
		connectImpl = prop.getProperty("connectImpl");
		gtp2FacadeImpl = prop.getProperty("gtp2FacadeImpl");
		gmaoFacadeImpl = prop.getProperty("gmaoFacadeImpl");
		gmao2FacadeImpl = prop.getProperty("gmao2FacadeImpl");
		previtacheFacadeImpl = prop.getProperty("previtacheFacadeImpl");
		utilsFacadeImpl = prop.getProperty("utilsFacadeImpl");
		utilsFacadeImpl = prop.getProperty("utilsFacadeImpl");
		transferFileFacadeImpl = prop.getProperty("transferFileFacadeImpl");
		ged2FacadeImpl = prop.getProperty("ged2FacadeImpl");
		efFacadeImpl = prop.getProperty("efFacadeImpl");
		transactionFacadeImpl = prop.getProperty("transactionFacadeImpl");
		mnFacadeImpl = prop.getProperty("mnFacadeImpl");
		wfFacadeImpl = prop.getProperty("wfFacadeImpl");

		// Names for the facades in the facade.specific package.
		mdpFacadeImpl = prop.getProperty("mdpFacadeImpl");
		cnrsFacadeImpl = prop.getProperty("cnrsFacadeImpl");
		mindefFacadeImpl = prop.getProperty("mindefFacadeImpl");

		// Names for the nomade facades, read the same way from whichever file was chosen above.
		nomadeFacadeImpl = prop.getProperty("nomadeFacadeImpl");
		nomadeSynchronisationFacadeImpl = prop
				.getProperty("nomadeSynchronisationFacadeImpl");

		// Names for the "aen" group. Each key string matches its field name exactly, so renaming a
		// field without renaming the key in the properties file breaks the lookup.
		aenCoreConsumptionFacadeImpl = prop
				.getProperty("aenCoreConsumptionFacadeImpl");
		aenCoreDjuFacadeImpl = prop.getProperty("aenCoreDjuFacadeImpl");
		aenCoreReportingFacadeImpl = prop
				.getProperty("aenCoreReportingFacadeImpl");
		aenCoreCountingPointFacadeImpl = prop
				.getProperty("aenCoreCountingPointFacadeImpl");
		aenCorePerimeterFacadeImpl = prop
				.getProperty("aenCorePerimeterFacadeImpl");
		aenCoreEnergyFamilyFacadeImpl = prop
				.getProperty("aenCoreEnergyFamilyFacadeImpl");
		aenInvoiceFacadeImpl = prop.getProperty("aenInvoiceFacadeImpl");
		aenCoreEnergyFacadeImpl = prop.getProperty("aenCoreEnergyFacadeImpl");
		aenCoreMeasureUnitFacadeImpl = prop
				.getProperty("aenCoreMeasureUnitFacadeImpl");
		aenCoreZoneClimTypeFacadeImpl = prop
				.getProperty("aenCoreZoneClimTypeFacadeImpl");
		aenCoreSiteClimDataFacadeImpl = prop
				.getProperty("aenCoreSiteClimDataFacadeImpl");
		aenRateFacadeImpl = prop.getProperty("aenRateFacadeImpl");
		aenRateSimulatorFacadeImpl = prop
				.getProperty("aenRateSimulatorFacadeImpl");
		aenCoreCountingPointDriftFacadeImpl = prop
				.getProperty("aenCoreCountingPointDriftFacadeImpl");
		aenCoreDeliveryPointFacadeImpl = prop
				.getProperty("aenCoreDeliveryPointFacadeImpl");
		aenCorePrimaryEnergyFacadeImpl = prop
				.getProperty("aenCorePrimaryEnergyFacadeImpl");
		aenCorePartPrimaryEnergyByFamilyFacadeImpl = prop
				.getProperty("aenCorePartPrimaryEnergyByFamilyFacadeImpl");
		aenCorePhysicalFeaturesFacadeImpl = prop
				.getProperty("aenCorePhysicalFeaturesFacadeImpl");
		aenCoreStaffPerPerimeterFacadeImpl = prop
				.getProperty("aenCoreStaffPerPerimeterFacadeImpl");
		aenCoreUsageTypeFacadeImpl = prop
				.getProperty("aenCoreUsageTypeFacadeImpl");
		aenCoreUsageFacadeImpl = prop.getProperty("aenCoreUsageFacadeImpl");
		aenCoreFluidSupplierFacadeImpl = prop
				.getProperty("aenCoreFluidSupplierFacadeImpl");
		aenCoreUsagePerCountingPointFacadeImpl = prop
				.getProperty("aenCoreUsagePerCountingPointFacadeImpl");

		aenCorePropertiesFacadeImpl = prop
				.getProperty("aenCorePropertiesFacadeImpl");
		aenCoreSensorFacadeImpl = prop.getProperty("aenCoreSensorFacadeImpl");
	}

	/**
	 * Lazy creation shared by every getter below. While the cache is null, the stored class name
	 * is loaded with Class.forName and instantiated through its no-argument constructor. Trace:
	 * first call, cache null, object built and stored; second call, cache set, same object
	 * returned. If the key was absent, forName(null) throws NullPointerException, which is caught,
	 * so the method returns null and retries on the next call.
	 */
	@Override
	public GtpFacade getGtpFacade() {

		if (gtpFacade == null) {
			try {
				// The cast requires the configured class to implement GtpFacade. Otherwise a
				// ClassCastException is thrown, caught below, and the cache stays null.
				gtpFacade = (GtpFacade) Class.forName(gtpFacadeImpl)
						.newInstance();
			} catch (Exception e) {
				// This getter reports failures both to standard error and to the debug log; most
				// others use only one of the two.
				e.printStackTrace();
				logger.debug(e.toString());
			}
		}
		return gtpFacade;
	}

	/**
	 * Calling each getter here creates any of these facades not yet built, so invoking this early
	 * builds eleven objects up front. Facades outside this list, such as InOut, GED2, CNRS or any
	 * "aen" facade, are not touched.
	 */
	@Override
	public void setServerAdress(final String serverAdress) {

		// Each facade must be a FacadeAdapter whose execution implementation is a
		// SoapSenderExecutionImpl. If not, that facade is logged and skipped, and the remaining
		// facades in the list still receive the new address.
		try {

			// Each call goes through setServerAdressOn, which catches its own exceptions, so one
			// facade failing does not stop the later ones from being updated.
			setServerAdressOn(getGtpFacade(), serverAdress);
			setServerAdressOn(getAuthFacade(), serverAdress);
			setServerAdressOn(getGedFacade(), serverAdress);
			setServerAdressOn(getIOXMLFacade(), serverAdress);
			setServerAdressOn(getRightsManagementFacade(), serverAdress);
			setServerAdressOn(getGestionInterventionsFacade(), serverAdress);
			setServerAdressOn(getGTP2Facade(), serverAdress);
			setServerAdressOn(getGMAO2Facade(), serverAdress);
			setServerAdressOn(getConnectFacade(), serverAdress);
			setServerAdressOn(getMdpFacade(), serverAdress);
			setServerAdressOn(getUtilsFacade(), serverAdress);

		} catch (Exception e) {
			logger.error("Problème setServerAdress dans FacadeFactoryImpl", e);
		}
	}

	/**
	 * Takes Object so that every facade type can be passed in. A null facade passes the casts and
	 * then fails on getExecutionImpl with a NullPointerException; a facade of the wrong class
	 * fails on a cast with a ClassCastException. In both cases the failure is logged at error
	 * level and the method returns normally.
	 */
	private void setServerAdressOn(final Object facade, final String serverAdress) {
		try {
			((SoapSenderExecutionImpl) ((FacadeAdapter) facade)
					.getExecutionImpl()).setServerAddress(serverAdress);
		} catch (Exception e) {
			logger.error("Problème setServerAdress dans FacadeFactoryImpl", e);
		}
	}

	/**
	 * Follows the lazy pattern of getGtpFacade. Failures go only to logger.debug, so they are
	 * visible only when debug logging is enabled for this class.
	 */
	@Override
	public AuthFacade getAuthFacade() {

		if (authFacade == null) {
			try {
				authFacade = (AuthFacade) Class.forName(authFacadeImpl)
						.newInstance();
			} catch (Exception e) {
				logger.debug(e.toString());
			}
		}
		return authFacade;
	}

	/**
	 * Included in setServerAdress, so its executor has to be a SoapSenderExecutionImpl for an
	 * address change to reach it.
	 */
	@Override
	public GedFacade getGedFacade() {

		if (gedFacade == null) {
			try {
				gedFacade = (GedFacade) Class.forName(gedFacadeImpl)
						.newInstance();
			} catch (Exception e) {
				logger.debug(e.toString());
			}
		}
		return gedFacade;
	}

	/**
	 * Also updated by setServerAdress. Failures to build it are logged at debug level only.
	 */
	@Override
	public IOXMLFacade getIOXMLFacade() {

		if (ioxmlFacade == null) {
			try {
				ioxmlFacade = (IOXMLFacade) Class.forName(ioxmlFacadeImpl)
						.newInstance();
			} catch (Exception e) {
				logger.debug(e.toString());
			}
		}
		return ioxmlFacade;
	}

	/**
	 * Not part of setServerAdress, so an address change never reaches this facade through the
	 * factory.
	 */
	@Override
	public InOutFacade getInOutFacade() {

		if (inoutFacade == null) {
			try {
				inoutFacade = (InOutFacade) Class.forName(inoutFacadeImpl)
						.newInstance();
			} catch (Exception e) {
				logger.debug(e.toString());
			}
		}
		return inoutFacade;
	}

	/**
	 * Part of the setServerAdress list. A null result here is logged there as an error, in
	 * addition to the debug message from this method.
	 */
	@Override
	public RightsManagementFacade getRightsManagementFacade() {

		if (rightsManagementFacade == null) {
			try {
				rightsManagementFacade = (RightsManagementFacade) Class.forName(
						rightsManagementFacadeImpl).newInstance();
			} catch (Exception e) {
				logger.debug(e.toString());
			}
		}
		return rightsManagementFacade;
	}

	/**
	 * Built only on request and left out of setServerAdress. Failures are reported at debug level.
	 */
	@Override
	public DqeFacade getDqeFacade() {

		if (dqeFacade == null) {
			try {
				dqeFacade = (DqeFacade) Class.forName(dqeFacadeImpl)
						.newInstance();
			} catch (Exception e) {
				logger.debug(e.toString());
			}
		}
		return dqeFacade;
	}

	/**
	 * Reads the "gestionInterventionsImpl" name. Failures print a stack trace to standard error
	 * instead of going to the logger.
	 */
	@Override
	public GestionInterventionsFacade getGestionInterventionsFacade() {

		if (gestionInterventionsFacade == null) {
			try {
				gestionInterventionsFacade = (GestionInterventionsFacade) Class
						.forName(gestionInterventionsImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return gestionInterventionsFacade;
	}

	/**
	 * Reads the "connectImpl" name. This facade is one of those updated by setServerAdress.
	 */
	@Override
	public ConnectFacade getConnectFacade() {
		if (connectFacade == null) {
			try {
				connectFacade = (ConnectFacade) Class.forName(connectImpl)
						.newInstance();
			} catch (Exception e) {
				logger.debug(e.toString());
			}
		}
		return connectFacade;
	}

	/**
	 * Failures go to standard error. This facade is included in setServerAdress, while GED2 below
	 * is not.
	 */
	@Override
	public GTP2Facade getGTP2Facade() {
		if (gtp2Facade == null) {
			try {
				gtp2Facade = (GTP2Facade) Class.forName(gtp2FacadeImpl)
						.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return gtp2Facade;
	}

	/**
	 * Unlike GedFacade, this facade is not updated by setServerAdress.
	 */
	@Override
	public GED2Facade getGED2Facade() {
		if (ged2Facade == null) {
			try {
				ged2Facade = (GED2Facade) Class.forName(ged2FacadeImpl)
						.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ged2Facade;
	}

	/**
	 * Updated by setServerAdress. The GMAO name read in initImpl has no getter here; only this
	 * second variant is built.
	 */
	@Override
	public GMAO2Facade getGMAO2Facade() {
		if (gmao2Facade == null) {
			try {
				gmao2Facade = (GMAO2Facade) Class.forName(gmao2FacadeImpl)
						.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return gmao2Facade;
	}

	/**
	 * The only facade from the specific package that setServerAdress updates. Failures are logged
	 * at debug level.
	 */
	@Override
	public MdpFacade getMdpFacade() {
		if (mdpFacade == null) {
			try {
				mdpFacade = (MdpFacade) Class.forName(mdpFacadeImpl)
						.newInstance();
			} catch (Exception e) {
				logger.debug(e.toString());
			}
		}

		return mdpFacade;
	}

	/**
	 * A facade from the specific package that setServerAdress leaves alone. It returns null if
	 * cnrsFacadeImpl was not loaded.
	 */
	@Override
	public CNRSFacade getCNRSFacade() {
		if (cnrsFacade == null) {
			try {
				cnrsFacade = (CNRSFacade) Class.forName(cnrsFacadeImpl)
						.newInstance();
			} catch (Exception e) {
				logger.debug(e.toString());
			}
		}

		return cnrsFacade;
	}

	/**
	 * Same lazy pattern. Returns null until a load of mindefFacadeImpl succeeds.
	 */
	@Override
	public MindefFacade getMindefFacade() {
		if (mindefFacade == null) {
			try {
				mindefFacade = (MindefFacade) Class.forName(mindefFacadeImpl)
						.newInstance();
			} catch (Exception e) {
				logger.debug(e.toString());
			}
		}

		return mindefFacade;
	}

	/**
	 * Failures print a stack trace to standard error. This facade is not part of setServerAdress.
	 */
	@Override
	public PrevitacheFacade getPrevitacheFacade() {

		if (previtacheFacade == null) {
			try {
				previtacheFacade = (PrevitacheFacade) Class.forName(
						previtacheFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return previtacheFacade;
	}

	/**
	 * The last facade updated by setServerAdress. initImpl reads its key twice, but the value
	 * stored is the same.
	 */
	@Override
	public UtilsFacade getUtilsFacade() {
		if (utilsFacade == null) {
			try {
				utilsFacade = (UtilsFacade) Class.forName(utilsFacadeImpl)
						.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return utilsFacade;
	}

	/**
	 * Lazy creation from transferFileFacadeImpl. Failures go to standard error.
	 */
	@Override
	public TransferFileFacade getTransferFileFacade() {
		if (transferFileFacade == null) {
			try {
				transferFileFacade = (TransferFileFacade) Class.forName(
						transferFileFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return transferFileFacade;
	}

	/**
	 * Built from efFacadeImpl on first use. It stays null and is retried on the next call if that
	 * fails.
	 */
	@Override
	public EFFacade getEFFacade() {
		if (efFacade == null) {
			try {
				efFacade = (EFFacade) Class.forName(efFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return efFacade;
	}

	/**
	 * Lazy creation from transactionFacadeImpl, with stack-trace reporting on failure.
	 */
	@Override
	public TransactionFacade getTransactionFacade() {
		if (transactionFacade == null) {
			try {
				transactionFacade = (TransactionFacade) Class.forName(
						transactionFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return transactionFacade;
	}

	/**
	 * First of the "aen" getters. Each one caches into its own aen field and returns null while
	 * the configured class cannot be built.
	 */
	@Override
	public CoreConsumptionFacade getAenCoreConsumptionFacade() {
		if (aenCoreConsumptionFacade == null) {
			try {
				aenCoreConsumptionFacade = (CoreConsumptionFacade) Class
						.forName(aenCoreConsumptionFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCoreConsumptionFacade;
	}

	/**
	 * Shares its cache and its class name with getAenPhysicalFeaturesFacade, so calling either one
	 * first creates the object both return.
	 */
	@Override
	public CorePhysicalFeaturesFacade getAenCorePhysicalFeatureFacade() {
		if (aenCorePhysicalFeaturesFacade == null) {
			try {
				aenCorePhysicalFeaturesFacade = (CorePhysicalFeaturesFacade) Class
						.forName(aenCorePhysicalFeaturesFacadeImpl)
						.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCorePhysicalFeaturesFacade;
	}

	/**
	 * Built from aenCoreDjuFacadeImpl. A missing key leads to a NullPointerException that is
	 * caught here.
	 */
	@Override
	public CoreDjuFacade getAenCoreDjuFacade() {
		if (aenCoreDjuFacade == null) {
			try {
				aenCoreDjuFacade = (CoreDjuFacade) Class.forName(
						aenCoreDjuFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCoreDjuFacade;
	}

	/**
	 * Lazy creation of the reporting facade, with failures printed to standard error.
	 */
	@Override
	public CoreReportingFacade getAenCoreReportingFacade() {
		if (aenCoreReportingFacade == null) {
			try {
				aenCoreReportingFacade = (CoreReportingFacade) Class.forName(
						aenCoreReportingFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCoreReportingFacade;
	}

	/**
	 * Comes from the invoice package rather than the core facades, but follows the same aen naming
	 * and caching.
	 */
	@Override
	public InvoiceFacade getAenInvoiceFacade() {
		if (aenInvoiceFacade == null) {
			try {
				aenInvoiceFacade = (InvoiceFacade) Class.forName(
						aenInvoiceFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenInvoiceFacade;
	}

	/**
	 * Built from aenCoreCountingPointFacadeImpl on first call. Later calls return the cached
	 * object.
	 */
	@Override
	public CoreCountingPointFacade getAenCoreCountingPointFacade() {
		if (aenCoreCountingPointFacade == null) {
			try {
				aenCoreCountingPointFacade = (CoreCountingPointFacade) Class
						.forName(aenCoreCountingPointFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCoreCountingPointFacade;
	}

	/**
	 * Lazy creation from aenCoreEnergyFacadeImpl. It is retried on each call until it succeeds.
	 */
	@Override
	public CoreEnergyFacade getAenCoreEnergyFacade() {
		if (aenCoreEnergyFacade == null) {
			try {
				aenCoreEnergyFacade = (CoreEnergyFacade) Class.forName(
						aenCoreEnergyFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCoreEnergyFacade;
	}

	/**
	 * Same pattern, reading aenCorePerimeterFacadeImpl.
	 */
	@Override
	public CorePerimeterFacade getAenCorePerimeterFacade() {
		if (aenCorePerimeterFacade == null) {
			try {
				aenCorePerimeterFacade = (CorePerimeterFacade) Class.forName(
						aenCorePerimeterFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCorePerimeterFacade;
	}

	/**
	 * Built from aenCoreEnergyFamilyFacadeImpl. The cast fails, and null is returned, if the
	 * configured class is not a CoreEnergyFamilyFacade.
	 */
	@Override
	public CoreEnergyFamilyFacade getAenCoreEnergyFamilyFacade() {
		if (aenCoreEnergyFamilyFacade == null) {
			try {
				aenCoreEnergyFamilyFacade = (CoreEnergyFamilyFacade) Class
						.forName(aenCoreEnergyFamilyFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCoreEnergyFamilyFacade;
	}

	/**
	 * The method name has no "Aen" prefix, but it still reads aenCoreMeasureUnitFacadeImpl and
	 * caches in aenCoreMeasureUnitFacade.
	 */
	@Override
	public CoreMeasureUnitFacade getCoreMeasureUnitFacade() {
		if (aenCoreMeasureUnitFacade == null) {
			try {
				aenCoreMeasureUnitFacade = (CoreMeasureUnitFacade) Class
						.forName(aenCoreMeasureUnitFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCoreMeasureUnitFacade;
	}

	/**
	 * Despite the method name, this reads the key aenCoreZoneClimTypeFacadeImpl and returns a
	 * CoreZoneClimTypeFacade.
	 */
	@Override
	public CoreZoneClimTypeFacade getAenCoreClimaticZoneFacade() {
		if (aenCoreZoneClimTypeFacade == null) {
			try {
				aenCoreZoneClimTypeFacade = (CoreZoneClimTypeFacade) Class
						.forName(aenCoreZoneClimTypeFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCoreZoneClimTypeFacade;
	}

	/**
	 * Reads aenCoreSiteClimDataFacadeImpl and caches a CoreSiteClimDataFacade, whatever the method
	 * is called.
	 */
	@Override
	public CoreSiteClimDataFacade getAenCoreClimaticSiteFacade() {
		if (aenCoreSiteClimDataFacade == null) {
			try {
				aenCoreSiteClimDataFacade = (CoreSiteClimDataFacade) Class
						.forName(aenCoreSiteClimDataFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCoreSiteClimDataFacade;
	}

	/**
	 * Lazy creation of the delivery point facade from aenCoreDeliveryPointFacadeImpl.
	 */
	@Override
	public CoreDeliveryPointFacade getAenCoreDeliveryPointFacade() {
		if (aenCoreDeliveryPointFacade == null) {
			try {
				aenCoreDeliveryPointFacade = (CoreDeliveryPointFacade) Class
						.forName(aenCoreDeliveryPointFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCoreDeliveryPointFacade;
	}

	/**
	 * Rate facade from the rate package. It is cached once built.
	 */
	@Override
	public RateFacade getAenRateFacade() {
		if (aenRateFacade == null) {
			try {
				aenRateFacade = (RateFacade) Class.forName(aenRateFacadeImpl)
						.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenRateFacade;
	}

	/**
	 * Rate simulator facade, read from its own key and independent of the RateFacade cache.
	 */
	@Override
	public RateSimulatorFacade getAenRateSimulatorFacade() {
		if (aenRateSimulatorFacade == null) {
			try {
				aenRateSimulatorFacade = (RateSimulatorFacade) Class.forName(
						aenRateSimulatorFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenRateSimulatorFacade;
	}

	/**
	 * Built from aenCoreCountingPointDriftFacadeImpl, with the usual catch-and-retry behaviour.
	 */
	@Override
	public CoreCountingPointDriftFacade getAenCoreCountingPointDriftFacade() {
		if (aenCoreCountingPointDriftFacade == null) {
			try {
				aenCoreCountingPointDriftFacade = (CoreCountingPointDriftFacade) Class
						.forName(aenCoreCountingPointDriftFacadeImpl)
						.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCoreCountingPointDriftFacade;
	}

	/**
	 * Lazy creation from aenCorePrimaryEnergyFacadeImpl.
	 */
	@Override
	public CorePrimaryEnergyFacade getAenCorePrimaryEnergyFacade() {
		if (aenCorePrimaryEnergyFacade == null) {
			try {
				aenCorePrimaryEnergyFacade = (CorePrimaryEnergyFacade) Class
						.forName(aenCorePrimaryEnergyFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCorePrimaryEnergyFacade;
	}

	/**
	 * Built from aenCorePartPrimaryEnergyByFamilyFacadeImpl on first use.
	 */
	@Override
	public CorePartPrimaryEnergyByFamilyFacade getAenCorePartPrimaryEnergyByFamilyFacade() {
		if (aenCorePartPrimaryEnergyByFamilyFacade == null) {
			try {
				aenCorePartPrimaryEnergyByFamilyFacade = (CorePartPrimaryEnergyByFamilyFacade) Class
						.forName(aenCorePartPrimaryEnergyByFamilyFacadeImpl)
						.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCorePartPrimaryEnergyByFamilyFacade;
	}

	/**
	 * Twin of getAenCorePhysicalFeatureFacade. Same field, same class name, same resulting object.
	 */
	@Override
	public CorePhysicalFeaturesFacade getAenPhysicalFeaturesFacade() {
		if (aenCorePhysicalFeaturesFacade == null) {
			try {
				aenCorePhysicalFeaturesFacade = (CorePhysicalFeaturesFacade) Class
						.forName(aenCorePhysicalFeaturesFacadeImpl)
						.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCorePhysicalFeaturesFacade;
	}

	/**
	 * Twin of getAenCoreStaffPerPerimeterFacade, sharing the aenCoreStaffPerPerimeterFacade cache.
	 */
	@Override
	public CoreStaffPerPerimeterFacade getAenStaffPerPerimeterFacade() {
		if (aenCoreStaffPerPerimeterFacade == null) {
			try {
				aenCoreStaffPerPerimeterFacade = (CoreStaffPerPerimeterFacade) Class
						.forName(aenCoreStaffPerPerimeterFacadeImpl)
						.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCoreStaffPerPerimeterFacade;
	}

	/**
	 * Lazy creation from aenCoreUsageTypeFacadeImpl.
	 */
	@Override
	public CoreUsageTypeFacade getAenCoreUsageTypeFacade() {
		if (aenCoreUsageTypeFacade == null) {
			try {
				aenCoreUsageTypeFacade = (CoreUsageTypeFacade) Class.forName(
						aenCoreUsageTypeFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCoreUsageTypeFacade;
	}

	/**
	 * Same body as getAenStaffPerPerimeterFacade. Both fill and return one shared cache.
	 */
	@Override
	public CoreStaffPerPerimeterFacade getAenCoreStaffPerPerimeterFacade() {
		if (aenCoreStaffPerPerimeterFacade == null) {
			try {
				aenCoreStaffPerPerimeterFacade = (CoreStaffPerPerimeterFacade) Class
						.forName(aenCoreStaffPerPerimeterFacadeImpl)
						.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCoreStaffPerPerimeterFacade;
	}

	/**
	 * Built from aenCoreUsageFacadeImpl. It stays null while that class cannot be loaded.
	 */
	@Override
	public CoreUsageFacade getAenCoreUsageFacade() {
		if (aenCoreUsageFacade == null) {
			try {
				aenCoreUsageFacade = (CoreUsageFacade) Class.forName(
						aenCoreUsageFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCoreUsageFacade;
	}

	/**
	 * Reads aenCoreUsagePerCountingPointFacadeImpl, which is declared apart from its cache field.
	 */
	@Override
	public CoreUsagePerCountingPointFacade getAenCoreUsagePerCountingPointFacade() {
		if (aenCoreUsagePerCountingPointFacade == null) {
			try {
				aenCoreUsagePerCountingPointFacade = (CoreUsagePerCountingPointFacade) Class
						.forName(aenCoreUsagePerCountingPointFacadeImpl)
						.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCoreUsagePerCountingPointFacade;
	}

	/**
	 * Lazy creation of the fluid supplier facade.
	 */
	@Override
	public CoreFluidSupplierFacade getAenCoreFluidSupplierFacade() {
		if (aenCoreFluidSupplierFacade == null) {
			try {
				aenCoreFluidSupplierFacade = (CoreFluidSupplierFacade) Class
						.forName(aenCoreFluidSupplierFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCoreFluidSupplierFacade;
	}

	/**
	 * Built from mnFacadeImpl, with stack-trace reporting on failure.
	 */
	@Override
	public MNFacade getMnFacade() {
		if (mnFacade == null) {
			try {
				mnFacade = (MNFacade) Class.forName(mnFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mnFacade;
	}

	/**
	 * The name comes from whichever properties file the mode check chose when this factory was
	 * constructed.
	 */
	@Override
	public NomadeFacade getNomadeFacade() {
		if (nomadeFacade == null) {
			try {
				nomadeFacade = (NomadeFacade) Class.forName(nomadeFacadeImpl)
						.newInstance();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nomadeFacade;
	}

	/**
	 * Same pattern for the synchronisation facade, read from nomadeSynchronisationFacadeImpl.
	 */
	@Override
	public NomadeSynchronisationFacade getNomadeSynchronisationFacade() {
		if (nomadeSynchronisationFacade == null) {
			try {
				nomadeSynchronisationFacade = (NomadeSynchronisationFacade) Class
						.forName(nomadeSynchronisationFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nomadeSynchronisationFacade;
	}

	/**
	 * Unlike most later getters, this one reports failures through logger.debug rather than
	 * standard error.
	 */
	@Override
	public GedLightFacade getGedLightFacade() {
		if (gedLightFacade == null) {
			try {

				gedLightFacade = (GedLightFacade) Class.forName(
						gedLightFacadeImpl).newInstance();

			} catch (Exception e) {
				logger.debug(e.toString());
			}
		}
		return gedLightFacade;
	}

	/**
	 * Lazy creation from aenCorePropertiesFacadeImpl.
	 */
	@Override
	public CorePropertiesFacade getAenCorePropertiesFacade() {
		if (aenCorePropertiesFacade == null) {
			try {
				aenCorePropertiesFacade = (CorePropertiesFacade) Class
						.forName(aenCorePropertiesFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCorePropertiesFacade;
	}

	/**
	 * Built from aenCoreSensorFacadeImpl on first call, then returned from the cache.
	 */
	@Override
	public CoreSensorFacade getAenCoreSensorFacade() {

		if (aenCoreSensorFacade == null) {

			try {

				aenCoreSensorFacade = (CoreSensorFacade) Class
						.forName(aenCoreSensorFacadeImpl).newInstance();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aenCoreSensorFacade;
	}

	/**
	 * Lazy creation from wfFacadeImpl. It returns null and retries later if loading fails.
	 */
	@Override
	public WFFacade getWFFacade() {
		if (wfFacade == null) {
			try {
				wfFacade = (WFFacade) Class.forName(wfFacadeImpl).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return wfFacade;
	}

}
