/*
 * Adds no behaviour of its own: the constructor passes the native instance pointer to the AEC
 * entity base, which supplies every query.
 */
package net.torlatix.dwgdxf.objects.aec;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.aec.IA3DAECDbSpace;

public class A3DAECDbSpace extends A3DAECDbEntity implements IA3DAECDbSpace {

	private static final long serialVersionUID = -9024535932218014080L;

	public A3DAECDbSpace(InstancePointer pInstance) {
		super(pInstance);
	}
}
