/*
 * Wraps a native shared cell definition as a container element and adds nothing beyond the
 * behaviour of the container.
 */
package net.torlatix.dgn.objects;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dgn.interfaces.IA3DDgSharedCellDefinition;
import net.torlatix.dgn.objects.element.A3DDgContainerGeneric;

public class A3DDgSharedCellDefinition extends A3DDgContainerGeneric implements IA3DDgSharedCellDefinition {

	private static final long serialVersionUID = -1250174530746336057L;

	public A3DDgSharedCellDefinition(InstancePointer pInstance) {
		super(pInstance);
	}

}
