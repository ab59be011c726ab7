/*
 * Models a complex shape as a native-backed container; it gets all child lookup, caching and
 * cleanup from the generic container it extends.
 */
package net.torlatix.dgn.objects.element;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dgn.interfaces.element.IA3DDgComplexShape;

public class A3DDgComplexShape extends A3DDgContainerGeneric implements
		IA3DDgComplexShape {

	private static final long serialVersionUID = -5023012555455781086L;

	public A3DDgComplexShape(InstancePointer pInstance) {
		super(pInstance);
	}

}
