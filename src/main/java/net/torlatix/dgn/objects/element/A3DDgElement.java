/*
 * Wraps one native element behind a pointer and fetches its 2D geometry lazily through native
 * calls. The display name is built once in the constructor from the native element type and the
 * pointer. fillElement touches the geometry's bounding box. cleanReferences releases the geometry
 * before the superclass clears its own state.
 */
package net.torlatix.dgn.objects.element;

import net.torlatix.common.datautils.Polyline;
import net.torlatix.common.interfaces.IGeometryEntity;
import net.torlatix.common.natives.InstancePointer;
import net.torlatix.common.natives.NativeObject;
import net.torlatix.common.objects.GeometryEntity;
import net.torlatix.dgn.interfaces.element.IA3DDgElement;

public class A3DDgElement extends NativeObject implements IA3DDgElement {

	private static final long serialVersionUID = 5728840013324994282L;

	private IGeometryEntity geomEntity2d;
	private String stgNameId;
	private Polyline associatedPolyline;

	public A3DDgElement(InstancePointer pInstance) {
		super(pInstance, true);
		// This calls native code directly, without the disconnection check used by the getters;
		// for example, type "X" with pointer text "P" gives "X_P".
		stgNameId = _getElementType(this.getInstancePointer().getPointer())
				+ "_" + pInstance.toString();
	}

	@Override
	public void cleanReferences() {
		if (geomEntity2d != null) {
			geomEntity2d.cleanReferences();
		}
		geomEntity2d = null;
		// After cleanup, toString returns null.
		stgNameId = null;
		super.cleanReferences();
	}

	// implemented interface

	public IGeometryEntity getGeometryEntity2D() {
		// Only a positive reference produces a geometry; otherwise null is returned, and while
		// connected the native call repeats on the next request.
		if (geomEntity2d == null && !isNativeDisconnected()) {
			long ref = _getGeometryEntity2D(this.getInstancePointer()
					.getPointer());
			if (ref > 0) {
				geomEntity2d = new GeometryEntity(new InstancePointer(ref));
			}
		}
		return geomEntity2d;
	}

	public String getElementType() {
		// Once disconnected this returns "NONE" instead of calling native code; the type is not
		// cached.
		String vers = "NONE";
		if (!isNativeDisconnected()) {
			vers = _getElementType(this.getInstancePointer().getPointer());
		}
		return vers;
	}

	public String toString() {
		return stgNameId;
	}

	public void fillGeomBBox() {
		if (getGeometryEntity2D() != null) {
			getGeometryEntity2D().getBBox();
		}
	}

	public void fillElement() {
		fillGeomBBox();
	}

	// jni calls
	protected synchronized native long _getGeometryEntity2D(long pointer);

	protected synchronized native String _getElementType(long pointer);

	public Polyline getPolyline() {
		return associatedPolyline;
	}

	public void setPolyline(Polyline polyline) {
		this.associatedPolyline = polyline;
	}

}
