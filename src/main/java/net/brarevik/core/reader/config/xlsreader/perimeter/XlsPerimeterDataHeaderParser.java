/*
 * Supplies the header parser with two lookup tables for the perimeter workbook: one from a header
 * cell's text to the CellConverter that reads that column, and one from each sheet name to its
 * required columns. init() builds the converter table first and then calls initRequiredColumn(),
 * and each call replaces both tables with new maps. The sheet-name keys repeat the sheet names of
 * PerimetersDataObjectTypes, plus one extra name.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter;

import java.util.HashMap;

import net.brarevik.core.commons.reader.xls.AbstractXlsHeaderParser;
import net.brarevik.core.commons.reader.xls.CommentedLineConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.constants.PerimetersColumnNamesConstants;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.BeginDateConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.ClimDataIdConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.DjuCodeConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.DjuValueConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.EndDateConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.ParentPerimeterIdConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.PerimeterIdConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.PerimeterLabelConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.PerimeterThermalRegulationTypeIdConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.PerimeterTypeLabelConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.PerimeterTypeLabelsConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.ShonSurfaceConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.SiteClimLabelConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.StaffPerPerimeterValueConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.StaffTypeIdConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.StaffTypeLabelConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.SubSurfaceConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.ThermalRegulationLabelConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.TypePerimeterIdConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.UserTypeIdConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.UserTypeLabelConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.VolumeConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.ZoneClimIdConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.ZoneClimLabelConverter;

/**
 * A header parser for Perimeters data excel files.
 */
public class XlsPerimeterDataHeaderParser extends AbstractXlsHeaderParser
    implements PerimetersColumnNamesConstants {

  /**
   * Initializes the map containing the required columns for all the possible
   * perimeters data object types
   */
  protected void initRequiredColumn() {
    // Keys must equal the sheet names exactly, since HashMap compares strings with equals. Every
    // sheet gets an empty inner map, so no column is listed as required for any sheet here.
    requiredColumn = new HashMap<>();
    requiredColumn.put("Effectifs par entité", new HashMap<>());
    requiredColumn.put("Types d'effectifs", new HashMap<>());
    requiredColumn.put("Entités immobilières", new HashMap<>());
    requiredColumn.put("Types d'entités immobilières", new HashMap<>());
    requiredColumn.put("Types d'utilisateurs", new HashMap<>());
    requiredColumn.put("Types réglementations thermique", new HashMap<>());
    requiredColumn.put("Données climatiques des sites", new HashMap<>());
    requiredColumn.put("Types de zones climatiques", new HashMap<>());
    // This sheet name has no PerimetersDataObjectTypes constant, so XlsConfigPerimeterExtractor
    // never adds such a sheet to its ordered sheet list.
    requiredColumn.put("DJU par site climatique", new HashMap<>());
  }

  public void init() {
    // Keys are header texts, and HashMap matches them exactly and case-sensitively, so "Volume"
    // below only matches a header written with a capital V.
    colsNameAndConvertersMap = new HashMap<>();

    // A header cell reading "c" maps to CommentedLineConverter, the only converter here taken from
    // the shared reader package rather than the perimeter converters.
    colsNameAndConvertersMap.put("c", new CommentedLineConverter());
    //PERIMETER
    colsNameAndConvertersMap.put("perimeter_id", new PerimeterIdConverter());
    colsNameAndConvertersMap.put("perimeter_label", new PerimeterLabelConverter());
    colsNameAndConvertersMap.put("parent_perimeter_id", new ParentPerimeterIdConverter());
    colsNameAndConvertersMap.put("perimeter_type_id", new TypePerimeterIdConverter());
    colsNameAndConvertersMap.put("util_type_id", new UserTypeIdConverter());
    colsNameAndConvertersMap.put("util_type_label", new UserTypeLabelConverter());
    colsNameAndConvertersMap.put("clim_data_id", new ClimDataIdConverter());
    // Both thermal_regulation_type_id and thermal_regulation_id map to a
    // PerimeterThermalRegulationTypeIdConverter, so either header spelling is read by the same
    // converter class; each key holds its own instance.
    colsNameAndConvertersMap.put("thermal_regulation_type_id",
        new PerimeterThermalRegulationTypeIdConverter());
    colsNameAndConvertersMap.put("thermal_regulation_id",
        new PerimeterThermalRegulationTypeIdConverter());
    colsNameAndConvertersMap.put("shon_surface", new ShonSurfaceConverter());
    colsNameAndConvertersMap.put("sub_surface", new SubSurfaceConverter());
    colsNameAndConvertersMap.put("Volume", new VolumeConverter());

    //STAFF PER PERIMETER
    colsNameAndConvertersMap.put("effectif_type_id", new StaffTypeIdConverter());
    colsNameAndConvertersMap.put("effectif_value",
        new StaffPerPerimeterValueConverter());

    colsNameAndConvertersMap.put("effectif_type_label", new StaffTypeLabelConverter());

    colsNameAndConvertersMap.put("perimeter_type_label", new PerimeterTypeLabelConverter());
    // perimeter_type_label and perimeter_type_labels are distinct keys with different converter
    // classes, so a one-letter difference in the header picks a different converter.
    colsNameAndConvertersMap.put("perimeter_type_labels", new PerimeterTypeLabelsConverter());
    colsNameAndConvertersMap.put("thermal_regulation_label",
        new ThermalRegulationLabelConverter());
    colsNameAndConvertersMap
        .put("site_clim_label", new SiteClimLabelConverter());

    colsNameAndConvertersMap.put("dju_code", new DjuCodeConverter());
    colsNameAndConvertersMap.put("dju_value", new DjuValueConverter());

    colsNameAndConvertersMap.put("zone_clim_id", new ZoneClimIdConverter());
    colsNameAndConvertersMap.put("zone_clim_label", new ZoneClimLabelConverter());
    colsNameAndConvertersMap.put("begin_date",new BeginDateConverter());
    colsNameAndConvertersMap.put("end_date",new EndDateConverter());
    // In this class requiredColumn is built only here, after the converter table, so both tables
    // are unset until init() has run.
    initRequiredColumn();
  }
}
