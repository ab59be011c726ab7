/*
 * Declares the data-access contract for perimeters and the reference data attached to them:
 * perimeter types, climatic zone types, climatic site data, staff and user types, staff and users
 * per perimeter, thermal regulation types, DjuValuePerSiteClim records and physical features. Most
 * entities follow one pattern: a lookup by string id plus single and collection writes. Perimeters
 * also get bulk retrieval, deletion and field-specific updates. Being an interface it holds no
 * state, so what happens for unknown ids or empty collections is decided by the implementing
 * class.
 */
package net.brarevik.core.dao.facades;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.brarevik.core.data.perimeters.DjuValueId;
import net.brarevik.core.data.perimeters.DjuValuePerSiteClim;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.perimeters.PerimeterType;
import net.brarevik.core.data.perimeters.PhysicalFeatures;
import net.brarevik.core.data.perimeters.SiteClimData;
import net.brarevik.core.data.perimeters.StaffPerPerimeter;
import net.brarevik.core.data.perimeters.StaffType;
import net.brarevik.core.data.perimeters.ThermalRegulationType;
import net.brarevik.core.data.perimeters.UserPerPerimeter;
import net.brarevik.core.data.perimeters.UserType;
import net.brarevik.core.data.perimeters.ZoneClimType;

public interface PerimetersFacade {

	Perimeter retrievePerimeter(String perimeterId);

	/**
	 * Returns a Collection rather than a List, so callers get no promised order and cannot match
	 * results to input ids by position.
	 */
	Collection<Perimeter> retrievePerimeters(Collection<String> perimeterId);

	List<Perimeter> retrieveAllPerimeters();

	List<Perimeter> retrieveAllPerimetersInfo();

	List<Perimeter> retrieveAllPerimetersWithRealTimeCountingPoint();

	List<String> retrieveAllSiteClimDataId();

	void createPerimeters(Collection<Perimeter> perimetersToCreate);

	void createOrUpdatePerimeter(Perimeter perimeterToUpdate);

	void createOrUpdatePerimeterCollection(Collection<Perimeter> perimetersToUpdate);

	void deletePerimeter(Perimeter perimeterToDelete);

	void deletePerimeterCollection(Collection<Perimeter> perimetersToDelete);

	void updatePerimeter(Perimeter perimeterToUpdate);

	void updatePerimeterCollection(Collection<Perimeter> perimetersToUpdate);

	/**
	 * The only input is the perimeters themselves, so whatever parent id gets written has to be
	 * carried by each Perimeter object before the call.
	 */
	void updateParentPerimeterId(Collection<Perimeter> perimetersToUpdate);

	PerimeterType retrievePerimeterType(String perimeterId);

	List<Perimeter> retrievePerimetersWhoHaveParentInParameter(String perimeterId);

	void createOrUpdatePerimeterType(PerimeterType perimeterTypeToUpdate);

	void createOrUpdatePerimeterTypeCollection(Collection<PerimeterType> perimeterTypesToUpdate);

	ZoneClimType retrieveZoneClimType(String zoneClimTypeId);

	void createOrUpdateZoneClimType(ZoneClimType zoneClimTypeToUpdate);

	void createOrUpdateZoneClimTypeCollection(Collection<ZoneClimType> zoneClimTypesToUpdate);

	/**
	 * Unlike its sibling collection methods this one takes a List, so a caller holding a Set or
	 * other Collection must copy it first.
	 */
	void deleteZoneClimTypeCollection(List<ZoneClimType> zoneClimTypes);

	void deleteZoneClimType(ZoneClimType zoneClimTypeToDelete);

	SiteClimData retrieveSiteClimData(String siteClimDataId);

	void createOrUpdateSiteClimData(SiteClimData siteClimDataToUpdate);

	void createOrUpdateSiteClimDataCollection(Collection<SiteClimData> siteClimDatasToUpdate);

	void deleteSiteClimDataCollection(Collection<SiteClimData> siteClimDatasToDelete);

	void deleteSiteClimData(SiteClimData siteClimDataToDelete);

	/**
	 * Returns nothing, so any climatic site data it loads can only reach the caller through the
	 * Perimeter objects held in the map.
	 */
	public void loadClimaticSite(Map<Long, Perimeter> perimeters);

	void updateClimaticSiteId(Collection<Perimeter> perimetersToUpdate);

	StaffType retrieveStaffType(String staffTypeId);

	void createOrUpdateStaffType(StaffType staffTypeToUpdate);

	void createOrUpdateStaffTypeCollection(Collection<StaffType> staffTypesToUpdate);

	StaffPerPerimeter retrieveStaffPerPerimeter(String staffPerPerimeterId);

	void createOrUpdateStaffPerPerimeter(StaffPerPerimeter staffPerPerimeterToUpdate);

	void createOrUpdateStaffPerPerimeterCollection(Collection<StaffPerPerimeter> staffPerPerimetersToUpdate);

	List<StaffPerPerimeter> retrieveStaffForAPerimeter(String perimeterIdentifiedByTheUser);

	ThermalRegulationType retrieveThermalRegulationType(String thermalRegulationTypeId);

	void createOrUpdateThermalRegulationType(ThermalRegulationType thermalRegulationTypeToUpdate);

	void createOrUpdateThermalRegulationTypeCollection(Collection<ThermalRegulationType> thermalRegulationTypesToUpdate);

	UserType retrieveUserType(String userTypeId);

	void createOrUpdateUserType(UserType userTypeToUpdate);

	void createOrUpdateUserTypeCollection(Collection<UserType> userTypesToUpdate);

	/**
	 * The only lookup here keyed by a composite DjuValueId instead of a String.
	 */
	DjuValuePerSiteClim retrieveDjuValuePerSiteClim(DjuValueId djuValuePerSiteClimId);

	/**
	 * Only create operations are declared for DjuValuePerSiteClim; there is no create-or-update or
	 * delete counterpart.
	 */
	void createDjuValuePerSiteClim(DjuValuePerSiteClim djuValuePerSiteClim);

	void createDjuValuePerSiteClimCollection(Collection<DjuValuePerSiteClim> djuValuePerSiteClims);

	/**
	 * Takes a perimeter id and yields a single PhysicalFeatures, whereas retrievePhysicalFeatures
	 * below takes the features record's own id.
	 */
	PhysicalFeatures retrieveCurrentPhysicalFeaturesForPerimeterId(String perimterId);

	PhysicalFeatures retrievePhysicalFeatures(String physicalFeaturesId);

	void createOrUpdatePhysicalFeatures(PhysicalFeatures physicalFeaturesToUpdate);

	void createOrUpdatePhysicalFeaturesCollection(Collection<PhysicalFeatures> physicalFeaturesToUpdate);

	/**
	 * User-per-perimeter records have write operations only; this interface declares no lookup for
	 * them.
	 */
	void createOrUpdateUserPerPerimeterCollection(Collection<UserPerPerimeter> usersPerPerimeterToUpdate);

	void createOrUpdateUserPerPerimeter(UserPerPerimeter userPerPerimeterToUpdate);

}
