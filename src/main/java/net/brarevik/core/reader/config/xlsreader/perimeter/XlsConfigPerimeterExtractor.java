package net.brarevik.core.reader.config.xlsreader.perimeter;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorsManager;
import net.brarevik.core.commons.exception.objecttype.UnexistingPerimetersDataObjectTypeException;
import net.brarevik.core.commons.reader.xls.AbstractXlsExtractor;
import net.brarevik.core.commons.reader.xls.AbstractXlsParser;
import net.brarevik.core.data.perimeters.AbstractPerimeter;
import net.brarevik.core.data.perimeters.PerimetersDataExtractionResult;
import net.brarevik.core.data.perimeters.PerimetersDataManager;

import org.apache.commons.logging.impl.SimpleLog;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * This extractor is able to extract perimeters data from an excel file following predefined formats.
 * If an error occurs during the extraction process, an error message will be added to the errors manager to tell the user that the
 * perimeter data file don't follow predefined specifications
 */
public class XlsConfigPerimeterExtractor extends
    AbstractXlsExtractor< AbstractPerimeter, PerimetersDataObjectTypes, PerimetersDataExtractionResult> {

  /**
   * The logger is replaced after the superclass constructor has run, so any logging the superclass
   * does during construction does not go through this logger.
   */
  public XlsConfigPerimeterExtractor(File xlsFile) {
    super(xlsFile);
    logger = new SimpleLog("XlsConfigPerimeterExtractor");
  }
  /**
   * Splits the xls file to browse in subparts that can be processed specifically by the parser
   *
   * @param excelFile the excel file to browse
   */
  @Override
  protected void initOrderedSheetList(File excelFile) {
    // Sheets are added in dependency order: referenced types such as user, staff, climate zone and
    // perimeter types come before the perimeters and staff rows that point to them. Reordering
    // these calls changes what has already been stored when each sheet is parsed.
    try {
      workbook = new HSSFWorkbook(new FileInputStream(excelFile));
      orderedSheetList = new ArrayList< Sheet >();
      addSheet(PerimetersDataObjectTypes.USER_TYPES);
      addSheet(PerimetersDataObjectTypes.STAFF_TYPES);
      addSheet(PerimetersDataObjectTypes.ZONE_CLIM_TYPE);
      addSheet(PerimetersDataObjectTypes.PERIMETERS_TYPES);
      addSheet(PerimetersDataObjectTypes.THERMAL_REGULATIONS);
      addSheet(PerimetersDataObjectTypes.SITE_CLIM_DATA);
      addSheet(PerimetersDataObjectTypes.PERIMETERS);
      addSheet(PerimetersDataObjectTypes.STAFF_PER_PERIMETER);
    } catch (Exception ex) {
      logger.error("Unable to load excel file corresponding to perimeters.", ex);
    }
  }

  private void addSheet(PerimetersDataObjectTypes type) {
    Sheet sheet = retrieveSheetForType(type);
    // A missing sheet is skipped after its error is recorded, so the remaining sheets are still
    // processed.
    if (sheet != null) {
      orderedSheetList.add(sheet);
    }
  }

  private Sheet retrieveSheetForType(PerimetersDataObjectTypes type) {
    HSSFSheet sheet = workbook.getSheet(type.getSheetName());
    if (sheet != null) {
      return sheet;
    } else {
      XlsErrorsManager.getXlsErrorsManagerInstance().addUnknownRequiredSheetError(type.getSheetName());
      return null;
    }
  }

  /**
   * Parses a sheet after having delegated the parsing specific part to the parser specialized
   * for the specific perimeters data sheet.
   *
   * @param parser the excel perimeter data parser
   * @param sheet   the sheet to parse containing specific part of the perimeters data file
   */
  protected void processASheet(AbstractXlsParser<AbstractPerimeter, PerimetersDataObjectTypes> parser, Sheet sheet) {
    try {
      PerimetersDataObjectTypes perimetersDataObjectType = PerimetersDataObjectTypes.getTypeForSheetName(sheet.getSheetName());
      parser.setObjectToCompleteType(perimetersDataObjectType);
      Map<String,Map< String, AbstractPerimeter>> result = parser.processSheet(sheet);
      // The parser's result holds maps for every sheet processed so far, so only the entry for
      // this sheet is passed on.
      perimetersDataObjectType.fillPerimetersDatasWithObjects(result.get(sheet.getSheetName()));
    } catch (UnexistingPerimetersDataObjectTypeException ex) {
      XlsErrorsManager.getXlsErrorsManagerInstance().addUnknownSheetError(sheet.getSheetName());
    }
  }

  /**
   * Generates the complete perimeters extraction result and returns it.
   *
   * @return the complete perimeters extraction result
   */
  @Override
  public List<PerimetersDataExtractionResult> extract() {
	initOrderedSheetList(xlsFile);
    AbstractXlsParser<AbstractPerimeter, PerimetersDataObjectTypes> parser = new XlsPerimeterDataParser(
        new XlsPerimeterDataHeaderParser());
    // The result map is initialised once and shared by all sheets, which is why each sheet's
    // objects are looked up by sheet name.
    parser.initResultMap();
    if (orderedSheetList != null) {
      for (Sheet sheet : orderedSheetList) {
        processASheet(parser,sheet);
      }
    } else {
      XlsErrorsManager.getXlsErrorsManagerInstance().addInvalidXlsFileError();
    }
	// The result always comes from the singleton manager, so it also contains whatever an earlier
	// extraction stored there, and a list is returned even when errors were recorded.
	ArrayList<PerimetersDataExtractionResult> returnList = new ArrayList<PerimetersDataExtractionResult>();
	returnList.add(PerimetersDataManager.getInstance().getPerimetersDataExtractionResult());
    return returnList;
  }
}
