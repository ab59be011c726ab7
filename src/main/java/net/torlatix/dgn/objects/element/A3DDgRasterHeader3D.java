/*
 * Models a 3D raster header as a native-backed container; it gets all child lookup, caching and
 * cleanup from the generic container it extends.
 */
package net.torlatix.dgn.objects.element;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dgn.interfaces.element.IA3DDgRasterHeader3D;

public class A3DDgRasterHeader3D extends A3DDgContainerGeneric implements
		IA3DDgRasterHeader3D {
	private static final long serialVersionUID = 7340506197198082893L;

	public A3DDgRasterHeader3D(InstancePointer pInstance) {
		super(pInstance);
	}

}
