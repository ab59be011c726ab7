/*
 * Variant subtype with no value of its own; it only adds the IA3DAECVariantEmpty type to the
 * inherited name and type getters.
 */
package net.torlatix.dwgdxf.objects.aec.variant;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.aec.variant.IA3DAECVariantEmpty;

public class A3DAECVariantEmpty extends A3DAECVariant implements
													IA3DAECVariantEmpty {
	private static final long serialVersionUID = -9076986838819141483L;

	/**
	 * Constructor
	 * 
	 * @param pInstance
	 *            Instance pointer
	 */
	public A3DAECVariantEmpty(final InstancePointer pInstance) {
		super(pInstance);
	}

}
