/*
 * Exposes a named block's entities by index, each with an integer type code, plus a call that
 * releases the references it holds.
 */
package net.torlatix.dwgdxf.interfaces;

import java.io.Serializable;

import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;

public interface IA3DDbBlockTableRecord extends Serializable {
	
	public String getBlockName();
	
	public int getA3dEntityVectorSize();
	
	public IA3DDbEntity getA3dEntityByIndex(int idx);
	
	public int getA3dEntityTypeByIndex(int idx);
	
	public void cleanReferences();
	
	
	
}
