package net.torlatix.gtp2.graphics.shared.table;

import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPFileExtension;
import net.torlatix.shared.A3DStringUtils;

/**
 * Allow table creation with multi info on attributes header.
 */
public class A3DColumnTableInfos 
{
	private IGTPAttributeType attributeType;
	private String colType;
	private String colName;
	private String attributeTypeId;
	private String value;
	private String valDef;
	private String valMin;
	private String valMax;
	private String minSize;
	private String maxSize;
	private String scale;
	private String fileName;
	private String filePath;
	private String fileId;
	private TableCellEditor tableCellEditor;
	private TableCellRenderer tableCellRenderer;
	
	private List<IGTPEnumValue> listEnumValue;
	private List<IGTPEnumValue> defaultEnumValue;
	private List<GTPFileExtension> listExtension;
	private List<IGTPAttributeType> lstAttributTypeColumn;
	private boolean attributeEditionAllowed = false;
	
	public A3DColumnTableInfos(){
		this.attributeTypeId = null;
		this.attributeType = null;
		this.value = null;
		this.valDef = null;
		this.valMin = null;
		this.valMax = null;
		this.minSize = null;
		this.maxSize = null;
		this.scale = null;
		this.colType = null;
		this.listEnumValue = null;
		this.listExtension = null;
		
		this.tableCellEditor = null;
		this.tableCellRenderer = null;
		this.listEnumValue = null;
		this.defaultEnumValue = null;
		this.listExtension = null;
		this.lstAttributTypeColumn = null;
	}
	
	 /**
		 * 
		 * @param colName	name of the colum object
		 * @param igAttributType	attribute type of the column
		 */
	public A3DColumnTableInfos(String colName, IGTPAttributeType igAttributType){

		this.attributeType = igAttributType;
		// The attribute type must be non-null here; the type is read before the column name falls
		// back to it.
		this.attributeTypeId = String.valueOf(this.attributeType.getTypeAsInt());
		this.colName = (colName != null) ? colName : this.attributeType.getName();
		
		IGTPConstraint cstr = attributeType.getConstraint();
		
		this.valDef = attributeType.getDefaultValue() != null ? attributeType.getDefaultValue() : null;
		this.valMin = (attributeType.getConstraint().getMin() != null) ? cstr.getMin() : null;
		this.valMax = (attributeType.getConstraint().getMax() != null) ? cstr.getMax() : null;
		// The minimum size is always "0" on this path, whatever the constraint says.
		this.minSize = "0";
		this.maxSize = (cstr.getLength() != null) ? cstr.getLength() : null;
		this.scale = cstr.getScale();
		this.lstAttributTypeColumn = cstr.getLstColumn();
		
		// Enum lists are filled only for multiple-choice, enumeration or filtered-enumeration
		// types, and extensions only for file types; otherwise those lists stay null.
		if (igAttributType.isMultipleChoice() || igAttributType.isEnumeration() || igAttributType.isFilteredEnumeration()) {
			this.listEnumValue = cstr.getLstEnumValue();
			this.defaultEnumValue = cstr.getLstDefaultValue(); 
		}
		
		if (igAttributType.isFile()) {
			this.listExtension = cstr.getLstExtension();
		}
		
		
		//Get information on edition attribute
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().saveCurrentContexteParts();
		// The permission check below is evaluated in the context of this attribute type, so the
		// context is switched first, and the saved parts are restored afterwards so later checks
		// see the earlier context.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjGTPCore) this.attributeType);
		
		this.setAttributeEditionAllowed(GTPDataFactory.getGTPDataFactory().getActionManager().isAllowed("GTP_ATTRIBUTE_EDIT"));
		
		//Set context to root
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().rollBackCurrentContexteParts();
	}
	
	
	
	
	/**
	 * 
	 * @param colName
	 * @param attributeTypeId
	 * @param valDef
	 */
	public A3DColumnTableInfos(String colName, String attributeTypeId, String valDef){
		
		this.attributeTypeId = attributeTypeId;
		// Resolves the type from the id through the data manager; with a null or empty id it stays
		// null, and a null column name then fails on getName.
		this.attributeType = this.getAttributeType();
		this.colName = (colName != null) ? colName : this.attributeType.getName();
		this.valDef = valDef;
		this.valMin = null;
		this.valMax = null;
		this.minSize = null;
		this.maxSize = null;
		this.scale = null;
		this.colType = null;
		this.listEnumValue = null;
		this.listExtension = null;
		
	}
	
	

	
	/**
	 * 
	 * @param colName
	 * @param attributeTypeId
	 * @param valDef
	 * @param valMin
	 * @param valMax
	 * @param minSize
	 * @param maxSize
	 * @param scale
	 */
	public A3DColumnTableInfos(String colName, String attributeTypeId, String valDef, String valMin, String valMax, String minSize, String maxSize, String scale){
		
		this.colName = colName;
		this.attributeTypeId = attributeTypeId;
		// The type may stay null here, so the enum or extension lookup below will throw unless the
		// id resolves.
		this.attributeType = this.getAttributeType();
		this.valDef = valDef;
		this.valMin = valMin;
		this.valMax = valMax;
		this.minSize = minSize;
		this.maxSize = maxSize;
		this.scale = scale;
		this.listEnumValue = null;
		this.listExtension = null;
		
		// Matches on the string code passed in, unlike the two-argument constructor, which asks
		// the type itself.
		if("ENU".equals(attributeTypeId) || "ENM".equals(attributeTypeId)){
			this.listEnumValue = attributeType.getConstraint().getLstEnumValue();
		}
		
		if("FIL".equals(attributeTypeId)){
			this.listExtension = attributeType.getConstraint().getLstExtension();
		}
		
	}
	
	
	/**
	 * Also caches the result in the field, so later calls to getAttributeType skip the lookup.
	 */
	private IGTPAttributeType getAttributeTypeFromId(String attributeType){
		
		this.attributeType = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(attributeType);
		
		return this.attributeType; 
	}
	
