/*
 * Pairs an enumerated value's numeric id with its text and a selection flag that starts
 * unselected. Attribute.getEnumValues builds these from an attribute's enum values after parsing
 * each id to an int.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

public class EnumValue {
	protected int enumValueId;
	protected String enumValue;
	boolean selected;		
	
	
	public String getEnumValue() {
		return enumValue;
	}
	public void setEnumValue(String enumValue) {
		this.enumValue = enumValue;
	}
	public int getEnumValueId() {
		return enumValueId;
	}
	public void setEnumValueId(int enumValueId) {
		this.enumValueId = enumValueId;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}	
	public EnumValue(int enumValueId,String enumValue) {
		super();
		this.enumValueId = enumValueId;
		this.enumValue = enumValue;
		this.selected = false;
	}	
	
}
