/*
 * Adds no behaviour of its own: the constructor passes the native instance pointer to the AEC
 * entity base, which supplies every query.
 */
package net.torlatix.dwgdxf.objects.aec;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.aec.IA3DAECDbZone;

public class A3DAECDbZone extends A3DAECDbEntity implements IA3DAECDbZone {

	private static final long serialVersionUID = 7477043495531933096L;

	public A3DAECDbZone(InstancePointer pInstance) {
		super(pInstance);
	}
}
