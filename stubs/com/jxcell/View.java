package com.jxcell;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JComponent;

import org.apache.poi.hssf.usermodel.DVConstraint;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFDataValidation;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;

/**
 * Stand-in for JXCell's {@code com.jxcell.View} (JXCell is served by no registry): a workbook read,
 * edited and written in the Excel 97 format through Apache POI. Sheets, rows and columns count from 0.
 */
public class View extends JComponent {

    private static final long serialVersionUID = 1L;

    /** File type of the Excel 97 format. */
    private static final short eFileExcel97 = 11;

    private final transient ReentrantLock lock = new ReentrantLock();
    private transient HSSFWorkbook workbook;
    private String workbookName;
    private int sheet;
    private int activeRow;
    private int activeCol;

    public View() {
        initWorkbook();
    }

    /** Starts an empty workbook of one sheet. */
    public void initWorkbook() {
        workbook = new HSSFWorkbook();
        workbook.createSheet("Sheet1");
        sheet = 0;
    }

    /** Reads the workbook of the file; answers its file type. */
    public short read(String fileName) throws IOException, CellException {
        InputStream in = new FileInputStream(fileName);
        try {
            workbook = new HSSFWorkbook(in);
        } catch (IllegalArgumentException e) {
            throw new CellException("Not an Excel 97 workbook: " + fileName, e);
        } finally {
            in.close();
        }
        sheet = 0;
        return eFileExcel97;
    }

    /** Writes the workbook to the file (only the Excel 97 type is written). */
    public void write(String fileName, short fileType) throws IOException, CellException {
        if (fileType != eFileExcel97) {
            throw new CellException("Unsupported file type: " + fileType);
        }
        OutputStream out = new FileOutputStream(fileName);
        try {
            workbook.write(out);
        } finally {
            out.close();
        }
    }

    public String getWorkbookName() {
        return workbookName;
    }

    public void setWorkbookName(String name) {
        workbookName = name;
    }

    public int getNumSheets() {
        return workbook.getNumberOfSheets();
    }

    public String getSheetName(int index) throws CellException {
        checkSheet(index);
        return workbook.getSheetName(index);
    }

    /** Makes the sheet the current one. */
    public void setSheet(int index) throws CellException {
        checkSheet(index);
        sheet = index;
    }

    public void setActiveCell(int row, int col) throws CellException {
        activeRow = row;
        activeCol = col;
    }

    private void checkSheet(int index) throws CellException {
        if (index < 0 || index >= workbook.getNumberOfSheets()) {
            throw new CellException("No sheet " + index);
        }
    }

    private HSSFCell cell(int sheetIndex, int row, int col, boolean create) throws CellException {
        checkSheet(sheetIndex);
        HSSFSheet s = workbook.getSheetAt(sheetIndex);
        HSSFRow r = s.getRow(row);
        if (r == null) {
            if (!create) {
                return null;
            }
            r = s.createRow(row);
        }
        HSSFCell c = r.getCell(col);
        if (c == null && create) {
            c = r.createCell(col);
        }
        return c;
    }

    /** The cell's text, or its number as text; empty for an empty cell. */
    public String getText(int sheetIndex, int row, int col) throws CellException {
        HSSFCell c = cell(sheetIndex, row, col, false);
        if (c == null) {
            return "";
        }
        if (c.getCellTypeEnum() == CellType.NUMERIC) {
            double value = c.getNumericCellValue();
            return value == Math.rint(value) && !Double.isInfinite(value) ? Long.toString((long) value) : Double.toString(value);
        }
        return new DataFormatter().formatCellValue(c);
    }

    /** The cell's text as its number format shows it. */
    public String getFormattedText(int sheetIndex, int row, int col) throws CellException {
        HSSFCell c = cell(sheetIndex, row, col, false);
        return c == null ? "" : new DataFormatter().formatCellValue(c);
    }

    public void setText(int sheetIndex, int row, int col, String text) throws CellException {
        cell(sheetIndex, row, col, true).setCellValue(text);
    }

