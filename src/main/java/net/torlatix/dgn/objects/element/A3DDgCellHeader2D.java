/*
 * Models a 2D cell header as a native-backed container; it gets all child lookup, caching and
 * cleanup from the generic container it extends.
 */
package net.torlatix.dgn.objects.element;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dgn.interfaces.element.IA3DDgCellHeader2D;

public class A3DDgCellHeader2D extends A3DDgContainerGeneric implements
		IA3DDgCellHeader2D {

	private static final long serialVersionUID = -3438747728796198341L;

	public A3DDgCellHeader2D(InstancePointer pInstance) {
		super(pInstance);
	}

}
