/*
 * Models a 2D text node as a native-backed container; it gets all child lookup, caching and
 * cleanup from the generic container it extends.
 */
package net.torlatix.dgn.objects.element;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dgn.interfaces.element.IA3DDgTextNode2D;

public class A3DDgTextNode2D extends A3DDgContainerGeneric implements
		IA3DDgTextNode2D {

	private static final long serialVersionUID = -2540891079378282494L;

	public A3DDgTextNode2D(InstancePointer pInstance) {
		super(pInstance);
	}

}
