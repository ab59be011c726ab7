/*
 * Models a complex string as a native-backed container; it gets all child lookup, caching and
 * cleanup from the generic container it extends.
 */
package net.torlatix.dgn.objects.element;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dgn.interfaces.element.IA3DDgComplexString;

public class A3DDgComplexString extends A3DDgContainerGeneric implements IA3DDgComplexString {

	private static final long serialVersionUID = -4319775711016656182L;

	public A3DDgComplexString(InstancePointer pInstance) {
		super(pInstance);
	}

}
