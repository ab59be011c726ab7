/*
 * Holds one table row: an entity's type, name, description and color, plus the modified, checked
 * and init-color flags. Transparency is not stored separately; it is read from and written into
 * the alpha channel of the held Color. Rows sort by name, ignoring case.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table;

import java.awt.Color;

import net.torlatix.shared.A3DStringUtils;

public class A3DEngineColorContainer implements Comparable<A3DEngineColorContainer> 
{
	private String entityType;
	private String entityName;
	private String entityDescription;
	private Color entityColor;
	private boolean isModified;
	private boolean isChecked;
	private boolean initColor;
	
	/**
	 * The checked flag is forced to false and the init-color flag keeps its default of false. A
	 * null or empty name, or a null description, leaves that field null, because the setters
	 * ignore such values.
	 */
	public A3DEngineColorContainer(String entityType, String entityName, 
			String entityDescription, Color entityColor, boolean isModified) 
	{
		setEntityType(entityType);
		setEntityName(entityName);
		setEntityDescription(entityDescription);
		setEntityColor(entityColor);
		setModified(isModified);
		setChecked(false);
	}
	
	@Override
	public String toString()
	{
		return getEntityName();
	}
	
	/**
	 * Nulls the four data fields but leaves the flags untouched; after this, toString returns null
	 * and compareTo and the transparency methods fail.
	 */
	public void clean()
	{
		entityColor = null;
		entityDescription = null;
		entityName = null;
		entityType = null;
	}
	
	public String getEntityType() {
		return entityType;
	}
	
	public String getEntityName() {
		return entityName;
	}
	
	public String getEntityDescription() {
		return entityDescription;
	}
	
	public Color getEntityColor() {
		return entityColor;
	}
	
	/**
	 * Returns the color's alpha (0 to 255) widened to float, not a 0 to 1 fraction; it throws if
	 * the color is null.
	 */
	public float getEntityTransparency() {
		return getEntityColor().getAlpha();
	}
	
	public boolean isModified() {
		return isModified;
	}
	
	public boolean isChecked() {
		return isChecked;
	}
	
	public boolean isInitColor() {
		return initColor;
	}
	
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}
	
	public void setEntityName(String entityName) 
	{
		// A rejected name keeps the previous value rather than clearing it.
		if (A3DStringUtils.stringNotNullOrEmpty(entityName))
			this.entityName = entityName;
	}
	
	public void setEntityDescription(String entityDescription) 
	{
		if (entityDescription != null)
			this.entityDescription = entityDescription;
	}
	
	public void setEntityColor(Color aValue) 
	{ 
		this.entityColor = aValue; 
	}
	
	/**
	 * Builds a new Color from the current RGB and the given alpha, so the color must be non-null.
	 * For example, red (255,0,0) with 128 gives (255,0,0,128). Values outside 0 to 255 are ignored
	 * silently.
	 */
	public void setEntityTransparency(int entityTransparency) 
	{
		if (entityTransparency >= 0 && entityTransparency <= 255)
		{
			Color col = new Color(getEntityColor().getRed(), 
								  getEntityColor().getGreen(),
								  getEntityColor().getBlue(),
								  entityTransparency);
			this.entityColor = col;
		}
	}
	public void setModified(boolean isModified) {
		this.isModified = isModified;
	}
	
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	public void setInitColor(boolean initColor) {
		this.initColor = initColor;
	}
	
	/**
	 * Compares names case-insensitively, so "Road" and "road" compare as equal; a null name on
	 * either side throws.
	 */
	@Override
	public int compareTo(A3DEngineColorContainer o) {
		return getEntityName().compareToIgnoreCase(o.getEntityName());
	}

}
