/*
 * Typed variant holding a boolean, read through the native _getValue on every call while
 * connected.
 */
package net.torlatix.dwgdxf.objects.aec.variant;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.aec.variant.IA3DAECVariantBool;

public class A3DAECVariantBool extends A3DAECVariant implements
												IA3DAECVariantBool {
	private static final long serialVersionUID = 9051571989529355809L;

	/**
	 * Constructor
	 * 
	 * @param pInstance
	 *            Instance pointer
	 */
	public A3DAECVariantBool(InstancePointer pInstance) {
		super(pInstance);
	}

	private synchronized native boolean _getValue(long pointer);

	@Override
	public boolean getValue() {
		// A disconnected object gives false, the same as a stored false, so the result alone does
		// not show whether native code was read.
		boolean res = false;
		if (!isNativeDisconnected()) {
			res = _getValue(getInstancePointer().getPointer());
		}
		return res;
	}

}
