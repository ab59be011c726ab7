/*
 * Gives one shared data-manager instance that adds energy-facing access on top of GMAODataManager.
 * A few methods read the A3D model through the inherited `core`, by relation type or attribute
 * type, and one override supplies the configuration object type id. Most methods forward their
 * arguments unchanged to the instance returned by GMAOEFCoreAccess.getEFCoreAccess() and return
 * its maps, lists or DOM NodeLists as they come. getEFSensorCodes instead builds a query through
 * the inherited facade. The only state held here is the static instance.
 */
package net.torlatix.core;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.dju.DjuValue;

import org.w3c.dom.NodeList;

public class GMAOEFDataManager extends GMAODataManager
{
	/**
	 * Shared instance, null until getGMAOEFDataManager first runs; once set it is reused for the
	 * life of the class.
	 */
	protected static GMAOEFDataManager efDataManager = null;

	/**
	 * Creates the instance on the first call only, so every later call returns the same object.
	 */
	protected static GMAOEFDataManager getGMAOEFDataManager()
	{
		if ( efDataManager == null ) efDataManager = new GMAOEFDataManager();
		return efDataManager;
	}

	/**
	 * Delegates to the inherited getCoordinatorMap with the fixed type id "427"; the keys and
	 * content of the map are whatever that parent method builds for the view.
	 */
	public Map<String, GMAOObject> getEFCoordinatorMap( IGTPView view )
	{
		return getCoordinatorMap( view, "427" );
	}

	/**
	 * A null from getConfigurationObject passes through the cast as null; a non-null object that
	 * is not an EFConfiguration makes the cast throw ClassCastException.
	 */
	public EFConfiguration getEFConfiguration( String workspaceId )
	{
		return (EFConfiguration) getConfigurationObject( workspaceId );
	}

	/**
	 * Override of the parent hook, returning the EF configuration object type constant instead of
	 * whatever the parent defines.
	 */
	@Override
	protected String getConfigurationObjectTypeA3DId()
	{
		return A3DFixedConstants.A3D_OBJ_EF_CONFIGURATION_A3D_ID;
	}

	/**
	 * Only calls getLinkedEFCoordinatorMap on the account and ignores its return value, so any
	 * loading happens as a side effect inside the account; a null account throws
	 * NullPointerException here.
	 */
	@Override
	public void loadCoordinatorMap( UserAccount account )
	{
		account.getLinkedEFCoordinatorMap();
	}

	/**
	 * Looks up relation type "58" in the given workspace; when it is absent the method returns
	 * null rather than an empty map. The content map is returned under an unchecked generic type,
	 * hence the suppression.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, IGTPObjectType> getEFCoordinatorAuthorizedPlaces( String workspaceId )
	{
		Map<String, IGTPObjectType> res = null;
		IGTPRelationType rt = core.getA3DRelationType( workspaceId, "58" );
		if ( rt != null ) {
			res = rt.getContentMap();
		}
		return res;
	}

	public List<IGTPEnumValue> getAllAlertDomain( String workspaceId )
	{
		// Attribute type for the EF alert domain in this workspace; may be null when the workspace
		// does not define it.
		IGTPAttributeType attType = core.getA3DAttributeType( workspaceId, A3DFixedConstants.A3D_ATT_TYPE_ALERTE_EF_A3D_ID );
		// Null when the attribute type is missing; otherwise the enum values held by its
		// constraint, returned as the same list the constraint gives.
		return attType != null ? attType.getConstraint().getLstEnumValue() : null;
	}

	/**
	 * Count-based variant: nbConso and endDate go to the core access unchanged, and the result map
	 * comes straight from it.
	 */
	public Map<String, List<ConsumptionValue>> getConsumptionValues( Map<String, String> countingPointId, int nbConso, Date endDate, Map<String, List<String>> enumA3DId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getConsumptionValues( countingPointId, nbConso, endDate, enumA3DId );
	}

