/*
 * Variant subtype with no value of its own; it only adds the IA3DAECVariantUndefined type to the
 * inherited name and type getters.
 */
package net.torlatix.dwgdxf.objects.aec.variant;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.aec.variant.IA3DAECVariantUndefined;

public class A3DAECVariantUndefined extends A3DAECVariant implements
													IA3DAECVariantUndefined {
	private static final long serialVersionUID = -2226569292436086869L;

	/**
	 * Constructor
	 * 
	 * @param pInstance
	 *            Instance pointer
	 */
	public A3DAECVariantUndefined(final InstancePointer pInstance) {
		super(pInstance);
	}

}
