package net.brarevik.core.reader.config.xlsreader.perimeter;

import java.util.Map;

import net.brarevik.core.commons.exception.objecttype.UnexistingPerimetersDataObjectTypeException;
import net.brarevik.core.data.perimeters.AbstractPerimeter;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.perimeters.PerimeterType;
import net.brarevik.core.data.perimeters.PerimetersDataManager;
import net.brarevik.core.data.perimeters.SiteClimData;
import net.brarevik.core.data.perimeters.StaffPerPerimeter;
import net.brarevik.core.data.perimeters.StaffPerPerimeterId;
import net.brarevik.core.data.perimeters.StaffType;
import net.brarevik.core.data.perimeters.ThermalRegulationType;
import net.brarevik.core.data.perimeters.UserType;
import net.brarevik.core.data.perimeters.ZoneClimType;

/**
 * Enum that regroups all the perimeters data transferred by an excel file with their associated sheet names.
 */
public enum PerimetersDataObjectTypes {

  /**
   * The perimeters contained in the file
   */
  PERIMETERS("Entités immobilières") {
    // Each constant overrides all three abstract methods; adding a constant without them will not
    // compile, and the sheet name passed here must match the workbook tab exactly, accents
    // included.
    @Override
    public AbstractPerimeter newPerimeterDataObject() {
      return new Perimeter();
    }

    @Override
    public void fillPerimetersDatasWithObjects(Map<?, ?> perimeterDataObjects) {
      // The unchecked cast assumes the parser keyed this map by the perimeter id; a mismatch fails
      // only when an entry is read back as Perimeter.
      PerimetersDataManager.getInstance().getPerimetersDataExtractionResult()
          .setPerimeters((Map< String, Perimeter > ) perimeterDataObjects);
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      return ((Perimeter)objectToComplete).getPerimeterId();
    }
  },
  /**
   * The staff per perimeter contained in the file
   */
  STAFF_PER_PERIMETER("Effectifs par entité") {
    @Override
    public void fillPerimetersDatasWithObjects(Map<?, ?> perimeterDataObjects) {
      PerimetersDataManager.getInstance().getPerimetersDataExtractionResult()
          .setStaffPerPerimeter((Map< StaffPerPerimeterId, StaffPerPerimeter > ) perimeterDataObjects);
    }

    @Override
    public AbstractPerimeter newPerimeterDataObject() {
      return new StaffPerPerimeter();
    }

    // The id is a composite of perimeter and staff type, so one perimeter can hold one row per
    // staff type; a second row with the same pair maps to an equal key only if the id type defines
    // equality on both fields.
    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      // A fresh id object is built on every call, so callers get a new instance each time rather
      // than a shared one.
      StaffPerPerimeterId staffPerPerimeterId = new StaffPerPerimeterId();
      staffPerPerimeterId.setPerimeterId(((StaffPerPerimeter) objectToComplete).getPerimeterId());
      staffPerPerimeterId.setStaffTypeId(((StaffPerPerimeter) objectToComplete).getStaffTypeId());
      return staffPerPerimeterId;
    }
  },

  /**
   * The perimeter types contained in the file
   */
  PERIMETERS_TYPES("Types d'entités immobilières") {
    @Override
    public void fillPerimetersDatasWithObjects(Map<?, ?> perimeterDataObjects) {
      PerimetersDataManager.getInstance().getPerimetersDataExtractionResult()
          .setPerimetersTypes((Map< String, PerimeterType> ) perimeterDataObjects);
    }

    @Override
    public AbstractPerimeter newPerimeterDataObject() {
      return new PerimeterType();
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
       return ((PerimeterType)objectToComplete).getPerimeterTypeId();
    }
  },
  /**
   * The staff types contained in the file
   */
  STAFF_TYPES("Types d'effectifs") {
    @Override
    public void fillPerimetersDatasWithObjects(Map<?, ?> perimeterDataObjects) {
      PerimetersDataManager.getInstance().getPerimetersDataExtractionResult()
          .setStaffTypes((Map< String, StaffType > ) perimeterDataObjects);
    }

    @Override
    public AbstractPerimeter newPerimeterDataObject() {
      return new StaffType();
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      return ((StaffType)objectToComplete).getStaffTypeId();
    }
  },
  /**
   * The user types contained in the file
   */
  USER_TYPES("Types d'utilisateurs") {
    @Override
    public void fillPerimetersDatasWithObjects(Map<?, ?> perimeterDataObjects) {
      PerimetersDataManager.getInstance().getPerimetersDataExtractionResult()
          .setUsersTypes((Map< String, UserType > ) perimeterDataObjects);
    }

    @Override
    public AbstractPerimeter newPerimeterDataObject() {
      return new UserType();
    }

    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      return ((UserType)objectToComplete).getUserTypeId();
    }
  },
  /**
   * The ThermalRegulationType contained in the file
   */
  THERMAL_REGULATIONS("Types réglementations thermique") {
    @Override
    public void fillPerimetersDatasWithObjects(Map<?, ?> perimeterDataObjects) {
      PerimetersDataManager.getInstance().getPerimetersDataExtractionResult()
          .setThermalRegulations((Map< String, ThermalRegulationType > ) perimeterDataObjects);
    }

    @Override
    public AbstractPerimeter newPerimeterDataObject() {
      return new ThermalRegulationType();
    }
    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      return ((ThermalRegulationType) objectToComplete).getThermalRegulationId();
    }
  },
  /**
   * The SiteClimData contained in the file
   */
  SITE_CLIM_DATA("Données climatiques des sites") {
    @Override
    public void fillPerimetersDatasWithObjects(Map<?, ?> perimeterDataObjects) {
      PerimetersDataManager.getInstance().getPerimetersDataExtractionResult()
          .setSitesClimData((Map< String, SiteClimData > ) perimeterDataObjects);
    }

    @Override
    public AbstractPerimeter newPerimeterDataObject() {
      return new SiteClimData();
    }
    @Override
    public Object retrieveObjectId(Object objectToComplete) {
      return ((SiteClimData) objectToComplete).getSiteClimDataId();
    }
  },
  /**
   * The zone clim type contained in the file
   */
  ZONE_CLIM_TYPE("Types de zones climatiques") {
    @Override
    public void fillPerimetersDatasWithObjects(Map<?, ?> perimeterDataObjects) {
      PerimetersDataManager.getInstance().getPerimetersDataExtractionResult()
          .setZonesClimTypes((Map< String, ZoneClimType> ) perimeterDataObjects);
    }

    @Override
    public AbstractPerimeter newPerimeterDataObject() {
      return new ZoneClimType();
    }

    // This override narrows the return type to String, which Java allows for a covariant return;
    // the other constants return Object.
    @Override
    public String retrieveObjectId(Object objectToComplete) {
      return ((ZoneClimType)objectToComplete).getZoneClimTypeId();
    }
  };

  /**
   * The sheet name is the only link between a constant, its workbook tab and the header parser's
   * required-column map, so the same spelling must appear in all three places.
   */
  private final String sheetName;

  PerimetersDataObjectTypes(String sheetName) {
    this.sheetName = sheetName;
  }

  /**
   * @return the excel sheet name associated to the specific perimeter data object
   */
  public String getSheetName() {
    return sheetName;
  }

  // Behavior that could be customized

  /**
   * Creates a returnobject instance for the perimeter data type considered
   *
   * @return an instance  to fill with values of the perimeter data object type considered
   */
  public abstract AbstractPerimeter newPerimeterDataObject();

  /**
   *Store the extracted perimeters in the perimeters manager
   *
   * @param perimeterDataObjects the perimeters extracted for a specific perimeters data object type
   */
  public abstract void fillPerimetersDatasWithObjects(Map<?, ?> perimeterDataObjects);

  /**
   * Returns the key under which the parsed object is stored; for STAFF_PER_PERIMETER it is a
   * composite id, for the other constants a single id field.
   */
  public abstract Object retrieveObjectId(Object objectToComplete);

  /**
   *
   * @param sheetName the name of the excel sheet potentially containing perimeters data
   *
   * @return the type of perimeter data that the sheet is supposed to contain
   */
  public static PerimetersDataObjectTypes getTypeForSheetName(String sheetName) {
    // The match is exact and case-sensitive; a null sheet name throws NullPointerException here
    // instead of the unknown-type exception.
    for (PerimetersDataObjectTypes type : PerimetersDataObjectTypes.values()) {
      if (sheetName.equals(type.getSheetName())) {
        return type;
      }
    }
    // Unknown names are signalled by an exception, not by null; processASheet catches it and
    // records an unknown-sheet error.
    throw new UnexistingPerimetersDataObjectTypeException(
        "Unknown perimeters data object type for sheet name : " + sheetName);
  }
}
