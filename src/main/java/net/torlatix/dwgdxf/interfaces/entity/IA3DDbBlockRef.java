/*
 * Block reference entity: its own entities by index with type codes, the block table record it
 * refers to, and an imported flag that callers set and read.
 */
package net.torlatix.dwgdxf.interfaces.entity;

import net.torlatix.dwgdxf.interfaces.IA3DDbBlockTableRecord;

public interface IA3DDbBlockRef extends IA3DDbEntity {

	public int getA3dEntityVectorSize();
	
	public IA3DDbEntity getA3dEntityByIndex(int idx);

	public IA3DDbBlockTableRecord getA3dBlockTR();
	
	public int getA3dEntityTypeByIndex(int idx);
	
	public boolean hasBeenImported();
	public void setIsImported(boolean flt);
	
	
	
	
}
