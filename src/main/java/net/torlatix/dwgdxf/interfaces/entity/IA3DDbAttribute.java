/*
 * Attribute entity that exposes its text, its tag and the attribute definition linked to it.
 */
package net.torlatix.dwgdxf.interfaces.entity;

public interface IA3DDbAttribute extends IA3DDbEntity {
	
	public String getTextString();
	
	public String getTag();
	
	public IA3DDbAttributeDefinition getAssociatedA3dAttDef();
	
	
	
}
