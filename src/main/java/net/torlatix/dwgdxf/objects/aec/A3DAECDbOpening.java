/*
 * Adds no behaviour of its own: the constructor passes the native instance pointer to the AEC
 * entity base, which supplies every query.
 */
package net.torlatix.dwgdxf.objects.aec;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.aec.IA3DAECDbOpening;

public class A3DAECDbOpening extends A3DAECDbEntity implements IA3DAECDbOpening {

	private static final long serialVersionUID = 2038354028132708137L;

	public A3DAECDbOpening(InstancePointer pInstance) {
		super(pInstance);
	}
}
