package net.torlatix.utils.ExcelInOut.xmlparser.objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Excel file mapping.<br>
 * Contains one or more ExcelWorksheet.
 * 
 */
public class ExcelFile extends XMLObject {

	protected String fileId = null;
	protected String localFileName = null;
	protected Map<String, ExcelWorksheet> excelWorksheetMap = null;

	// is used to find the father object
	protected String fatherSheetName = null;
	/**
	 * -1 and null mean that no father position is configured.
	 */
	protected int fatherRow = -1;
	protected String fatherCol = null;
	protected int fatherType = -1;

	// specifies which row / column to find the father object
	protected int fatherRowIncrement = 0;
	protected int fatherColIncrement = 0;
	// specifies whether we create a new object on a new worksheet of the file
	protected boolean newObjectOnNewWorksheet = false;
	// index of the current worksheet in sheetList, -1 before the first one
	protected int currentSheetIndex = -1;
	// specifies the maximum number of objects per worksheet
	protected int maxObjPerWorksheet = 0;
	// List contains worksheet index with attribute's mapping with Id first
	protected List<ExcelWorksheet> sheetList = null;
	// Class used to format prior to export
	protected FormattingClassFactory formatFunction = null;

	public ExcelFile() {
		excelWorksheetMap = new HashMap<String, ExcelWorksheet>();
	}

	public String getFileId() {
		return fileId;
	}

	public Map<String, ExcelWorksheet> getExcelWorksheetMap() {
		return excelWorksheetMap;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getLocalFileName() {
		return localFileName;
	}

	public void setLocalFileName(String localFileName) {
		this.localFileName = localFileName;
	}

	public String getFatherSheetName() {
		return fatherSheetName;
	}

	public int getFatherRow() {
		return fatherRow;
	}

	public String getFatherCol() {
		return fatherCol;
	}

	public void setFatherSheetName(String fatherSheetName) {
		this.fatherSheetName = fatherSheetName;
	}

	public void setFatherRow(int fatherRow) {
		this.fatherRow = fatherRow;
	}

	public void setFatherCol(String fatherCol) {
		this.fatherCol = fatherCol;
	}

	public FormattingClassFactory getFormatFunction() {
		return formatFunction;
	}

	public void setFormatFunction(FormattingClassFactory formatFunction) {
		this.formatFunction = formatFunction;
	}

	public void setFormatFunction(String formatFunction) {
		this.formatFunction = new FormattingClassFactory(formatFunction);
	}

	public int getFatherType() {
		return fatherType;
	}

	public void setFatherType(int fatherType) {
		this.fatherType = fatherType;
	}

	public int getFatherRowIncrement() {
		return fatherRowIncrement;
	}

	public int getFatherColIncrement() {
		return fatherColIncrement;
	}

	public void setFatherRowIncrement(int fatherRowIncrement) {
		this.fatherRowIncrement = fatherRowIncrement;
	}

	public void setFatherColIncrement(int fatherColIncrement) {
		this.fatherColIncrement = fatherColIncrement;
	}

	public boolean isNewObjectOnNewWorksheet() {
		return newObjectOnNewWorksheet;
	}

	public void setNewObjectOnNewWorksheet(boolean newObjectOnNewWorksheet) {
		this.newObjectOnNewWorksheet = newObjectOnNewWorksheet;
	}

	public int getMaxObjPerWorksheet() {
		return maxObjPerWorksheet;
	}

	public void setMaxObjPerWorksheet(int maxObjPerWorksheet) {
		this.maxObjPerWorksheet = maxObjPerWorksheet;
	}

	/**
	 * Returns List of worksheets contained in this ExcelFile.<br>
	 * List contains worksheet index with attribute's mapping with Id first.
	 * 
	 */
	public List<ExcelWorksheet> getWorkSheetListWithIdFirst() {
		// The ordering is built once and cached. Sheets added to excelWorksheetMap after the first
		// call are not included.
		if (sheetList == null) {
			sheetList = new ArrayList<ExcelWorksheet>();
			if (this.getExcelWorksheetMap() != null) {
				for (ExcelWorksheet curSheet : this.getExcelWorksheetMap()
						.values()) {
					// Each sheet with an id mapping is inserted at index 0, which puts all of them
					// ahead of the others. Among themselves they end up in reverse of the map's
					// iteration order.
					if (curSheet.containsIdAttMapping()) {
						sheetList.add(0, curSheet);
					} else {
						sheetList.add(curSheet);
					}
				}
			}
		}
		return sheetList;
	}

	/**
	 * This only advances when iteration has not started yet, so calling it again never skips a
	 * sheet.
	 */
	public void initNextSheet() {
		if (this.currentSheetIndex == -1) {
			this.getNextSheet();
		}
	}

	/**
	 * Returns next reference to worksheet, or null once the last sheet has
	 * been reached
	 * 
	 */
	public ExcelWorksheet getNextSheet() {
		ExcelWorksheet res = null;
		List<ExcelWorksheet> list = this.getWorkSheetListWithIdFirst();
		// The index stops at the last element. Further calls return null without moving it, so
		// getCurrentSheet still returns the last sheet.
		if (currentSheetIndex >= -1 && currentSheetIndex < (list.size() - 1)) {
			currentSheetIndex++;
			res = list.get(currentSheetIndex);
		}
		return res;
	}

	/**
	 * Resets next sheet to start point (allows looping through ExcelFile)
	 */
	public void resetNextSheet() {
		currentSheetIndex = -1;
	}

	/**
	 * Returns current worksheet
	 * 
	 */
	public ExcelWorksheet getCurrentSheet() {
		ExcelWorksheet res = null;
		List<ExcelWorksheet> list = this.getWorkSheetListWithIdFirst();
		// Before the first getNextSheet call the index is -1, so this returns null.
		if (currentSheetIndex >= 0 && currentSheetIndex < (list.size())) {
			res = list.get(currentSheetIndex);
		}
		return res;
	}

}
