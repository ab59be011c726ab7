/*
 * Wraps a native array of variants and exposes its size, the type code at an index and the element
 * at an index. getA3dAECVarByIndex combines two native reads. It first fetches the element
 * pointer, then gets that index's type code through getA3dAECVarTypeByIndex. A3D_AECVariantFactory
 * uses the type code to build the matching wrapper around a new InstancePointer.
 */
package net.torlatix.dwgdxf.objects.aec.variant;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.datautils.A3D_AECVariantFactory;
import net.torlatix.dwgdxf.interfaces.aec.variant.IA3DAECVariant;
import net.torlatix.dwgdxf.interfaces.aec.variant.IA3DAECVariantArray;

public class A3DAECVariantArray extends A3DAECVariant implements
												IA3DAECVariantArray {
	private static final long serialVersionUID = 8158786926924044464L;

	/**
	 * Constructor
	 * 
	 * @param pInstance
	 *            Instance pointer
	 */
	public A3DAECVariantArray(InstancePointer pInstance) {
		super(pInstance);
	}

	private synchronized native int _getA3dAECVarVectorSize(long pointer);

	private synchronized native long _getA3dAECVarByIndex(long pointer,
			int index);

	private synchronized native int _getA3dAECVarTypeByIndex(long pointer,
			int index);

	@Override
	public IA3DAECVariant getA3dAECVarByIndex(final int idx) {
		IA3DAECVariant res = null;
		// Like the other getters this one checks isNativeDisconnected before calling
		// native code; null is returned when disconnected.
		if (!isNativeDisconnected()) {
			// No wrapper is cached, so every call builds a new object, even for an index asked for
			// before.
			final long ref = _getA3dAECVarByIndex(getInstancePointer().getPointer(),
					idx);
			// The type is fetched per call.
			res = A3D_AECVariantFactory
					.createEntity(getA3dAECVarTypeByIndex(idx),
							new InstancePointer(ref));
		}
		return res;
	}

	@Override
	public int getA3dAECVarVectorSize() {
		// -1 marks a disconnected object, which keeps it distinct from a real size of 0.
		int res = -1;
		if (!isNativeDisconnected()) {
			res = _getA3dAECVarVectorSize(getInstancePointer().getPointer());
		}
		return res;
	}

	@Override
	public int getA3dAECVarTypeByIndex(final int idx) {
		// Returns -1 when disconnected. getA3dAECVarByIndex never receives that -1, because it
		// checks the connection before calling here.
		int res = -1;
		if (!isNativeDisconnected()) {
			res = _getA3dAECVarTypeByIndex(getInstancePointer().getPointer(),
					idx);
		}
		return res;
	}

}
