/*
 * Reads one sheet into objects of type T, one per data row, using the converters the header parser
 * derives from row 0. processSheet checks the sheet name when the subclass fixes one. It then
 * reads rows from index 1 until the last row or an end-of-sheet marker, and stores them under the
 * sheet name in allValuesMap. initResultMap must be called before processSheet, since processSheet
 * starts by clearing mapToComplete. Subclasses supply object creation, id building, enrichment and
 * sheet-naming rules.
 */
package net.brarevik.core.commons.reader.xls;

import java.util.HashMap;
import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorsManager;
import net.brarevik.core.commons.exception.xls.CommentedLineException;
import net.brarevik.core.commons.exception.xls.EndOfSheetException;
import net.brarevik.core.commons.exception.xls.ImportErrorException;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public abstract class AbstractXlsParser<T, U> {
    protected final AbstractXlsHeaderParser headerParser;
    protected Map<String, T> mapToComplete;
    /**
     * Ids of every stored row, kept across sheets and never cleared here, so isIdAlreadyInFile
     * also sees ids from earlier sheets; the values are empty placeholders.
     */
    protected Map<Object, String> mapIds = new HashMap<Object, String>();
    /**
     * Sheet name to that sheet's rows keyed by row number counted from 1; it grows with each
     * processSheet call and is returned whole.
     */
    protected Map<String, Map<String, T>> allValuesMap;
    protected U objectTypes;

    public AbstractXlsParser(AbstractXlsHeaderParser headerParser) {
        this.headerParser = headerParser;
        allValuesMap = new HashMap<String, Map<String, T>>();
        // Header converters are set up once here, before any sheet is read.
        this.headerParser.init();
    }

    public Map<String, Map<String, T>> processSheet(Sheet sheet) {
        Row firstRow = sheet.getRow(0);
        this.mapToComplete.clear();
        // Prefix check: with the fixed name Data, sheets Data and Data_2 are read, while Summary
        // gets an unknown-sheet error and is stored with no rows.
        if (this.isFixedSheetName() && !sheet.getSheetName().startsWith(this.getFixedSheetName())) {
            XlsErrorsManager.getXlsErrorsManagerInstance().addUnknownSheetError(sheet.getSheetName(), this.getFixedSheetName());
        } else {
            Map<Integer, CellConverter> converters = headerParser.retrieveConverters(firstRow);
            // The count comes from the shared error manager, so any error it already holds, from
            // this header or from earlier sheets, skips every data row of this sheet.
            if (XlsErrorsManager.getXlsErrorsManagerInstance().getErrors().size() == 0) {
                // Row 0 is the header, so data starts at index 1, and getLastRowNum is inclusive.
                int i = 1;
                while (i <= sheet.getLastRowNum()) {
                    try {
                        processRow(sheet, converters, i);
                        i = i + 1;
                    } catch (EndOfSheetException ex) {
                        break;
                    }
                }
            }
        }
        // mapToComplete is cleared at the start of each call, so a copy of it is stored for each
        // sheet.
        this.allValuesMap.put(sheet.getSheetName(), new HashMap<String, T>(this.mapToComplete));
        return this.allValuesMap;
    }

    /**
     * A missing row is skipped. Once a cell marks the row as commented, later cells are not
     * converted and the row is not stored. An EndOfSheetException from a converter is not caught
     * here; it ends the sheet in processSheet.
     */
    protected void processRow(Sheet sheet, Map<Integer, CellConverter> convertersForSheet, int index) {
        T objectToComplete = this.newObjectValueObjectType();
        boolean isCommentedLine = false;
        Row row = sheet.getRow(index);
        if (row != null) {
            for (int j = 0; j <= row.getLastCellNum() && !isCommentedLine; j++) {
                isCommentedLine = this.processCell(convertersForSheet, objectToComplete, row, j);
            }
            if (!isCommentedLine) {
                // Subclasses build an id only when no converter filled one, and the id is needed
                // before it is recorded in mapIds.
                if (this.getObjectId(objectToComplete) == null) {
                    this.buildObjectId(objectToComplete);
                }
                this.objectEnrichment(objectToComplete);
                // Key is the Excel-style row number, so index 4 is stored under "5".
                this.mapToComplete.put("" + (row.getRowNum() + 1), objectToComplete);
                this.mapIds.put(this.getObjectId(objectToComplete), "");
            }
        }
    }

    protected boolean processCell(Map<Integer, CellConverter> convertersForSheet, Object objectToComplete, Row row, int cellIndex) {
        CellConverter cellConverter = convertersForSheet.get(cellIndex);

        if (cellConverter != null) {
            // A CommentedLineException means the row is skipped. An ImportErrorException is
            // swallowed, so the remaining cells still convert and the row is still stored with
            // whatever the failing converter left unset.
            try {
                cellConverter.convertCell(row.getCell(cellIndex), objectToComplete);
            } catch (CommentedLineException ex) {
                return true;
            }catch (ImportErrorException iex) {
                // continue with next element in row
               }
        }
        return false;
    }

    public void setObjectToCompleteType(U objectType) {
        this.objectTypes = objectType;
    }

    /**
     * Creates the per-sheet map that processSheet clears and fills; processSheet cannot run before
     * this has been called.
     */
    public void initResultMap() {
        this.mapToComplete = new HashMap<String, T>();
    }

    protected boolean isIdAlreadyInFile(T objectToComplete) {
        if (this.mapIds.containsKey(this.getObjectId(objectToComplete))) {
            return true;
        }
        return false;
    }

    protected abstract void buildObjectId(T objectToComplete);

    protected abstract void objectEnrichment(T objectToComplete);

    protected abstract boolean isFixedSheetName();

    protected abstract String getFixedSheetName();

    protected abstract T newObjectValueObjectType();

    protected abstract void addExistingValueInFileError(String sheetName, String existingValue, int rowNumber);

    protected abstract Object getObjectId(T objectToComplete);

}
