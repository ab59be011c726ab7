/*
 * Adds no behaviour of its own: the constructor passes the native instance pointer to the AEC
 * entity base, which supplies every query.
 */
package net.torlatix.dwgdxf.objects.aec;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.aec.IA3DAECDbWindow;

public class A3DAECDbWindow extends A3DAECDbEntity implements IA3DAECDbWindow {

	private static final long serialVersionUID = 2602022953292744569L;

	public A3DAECDbWindow(InstancePointer pInstance) {
		super(pInstance);
	}
}
