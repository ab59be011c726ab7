/*
 * Groups one map per kind of counting point data read from the files, each keyed by that kind's
 * identifier. All maps start empty, so a getter returns an empty map rather than null until a
 * setter passes something else. The CountingPointDataObjectTypes constants replace these maps
 * wholesale through the setters, and the instance is shared through CountingPointDataManager.
 */
package net.brarevik.core.data.countingpoint;

import java.util.HashMap;
import java.util.Map;

/**
 * The counting point data extracted from the configuration files, keyed by their identifiers.
 */
public class CountingPointDataExtractionResult {

	/**
	 * Most maps are keyed by a String identifier. A HashMap holds one value per key, so if two
	 * rows with the same identifier are both put, the later one replaces the earlier.
	 */
	private Map<String, StatementOrigin> statementOrigins = new HashMap<String, StatementOrigin>();
	private Map<String, MeasureUnit> measureUnits = new HashMap<String, MeasureUnit>();
	private Map<String, CounterType> counterTypes = new HashMap<String, CounterType>();
	private Map<String, Customer> customers = new HashMap<String, Customer>();
	private Map<String, InvoicingData> invoicingDatas = new HashMap<String, InvoicingData>();
	private Map<String, FluidSupplier> fluidSuppliers = new HashMap<String, FluidSupplier>();
	private Map<String, UsageType> usageTypes = new HashMap<String, UsageType>();
	private Map<String, PrimaryEnergy> primaryEnergies = new HashMap<String, PrimaryEnergy>();
	private Map<String, EnergyFamily> energyFamilies = new HashMap<String, EnergyFamily>();
	/**
	 * Each key is a new object built from an energy family and a primary energy. A lookup with a
	 * freshly built id finds an entry only through the equals and hashCode of
	 * PartPrimaryEnergyByFamilyId.
	 */
	private Map<PartPrimaryEnergyByFamilyId, PartPrimaryEnergyByFamily> partsPrimaryEnergyByFamily = new HashMap<PartPrimaryEnergyByFamilyId, PartPrimaryEnergyByFamily>();
	private Map<String, Energy> energies = new HashMap<String, Energy>();
	private Map<String, Usage> usages = new HashMap<String, Usage>();
	/**
	 * Real and virtual counting points sit in separate maps, so the same identifier can be present
	 * in both without either replacing the other.
	 */
	private Map<String, CountingPointReal> realsCountingPoints = new HashMap<String, CountingPointReal>();
	private Map<String, CountingPointVirtual> virtualsCountingPoints = new HashMap<String, CountingPointVirtual>();
	/**
	 * Delivery points are keyed by their counting point identifier, in a map of their own.
	 */
	private Map<String, DeliveryPoint> deliveryPoints = new HashMap<String, DeliveryPoint>();
	/**
	 * The key combines counting point, usage and begin date, so one counting point can hold the
	 * same usage under several begin dates. As with the parts map, matching relies on the equals
	 * and hashCode of the id class.
	 */
	private Map<UsagePerCountingPointId, UsagePerCountingPoint> usagesPerCountingPoint = new HashMap<UsagePerCountingPointId, UsagePerCountingPoint>();
	/**
	 * Keyed by a String like the other single-id maps. It starts empty and changes only through
	 * its setter or through the map its getter returns.
	 */
	private Map<String, CountingPointDrift> countingPointDrift = new HashMap<String, CountingPointDrift>();

	public Map<String, StatementOrigin> getStatementOrigins() {
		return this.statementOrigins;
	}

	/**
	 * Each setter keeps the given map itself, not a copy, so later changes the caller makes to it
	 * show here. Passing null makes the matching getter return null.
	 */
	public void setStatementOrigins(Map<String, StatementOrigin> statementOrigins) {
		this.statementOrigins = statementOrigins;
	}

	public Map<String, MeasureUnit> getMeasureUnits() {
		return this.measureUnits;
	}

	public void setMeasureUnits(Map<String, MeasureUnit> measureUnits) {
		this.measureUnits = measureUnits;
	}

