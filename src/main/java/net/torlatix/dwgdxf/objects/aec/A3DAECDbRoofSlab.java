/*
 * Adds no behaviour of its own: the constructor passes the native instance pointer to the AEC
 * entity base, which supplies every query and cleanup.
 */
package net.torlatix.dwgdxf.objects.aec;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.aec.IA3DAECDbRoofSlab;

public class A3DAECDbRoofSlab extends A3DAECDbEntity implements IA3DAECDbRoofSlab {

	private static final long serialVersionUID = 7301186561991168636L;

	public A3DAECDbRoofSlab(InstancePointer pInstance) {
		super(pInstance);
	}
}
