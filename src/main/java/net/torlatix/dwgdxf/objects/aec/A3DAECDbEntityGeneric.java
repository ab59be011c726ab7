/*
 * Adds no behaviour of its own: the constructor passes the native instance pointer to the AEC
 * entity base, which supplies every query and the cleanup.
 */
package net.torlatix.dwgdxf.objects.aec;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.aec.IA3DAECDBEntityGeneric;

public class A3DAECDbEntityGeneric extends A3DAECDbEntity implements IA3DAECDBEntityGeneric {

	private static final long serialVersionUID = -3446806454748473960L;

	public A3DAECDbEntityGeneric(InstancePointer pInstance) {
		super(pInstance);
	}
}
