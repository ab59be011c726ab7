/*
 * Turns a JasperReports result into a plain Excel sheet. initJasperExcelExporter sets up an XLS
 * export on one sheet named by RAWDATAS_SHEET. processXLFile then writes a trimmed copy of such an
 * export to a temp file. It opens the model workbook, or that copy when no model is given, and
 * writes the non-empty cells, packed to the left, into the sheet of that name in a second temp
 * file, which it returns.
 */
package net.brarevik.core.panel.reporting;

import java.io.File;
import java.io.IOException;

import jxl.CellType;
import jxl.Workbook;
import jxl.format.CellFormat;
import jxl.read.biff.BiffException;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;

public class ExcelExporter {

	/**
	 * The Jasper exporter gives this name to its only sheet, and processXLFile looks for it in the
	 * model to know where the data goes.
	 */
	private static final String RAWDATAS_SHEET = "Donnees";
	
	/**
	 * Builds an XLS exporter that detects cell types, puts all pages on one sheet and drops
	 * backgrounds, borders, graphics and empty spacing.
	 */
	public JRXlsExporter initJasperExcelExporter() {
		JRXlsExporter jexcelExporter = new JRXlsExporter();
		jexcelExporter.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE, Boolean.TRUE);
		jexcelExporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);
		jexcelExporter.setParameter(JRXlsExporterParameter.SHEET_NAMES, new String[]{RAWDATAS_SHEET});
		jexcelExporter.setParameter(JRXlsExporterParameter.IS_IGNORE_CELL_BACKGROUND, Boolean.TRUE);
		jexcelExporter.setParameter(JRXlsExporterParameter.IS_IGNORE_CELL_BORDER, Boolean.TRUE);
        jexcelExporter.setParameter(JRXlsExporterParameter.IS_IGNORE_GRAPHICS, Boolean.TRUE);
        jexcelExporter.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_COLUMNS, Boolean.TRUE);
        jexcelExporter.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
        jexcelExporter.setParameter(JRXlsExporterParameter.IS_COLLAPSE_ROW_SPAN, Boolean.TRUE);
        jexcelExporter.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
		return jexcelExporter;
	}
	
	/**
	 * Destiné uniquement à retaper dans les cellules pour enlever la "jolie" mise en page de JR ...
	 */
	public File processXLFile(File sourceFile, File modelFile) throws IOException, BiffException, WriteException {

		File resultFile = File.createTempFile("export", ".xls");
		File cleanedFile = File.createTempFile("cleaned", ".xls");
		
		WritableWorkbook sourceCleaned = Workbook.createWorkbook(cleanedFile, Workbook.getWorkbook(sourceFile));		
		WritableSheet rawDatasSheet = sourceCleaned.getSheet(0);
		// Removing row 0 twice drops the first two rows, so row 0 afterwards is what was row 2.
		rawDatasSheet.removeRow(0);
		rawDatasSheet.removeRow(0);
		boolean trouve = false;
		int firstNoEmptycolumnIndex = 0;
		// Scans at most the first 10 cells of row 0; if columns 0 and 1 are empty and column 2
		// holds text, the index ends at 2.
		while(!trouve && firstNoEmptycolumnIndex < 10) {
			WritableCell cell = rawDatasSheet.getWritableCell(firstNoEmptycolumnIndex,0);
		    if (cell.getType() != CellType.EMPTY) {
		          trouve = true;
		      } else {
		    	  firstNoEmptycolumnIndex++;
		      }
		}
		if (trouve) {
			// Removing column 0 that many times shifts the first filled column to index 0, e.g.
			// two removals for an index of 2.
			for (int i = 0; i < firstNoEmptycolumnIndex; i++) {
				rawDatasSheet.removeColumn(0);
			}
			// Walks from the last row upward so removals do not shift rows still to be checked;
			// rows 0 to 2 are always kept, and a lower row goes when its first cell is empty or an
			// empty label.
			for (int i = rawDatasSheet.getRows()-1; i >= 3; i--) {
				WritableCell checkemptyCell = rawDatasSheet.getWritableCell(0, i);
				if (checkemptyCell.getType() == CellType.EMPTY || (checkemptyCell.getType() == CellType.LABEL && "".equals(checkemptyCell.getContents()))) {
					rawDatasSheet.removeRow(i);
				}
			}
		}
		sourceCleaned.write();
		sourceCleaned.close();
		
		// With a model file, its sheets and formats are kept and only the data sheet is filled;
		// without one, the cleaned copy is reopened as the base.
		WritableWorkbook finalWB = Workbook.createWorkbook(resultFile,Workbook.getWorkbook(modelFile != null ? modelFile : cleanedFile));

		String[] sheetNames = finalWB.getSheetNames();
		int datasSheetIndex = -1;
		for (int i = 0; i < sheetNames.length; i++) {
			if (RAWDATAS_SHEET.equals(sheetNames[i])) {
				datasSheetIndex = i;
				break;
			}
		}
		WritableSheet newSheet;
		if (datasSheetIndex >= 0) {
			newSheet = finalWB.getSheet(datasSheetIndex);
		} else {
			newSheet = finalWB.createSheet(RAWDATAS_SHEET,0);
		}
		for (int numRow=0; numRow<rawDatasSheet.getRows(); numRow++) {		  
			// Row 1 starts one column to the right; every other row starts at column 0.
			int newNumCol = numRow == 1 ? 1 : 0; 
			for (int numCol=0; numCol<rawDatasSheet.getColumns(); numCol++) {
				WritableCell cell = rawDatasSheet.getWritableCell(numCol, numRow);
				if (!cell.getType().equals(CellType.EMPTY)) {
					// newNumCol advances only for copied cells, so cells at columns 0, 3 and 5
					// land at 0, 1 and 2.
					WritableCell newCell = cell.copyTo(newNumCol,numRow);
					CellFormat readFormat = cell.getCellFormat();
					WritableCellFormat newFormat = new WritableCellFormat(readFormat);		
					newCell.setCellFormat(newFormat);
					newSheet.setColumnView(newNumCol, 20);
					newSheet.addCell(newCell);
					newNumCol++;
				}
		    }
		}
		finalWB.write();
		finalWB.close();
		return resultFile;
		
	}
	
}
