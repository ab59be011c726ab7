/*
 * Adds no behaviour of its own: the constructor passes the native instance pointer to the AEC
 * entity base, which supplies every query.
 */
package net.torlatix.dwgdxf.objects.aec;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.aec.IA3DAECDbWall;

public class A3DAECDbWall extends A3DAECDbEntity implements IA3DAECDbWall {

	private static final long serialVersionUID = -2131297415678989783L;

	public A3DAECDbWall(InstancePointer pInstance) {
		super(pInstance);
	}
}
