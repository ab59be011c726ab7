/*
 * Typed variant holding a double, fetched from native code on every call without caching.
 */
package net.torlatix.dwgdxf.objects.aec.variant;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.aec.variant.IA3DAECVariantReal;

public class A3DAECVariantReal extends A3DAECVariant implements
												IA3DAECVariantReal {
	private static final long serialVersionUID = -3119441923323844717L;

	/**
	 * Constructor
	 * 
	 * @param pInstance
	 *            Instance pointer
	 */
	public A3DAECVariantReal(final InstancePointer pInstance) {
		super(pInstance);
	}

	private synchronized native double _getValue(long pointer);

	@Override
	public double getValue() {
		// -1 is the fallback when disconnected; a stored value of -1.0 gives the same result.
		double res = -1;
		if (!isNativeDisconnected()) {
			res = _getValue(getInstancePointer().getPointer());
		}
		return res;
	}

}
