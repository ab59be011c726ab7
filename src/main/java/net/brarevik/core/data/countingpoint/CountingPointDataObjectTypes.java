/*
 * Maps each Excel sheet of counting point data to the kind of object its rows hold. The methods
 * fit one sequence. getTypeForSheetName finds the type, newCountingPointDataObject gives a blank
 * object per row, retrieveObjectId derives each object's key, and
 * fillCountingPointDatasWithObjects installs the whole keyed map in the shared result of
 * CountingPointDataManager. Apart from each constant's sheet name, the enum keeps no state; all
 * results go into that shared singleton.
 */
package net.brarevik.core.data.countingpoint;

import java.util.Map;

import net.brarevik.core.commons.constants.config.countingpointdata.xls.CountingPointsSheetNamesConstants;
import net.brarevik.core.commons.exception.objecttype.UnexistingCountingPointDataObjectTypeException;

/**
 * Enum that regroups all the counting point data transferred by an excel file with their associated sheet names.
 */
public enum CountingPointDataObjectTypes {

  /**
   * Each constant overrides the same three methods for one class: a new blank instance, the setter
   * of its map in the extraction result, and the getter that gives its key. Adding a kind means a
   * new constant plus a matching map and accessors in CountingPointDataExtractionResult.
   */
  STATEMENT_ORIGIN(CountingPointsSheetNamesConstants.STATEMENT_ORIGIN) {
    @Override
    public AbstractCountingPointLinkedObjects newCountingPointDataObject() {
      return new StatementOrigin();
    }

    // The cast from Map<?, ?> is unchecked, so a map holding other key or value types is stored
    // without error. A ClassCastException appears only when a value is later read as
    // StatementOrigin.
    @SuppressWarnings("unchecked")
    @Override
    public void fillCountingPointDatasWithObjects(Map<?, ?> countingPointDataObjects) {
      // The setter replaces the whole map with the caller's own map, not a copy, so rows installed
      // by an earlier call for this sheet are dropped. Consumption values differ: they are merged
      // with putAll.
      CountingPointDataManager.getInstance().getCountingPointDataExtractionResult()
          .setStatementOrigins((Map<String, StatementOrigin>) countingPointDataObjects);
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      // The cast throws ClassCastException when given an object of another class. The id is
      // returned as is, even when null.
      return ((StatementOrigin) objectToComplete).getStatementOriginId();
    }
  },
  MEASURE_UNIT(CountingPointsSheetNamesConstants.MEASURE_UNIT) {
    @Override
    public AbstractCountingPointLinkedObjects newCountingPointDataObject() {
      return new MeasureUnit();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fillCountingPointDatasWithObjects(Map<?, ?> countingPointDataObjects) {
      // As with every constant, the result object is fetched from the manager on each call, so a
      // result set on the manager in between receives this map.
      CountingPointDataManager.getInstance().getCountingPointDataExtractionResult()
          .setMeasureUnits((Map<String, MeasureUnit>) countingPointDataObjects);
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      return ((MeasureUnit) objectToComplete).getMeasureUnitId();
    }
  },
  COUNTER_TYPE(CountingPointsSheetNamesConstants.COUNTER_TYPE) {
    @Override
    public AbstractCountingPointLinkedObjects newCountingPointDataObject() {
      return new CounterType();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fillCountingPointDatasWithObjects(Map<?, ?> countingPointDataObjects) {
      CountingPointDataManager.getInstance().getCountingPointDataExtractionResult()
          .setCounterTypes((Map<String, CounterType>) countingPointDataObjects);
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      // Only the identifier forms the key, so two rows with the same id but different labels share
      // one key.
      return ((CounterType) objectToComplete).getCounterTypeId();
    }
  },
  CUSTOMER(CountingPointsSheetNamesConstants.CUSTOMER) {
    @Override
    public AbstractCountingPointLinkedObjects newCountingPointDataObject() {
      return new Customer();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fillCountingPointDatasWithObjects(Map<?, ?> countingPointDataObjects) {
      CountingPointDataManager.getInstance().getCountingPointDataExtractionResult()
          .setCustomers((Map<String, Customer>) countingPointDataObjects);
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      return ((Customer) objectToComplete).getCustomerId();
    }
  },
  INVOICING_DATA(CountingPointsSheetNamesConstants.INVOICING_DATA) {
    @Override
    public AbstractCountingPointLinkedObjects newCountingPointDataObject() {
      return new InvoicingData();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fillCountingPointDatasWithObjects(Map<?, ?> countingPointDataObjects) {
      CountingPointDataManager.getInstance().getCountingPointDataExtractionResult()
          .setInvoicingDatas((Map<String, InvoicingData>) countingPointDataObjects);
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      return ((InvoicingData) objectToComplete).getInvoicingDataId();
    }
  },
  FLUID_SUPPLIER(CountingPointsSheetNamesConstants.FLUID_SUPPLIER) {
    @Override
    public AbstractCountingPointLinkedObjects newCountingPointDataObject() {
      return new FluidSupplier();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fillCountingPointDatasWithObjects(Map<?, ?> countingPointDataObjects) {
      CountingPointDataManager.getInstance().getCountingPointDataExtractionResult()
          .setFluidSuppliers((Map<String, FluidSupplier>) countingPointDataObjects);
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      return ((FluidSupplier) objectToComplete).getFluidSupplierId();
    }
  },
  USAGE_TYPE(CountingPointsSheetNamesConstants.USAGE_TYPE) {
    @Override
    public AbstractCountingPointLinkedObjects newCountingPointDataObject() {
      return new UsageType();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fillCountingPointDatasWithObjects(Map<?, ?> countingPointDataObjects) {
      CountingPointDataManager.getInstance().getCountingPointDataExtractionResult()
          .setUsageTypes((Map<String, UsageType>) countingPointDataObjects);
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      return ((UsageType) objectToComplete).getUsageTypeId();
    }
  },
  PRIMARY_ENERGY(CountingPointsSheetNamesConstants.PRIMARY_ENERGY) {
    @Override
    public AbstractCountingPointLinkedObjects newCountingPointDataObject() {
      return new PrimaryEnergy();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fillCountingPointDatasWithObjects(Map<?, ?> countingPointDataObjects) {
      CountingPointDataManager.getInstance().getCountingPointDataExtractionResult()
          .setPrimaryEnergies((Map<String, PrimaryEnergy>) countingPointDataObjects);
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      return ((PrimaryEnergy) objectToComplete).getPrimaryEnergyId();
    }
  },
  ENERGY_FAMILY(CountingPointsSheetNamesConstants.ENERGY_FAMILY) {
    @Override
    public AbstractCountingPointLinkedObjects newCountingPointDataObject() {
      return new EnergyFamily();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fillCountingPointDatasWithObjects(Map<?, ?> countingPointDataObjects) {
      CountingPointDataManager.getInstance().getCountingPointDataExtractionResult()
          .setEnergyFamilies((Map<String, EnergyFamily>) countingPointDataObjects);
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      return ((EnergyFamily) objectToComplete).getEnergyFamilyId();
    }
  },
  /**
   * Unlike most constants, this one keys its objects by a composite id instead of a single String.
   */
  PRIMARY_ENERGY_PART_FOR_FAMILY(CountingPointsSheetNamesConstants.PRIMARY_ENERGY_PART_FOR_FAMILY) {
    @Override
    public AbstractCountingPointLinkedObjects newCountingPointDataObject() {
      return new PartPrimaryEnergyByFamily();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fillCountingPointDatasWithObjects(Map<?, ?> countingPointDataObjects) {
      // For lookups to find them, the map's keys must be PartPrimaryEnergyByFamilyId objects like
      // those retrieveObjectId returns. The unchecked cast does not verify this.
      CountingPointDataManager.getInstance().getCountingPointDataExtractionResult()
          .setPartsPrimaryEnergyByFamily((Map<PartPrimaryEnergyByFamilyId, PartPrimaryEnergyByFamily>) countingPointDataObjects);
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      PartPrimaryEnergyByFamily part = (PartPrimaryEnergyByFamily) objectToComplete;
      // A new id object is built on every call, so a map lookup with it finds an entry only
      // through the equals and hashCode of PartPrimaryEnergyByFamilyId.
      PartPrimaryEnergyByFamilyId partId = new PartPrimaryEnergyByFamilyId();
      partId.setEnergyFamily(part.getEnergyFamily());
      partId.setPrimaryEnergy(part.getPrimaryEnergy());
      return partId;
    }
  },
  ENERGY(CountingPointsSheetNamesConstants.ENERGY) {
    @Override
    public AbstractCountingPointLinkedObjects newCountingPointDataObject() {
      return new Energy();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fillCountingPointDatasWithObjects(Map<?, ?> countingPointDataObjects) {
      CountingPointDataManager.getInstance().getCountingPointDataExtractionResult()
          .setEnergies((Map<String, Energy>) countingPointDataObjects);
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      return ((Energy) objectToComplete).getEnergyId();
    }
  },
  USAGE(CountingPointsSheetNamesConstants.USAGE) {
    @Override
    public AbstractCountingPointLinkedObjects newCountingPointDataObject() {
      return new Usage();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fillCountingPointDatasWithObjects(Map<?, ?> countingPointDataObjects) {
      CountingPointDataManager.getInstance().getCountingPointDataExtractionResult()
          .setUsages((Map<String, Usage>) countingPointDataObjects);
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      return ((Usage) objectToComplete).getUsageId();
    }
  },
  /**
   * Real and virtual points use the same getter name for their key but fill separate maps, so an
   * id in one does not replace an entry in the other.
   */
  COUNTING_POINT_REAL(CountingPointsSheetNamesConstants.COUNTING_POINT_REAL) {
    @Override
    public AbstractCountingPointLinkedObjects newCountingPointDataObject() {
      return new CountingPointReal();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fillCountingPointDatasWithObjects(Map<?, ?> countingPointDataObjects) {
      CountingPointDataManager.getInstance().getCountingPointDataExtractionResult()
          .setRealsCountingPoints((Map<String, CountingPointReal>) countingPointDataObjects);
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      return ((CountingPointReal) objectToComplete).getCountingPointId();
    }
  },
  COUNTING_POINT_VIRTUAL(CountingPointsSheetNamesConstants.COUNTING_POINT_VIRTUAL) {
    @Override
    public AbstractCountingPointLinkedObjects newCountingPointDataObject() {
      return new CountingPointVirtual();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fillCountingPointDatasWithObjects(Map<?, ?> countingPointDataObjects) {
      CountingPointDataManager.getInstance().getCountingPointDataExtractionResult()
          .setVirtualsCountingPoints((Map<String, CountingPointVirtual>) countingPointDataObjects);
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      return ((CountingPointVirtual) objectToComplete).getCountingPointId();
    }
  },
  DELIVERY_POINT(CountingPointsSheetNamesConstants.DELIVERY_POINT) {
    @Override
    public AbstractCountingPointLinkedObjects newCountingPointDataObject() {
      return new DeliveryPoint();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fillCountingPointDatasWithObjects(Map<?, ?> countingPointDataObjects) {
      CountingPointDataManager.getInstance().getCountingPointDataExtractionResult()
          .setDeliveryPoints((Map<String, DeliveryPoint>) countingPointDataObjects);
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      // A delivery point is keyed by its counting point id rather than by an id of its own.
      return ((DeliveryPoint) objectToComplete).getCountingPointId();
    }
  },
  /**
   * This constant also uses a composite key: counting point, usage and begin date.
   */
  USAGE_PER_COUNTING_POINT(CountingPointsSheetNamesConstants.USAGE_PER_COUNTING_POINT) {
    @Override
    public AbstractCountingPointLinkedObjects newCountingPointDataObject() {
      return new UsagePerCountingPoint();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fillCountingPointDatasWithObjects(Map<?, ?> countingPointDataObjects) {
      CountingPointDataManager.getInstance().getCountingPointDataExtractionResult()
          .setUsagesPerCountingPoint((Map<UsagePerCountingPointId, UsagePerCountingPoint>) countingPointDataObjects);
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      UsagePerCountingPoint usagePerCountingPoint = (UsagePerCountingPoint) objectToComplete;
      // The begin date is part of the key. The same counting point and usage with begin dates one
      // year apart give two distinct keys, so both can be kept.
      UsagePerCountingPointId usagePerCountingPointId = new UsagePerCountingPointId();
      usagePerCountingPointId.setCountingPointId(usagePerCountingPoint.getCountingPointId());
      usagePerCountingPointId.setUsageId(usagePerCountingPoint.getUsageId());
      usagePerCountingPointId.setBeginDate(usagePerCountingPoint.getBeginDate());
      return usagePerCountingPointId;
    }
  };

  /**
   * The sheet name is fixed per constant from CountingPointsSheetNamesConstants and is the only
   * field; getTypeForSheetName compares against it exactly.
   */
  private final String sheetName;

  /**
   * Each constant passes its sheet name here when the enum class is initialized.
   */
  CountingPointDataObjectTypes(String sheetName) {
    this.sheetName = sheetName;
  }

  /**
   * @return the excel sheet name associated to the specific counting point data object
   */
  public String getSheetName() {
    return sheetName;
  }

  /**
   * @return an instance to fill with values of the counting point data object type considered
   */
  public abstract AbstractCountingPointLinkedObjects newCountingPointDataObject();

  /**
   * Store the extracted objects in the counting point data manager
   */
  public abstract void fillCountingPointDatasWithObjects(Map<?, ?> countingPointDataObjects);

  /**
   * @return the key under which the parsed object is stored
   */
  public abstract Object retrieveObjectId(Object objectToComplete);

  /**
   * @return the type of counting point data that the sheet is supposed to contain
   */
  public static CountingPointDataObjectTypes getTypeForSheetName(String sheetName) {
    // Constants are scanned in declaration order and the first match wins, so if two constants
    // were given the same sheet name, the later one could not be found by name.
    for (CountingPointDataObjectTypes type : CountingPointDataObjectTypes.values()) {
      // Matching is exact and case-sensitive, unlike the prefix- and accent-tolerant match used
      // for consumption sheets. A sheet name with an extra trailing space does not match, and a
      // null sheetName throws NullPointerException here.
      if (sheetName.equals(type.getSheetName())) {
        return type;
      }
    }
    // An unknown sheet name throws instead of returning null. The method declares no throws
    // clause, so the exception is unchecked and stops the caller unless caught.
    throw new UnexistingCountingPointDataObjectTypeException(
        "Unknown counting point data object type for sheet name : " + sheetName);
  }
}
