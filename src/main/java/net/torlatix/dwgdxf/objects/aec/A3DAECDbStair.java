/*
 * Adds no behaviour of its own: the constructor passes the native instance pointer to the AEC
 * entity base, which supplies every query.
 */
package net.torlatix.dwgdxf.objects.aec;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.aec.IA3DAECDbStair;

public class A3DAECDbStair extends A3DAECDbEntity implements IA3DAECDbStair {

	private static final long serialVersionUID = 2172324163123688263L;

	public A3DAECDbStair(InstancePointer pInstance) {
		super(pInstance);
	}
}
