package net.torlatix.gtp.editors.editorrequete.dataType;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;

import org.apache.log4j.Logger;

/**
 * Describes one attribute of an object type, with its category and, for a table attribute's
 * column, the owning table.
 */
public class Attribute {
	protected Integer categoryId;
	protected String categoryName;
	protected Integer tableAttId;
	protected String tableAttName;
	protected Integer attId;
	protected String attName;
	protected String unit;
	protected Integer precision;
	protected String fieldType;
	protected List<IGTPEnumValue> attributeList;
	 private static final Logger logger = Logger.getLogger(Attribute.class);

	public Attribute(Integer categoryId, String categoryName, Integer tableAttId, String tableAttName, Integer attId, String attName, String unit, Integer precision, String fieldType, List<IGTPEnumValue> attributeList) {
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		this.tableAttId = tableAttId;
		this.tableAttName = tableAttName;
		this.attId = attId;
		this.attName = attName;
		this.unit = unit;
		this.precision = precision;
		this.fieldType = fieldType;
		this.attributeList = attributeList;
	}	
	
	/**
	 * @return the attId
	 */
	public Integer getAttId() {
		return attId;
	}
	/**
	 * @param attId the attId to set
	 */
	public void setAttId(Integer attId) {
		this.attId = attId;
	}
	/**
	 * @return the attName
	 */
	public String getAttName() {
		return attName;
	}
	/**
	 * @param attName the attName to set
	 */
	public void setAttName(String attName) {
		this.attName = attName;
	}
	/**
	 * @return the categoryId
	 */
	public Integer getCategoryId() {
		return categoryId;
	}
	/**
	 * @param categoryId the categoryId to set
	 */
	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}
	/**
	 * @return the categoryName
	 */
	public String getCategoryName() {
		return categoryName;
	}
	/**
	 * @param categoryName the categoryName to set
	 */
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	/**
	 * @return the tableAttId
	 */
	public Integer getTableAttId() {
		return tableAttId;
	}
	/**
	 * @param tableAttId the tableAttId to set
	 */
	public void setTableAttId(Integer tableAttId) {
		this.tableAttId = tableAttId;
	}
	/**
	 * @return the tableAttName
	 */
	public String getTableAttName() {
		return tableAttName;
	}
	/**
	 * @param tableAttName the tableAttName to set
	 */
	public void setTableAttName(String tableAttName) {
		this.tableAttName = tableAttName;
	}

	/**
	 * @return the unit
	 */
	public String getUnit() {
		return unit;
	}

	/**
	 * @param unit the unit to set
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * @return the precision
	 */
	public Integer getPrecision() {
		return precision;
	}

	/**
	 * @param precision the precision to set
	 */
	public void setPrecision(Integer precision) {
		this.precision = precision;
	}

	/**
	 * @return the fieldType
	 */
	public String getFieldType() {
		return fieldType;
	}

	/**
	 * @param fieldType the fieldType to set
	 */
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
	
	/**
	 * Converts the enum list into EnumValue entries, or returns null when there is no list. An
	 * entry whose id does not parse as an integer is logged and its slot stays null, so the array
	 * can hold null elements.
	 */
	public EnumValue[] getEnumValues() {
		if(attributeList != null) {
			EnumValue[] result = new EnumValue[attributeList.size()];
			for(int i = 0; i < attributeList.size(); i++) {
				try {
					// The id comes as a string; a value such as "12" becomes 12, while a
					// non-numeric id throws and is caught below.
					int idAttValue = Integer.parseInt(attributeList.get(i).getId());
					String value = attributeList.get(i).getValue();
					result[i] = new EnumValue(idAttValue, value);
				} catch(Exception e) {
					logger.error(e);
				}
			}
			return result;
		} else {
			return null;
		}
	}
	
	
}
