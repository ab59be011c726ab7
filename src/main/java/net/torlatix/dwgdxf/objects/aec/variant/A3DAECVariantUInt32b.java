/*
 * Typed variant whose value comes back from native code as a long, read fresh on every call.
 */
package net.torlatix.dwgdxf.objects.aec.variant;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.aec.variant.IA3DAECVariantUInt32b;

public class A3DAECVariantUInt32b extends A3DAECVariant implements
												IA3DAECVariantUInt32b {
	private static final long serialVersionUID = -2328079828756647699L;

	/**
	 * Constructor
	 * 
	 * @param pInstance
	 *            Instance pointer
	 */
	public A3DAECVariantUInt32b(final InstancePointer pInstance) {
		super(pInstance);
	}

	private synchronized native long _getValue(long pointer);

	@Override
	public long getValue() {
		// -1 is the fallback when disconnected; it is returned without any native read.
		long res = -1;
		if (!isNativeDisconnected()) {
			res = _getValue(getInstancePointer().getPointer());
		}
		return res;
	}

}
