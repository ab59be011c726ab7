/*
 * Wraps a native layer and caches what it reads. The name, the entity count, the bounding boxes,
 * and the entities and type codes for each index are fetched from synchronized native methods
 * while the native link is connected, then served from fields. fillLayer walks every index so the
 * whole layer is loaded into these caches. The enabled state combines a local flag with the layer
 * filter, and cleanReferences cleans the entities, drops the caches and releases the recorded
 * native references before the base class cleanup.
 */
package net.torlatix.dwgdxf.objects;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.common.natives.NativeObject;
import net.torlatix.dwgdxf.datautils.A3D_DwgDxfDataManager;
import net.torlatix.dwgdxf.datautils.A3D_FilteredLayerFactory;
import net.torlatix.dwgdxf.interfaces.IA3DDbLayer;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;

public class A3DDbLayer extends NativeObject implements IA3DDbLayer {
	
	private static final long serialVersionUID = -3985447532849615443L;
	private double[] bBox2D;
	private double[] bBox3D;
	private String layerName;
	/**
	 * A value of -1 means the count has not been read yet. Once it is set from native code it is
	 * never read again, and it stays -1 if it is only requested while disconnected.
	 */
	private int lstEntitiesSize = -1;
	/**
	 * Lazily created cache keyed by entity index. A null entity is stored too, but get returns
	 * null for it, so the next call treats it as a miss and fetches it again.
	 */
	private Map<Integer, IA3DDbEntity> lstEntities; //id, object
	private Map<Integer, Integer> lstEntityTypes; //id, type
	private boolean enabledLayer = true;
	protected Collection<Long> allMemReferences;
	
	public A3DDbLayer(InstancePointer pInstance) {
		super(pInstance, true);
		
	}
	
	@Override
	public void cleanReferences() {
		this.bBox2D = null; this.bBox3D = null;
		this.layerName = null;
		// Each cached entity is cleaned before the map is cleared, because clearing first would
		// lose the only handles to those entities.
		if (lstEntities != null) {
			for (IA3DDbEntity cEntity : lstEntities.values()) {
				if (cEntity != null) cEntity.cleanReferences();
			}
			lstEntities.clear();
		}
		lstEntities = null;
		if (lstEntityTypes != null) lstEntityTypes.clear();
		lstEntityTypes = null;
		A3D_DwgDxfDataManager.getInstance().cleanMemoryReferences(getAllMemReferences());
		getAllMemReferences().clear();
		allMemReferences = null;
		
		super.cleanReferences();
		
	}
	
	protected Collection<Long> getAllMemReferences() {
		if (allMemReferences == null) allMemReferences = Collections.synchronizedSet(new HashSet<Long>());
		return allMemReferences;
	}

	@Override
	public String getLayerName() {
		// The name is cached on the first call, including the "NONE" placeholder if it was read
		// while disconnected, so it is not read again afterwards.
		if (layerName == null) {
			String vers = "NONE";
			if (!isNativeDisconnected()) vers = _getLayerName(getInstancePointer().getPointer());
			layerName = vers;
		}
		return layerName;
	}
	@Override
	public int getA3dEntityVectorSize() {
		if (!isNativeDisconnected() && lstEntitiesSize == -1) lstEntitiesSize = _getA3dEntityVectorSize(getInstancePointer().getPointer());
		return lstEntitiesSize;	
	}
	@Override
	public IA3DDbEntity getA3dEntityByIndex(int idx) {
		IA3DDbEntity res = getLstEntities().get(idx);
		if (res == null && !isNativeDisconnected()) {
			long ref = _getA3dEntityByIndex(getInstancePointer().getPointer(), idx);
			if (ref > 0) getAllMemReferences().add(ref);
			// The type code comes from getA3dEntityTypeByIndex, so loading an entity also caches
			// its type.
			res = A3D_DwgDxfDataManager.getInstance().getA3D_DbEntity(ref, getA3dEntityTypeByIndex(idx));
			getLstEntities().put(idx, res);
		}
		return res;
	}

	@Override
	public int getA3dEntityTypeByIndex(int idx) {
		Integer res = getLstEntityTypes().get(idx);
		// When disconnected and the type is not cached, -1 is returned.
		if (res == null && !isNativeDisconnected()) {
			res = _getA3dEntityTypeByIndex(getInstancePointer().getPointer(), idx);
			getLstEntityTypes().put(idx, res);
		}
		
		return res == null ? -1 : res;		
	}
	
	@Override
	public double[] getBBox2D() {
		// A null native result leaves the field null, so the native call is repeated on the next
		// request.
		if (bBox2D == null && !isNativeDisconnected()) bBox2D = _getBBox2D(getObject().getPointer());
		return bBox2D;
	}
	@Override
	public double[] getBBox3D() {
		// Follows the same caching rule as getBBox2D, so a null result is fetched again.
		if (bBox3D == null && !isNativeDisconnected()) bBox3D = _getBBox3D(getObject().getPointer());
		return bBox3D;
		
	}
	
	@Override
	public void setEnabledLayer(boolean flt) {
		enabledLayer = flt;
	}

	@Override
	public boolean isEnabledLayer() {
		// The filter is consulted on every call, not cached, so changes to it show up at once.
		boolean flt = A3D_FilteredLayerFactory.getInstance().isEnabled(getLayerName());
		// The layer is enabled only when both its own flag and the layer filter allow it.
		return enabledLayer && flt;
	}
	
	@Override
	public void fillLayer() {
		getLayerName();
		// The loop bound calls getA3dEntityVectorSize on each pass, which is cached after the
		// first native read; a count of -1 or 0 runs no iterations.
		for (int index = 0; index < getA3dEntityVectorSize(); index++) {
			// loads and caches the entity type before the entity itself
			getA3dEntityTypeByIndex(index);
			
			IA3DDbEntity cEntity = getA3dEntityByIndex(index);
			// A null entity (zero reference, or disconnected with the index uncached) is skipped,
			// so the remaining entities are still filled.
			if (cEntity != null) cEntity.fillEntity();
		}
	}
	
	private Map<Integer, IA3DDbEntity> getLstEntities() {
		if (lstEntities == null) lstEntities = new HashMap<Integer, IA3DDbEntity>();
		return lstEntities;
	}
	
	/**
	 * Unlike getLstEntities, this method is public and returns the cache map itself, so any change
	 * a caller makes affects later type lookups.
	 */
	public Map<Integer, Integer> getLstEntityTypes() {
		if (lstEntityTypes == null) lstEntityTypes = new HashMap<Integer, Integer>();
		return lstEntityTypes;
	}
	//data functions
	private native synchronized String _getLayerName(long pointer);
	private native synchronized int _getA3dEntityVectorSize(long pointer);
	private native synchronized long _getA3dEntityByIndex(long pointer, int idx);
	private native synchronized int _getA3dEntityTypeByIndex(long pointer, int idx);
	private native synchronized double[] _getBBox2D(long pointer);
	private native synchronized double[] _getBBox3D(long pointer);

}
