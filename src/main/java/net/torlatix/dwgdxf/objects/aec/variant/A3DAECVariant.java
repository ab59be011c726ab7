/*
 * Base wrapper for a native variant value. Each getter first checks isNativeDisconnected, and only
 * when connected passes the raw pointer from getInstancePointer to a synchronized native method;
 * otherwise it returns a fixed fallback. The typed subclasses repeat this pattern for their
 * getValue methods.
 */
package net.torlatix.dwgdxf.objects.aec.variant;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.common.natives.NativeObject;
import net.torlatix.dwgdxf.interfaces.aec.variant.IA3DAECVariant;

public class A3DAECVariant extends NativeObject implements IA3DAECVariant {
	private static final long serialVersionUID = -3081283524160662440L;

	/**
	 * Constructor
	 * 
	 * @param pInstance
	 *            Instance pointer
	 */
	public A3DAECVariant(final InstancePointer pInstance) {
		super(pInstance, true);
	}

	@Override
	public String getPropertyName() {
		// Stays null when disconnected, so callers must accept a null property name.
		String res = null;
		if (!isNativeDisconnected()) {
			res = _getPropertyName(getInstancePointer().getPointer());
		}
		return res;
	}

	@Override
	public int getA3dVariantType() {
		// -1 is the fallback type code when the native side is not reached.
		int res = -1;
		if (!isNativeDisconnected()) {
			res = _getA3dVariantType(getInstancePointer().getPointer());
		}
		return res;
	}

	protected synchronized native String _getPropertyName(long pointer);

	protected synchronized native int _getA3dVariantType(long pointer);

	@Override
	public void cleanReferences() {
		super.cleanReferences();
	}

}
