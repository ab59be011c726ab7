/*
 * Reads one perimeter sheet per call into a map keyed by sheet name: row 0 yields a converter per
 * column index, then rows from 1 go to the inherited processRow until the last row or an
 * EndOfSheetException. setObjectToCompleteType must be called first, because each row's object is
 * created from that type.
 */
package net.brarevik.core.reader.config.xlsreader.perimeter;

import java.util.HashMap;
import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorsManager;
import net.brarevik.core.commons.exception.xls.EndOfSheetException;
import net.brarevik.core.commons.reader.xls.AbstractXlsHeaderParser;
import net.brarevik.core.commons.reader.xls.AbstractXlsParser;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.perimeters.AbstractPerimeter;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Parser for perimeter data files following predefined specifications. Extends and abstract xls parser.
 */
public class XlsPerimeterDataParser extends
        AbstractXlsParser< AbstractPerimeter, PerimetersDataObjectTypes> {
  public XlsPerimeterDataParser(AbstractXlsHeaderParser headerParser) {
    super(headerParser);
  }

  @Override
  public Map<String, Map< String, AbstractPerimeter>> processSheet(Sheet sheet) {
    // first line contain headers names
    Row firstRow = sheet.getRow(0);
    mapToComplete = new HashMap<String, AbstractPerimeter>();
    // Retrieve corresponding convertes for firstrow
    Map<Integer, CellConverter> converters = headerParser.retrieveConverters(firstRow);
    // verify if thare is no errors on the file structure
    if (XlsErrorsManager.getXlsErrorsManagerInstance().getErrors().size() == 0) {
      // Rows are parsed only when the shared errors manager holds no errors at all, including
      // errors from earlier or missing sheets; otherwise this sheet is stored as an empty map.
      int i = 1;
      // getLastRowNum is zero-based: a header plus three data rows gives 3, so rows 1 to 3 are
      // read.
      while (i <= sheet.getLastRowNum()) {
        try {
          processRow(sheet, converters, i);
        } catch (EndOfSheetException ex) {
          break;
        }
        i++;
      }
    }
    // allValuesMap persists across sheets, so the returned map holds every sheet parsed so far;
    // the extractor reads only this sheet's entry.
    allValuesMap.put(sheet.getSheetName(), mapToComplete);
    return allValuesMap;
  }

  @Override
  protected void buildObjectId(AbstractPerimeter objectToComplete) {
  }

  @Override
  protected void objectEnrichment(AbstractPerimeter objectToComplete) {
  }

  protected void addExistingValueInFileError(String objectId, String sheetName, int rowNum) {
  }

  @Override
  protected String getObjectId(AbstractPerimeter objectToComplete) {
    return null;
  }

  @Override
  protected AbstractPerimeter newObjectValueObjectType() {
    return objectTypes.newPerimeterDataObject();
  }

  protected boolean isFixedSheetName() {
    return true;
  }

  protected String getFixedSheetName() {
    return null;
  }
}