	public Map<String, CounterType> getCounterTypes() {
		return this.counterTypes;
	}

	public void setCounterTypes(Map<String, CounterType> counterTypes) {
		this.counterTypes = counterTypes;
	}

	public Map<String, Customer> getCustomers() {
		return this.customers;
	}

	public void setCustomers(Map<String, Customer> customers) {
		this.customers = customers;
	}

	public Map<String, InvoicingData> getInvoicingDatas() {
		return this.invoicingDatas;
	}

	public void setInvoicingDatas(Map<String, InvoicingData> invoicingDatas) {
		this.invoicingDatas = invoicingDatas;
	}

	public Map<String, FluidSupplier> getFluidSuppliers() {
		return this.fluidSuppliers;
	}

	public void setFluidSuppliers(Map<String, FluidSupplier> fluidSuppliers) {
		this.fluidSuppliers = fluidSuppliers;
	}

	public Map<String, UsageType> getUsageTypes() {
		return this.usageTypes;
	}

	public void setUsageTypes(Map<String, UsageType> usageTypes) {
		this.usageTypes = usageTypes;
	}

	public Map<String, PrimaryEnergy> getPrimaryEnergies() {
		return this.primaryEnergies;
	}

	public void setPrimaryEnergies(Map<String, PrimaryEnergy> primaryEnergies) {
		this.primaryEnergies = primaryEnergies;
	}

	public Map<String, EnergyFamily> getEnergyFamilies() {
		return this.energyFamilies;
	}

	public void setEnergyFamilies(Map<String, EnergyFamily> energyFamilies) {
		this.energyFamilies = energyFamilies;
	}

	public Map<PartPrimaryEnergyByFamilyId, PartPrimaryEnergyByFamily> getPartsPrimaryEnergyByFamily() {
		return this.partsPrimaryEnergyByFamily;
	}

	public void setPartsPrimaryEnergyByFamily(Map<PartPrimaryEnergyByFamilyId, PartPrimaryEnergyByFamily> partsPrimaryEnergyByFamily) {
		this.partsPrimaryEnergyByFamily = partsPrimaryEnergyByFamily;
	}

	public Map<String, Energy> getEnergies() {
		return this.energies;
	}

	public void setEnergies(Map<String, Energy> energies) {
		this.energies = energies;
	}

	public Map<String, Usage> getUsages() {
		return this.usages;
	}

	public void setUsages(Map<String, Usage> usages) {
		this.usages = usages;
	}

	public Map<String, CountingPointReal> getRealsCountingPoints() {
		return this.realsCountingPoints;
	}

	public void setRealsCountingPoints(Map<String, CountingPointReal> realsCountingPoints) {
		this.realsCountingPoints = realsCountingPoints;
	}

	public Map<String, CountingPointVirtual> getVirtualsCountingPoints() {
		return this.virtualsCountingPoints;
	}

	public void setVirtualsCountingPoints(Map<String, CountingPointVirtual> virtualsCountingPoints) {
		this.virtualsCountingPoints = virtualsCountingPoints;
	}

	public Map<String, DeliveryPoint> getDeliveryPoints() {
		return this.deliveryPoints;
	}

	public void setDeliveryPoints(Map<String, DeliveryPoint> deliveryPoints) {
		this.deliveryPoints = deliveryPoints;
	}

	public Map<UsagePerCountingPointId, UsagePerCountingPoint> getUsagesPerCountingPoint() {
		return this.usagesPerCountingPoint;
	}

	public void setUsagesPerCountingPoint(Map<UsagePerCountingPointId, UsagePerCountingPoint> usagesPerCountingPoint) {
		this.usagesPerCountingPoint = usagesPerCountingPoint;
	}

	public Map<String, CountingPointDrift> getCountingPointDrift() {
		return this.countingPointDrift;
	}

	public void setCountingPointDrift(Map<String, CountingPointDrift> countingPointDrift) {
		this.countingPointDrift = countingPointDrift;
	}

}
