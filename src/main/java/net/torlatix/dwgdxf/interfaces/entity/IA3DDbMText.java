/*
 * Entity whose text is read through getContents.
 */
package net.torlatix.dwgdxf.interfaces.entity;

public interface IA3DDbMText extends IA3DDbEntity {
	
	public String getContents();
	
	
	
}
