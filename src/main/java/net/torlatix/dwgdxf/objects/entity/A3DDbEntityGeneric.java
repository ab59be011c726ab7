/*
 * Generic entity whose fillEntity runs the base bounding-box fill, then has its 2D geometry build
 * its line data through fillListGeomForLine.
 */
package net.torlatix.dwgdxf.objects.entity;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntityGeneric;

public class A3DDbEntityGeneric extends A3DDbEntity implements
														IA3DDbEntityGeneric {
	private static final long serialVersionUID = 4947903100864318771L;

	/**
	 * Constructor
	 * 
	 * @param pInstance
	 *            Instance pointer
	 */
	public A3DDbEntityGeneric(final InstancePointer pInstance) {
		super(pInstance);
	}

	@Override
	public void fillEntity() {
		super.fillEntity();
		// Skipped when there is no 2D geometry, as when native code returned no pointer.
		if (getGeometryEntity2D() != null) {
			getGeometryEntity2D().fillListGeomForLine();
		}
	}
}
