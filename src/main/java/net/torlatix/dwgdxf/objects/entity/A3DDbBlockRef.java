/*
 * Wraps a native block reference: a list of child entities plus the block table record it points
 * to. Children, their type codes and the list size are cached lazily (children and types in maps
 * keyed by index). Each is filled from native code only on a cache miss while connected. Every
 * positive child pointer goes into allMemReferences, so cleanReferences can clean each child, drop
 * the caches and hand those pointers to A3D_DwgDxfDataManager. fillEntity walks every index to
 * load the whole block.
 */
package net.torlatix.dwgdxf.objects.entity;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.datautils.A3D_DwgDxfDataManager;
import net.torlatix.dwgdxf.interfaces.IA3DDbBlockTableRecord;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbBlockRef;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;

public class A3DDbBlockRef extends A3DDbEntity implements IA3DDbBlockRef {
	private static final long serialVersionUID = 2345067047558699773L;
	/**
	 * -1 means the size has not been read yet; the constructor sets it.
	 */
	private int lstEntitiesSize;
	/**
	 * Cache of wrapped children by index. A stored null is treated as a miss by
	 * getA3dEntityByIndex, which then asks native code again.
	 */
	private Map<Integer, IA3DDbEntity> lstEntities;
	private Map<Integer, Integer> lstEntityTypes;
	/**
	 * Transient, so it is null after deserialization and fetched again by getA3dBlockTR while
	 * connected.
	 */
	private transient IA3DDbBlockTableRecord blockTableRecord;
	/**
	 * Synchronized set created on first use; a pointer recorded twice is held once.
	 */
	protected Collection<Long> allMemReferences;
	/**
	 * Changed only through setIsImported; this class itself only reports it from hasBeenImported.
	 */
	protected boolean isImported = false;

	/**
	 * Constructor
	 * 
	 * @param pInstance
	 *            Instance pointer
	 */
	public A3DDbBlockRef(final InstancePointer pInstance) {
		super(pInstance);
		lstEntitiesSize = -1;
	}

	protected Collection<Long> getAllMemReferences() {
		// Created lazily because cleanReferences sets the field to null, and later calls must
		// still find a set.
		if (allMemReferences == null) {
			allMemReferences = Collections
					.synchronizedSet(new HashSet<Long>());
		}
		return allMemReferences;
	}

	@Override
	public void cleanReferences() {
		super.cleanReferences();
		if (lstEntities != null) {
			for (final IA3DDbEntity cEntity : lstEntities.values()) {
				if (cEntity != null) {
					cEntity.cleanReferences();
				}
			}
			lstEntities.clear();
		}
		lstEntities = null;
		if (lstEntityTypes != null) {
			lstEntityTypes.clear();
		}
		lstEntityTypes = null;
		if (blockTableRecord != null) {
			blockTableRecord.cleanReferences();
		}
		blockTableRecord = null;
		// The child pointers are passed before the set is cleared, because clearing first would
		// hand over an empty set.
		A3D_DwgDxfDataManager.getInstance().cleanMemoryReferences(
				getAllMemReferences());
		getAllMemReferences().clear();
		allMemReferences = null;
	}

	@Override
	public IA3DDbBlockTableRecord getA3dBlockTR() {
		if (blockTableRecord == null && !isNativeDisconnected()) {
			// Unlike child pointers, this pointer is not added to allMemReferences.
			final long ref = _getA3dBlockTR(getInstancePointer().getPointer());
			blockTableRecord = A3D_DwgDxfDataManager.getInstance()
					.getA3D_DbBlockTableRecord(ref);
		}
		return blockTableRecord;
	}

	@Override
	public IA3DDbEntity getA3dEntityByIndex(final int idx) {
		IA3DDbEntity res = getLstEntities().get(idx);
		if (res == null && !isNativeDisconnected()) {
			final long ref = _getA3dEntityByIndex(getInstancePointer()
					.getPointer(), idx);
			// Only positive pointers are recorded for cleanup; a pointer of 0 is still passed to
			// the data manager together with the type code.
			if (ref > 0L) {
				getAllMemReferences().add(ref);
			}
			// The type code comes from getA3dEntityTypeByIndex, so the first fetch of an index
			// makes two native reads: the pointer, then the type.
			res = A3D_DwgDxfDataManager.getInstance().getA3D_DbEntity(ref,
					getA3dEntityTypeByIndex(idx));
			getLstEntities().put(idx, res);
		}
		return res;
	}

	@Override
	public int getA3dEntityVectorSize() {
		// If the object is disconnected before the first read, -1 is returned, so the loop in
		// fillEntity runs zero times.
		if (!isNativeDisconnected() && lstEntitiesSize == -1) {
			lstEntitiesSize = _getA3dEntityVectorSize(getInstancePointer()
					.getPointer());
		}
		return lstEntitiesSize;
	}

	@Override
	public int getA3dEntityTypeByIndex(final int idx) {
		// When disconnected with no cached type, -1 is returned, as for the vector size.
		Integer res = getLstEntityTypes().get(idx);
		if (res == null && !isNativeDisconnected()) {
			res = _getA3dEntityTypeByIndex(getInstancePointer().getPointer(),
					idx);
			getLstEntityTypes().put(idx, res);
		}
		return res == null ? -1 : res;
	}

	@Override
	public boolean hasBeenImported() {
		return isImported;
	}

	@Override
	public void setIsImported(final boolean imported) {
		isImported = imported;
	}

	@Override
	public void fillEntity() {
		// Every child is loaded and filled so the whole block is cached; a null child is skipped.
		for (int index = 0; index < getA3dEntityVectorSize(); index++) {
			final IA3DDbEntity cEntity = getA3dEntityByIndex(index);
			if (cEntity != null) {
				cEntity.fillEntity();
			}
			// Makes sure the type map has an entry for every index the loop reaches.
			getA3dEntityTypeByIndex(index);
		}
	}

	private Map<Integer, IA3DDbEntity> getLstEntities() {
		if (lstEntities == null) {
			lstEntities = new HashMap<Integer, IA3DDbEntity>();
		}
		return lstEntities;
	}

	/**
	 * Unlike getLstEntities this is public, and it returns the live map, so a caller's changes
	 * alter the cached types.
	 */
	public Map<Integer, Integer> getLstEntityTypes() {
		if (lstEntityTypes == null) {
			lstEntityTypes = new HashMap<Integer, Integer>();
		}
		return lstEntityTypes;
	}

	private synchronized native long _getA3dBlockTR(long pointer);

	private synchronized native int _getA3dEntityVectorSize(long pointer);

	private synchronized native long _getA3dEntityByIndex(long pointer,
			int index);

	private synchronized native int _getA3dEntityTypeByIndex(long pointer,
			int index);

}
