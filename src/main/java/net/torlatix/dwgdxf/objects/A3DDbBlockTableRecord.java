/*
 * Wraps a native block table record. Each accessor checks that the native link is still connected,
 * then calls a synchronized native method with the instance pointer; when it is disconnected, it
 * returns a placeholder such as "NONE" or -1. Entities are built by the data manager from a native
 * reference and a type code, and their enabled flag follows the block filter for this block's
 * name. Native references that are handed out are recorded, so cleanReferences can release them
 * all in one call.
 */
package net.torlatix.dwgdxf.objects;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.common.natives.NativeObject;
import net.torlatix.dwgdxf.datautils.A3D_DwgDxfDataManager;
import net.torlatix.dwgdxf.datautils.A3D_FilteredBlockFactory;
import net.torlatix.dwgdxf.interfaces.IA3DDbBlockTableRecord;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;

public class A3DDbBlockTableRecord extends NativeObject implements IA3DDbBlockTableRecord {
	
	private static final long serialVersionUID = -8784228875577824300L;
	/**
	 * Holds the native entity references handed out by getA3dEntityByIndex; the set is created
	 * lazily, wrapped for synchronized access, and emptied and dropped by cleanReferences.
	 */
	protected Collection<Long> allMemReferences;
	
	public A3DDbBlockTableRecord(InstancePointer pInstance) {
		super(pInstance, true);
		
	}

	protected Collection<Long> getAllMemReferences() {
		if (allMemReferences == null) allMemReferences = Collections.synchronizedSet(new HashSet<Long>());
		return allMemReferences;
	}
	
	@Override
	public String getBlockName() {
		String vers = "NONE";
		if (!isNativeDisconnected()) vers = _getBlockName(getInstancePointer().getPointer());
		return vers;
	}
	@Override
	public int getA3dEntityVectorSize() {
		int i = -1;
		if (!isNativeDisconnected()) i = _getA3dEntityVectorSize(getInstancePointer().getPointer());
		return i;
	}
	@Override
	public IA3DDbEntity getA3dEntityByIndex(int idx) {
		IA3DDbEntity res = null;
		long ref = 0;
		if (!isNativeDisconnected()) {
			ref = _getA3dEntityByIndex(getInstancePointer().getPointer(), idx);
			// Only positive references are recorded for release. When the link is disconnected,
			// ref stays 0 and the type lookup returns -1, yet the data manager is still asked for
			// an entity.
			if (ref > 0) getAllMemReferences().add(ref);
		}
		int type = getA3dEntityTypeByIndex(idx); 
		res = A3D_DwgDxfDataManager.getInstance().getA3D_DbEntity(ref, type);
		res.setEnabledEntity(A3D_FilteredBlockFactory.getInstance().isEnabled(getBlockName()));
		return res;
	}
	@Override
	public int getA3dEntityTypeByIndex(int idx) {
		int i = -1;
		if (!isNativeDisconnected()) i = _getA3dEntityTypeByIndex(getInstancePointer().getPointer(), idx);
		return i;
	}
	@Override
	public void cleanReferences() {
		
		A3D_DwgDxfDataManager.getInstance().cleanMemoryReferences(getAllMemReferences());
		getAllMemReferences().clear();
		allMemReferences = null;
		super.cleanReferences();
		
	}
	 

	//data functions
	private native synchronized String _getBlockName(long pointer);
	private native synchronized int _getA3dEntityVectorSize(long pointer);
	private native synchronized long _getA3dEntityByIndex(long pointer, int idx);
	private native synchronized int _getA3dEntityTypeByIndex(long pointer, int idx);

}
