/*
 * Representation source that also hands out its primitive typed as an IA3DDgElement.
 */
package net.torlatix.enginecore.interfaces.objects.repressrc;

import net.torlatix.dgn.interfaces.element.IA3DDgElement;

public interface IEngineDgnRepresentationSource extends IEngineRepresentationSource{
	
	public IA3DDgElement getDgnPrimitive();

}
