/*
 * Adds no behaviour of its own: the constructor hands the native instance pointer to the AEC
 * entity base, which supplies every query and cleanup.
 */
package net.torlatix.dwgdxf.objects.aec;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.aec.IA3DAECDbDoor;

public class A3DAECDbDoor extends A3DAECDbEntity implements IA3DAECDbDoor {

	private static final long serialVersionUID = 7864678782953361002L;

	public A3DAECDbDoor(InstancePointer pInstance) {
		super(pInstance);
	}
}
