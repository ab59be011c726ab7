package net.torlatix.factory;

import net.torlatix.facade.AuthFacade;
import net.torlatix.facade.ConnectFacade;
import net.torlatix.facade.DqeFacade;
import net.torlatix.facade.EFFacade;
import net.torlatix.facade.GED2Facade;
import net.torlatix.facade.GMAO2Facade;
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

/**
 * Fabrique permettant de r?cuperer une fa?ade sp?cifique
 * 
 */
public interface FacadeFactory {
	
	/**
	 * fourni la fa?ade GTP
	 * 
	 * @return
	 */
	public GtpFacade getGtpFacade();

	/**
	 * Fourni la fa?ade d'authentification.
	 * 
	 * @return
	 */
	public AuthFacade getAuthFacade();
	
	/**
	 * Fourni la fa?ade de la GED.
	 * 
	 * @return
	 */
	public GedFacade getGedFacade();
	/**
	 * GED2Facade sits beside GedFacade as a separate facade, and both are reachable from the same
	 * factory.
	 */
	public GED2Facade getGED2Facade();
	
	/**
	 * Fourni la fa?ade de la l'architecutre light de la GED.
	 * 
	 * @return
	 */
	public GedLightFacade getGedLightFacade();
	/**
	 * Fourni la fa?ade de la gestion des imports/exports.
	 * 
	 * @return
	 */
	public IOXMLFacade getIOXMLFacade();

	public InOutFacade getInOutFacade();
	
	/**
	 * Fourni la fa?ade de la gestion des droits.
	 * 
	 * @return
	 */
	public RightsManagementFacade getRightsManagementFacade();

	/**
	 * Fourni la fa?ade de la gestion du DQE.
	 * 
	 * @return
	 */
	public DqeFacade getDqeFacade();

	/**
	 * Fourni la fa?ade de la gestion des interventions.
	 * 
	 * @return
	 */
	public GestionInterventionsFacade getGestionInterventionsFacade();

	/**
	 * GTP2 and GMAO2 get their own facades, alongside GtpFacade and GestionInterventionsFacade.
	 */
	public GTP2Facade getGTP2Facade();
	public GMAO2Facade getGMAO2Facade();

	/**
	 * Fourni la fa?ade de la gestion du stockage d'energie.
	 * 
	 * @return
	 */
	public PrevitacheFacade getPrevitacheFacade();
	
	/**
	 * Change l'adresse du serveur (synchronisation).
	 */
	public void setServerAdress(String address);

	/**
	 * Fourni la fa?ade de la gestion de la connexion (serveur, environnement, echange de fichiers).
	 * 
	 * @return
	 */
	public ConnectFacade getConnectFacade();
	/**
	 * Client-specific facades from net.torlatix.facade.specific, each reached through this
	 * factory.
	 */
	public MdpFacade getMdpFacade();
	public CNRSFacade getCNRSFacade();
	public MindefFacade getMindefFacade();
	public TransferFileFacade getTransferFileFacade();
	public UtilsFacade getUtilsFacade();
	public TransactionFacade getTransactionFacade();
	public EFFacade getEFFacade();
	
	/**
	 * S?rie Core avec Ejb.
	 * on commence par impl?menter les consommations,
	 * à l'aide des mapper, serialiser et bindings(Object d'echange serveur <-> client).
	 * ne pas utiliser le type generique 'SuccessEntity',
	 * mais plut?t le type de consommation dont on a besoin..
	 * resultBean a utiliser : ResultMultiBean..
	 * Vous trouverez un exemple avec les tag creation.
	 */
	public CoreConsumptionFacade getAenCoreConsumptionFacade();
	/**
	 * The remaining Aen accessors follow the same Core pattern as the consumption facade above.
	 */
	public CoreDjuFacade getAenCoreDjuFacade();
	public CoreReportingFacade getAenCoreReportingFacade();
	public CoreCountingPointFacade getAenCoreCountingPointFacade();
	public CorePerimeterFacade getAenCorePerimeterFacade();
	public CoreEnergyFacade getAenCoreEnergyFacade();
	public CoreEnergyFamilyFacade getAenCoreEnergyFamilyFacade();
	public CoreMeasureUnitFacade getCoreMeasureUnitFacade();
	public CoreZoneClimTypeFacade getAenCoreClimaticZoneFacade();
	public CoreSiteClimDataFacade getAenCoreClimaticSiteFacade(); 
	public CoreDeliveryPointFacade getAenCoreDeliveryPointFacade();
	public InvoiceFacade getAenInvoiceFacade();
	
	public RateFacade getAenRateFacade();
	public RateSimulatorFacade getAenRateSimulatorFacade();
	public CoreCountingPointDriftFacade getAenCoreCountingPointDriftFacade();
	public CorePrimaryEnergyFacade getAenCorePrimaryEnergyFacade();
	public CorePartPrimaryEnergyByFamilyFacade getAenCorePartPrimaryEnergyByFamilyFacade();
	/**
	 * getAenPhysicalFeaturesFacade and getAenCorePhysicalFeatureFacade further down both return
	 * CorePhysicalFeaturesFacade, so implementations may return the same instance from each.
	 */
	public CorePhysicalFeaturesFacade getAenPhysicalFeaturesFacade();
	/**
	 * getAenStaffPerPerimeterFacade and getAenCoreStaffPerPerimeterFacade further down both return
	 * CoreStaffPerPerimeterFacade.
	 */
	public CoreStaffPerPerimeterFacade getAenStaffPerPerimeterFacade();
	
	public CoreUsageTypeFacade getAenCoreUsageTypeFacade();
	public CoreUsageFacade getAenCoreUsageFacade();
	public CoreUsagePerCountingPointFacade getAenCoreUsagePerCountingPointFacade();
	public CoreFluidSupplierFacade getAenCoreFluidSupplierFacade();
	public CorePhysicalFeaturesFacade getAenCorePhysicalFeatureFacade();
	public CoreStaffPerPerimeterFacade getAenCoreStaffPerPerimeterFacade();
	
	
	/** Nomade facade. */
	public MNFacade getMnFacade();
	public NomadeFacade getNomadeFacade();
	public NomadeSynchronisationFacade getNomadeSynchronisationFacade();
	
	public CorePropertiesFacade getAenCorePropertiesFacade();
	public CoreSensorFacade getAenCoreSensorFacade();	
	public WFFacade getWFFacade();

}
