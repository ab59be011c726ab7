/*
 * Representation source that also hands out its primitive typed as an IA3DDgLevelTableRecord.
 */
package net.torlatix.enginecore.interfaces.objects.repressrc;

import net.torlatix.dgn.interfaces.IA3DDgLevelTableRecord;

public interface IEngineDgnLevelRepresentationSource extends IEngineRepresentationSource{

	public IA3DDgLevelTableRecord getDgnPrimitive();
	
}
