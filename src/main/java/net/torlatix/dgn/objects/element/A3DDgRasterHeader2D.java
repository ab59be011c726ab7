/*
 * Models a 2D raster header as a native-backed container; it gets all child lookup, caching and
 * cleanup from the generic container it extends.
 */
package net.torlatix.dgn.objects.element;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dgn.interfaces.element.IA3DDgRasterHeader2D;

public class A3DDgRasterHeader2D extends A3DDgContainerGeneric 
	implements IA3DDgRasterHeader2D {

	private static final long serialVersionUID = -9140774964943957296L;

	public A3DDgRasterHeader2D(InstancePointer pInstance) {
		super(pInstance);
	}


}
