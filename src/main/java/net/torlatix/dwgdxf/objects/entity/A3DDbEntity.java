/*
 * Base wrapper for a native drawing entity. It builds a name id at construction and lazily wraps
 * the 2D and 3D geometry and the entity type read through native methods on its pointer. Getters
 * fetch native data only while the object is connected. They cache their results in fields, except
 * getFatherIsBlockRef, which reads again on every connected call. isEnabledEntity combines a local
 * flag with A3D_FilteredEntityFactory's filter on the type string. Subclasses extend fillEntity to
 * pre-load their own fields and cleanReferences to drop them.
 */
package net.torlatix.dwgdxf.objects.entity;

import net.torlatix.common.datautils.Polyline;
import net.torlatix.common.interfaces.IGeometryEntity;
import net.torlatix.common.natives.InstancePointer;
import net.torlatix.common.natives.NativeObject;
import net.torlatix.common.objects.GeometryEntity;
import net.torlatix.dwgdxf.datautils.A3D_FilteredEntityFactory;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;

public class A3DDbEntity extends NativeObject implements IA3DDbEntity {
	private static final long serialVersionUID = 7921066312467300949L;
	/**
	 * Stays null when native code returns a pointer of 0 or less, so later calls ask again; the 3D
	 * field works the same way.
	 */
	private IGeometryEntity geomEntity2d;
	private IGeometryEntity geomEntity3d;
	/**
	 * Returned by toString. If _getEntityType returns "LINE" and pInstance.toString() gives "P",
	 * the id is "LINE_P".
	 */
	private String stgNameId;
	private String stgEntityType;
	private boolean enabledEntity = true;
	/**
	 * Last value read; returned unchanged when disconnected.
	 */
	private boolean fatherIsBlockRef = false;
	/**
	 * Not native data: it is set only through setPolyline and is not cleared by cleanReferences.
	 */
	private Polyline associatedPolyline;

	public A3DDbEntity(final InstancePointer pInstance) {
		super(pInstance, true);
		// This calls native code directly, without the isNativeDisconnected check the getters use,
		// and leaves stgEntityType unset.
		stgNameId = _getEntityType(getInstancePointer().getPointer()) + "_"
				+ pInstance.toString();
	}

	@Override
	public void cleanReferences() {
		if (geomEntity2d != null) {
			geomEntity2d.cleanReferences();
		}
		if (geomEntity3d != null) {
			geomEntity3d.cleanReferences();
		}
		geomEntity2d = null;
		geomEntity3d = null;
		// After this, toString returns null.
		stgNameId = null;
		stgEntityType = null;
		super.cleanReferences();
	}

	@Override
	public IGeometryEntity getGeometryEntity2D() {
		if (geomEntity2d == null && !isNativeDisconnected()) {
			final long ref = _getGeometryEntity2D(getInstancePointer()
					.getPointer());
			if (ref > 0L) {
				geomEntity2d = new GeometryEntity(new InstancePointer(ref));
			}
		}
		return geomEntity2d;
	}

	@Override
	public IGeometryEntity getGeometryEntity3D() {
		if (geomEntity3d == null && !isNativeDisconnected()) {
			final long ref = _getGeometryEntity3D(getInstancePointer()
					.getPointer());
			if (ref > 0L) {
				geomEntity3d = new GeometryEntity(new InstancePointer(ref));
			}
		}
		return geomEntity3d;
	}

	@Override
	public String getEntityType() {
		if (stgEntityType == null && !isNativeDisconnected()) {
			stgEntityType = _getEntityType(getInstancePointer().getPointer());
		}
		return stgEntityType;
	}

	@Override
	public boolean getFatherIsBlockRef() {
		if (!isNativeDisconnected()) {
			fatherIsBlockRef = _getFatherIsBlockRef(getInstancePointer()
					.getPointer());
		}
		return fatherIsBlockRef;
	}

	@Override
	public String toString() {
		return stgNameId;
	}

	@Override
	public void fillGeomBBox() {
		if (getGeometryEntity2D() != null) {
			// The box value is discarded; only the side effect of calling getBBox on the cached
			// geometry is wanted.
			getGeometryEntity2D().getBBox();
		}
	}

	@Override
	public void fillEntity() {
		fillGeomBBox();
	}

	/**
	 * Checks whether the entity is enabled according to the entity type
	 * filter.
	 * 
	 * @return true if the entity is enabled
	 */
	@Override
	public boolean isEnabledEntity() {
		// The filter is asked on every call. It receives getEntityType, which is null if the
		// object was disconnected before the type was read.
		final boolean flt = A3D_FilteredEntityFactory.getInstance().isEnabled(
				getEntityType());
		// The flag starts true; the entity is enabled only when the flag is set and the type
		// filter accepts it.
		return enabledEntity && flt;
	}

	@Override
	public void setEnabledEntity(final boolean enabledEntity) {
		this.enabledEntity = enabledEntity;
	}

	protected synchronized native long _getGeometryEntity2D(long pointer);

	protected synchronized native long _getGeometryEntity3D(long pointer);

	protected synchronized native String _getEntityType(long pointer);

	protected synchronized native boolean _getFatherIsBlockRef(long pointer);

	@Override
	public Polyline getPolyline() {
		return associatedPolyline;
	}

	@Override
	public void setPolyline(final Polyline polyline) {
		associatedPolyline = polyline;
	}

}
