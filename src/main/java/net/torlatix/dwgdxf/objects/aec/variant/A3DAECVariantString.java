/*
 * Typed variant holding a string, fetched from native code on every call rather than cached.
 */
package net.torlatix.dwgdxf.objects.aec.variant;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.aec.variant.IA3DAECVariantString;

public class A3DAECVariantString extends A3DAECVariant implements
												IA3DAECVariantString {
	private static final long serialVersionUID = -851810357749026395L;

	/**
	 * Constructor
	 * 
	 * @param pInstance
	 *            Instance pointer
	 */
	public A3DAECVariantString(final InstancePointer pInstance) {
		super(pInstance);
	}

	private synchronized native String _getValue(long pointer);

	@Override
	public String getValue() {
		// null is returned when disconnected, so callers must handle a missing value.
		String res = null;
		if (!isNativeDisconnected()) {
			res = _getValue(getInstancePointer().getPointer());
		}
		return res;
	}

}
