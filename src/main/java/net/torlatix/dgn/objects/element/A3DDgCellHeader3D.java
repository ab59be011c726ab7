/*
 * Models a 3D cell header as a native-backed container; it gets all child lookup, caching and
 * cleanup from the generic container it extends.
 */
package net.torlatix.dgn.objects.element;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dgn.interfaces.element.IA3DDgCellHeader3D;

public class A3DDgCellHeader3D extends A3DDgContainerGeneric implements
		IA3DDgCellHeader3D {
	private static final long serialVersionUID = -359776228573672868L;

	public A3DDgCellHeader3D(InstancePointer pInstance) {
		super(pInstance);
	}


}