    /** The cell's number; 0 for an empty cell, an error for a text that is no number. */
    public double getNumber(int sheetIndex, int row, int col) throws CellException {
        HSSFCell c = cell(sheetIndex, row, col, false);
        if (c == null || c.getCellTypeEnum() == CellType.BLANK) {
            return 0;
        }
        if (c.getCellTypeEnum() == CellType.NUMERIC || c.getCellTypeEnum() == CellType.FORMULA) {
            return c.getNumericCellValue();
        }
        try {
            return Double.parseDouble(c.getStringCellValue().trim());
        } catch (NumberFormatException e) {
            throw new CellException("Not a number: " + c.getStringCellValue(), e);
        }
    }

    public void setNumber(int sheetIndex, int row, int col, double number) throws CellException {
        cell(sheetIndex, row, col, true).setCellValue(number);
    }

    /** The number format of the range's first cell. */
    public CellFormat getCellFormat(int sheet1, int row1, int col1, int sheet2, int row2, int col2) throws CellException {
        HSSFCell c = cell(sheet1, row1, col1, false);
        return new CellFormat(c == null ? "General" : c.getCellStyle().getDataFormatString());
    }

    /** Gives every cell of the range the format's number format. */
    public void setCellFormat(CellFormat format, int sheet1, int row1, int col1, int sheet2, int row2, int col2)
            throws CellException {
        HSSFCellStyle style = workbook.createCellStyle();
        style.setDataFormat(workbook.createDataFormat().getFormat(format.getCustomFormat()));
        for (int s = sheet1; s <= sheet2; s++) {
            for (int r = row1; r <= row2; r++) {
                for (int c = col1; c <= col2; c++) {
                    cell(s, r, c, true).setCellStyle(style);
                }
            }
        }
    }

    public DataValidation CreateDataValidation() {
        return new DataValidation();
    }

    /** Puts the rule on the active cell of the current sheet. */
    public void setDataValidation(DataValidation validation) throws CellException {
        String formula = validation.getFormula1();
        if (formula == null) {
            throw new CellException("The validation has no formula");
        }
        DVConstraint constraint;
        if (formula.startsWith("\"")) {
            String items = formula.substring(1, formula.endsWith("\"") ? formula.length() - 1 : formula.length());
            constraint = DVConstraint.createExplicitListConstraint(items.split(String.valueOf((char) 0)));
        } else {
            constraint = DVConstraint.createFormulaListConstraint(formula);
        }
        workbook.getSheetAt(sheet).addValidationData(new HSSFDataValidation(
                new CellRangeAddressList(activeRow, activeRow, activeCol, activeCol), constraint));
    }

    /** Places the picture of the file over the cells from (col1, row1) to (col2, row2) of the current sheet. */
    public void addPicture(int col1, int row1, int col2, int row2, String fileName) throws CellException, IOException {
        byte[] bytes = Files.readAllBytes(new File(fileName).toPath());
        String lower = fileName.toLowerCase();
        int type = lower.endsWith(".png") ? Workbook.PICTURE_TYPE_PNG
                : lower.endsWith(".bmp") || lower.endsWith(".dib") ? Workbook.PICTURE_TYPE_DIB : Workbook.PICTURE_TYPE_JPEG;
        int index = workbook.addPicture(bytes, type);
        HSSFSheet s = workbook.getSheetAt(sheet);
        HSSFPatriarch patriarch = s.getDrawingPatriarch() != null ? s.getDrawingPatriarch() : s.createDrawingPatriarch();
        patriarch.createPicture(new HSSFClientAnchor(0, 0, 0, 0, (short) col1, row1, (short) col2, row2), index);
    }

    /** The first drawing object of the current sheet, or {@code null}. */
    public GRObject getFirstObject() throws CellException {
        HSSFPatriarch patriarch = workbook.getSheetAt(sheet).getDrawingPatriarch();
        List<HSSFShape> shapes = patriarch == null ? new ArrayList<HSSFShape>() : patriarch.getChildren();
        return shapes.isEmpty() ? null : new GRObject(shapes, 0);
    }

    /** Takes the view for the current thread, waiting while another thread holds it. */
    public void getLock() {
        lock.lock();
    }

    /** Gives the view back, when the current thread holds it. */
    public void releaseLock() {
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    public void destroy() {
        workbook = null;
    }
}