	/**
	 * Range-based variant: beginDate, endDate and the StorageInterval period are forwarded
	 * together to the core access.
	 */
	public Map<String, List<ConsumptionValue>> getConsumptionValues( Map<String, String> countingPointId, Date beginDate, Date endDate, Map<String, List<String>> enumA3DId,
																		StorageInterval period )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getConsumptionValues( countingPointId, beginDate, endDate, enumA3DId, period );
	}

	/**
	 * Returns one total per Energy for the perimeter over the date range, with the period given as
	 * an enum A3D id string rather than a StorageInterval.
	 */
	public Map<Energy, Double> getConsumptionValue( String perimeterId, List<String> energyIds, Date beginDate, Date endDate, String enumPeriodA3DId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getConsumptionValue( perimeterId, energyIds, beginDate, endDate, enumPeriodA3DId );
	}

	public GMAOObject getReferenceCountigPoint( String perimeterId, String energyId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getReferenceCountigPoint( perimeterId, energyId );
	}

	/**
	 * This method and getPeriodFromA3DId convert in opposite directions between a storage interval
	 * value and an enum A3D id; both conversions are resolved by the core access.
	 */
	public String getA3dIdFromStorageIntervalValue( String storageIntervalValue )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getA3dIdFromStorageIntervalValue( storageIntervalValue );
	}

	public StorageInterval getPeriodFromA3DId( String a3dEnumId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getPeriodFromA3DId( a3dEnumId );
	}

	public List<Energy> getEnergyList()
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getEnergyList();
	}

	public List<DjuValue> getDjuListFromSiteClim( String idSiteClim )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getDjuListFromSiteClim( idSiteClim );
	}

	/**
	 * The List<Error> here is java.lang.Error, since no other Error type is imported; the list is
	 * returned as the core access builds it.
	 */
	public List<Error> createConsumptionValue( ConsumptionValue consumptionValue )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().createConsumptionValue( consumptionValue );
	}

	/**
	 * Same return contract as createConsumptionValue, forwarding to the core access's
	 * create-or-update operation.
	 */
	public List<Error> createOrUpdateConsumption( ConsumptionValue consumptionValue )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().createOrUpdateConsumption( consumptionValue );
	}

	/**
	 * Like every NodeList method below, passes the id through unmodified and returns the DOM
	 * NodeList from the core access as is.
	 */
	public NodeList getZoneClimDataInfo( String idZoneClim )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getZoneClimDataInfo( idZoneClim );
	}

	public NodeList getSiteClimDataInfo( String idClimaticSite )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getSiteClimDataInfo( idClimaticSite );
	}

	public NodeList getContractIdFromContractPerimeter( String objId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getContractIdFromContractPerimeter( objId );
	}

	public NodeList getProviderIdFromContract( String idContract )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getProviderIdFromContract( idContract );
	}

	public NodeList getProviderInfo( String idProvider )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getProviderInfo( idProvider );
	}

	public NodeList getDeliveryPointIdFromContractEFPerimeter( String idPerimeter )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getDeliveryPointIdFromContractEFPerimeter( idPerimeter );
	}

	public NodeList getEFPerimeterFromContract( String idContract )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getEFPerimeterFromContract( idContract );
	}

	public NodeList getContractInfo( String idContract )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getContractInfo( idContract );
	}

	public NodeList getCountingPointInfo( String countingPointId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getCountingPointInfo( countingPointId );
	}

	public NodeList getPerimeterCountedFromCountingPoint( String countingPointId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getPerimeterCountedFromCountingPoint( countingPointId );
	}

	public NodeList getClimaticSiteIdFromPerimeter( String idPerimeter )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getClimaticSiteIdFromPerimeter( idPerimeter );
	}

	public NodeList getPerimeterInfo( String idPerimeter )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getPerimeterInfo( idPerimeter );
	}

	/**
	 * The relation type id is passed alongside the perimeter id, so the caller chooses which
	 * relation defines the parent.
	 */
	public NodeList getParentPerimeterFromRelType( String idPerimeter, String relationTypeId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getParentPerimeterFromRelType( idPerimeter, relationTypeId );
	}

	public NodeList getEnergyInfo( String idEnergy )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getEnergyInfo( idEnergy );
	}

	/**
	 * The public name differs from the target: it forwards to getEnumStringValue on the core
	 * access.
	 */
	public NodeList getStringEnumValue( String idEnum )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getEnumStringValue( idEnum );
	}

	public NodeList getEnergyFamilyInfo( String idEnergyFamily )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getEnergyFamilyInfo( idEnergyFamily );
	}

	public NodeList getFlatRateFromEFPerimeterContract( String idEFPerimeter )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getFlatRateFromEFPerimeterContract( idEFPerimeter );
	}

	public NodeList getFlatRateInfo( String idFlatRate )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getFlatRateInfo( idFlatRate );
	}

	public NodeList getRatePeriodFromFlatRate( String idFlatRate )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getRatePeriodFromFlatRate( idFlatRate );
	}

	public NodeList getRatePeriodInfo( String idRatePeriod )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getRatePeriodInfo( idRatePeriod );
	}

	public NodeList getRateSubPeriodFromRatePeriod( String idRatePeriod )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getRateSubPeriodFromRatePeriod( idRatePeriod );
	}

	/**
	 * The second argument, a tranche type A3D id, is forwarded with the sub-period id to select
	 * which tranches are returned.
	 */
	public NodeList getTrancheInfoFromRateSubPeriod( String idRateSubPeriod, String a3dIdTypeTranche )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getTrancheInfoFromRateSubPeriod( idRateSubPeriod, a3dIdTypeTranche );
	}

	public NodeList getTrancheQuantiteeInfoFromRateSubPeriod( String idRateSubPeriod )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getTrancheQuantiteeInfoFromRateSubPeriod( idRateSubPeriod );
	}

	public NodeList getContractPerimeterIdFromFlatRate( String idRate )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getContractPerimeterIdFromFlatRate( idRate );
	}

	public NodeList getPrimaryEnergyIdFromEnergyFamily( String energyFamilyId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getPrimaryEnergyIdFromEnergyFamily( energyFamilyId );
	}

	public NodeList getPrimaryEnergyInfo( String primaryEnergyId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getPrimaryEnergyInfo( primaryEnergyId );
	}

	public NodeList getEnergyFamilyFromEnergy( String idEnergy )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getEnergyFamilyFromEnergy( idEnergy );
	}

	public NodeList getDriftInfo( String idDrift )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getDriftInfo( idDrift );
	}

	public NodeList getCounterFromDrift( String idDrift )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getCounterFromDrift( idDrift );
	}

	public NodeList getVirtualCountingPointInfo( String virtualCountingPointId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getVirtualCountingPointInfo( virtualCountingPointId );
	}

	public NodeList getUsagesFromCountingPoint( String countingPointId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getUsagesFromCountingPoint( countingPointId );
	}

	public NodeList getUsageInfo( String usageId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getUsageInfo( usageId );
	}

	public NodeList getCountingPointParentFromCountingPoint( String countingPointId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getCountingPointParentFromCountingPoint( countingPointId );
	}

	public NodeList getObjTypeIdFromObjId( String objId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getObjTypeIdFromObjId( objId );
	}

	/**
	 * Object, category and attribute ids are forwarded in that order.
	 */
	public NodeList getAttributValueFromObject( String objId, String catId, String attId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getAttributValueFromObject( objId, catId, attId );
	}

	public NodeList getInvoiceInfo( String objId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getInvoiceInfo( objId );
	}

	public NodeList getDeliveryPointIdFromInvoice( String objId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getDeliveryPointIdFromInvoice( objId );
	}

	public NodeList getA3DIdFromRelationType( String rtId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getA3DIdFromRelationType( rtId );
	}

	public NodeList getRelationInfo( String relId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getRelationInfo( relId );
	}

	/**
	 * Container id comes first, then the relation id, matching the core access parameter order.
	 */
	public NodeList getContentFromRelation( String containerId, String relId )
	{
		return GMAOEFCoreAccess.getEFCoreAccess().getContentFromRelation( containerId, relId );
	}

	/**
	 * Queries the facade rather than the core access, using four parallel one-element arrays;
	 * index 0 of each belongs to the same request.
	 */
	public NodeList getEFSensorCodes( Collection<String> idList )
	{
		// Category to read: the identity category.
		String tabCat[] = { A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID };
		// Attribute to read within that category: the sensor code.
		String tabAtt[] = { A3DFixedConstants.A3D_ATT_SENSOR_CODE };
		// Per-attribute return flag, forwarded to the facade as "0".
		String tabRet[] = { "0" };
		// Result tag joins "B", the category id, "_" and the attribute id; with category id C and
		// attribute id S it reads "BC_S".
		String tabTag[] = { "B" + A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + A3DFixedConstants.A3D_ATT_SENSOR_CODE };
		// Reads those attributes for every id in idList under the sensor object type.
		return getGMAOFacade().getA3dAttributeList( A3DFixedConstants.A3D_OBJ_SENSOR_A3D_ID, idList, tabCat, tabAtt, tabRet, tabTag );
	}
}
