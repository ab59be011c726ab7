/*
 * Describes where one attribute sits in a worksheet: a cell given by a row and a column string,
 * optional bounds and increments, flags marking it as the id or the object template name, and an
 * optional list of nested tab mappings of the same type. isInternalId, isFatherId and
 * isQuickSearchPath compare attNumId with constants from XMLMappingConstants. The formatter is
 * kept as a FormattingClassFactory built from a simple class name.
 */
package net.torlatix.utils.ExcelInOut.xmlparser.objects;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.utils.ExcelInOut.xmlparser.XMLMappingConstants;

/**
 * Mapping between one Attribute in XML mapper and cell position in Excel file.
 * 
 */
public class MappingAttExcel extends XMLObject {
	protected String attNumId = null;
	protected String attCatId = null;
	/**
	 * -1 for int positions and null for String columns mean the value was not set. The row is
	 * numeric, while the column is kept as text.
	 */
	protected int row = -1;
	protected String col = null;
	protected int rowMax = -1;
	protected String colMax = null;
	protected int maxRowCount = -1;
	protected boolean isId = false;
	protected boolean isObjTemplateName = false;
	protected boolean isAttributeNotNullForImport = false;
	// Type quickSearchViewType to store, is an internal attribute for the
	// parser
	protected String quickSearchViewType = null;
	protected FormattingClassFactory formatFunction = null;
	/**
	 * Nested mappings. Composition weighs a mapping with a non-empty list by its tab weight
	 * instead of 1.
	 */
	protected List<MappingAttExcel> mappingAttTabExcelList = null;
	protected int rowIncrement = 0;
	protected int colIncrement = 0;
	protected int destColumn = -1;
	protected String choixMultipleCol = null;
	/**
	 * Null until setIgnoreEmptyValue is called. The setter takes a primitive, so once set the
	 * value cannot go back to null.
	 */
	protected Boolean ignoreEmptyValue;

	public MappingAttExcel() {
		super();
		this.mappingAttTabExcelList = new ArrayList<MappingAttExcel>();
	}

	public String getAttNumId() {
		return attNumId;
	}

	public String getAttCatId() {
		return attCatId;
	}

	public int getRow() {
		return row;
	}

	public String getCol() {
		return col;
	}

	public int getRowIncrement() {
		return rowIncrement;
	}

	public int getColIncrement() {
		return colIncrement;
	}

	public FormattingClassFactory getFormatFunction() {
		return formatFunction;
	}

	public void setAttNumId(String attNumId) {
		this.attNumId = attNumId;
	}

	public void setAttCatId(String attCatId) {
		this.attCatId = attCatId;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setCol(String col) {
		this.col = col;
	}

	public void setRowIncrement(int rowIncrement) {
		this.rowIncrement = rowIncrement;
	}

	public void setFormatFunction(FormattingClassFactory formatFunction) {
		this.formatFunction = formatFunction;
	}

	/**
	 * A simple class name X becomes DefaultExcelFormatter's package plus ".X". Null gives a
	 * factory whose getFormatter returns the shared DefaultExcelFormatter instance.
	 */
	public void setFormatFunction(String formatFunction) {
		this.formatFunction = new FormattingClassFactory(formatFunction);
	}

	public void setColIncrement(int colIncrement) {
		this.colIncrement = colIncrement;
	}

	public void setQuickSearchViewType(String quickSearchViewType) {
		this.quickSearchViewType = quickSearchViewType;
	}

	public String getQuickSearchViewType() {
		return quickSearchViewType;
	}

	public boolean isId() {
		return isId;
	}

	/**
	 * Internal use for using query based on internalId
	 * 
	 */
	public boolean isInternalId() {
		// attNumId must be set before this check and the two below, since equalsIgnoreCase is
		// called on it. "INTERNALID" and "internalid" both match.
		return this.attNumId.equalsIgnoreCase(XMLMappingConstants.CST_INTERNAL_ID);
	}

	/**
	 * Internal use for using query based on fatherId
	 * 
	 */
	public boolean isFatherId() {
		return this.attNumId.equalsIgnoreCase(XMLMappingConstants.CST_FATHER_ID);
	}

	/**
	 * Internal use to allow to search the internalId based on quickSearch
	 * 
	 */
	public boolean isQuickSearchPath() {
		return this.attNumId
				.equalsIgnoreCase(XMLMappingConstants.CST_QUICK_SEARCH_PATH);
	}

	public void setIsId(boolean isId) {
		this.isId = isId;
	}

	public boolean isObjTemplateName() {
		return isObjTemplateName;
	}

	public void setIsObjTemplateName(boolean isObjTemplateName) {
		this.isObjTemplateName = isObjTemplateName;
	}

	public List<MappingAttExcel> getMappingAttTabExcelList() {
		return mappingAttTabExcelList;
	}

	public int getRowMax() {
		return rowMax;
	}

	public String getColMax() {
		return colMax;
	}

	public void setRowMax(int rowMax) {
		this.rowMax = rowMax;
	}

	public void setColMax(String colMax) {
		this.colMax = colMax;
	}

	public int getDestColumn() {
		return destColumn;
	}

	public void setDestColumn(int destColumn) {
		this.destColumn = destColumn;
	}

	/**
	 * Data is imported only if not null
	 */
	public boolean isAttributeNotNullForImport() {
		return isAttributeNotNullForImport;
	}

	/**
	 * Data is imported only if not null
	 */
	public void setAttributeNotNullForImport(boolean isAttributeNotNullForImport) {
		this.isAttributeNotNullForImport = isAttributeNotNullForImport;
	}

	public Boolean getIgnoreEmptyValue() {
		return ignoreEmptyValue;
	}

	public boolean isIgnoreEmptyValue() {
		// Maps an unset value to false, whereas getIgnoreEmptyValue returns the null itself so
		// callers can tell unset from false.
		return ignoreEmptyValue != null ? ignoreEmptyValue.booleanValue()
				: false;
	}

	public void setIgnoreEmptyValue(boolean ignoreEmptyValue) {
		this.ignoreEmptyValue = ignoreEmptyValue;
	}

	public void setMaxRowCount(int maxRowCount) {
		this.maxRowCount = maxRowCount;
	}

	public int getMaxRowCount() {
		return maxRowCount;
	}

	@Override
	public String toString() {
		// Gives, for example, "(Cat Id : 12, Att Id : 34, col : B, row : 5)". Unset fields print
		// as null or -1.
		return "(Cat Id : " + this.getAttCatId() + ", Att Id : "
				+ this.getAttNumId() + ", col : " + this.getCol() + ", row : "
				+ this.getRow() + ")";
	}

	public String getChoixMultipleCol() {
		return choixMultipleCol;
	}

	public void setChoixMultipleCol(String col) {
		this.choixMultipleCol = col;
	}

}
