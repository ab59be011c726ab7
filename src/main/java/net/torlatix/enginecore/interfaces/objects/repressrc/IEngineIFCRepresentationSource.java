/*
 * Representation source that also hands out its primitive typed as a GenericNode.
 */
package net.torlatix.enginecore.interfaces.objects.repressrc;

import net.torlatix.ifc.client.GenericNode;

public interface IEngineIFCRepresentationSource extends IEngineRepresentationSource{
	
	public GenericNode getIfcPrimitive();
	
}