	/**
	 * @return the attributeType
	 */
	public IGTPAttributeType getAttributeType() {
		
		// Resolves lazily and only once a non-empty id is present; a failed lookup returning null
		// is retried on the next call.
		if(attributeType == null){
			if(A3DStringUtils.stringNotNullOrEmpty(this.attributeTypeId)){
				this.getAttributeTypeFromId(this.attributeTypeId);
			}
		}
		
		return attributeType;
	}
	
	
	
	/**
	 * @return the colName
	 */
	public String getColName() {
		return colName;
	}

	/**
	 * @param colName the colName to set
	 */
	public void setColName(String colName) {
		this.colName = colName;
	}

	/**
	 * @return the attributeTypeId
	 */
	public String getAttributeTypeId() {
		return attributeTypeId;
	}

	public Integer getAttributeTypeIdAsInt(){
		// Reads only the already-resolved field without triggering the lazy lookup, and returns 0
		// when no type is held.
		Integer idAttributeType = 0;
		
		if(this.attributeType != null){
			idAttributeType = this.attributeType.getTypeAsInt();
		}
		
		return idAttributeType;
	}
	
	
	
	/**
	 * @param attributeTypeId the attributeTypeId to set
	 */
	public void setAttributeTypeId(String attributeTypeId) {
		// Changing the id does not clear a type already resolved, so getAttributeType keeps
		// returning the old type.
		this.attributeTypeId = attributeTypeId;
	}

	
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * @return the valDef
	 */
	public String getValDef() {
		return valDef;
	}

	/**
	 * @param valDef the valDef to set
	 */
	public void setValDef(String valDef) {
		this.valDef = valDef;
	}

	/**
	 * @return the valMin
	 */
	public String getValMin() {
		return valMin;
	}

	/**
	 * @param valMin the valMin to set
	 */
	public void setValMin(String valMin) {
		this.valMin = valMin;
	}

	/**
	 * @return the valMax
	 */
	public String getValMax() {
		return valMax;
	}

	/**
	 * @param valMax the valMax to set
	 */
	public void setValMax(String valMax) {
		this.valMax = valMax;
	}

	/**
	 * @return the minSize
	 */
	public String getMinSize() {
		return minSize;
	}

	/**
	 * @param minSize the minSize to set
	 */
	public void setMinSize(String minSize) {
		this.minSize = minSize;
	}

	/**
	 * @return the maxSize
	 */
	public String getMaxSize() {
		return maxSize;
	}

	/**
	 * @param maxSize the maxSize to set
	 */
	public void setMaxSize(String maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * @return the scale
	 */
	public String getScale() {
		return scale;
	}

	/**
	 * @param scale the scale to set
	 */
	public void setScale(String scale) {
		this.scale = scale;
	}

	/**
	 * @return the listEnumValue
	 */
	public List<IGTPEnumValue> getListEnumValue() {
		return listEnumValue;
	}

	/**
	 * @param listEnumValue the listEnumValue to set
	 */
	public void setListEnumValue(List<IGTPEnumValue> listEnumValue) {
		this.listEnumValue = listEnumValue;
	}

	public List<IGTPEnumValue> getDefaultEnumValue() {
		return defaultEnumValue;
	}

	public void setDefaultEnumValue(List<IGTPEnumValue> selectedEnumValue) {
		this.defaultEnumValue = selectedEnumValue;
	}
	
	/**
	 * @return the listExtension
	 */
	public List<GTPFileExtension> getListExtension() {
		return listExtension;
	}

	/**
	 * @param listExtension the listExtension to set
	 */
	public void setListExtension(List<GTPFileExtension> listExtension) {
		this.listExtension = listExtension;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * @param filePath the filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * @return the fileId
	 */
	public String getFileId() {
		return fileId;
	}

	/**
	 * @param fileId the fileId to set
	 */
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	

	/**
	 * @return the colType
	 */
	public String getColType() {
		return colType;
	}

	/**
	 * @param colType the colType to set
	 */
	public void setColType(String colType) {
		this.colType = colType;
	}


	public boolean isAttributeEditionAllowed() {
		return attributeEditionAllowed;
	}

	public void setAttributeEditionAllowed(boolean attributeEditionAllowed) {
		this.attributeEditionAllowed = attributeEditionAllowed;
	}


	public void setLstAttributTypeColumn(
			List<IGTPAttributeType> lstAttributTypeColumn) {
		this.lstAttributTypeColumn = lstAttributTypeColumn;
	}


	public List<IGTPAttributeType> getLstAttributTypeColumn() {
		return lstAttributTypeColumn;
	}

	/**
	 * @return the tableCellEditor
	 */
	public TableCellEditor getTableCellEditor() {
		return tableCellEditor;
	}

	/**
	 * @param tableCellEditor the tableCellEditor to set
	 */
	public void setTableCellEditor(TableCellEditor tableCellEditor) {
		this.tableCellEditor = tableCellEditor;
	}

	/**
	 * @return the tableCellRenderer
	 */
	public TableCellRenderer getTableCellRenderer() {
		return tableCellRenderer;
	}

	/**
	 * @param tableCellRenderer the tableCellRenderer to set
	 */
	public void setTableCellRenderer(TableCellRenderer tableCellRenderer) {
		this.tableCellRenderer = tableCellRenderer;
	}


}
