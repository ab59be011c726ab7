/*
 * Models a 3D text node as a native-backed container; it gets all child lookup, caching and
 * cleanup from the generic container it extends.
 */
package net.torlatix.dgn.objects.element;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dgn.interfaces.element.IA3DDgTextNode3D;

public class A3DDgTextNode3D extends A3DDgContainerGeneric implements
		IA3DDgTextNode3D {

	private static final long serialVersionUID = -5901519533351416835L;

	public A3DDgTextNode3D(InstancePointer pInstance) {
		super(pInstance);
	}

}
