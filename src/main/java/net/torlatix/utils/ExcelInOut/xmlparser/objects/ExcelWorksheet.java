/*
 * Describes one worksheet of a mapping: its number or name, its increments, an obligatory flag,
 * and two lists of attribute and request mappings. containsIdAttMapping and getMappingWithId scan
 * the attribute list in order. ExcelFile uses the former to put worksheets holding an id mapping
 * at the front of its sheet list.
 */
package net.torlatix.utils.ExcelInOut.xmlparser.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * Worksheet mapping into Excel file.<br>
 * Contains mappings for attributes and requests.
 * 
 */
public class ExcelWorksheet extends XMLObject {
	/**
	 * -1 marks an unset sheet number.
	 */
	protected int sheetNumber = -1;
	protected String sheetName = null;
	protected int sheetNumberIncrement = 0;
	/**
	 * Despite the Map suffix, both fields are ArrayLists, and their getters return these same
	 * lists, so callers add mappings through them.
	 */
	protected List<MappingAttExcel> mappingAttExcelMap = null;
	protected List<MappingReqExcel> mappingReqExcelMap = null;
	protected int rowIncrement = 0;
	protected int colIncrement = 0;
	protected boolean isObligatory;

	public ExcelWorksheet() {
		this.mappingAttExcelMap = new ArrayList<MappingAttExcel>();
		this.mappingReqExcelMap = new ArrayList<MappingReqExcel>();
	}

	public int getSheetNumber() {
		return sheetNumber;
	}

	public List<MappingAttExcel> getMappingAttExcelList() {
		return mappingAttExcelMap;
	}

	public List<MappingReqExcel> getMappingReqExcelList() {
		return mappingReqExcelMap;
	}

	public void setSheetNumber(int sheetNumber) {
		this.sheetNumber = sheetNumber;
	}

	public int getSheetNumberIncrement() {
		return sheetNumberIncrement;
	}

	public void setSheetNumberIncrement(int sheetNumberIncrement) {
		this.sheetNumberIncrement = sheetNumberIncrement;
	}

	public String getSheetName() {
		return sheetName;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	public int getRowIncrement() {
		return rowIncrement;
	}

	public int getColIncrement() {
		return colIncrement;
	}

	public void setRowIncrement(int rowIncrement) {
		this.rowIncrement = rowIncrement;
	}

	public void setColIncrement(int colIncrement) {
		this.colIncrement = colIncrement;
	}

	public boolean isObligatory() {
		return isObligatory;
	}

	public void setObligatory(boolean isObligatory) {
		this.isObligatory = isObligatory;
	}

	public boolean containsIdAttMapping() {
		for (MappingAttExcel currMapping : this.getMappingAttExcelList()) {
			if (currMapping.isId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first mapping flagged as id, or null when there is none. If two mappings are
	 * flagged as id, the later one is never returned.
	 */
	public MappingAttExcel getMappingWithId() {
		for (MappingAttExcel currMapping : this.getMappingAttExcelList()) {
			if (currMapping.isId()) {
				return currMapping;
			}
		}
		return null;
	}

}
