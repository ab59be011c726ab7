/*
 * Entity whose text is read through getTextString.
 */
package net.torlatix.dwgdxf.interfaces.entity;

public interface IA3DDbText extends IA3DDbEntity {
	
	public String getTextString();
	
	
	
	
}
