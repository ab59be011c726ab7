/*
 * Adds no behaviour of its own: the constructor passes the native instance pointer to the AEC
 * entity base, which supplies every query.
 */
package net.torlatix.dwgdxf.objects.aec;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.aec.IA3DAECDbRoof;

public class A3DAECDbRoof extends A3DAECDbEntity implements IA3DAECDbRoof {

	private static final long serialVersionUID = 8932038599329963682L;

	public A3DAECDbRoof(InstancePointer pInstance) {
		super(pInstance);
	}
}
