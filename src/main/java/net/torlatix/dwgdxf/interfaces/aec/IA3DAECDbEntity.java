/*
 * Extends the drawing entity with AEC data: an anchored AEC entity and a list of attached AEC
 * entities read by index. It also holds automatic and manual property lists, each read by index as
 * variants with integer type codes and each with its own name count.
 */
package net.torlatix.dwgdxf.interfaces.aec;

import net.torlatix.dwgdxf.interfaces.aec.variant.IA3DAECVariant;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;

public interface IA3DAECDbEntity extends IA3DDbEntity {
	
	public IA3DAECDbEntity getA3dAnchoredAECEntity();
	
	public int getA3dAECDbEntityAttachedVectorSize();
	
	public IA3DAECDbEntity getA3dAECDbEntityAttachedByIndex(int idx);

	public int getA3dAutomaticPropertyTypeByIndex(int idx);

	public int getA3dManualPropertyTypeByIndex(int idx);

	public IA3DAECVariant getA3dAutomaticPropertyByIndex(int idx);
	
	public IA3DAECVariant getA3dManualPropertyByIndex(int idx);

	public int getAutomaticPropertyNamesCount();

	public int getManualPropertyNamesCount();

}
