/*
 * Representation source that also hands out its primitive typed as an IA3DDbEntity.
 */
package net.torlatix.enginecore.interfaces.objects.repressrc;

import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;

public interface IEngineDwgRepresentationSource extends IEngineRepresentationSource{
	
	public IA3DDbEntity getDwgPrimitive();
	
}
