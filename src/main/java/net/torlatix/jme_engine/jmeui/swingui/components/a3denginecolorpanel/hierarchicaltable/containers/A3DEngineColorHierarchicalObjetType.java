/*
 * Pairs a display name with an icon for the object-type column of the condition table; toString
 * returns the name, so the object shows as its name wherever it is turned into text.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers;

import javax.swing.Icon;

public class A3DEngineColorHierarchicalObjetType {

	private String objTypeName;
	private Icon objTypeIcon;
	
	public A3DEngineColorHierarchicalObjetType(String name, Icon icon) {
		setObjTypeName(name);
		setObjTypeIcon(icon);
	}
	
	@Override
	public String toString() {
		return getObjTypeName();
	}
	public String getObjTypeName() {
		return objTypeName;
	}
	public void setObjTypeName(String objTypeName) {
		this.objTypeName = objTypeName;
	}
	public Icon getObjTypeIcon() {
		return objTypeIcon;
	}
	public void setObjTypeIcon(Icon objTypeIcon) {
		this.objTypeIcon = objTypeIcon;
	}
	
}
