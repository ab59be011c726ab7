/*
 * Wraps one native level record and reads its name, bounding box and indexed elements from native
 * code on demand. Each value is fetched once and cached in a field or in one of two index-keyed
 * maps. Element lookups first resolve the element type, then build the element through the data
 * manager. Every positive native reference handed out is recorded so cleanReferences can release
 * it. fillLevel warms all of these caches in one pass.
 */
package net.torlatix.dgn.objects;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.common.natives.NativeObject;
import net.torlatix.dgn.datautils.A3D_DgnDataManager;
import net.torlatix.dgn.interfaces.IA3DDgLevelTableRecord;
import net.torlatix.dgn.interfaces.element.IA3DDgElement;

public class A3DDgLevelTableRecord extends NativeObject implements IA3DDgLevelTableRecord  {

	private static final long serialVersionUID = 5768546770118232950L;
	private double[] bBox2D = null; 
	private String levelName = null;
	/**
	 * A value of -1 means the size has not been fetched yet. It is also what callers get if the
	 * object is disconnected before the first fetch.
	 */
	private int lstElementsSize = -1;
	private Map<Integer, IA3DDgElement> lstElements = null;
	private Map<Integer, Integer> lstElementTypes = null;
	/**
	 * Native references returned by element lookups. cleanReferences passes them to the data
	 * manager for release.
	 */
	protected Collection<Long> allMemReferences = null;
	
	protected Collection<Long> getAllMemReferences() {
		if (this.allMemReferences == null) {
			// Created lazily as a synchronized set, so the same reference recorded twice is kept
			// only once.
			this.allMemReferences = Collections.synchronizedSet(new HashSet<Long>());
		}
		return this.allMemReferences;
	}

	public A3DDgLevelTableRecord(InstancePointer pInstance) {
		super(pInstance);
	}
	
	/**
	 * Children are cleaned before the maps are cleared, and the native references are released
	 * before the collection is dropped. The parent cleanup runs last, after all local state is
	 * gone.
	 */
	public void cleanReferences() {
		this.bBox2D = null ;
		this.levelName = null;
		if (this.lstElements != null) {
			for (IA3DDgElement cElement : this.lstElements.values()) {
				if (cElement != null) {
					cElement.cleanReferences();
				}
			}
			this.lstElements.clear();			
		}
		this.lstElements = null;
		if (this.lstElementTypes != null) 
			this.lstElementTypes.clear();
		this.lstElementTypes = null;
		
		A3D_DgnDataManager.getInstance().cleanMemoryReferences(this.getAllMemReferences());
		this.getAllMemReferences().clear();
		this.allMemReferences = null;
		
		
		super.cleanReferences();
	}

	@Override
	public String getLevelName() {
		if (this.levelName == null) {
			// When disconnected, the placeholder is cached like a real name, so later calls never
			// ask native code again.
			String vers = "NONE";
			if (!isNativeDisconnected()) {
				vers = this._getLevelName(getInstancePointer().getPointer());
			}
			this.levelName = vers;
		}
		return this.levelName;
	}
	
	@Override
	public double[] getBBox2D() {
		// The box stays null while disconnected and is retried on each call until a fetch
		// succeeds.
		if (this.bBox2D == null && !isNativeDisconnected()) {
			this.bBox2D = this._getBBox2D(getObject().getPointer());
		}
		return this.bBox2D;
	}

	@Override
	public IA3DDgElement getA3dElementByIndex(int idx) {
		IA3DDgElement res = getLstElements().get(Integer.valueOf(idx));
		// A cached null counts as a miss, so an index whose element could not be built is asked
		// again on the next call.
		if (res == null && !isNativeDisconnected()) {
			long ref = this._getA3dElementByIndex(getInstancePointer().getPointer(),idx);
			// Only positive references are recorded for release. For example, a ref of 0 is not
			// recorded, but it is still handed to the data manager and whatever that returns is
			// cached under idx.
			if (ref > 0) {
				this.getAllMemReferences().add(ref);
			}
			// The type comes from getA3dElementTypeByIndex, which caches it as well, so each index
			// costs at most one native type call.
			res = A3D_DgnDataManager.getInstance().getA3D_DgElement(ref, this.getA3dElementTypeByIndex(idx));
			getLstElements().put(Integer.valueOf(idx), res);
		}

		return res;
	}
	
	@Override
	public int getA3dElementVectorSize() {
		if (!isNativeDisconnected() && lstElementsSize == -1) {
			lstElementsSize = this._getA3dElementVectorSize(getInstancePointer().getPointer());
		}
		return lstElementsSize;
	}

	@Override
	public int getA3dElementTypeByIndex(int idx) {
		Integer res = getLstElementTypes().get(Integer.valueOf(idx)); 
		if (res == null && !isNativeDisconnected()) {
			res = this._getA3dElementTypeByIndex(getInstancePointer().getPointer(),idx);
			getLstElementTypes().put(Integer.valueOf(idx), res);
		}
		// The result is -1 when no type is cached and the object is disconnected.
		return res == null ? -1 : res.intValue();
	}

	@Override
	public void destroy() {
		if (!isNativeDisconnected()) {
			this._destroy(getInstancePointer().getPointer());
			// Disconnecting after destroy makes the getters fall back to cached values or
			// placeholders instead of using the freed pointer.
			this.disconnectFromNativeObject();
		}
	}

	@Override
	public void fillLevel() {
		// The loop calls getA3dElementVectorSize on each pass, but after the first fetch that
		// value comes from the cache. If the size is -1 because the object is disconnected, the
		// loop does not run.
		getLevelName();
		for (int index = 0 ; index < getA3dElementVectorSize() ; index++) {
			getA3dElementTypeByIndex(index);
			IA3DDgElement elt = getA3dElementByIndex(index);
			if (elt != null) {
				elt.fillElement();
			}
		}			
		
	}
	
	private Map<Integer, IA3DDgElement> getLstElements() {
		if (lstElements == null) {
			lstElements = new HashMap<Integer, IA3DDgElement>();
		}
		return lstElements;
	}
	
	public Map<Integer, Integer> getLstElementTypes() {
		if (this.lstElementTypes == null) {
			this.lstElementTypes = new HashMap<Integer, Integer>(); 
		}
		return this.lstElementTypes;
	}
	
	private synchronized native String _getLevelName(long pointer);
	private synchronized native String _getLevelNumber(long pointer);
	private synchronized native double[] _getBBox2D(long pointer);
	private synchronized native int _getA3dElementVectorSize(long pointer);
	private synchronized native long _getA3dElementByIndex(long pointer, int index);
	public synchronized native int _getA3dElementTypeByIndex(long pointer, int index);
	private synchronized native void _destroy(long pointer);
}
