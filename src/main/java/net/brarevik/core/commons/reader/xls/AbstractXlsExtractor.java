/*
 * Base for extractors that read a binary Excel workbook with Apache POI and turn its sheets into a
 * list of V values. Subclasses call initOrderedSheetList to load the workbook and collect its
 * sheets in tab order, pass each sheet with an AbstractXlsParser to processASheet, and implement
 * extract to return the result.
 */
package net.brarevik.core.commons.reader.xls;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.commons.reader.IExtractor;

import org.apache.commons.logging.Log;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;

public abstract class AbstractXlsExtractor<T, U, V> implements IExtractor<V> {

    protected Log logger = null;
    protected File xlsFile;
    protected List<Sheet> orderedSheetList;
    protected HSSFWorkbook workbook;

    public AbstractXlsExtractor(File xlsFile) {
        this.xlsFile = xlsFile;

    }

    /**
     * If the file cannot be opened or parsed, the exception goes to logger, which subclasses are
     * expected to set.
     */
    protected void initOrderedSheetList(File excelFile) {
        try {
            workbook = new HSSFWorkbook(new FileInputStream(excelFile));
            orderedSheetList = new ArrayList<Sheet>();
            for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
                orderedSheetList.add(workbook.getSheetAt(i));
            }
        } catch (Exception ex) {
            logger.error("Unable to load excel file.", ex);
        }
    }

    protected abstract void processASheet(AbstractXlsParser<T, U> xlsParser, Sheet sheet);

    @Override
    public abstract List<V> extract();

}
