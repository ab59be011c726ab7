/*
 * Wraps a native model as a container element and adds its name. The name is read from native code
 * on every call and is null once the object is disconnected.
 */
package net.torlatix.dgn.objects;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dgn.interfaces.IA3DDgModel;
import net.torlatix.dgn.objects.element.A3DDgContainerGeneric;

public class A3DDgModel extends A3DDgContainerGeneric implements IA3DDgModel {

	private static final long serialVersionUID = -2258051803292775366L;
	
	public A3DDgModel(InstancePointer pInstance) {
		super(pInstance);
	}
	
	public String getModelName() {
		return !isNativeDisconnected() ? _getModelName(getInstancePointer().getPointer()) : null;
	}

	private synchronized native String _getModelName(long pointer);
}
