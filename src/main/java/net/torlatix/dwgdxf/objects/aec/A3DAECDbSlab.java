/*
 * Adds no behaviour of its own: the constructor passes the native instance pointer to the AEC
 * entity base, which supplies every query.
 */
package net.torlatix.dwgdxf.objects.aec;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.aec.IA3DAECDbSlab;

public class A3DAECDbSlab extends A3DAECDbEntity implements IA3DAECDbSlab {

	private static final long serialVersionUID = -5738615527549590673L;

	public A3DAECDbSlab(InstancePointer pInstance) {
		super(pInstance);
	}
}
