/*
 * Maps a sheet's header row to cell converters by column index, using the header-name table
 * colsNameAndConvertersMap that subclasses fill. retrieveConverters scans the header cells and
 * reports unknown names. It then checks that every converter listed as required for the sheet
 * appears among the matched columns. All problems go to the shared XlsErrorsManager rather than
 * being thrown, so the returned map holds only the recognised columns.
 */
package net.brarevik.core.commons.reader.xls;

import java.util.HashMap;
import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorsManager;
import net.brarevik.core.commons.exception.xls.EmptyCellException;
import net.brarevik.core.commons.exception.xls.ImportErrorException;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public abstract class AbstractXlsHeaderParser extends AbstractCellConverter {

    /**
     * Header text to converter; requiredColumn is keyed by sheet name and maps each required
     * converter to the column label used in its missing-column error.
     */
    protected Map<String, CellConverter> colsNameAndConvertersMap;
    protected Map<String, Map<CellConverter, String>> requiredColumn;

    protected abstract void initRequiredColumn();

    public abstract void init();

    /**
     * An exact sheet-name key is tried first, then any key the sheet name starts with, so a sheet
     * called Clients 2 uses the rules for Clients. If several keys match, the last one met in
     * key-set order wins. A sheet matching no key gets an unknown-sheet error.
     */
    private void checkAllRequiredConvertersInSheet(Map<Integer, CellConverter> converters, String sheetName) {
        Map<CellConverter, String> requiredColumnFromSheet = null;

        requiredColumnFromSheet = this.requiredColumn.get(sheetName);
        if (requiredColumnFromSheet == null) {
            // search for a matching sheetName
            for (String waitedSheetName : this.requiredColumn.keySet()){
                if (sheetName.startsWith(waitedSheetName)) {
                    requiredColumnFromSheet = this.requiredColumn.get(waitedSheetName);
                }
            }

        }
        if (requiredColumnFromSheet != null) {
            for (CellConverter converter : requiredColumnFromSheet.keySet()) {
                // Presence is tested with containsValue, so a required converter counts as found
                // if any matched column maps to an equal converter.
                if (!converters.containsValue(converter)) {
                    XlsErrorsManager.getXlsErrorsManagerInstance().createRequiredColumnNotInFileError(requiredColumnFromSheet.get(converter));
                }
            }
        } else {
            XlsErrorsManager.getXlsErrorsManagerInstance().createUnknownSheetError(sheetName);
        }

    }

    /**
     * Keys of the result are 0-based cell indexes, which processCell later uses to find the
     * converter for each data cell.
     */
    public Map<Integer, CellConverter> retrieveConverters(Row row) {
        Map<Integer, CellConverter> mapToReturn = new HashMap<Integer, CellConverter>();
        for (int i = 0; i <= row.getLastCellNum(); i++) {
            Cell cell = row.getCell(i);
            try {
                if (!this.isEmpty(cell) && this.isStringCell(cell)) {
                    String colName = null;
                    try {
                        colName = cell.getStringCellValue();
                    } catch (Exception e) {
                        // Fallback when the text cannot be read: the number is formatted as a
                        // double, so 3 becomes "3.0", which must match a key exactly.
                        colName = Double.toString(cell.getNumericCellValue());
                    }

                    if (this.colsNameAndConvertersMap.get(colName) != null) {
                        mapToReturn.put(i, this.colsNameAndConvertersMap.get(colName));
                    } else {
                        XlsErrorsManager.getXlsErrorsManagerInstance()
                                .addInvalidColumnNameError(colName, cell.getSheet().getSheetName());
                    }
                }
            } catch (ImportErrorException ex) {
                // ignored, continue with next header cell
            } catch (EmptyCellException ex) {
                // should not happen cause we check before with isEmpty(cell);
            }
        }

        // Runs after the scan so it sees every column matched in this header row.
        this.checkAllRequiredConvertersInSheet(mapToReturn, row.getSheet().getSheetName());

        return mapToReturn;
    }

}
