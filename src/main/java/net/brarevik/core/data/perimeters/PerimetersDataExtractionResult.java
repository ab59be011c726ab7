/*
 * Groups ten maps, one per kind of perimeter data, that an extraction fills and later readers look
 * up by key. Every map starts empty rather than null, so a reader can iterate or call get before
 * anything is stored. Getters hand out the live map, so a caller that puts into it changes this
 * result directly. Setters replace the whole map, after which earlier references no longer reach
 * this object.
 */
package net.brarevik.core.data.perimeters;

import java.util.HashMap;
import java.util.Map;

/**
 * The perimeters data extracted from the configuration files, keyed by their identifiers.
 */
public class PerimetersDataExtractionResult {

	/**
	 * Keyed by String, but nothing here ties a key to an id field of its value; the code that puts
	 * entries chooses the key, and a second put with the same key replaces the first.
	 */
	private Map<String, Perimeter> perimeters = new HashMap<String, Perimeter>();
	/**
	 * The only map keyed by a composite: StaffPerPerimeterId compares both perimeter id and staff
	 * type id, so two entries with the same pair collide and the later one wins, while one
	 * perimeter with two staff types gives two entries.
	 */
	private Map<StaffPerPerimeterId, StaffPerPerimeter> staffPerPerimeter = new HashMap<StaffPerPerimeterId, StaffPerPerimeter>();
	private Map<String, PerimeterType> perimetersTypes = new HashMap<String, PerimeterType>();
	private Map<String, StaffType> staffTypes = new HashMap<String, StaffType>();
	private Map<String, UserType> usersTypes = new HashMap<String, UserType>();
	private Map<String, ThermalRegulationType> thermalRegulations = new HashMap<String, ThermalRegulationType>();
	private Map<String, SiteClimData> sitesClimData = new HashMap<String, SiteClimData>();
	private Map<String, ZoneClimType> zonesClimTypes = new HashMap<String, ZoneClimType>();
	private Map<String, PhysicalFeatures> physicalFeatures = new HashMap<String, PhysicalFeatures>();
	/**
	 * Unlike the staff map, users per perimeter are keyed by a single String.
	 */
	private Map<String, UserPerPerimeter> usersPerPerimeter = new HashMap<String, UserPerPerimeter>();

	public Map<String, Perimeter> getPerimeters() {
		return this.perimeters;
	}

	public void setPerimeters(Map<String, Perimeter> perimeters) {
		this.perimeters = perimeters;
	}

	public Map<StaffPerPerimeterId, StaffPerPerimeter> getStaffPerPerimeter() {
		return this.staffPerPerimeter;
	}

	public void setStaffPerPerimeter(Map<StaffPerPerimeterId, StaffPerPerimeter> staffPerPerimeter) {
		this.staffPerPerimeter = staffPerPerimeter;
	}

	public Map<String, PerimeterType> getPerimetersTypes() {
		return this.perimetersTypes;
	}

	public void setPerimetersTypes(Map<String, PerimeterType> perimetersTypes) {
		this.perimetersTypes = perimetersTypes;
	}

	public Map<String, StaffType> getStaffTypes() {
		return this.staffTypes;
	}

	public void setStaffTypes(Map<String, StaffType> staffTypes) {
		this.staffTypes = staffTypes;
	}

	public Map<String, UserType> getUsersTypes() {
		return this.usersTypes;
	}

	public void setUsersTypes(Map<String, UserType> usersTypes) {
		this.usersTypes = usersTypes;
	}

	public Map<String, ThermalRegulationType> getThermalRegulations() {
		return this.thermalRegulations;
	}

	public void setThermalRegulations(Map<String, ThermalRegulationType> thermalRegulations) {
		this.thermalRegulations = thermalRegulations;
	}

	public Map<String, SiteClimData> getSitesClimData() {
		return this.sitesClimData;
	}

	public void setSitesClimData(Map<String, SiteClimData> sitesClimData) {
		this.sitesClimData = sitesClimData;
	}

	public Map<String, ZoneClimType> getZonesClimTypes() {
		return this.zonesClimTypes;
	}

	public void setZonesClimTypes(Map<String, ZoneClimType> zonesClimTypes) {
		this.zonesClimTypes = zonesClimTypes;
	}

	public Map<String, PhysicalFeatures> getPhysicalFeatures() {
		return this.physicalFeatures;
	}

	public void setPhysicalFeatures(Map<String, PhysicalFeatures> physicalFeatures) {
		this.physicalFeatures = physicalFeatures;
	}

	public Map<String, UserPerPerimeter> getUsersPerPerimeter() {
		return this.usersPerPerimeter;
	}

	public void setUsersPerPerimeter(Map<String, UserPerPerimeter> usersPerPerimeter) {
		this.usersPerPerimeter = usersPerPerimeter;
	}

}
