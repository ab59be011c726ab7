/*
 * Represents a loaded DGN plan and serves as the entry point to its models, shared cell
 * definitions and level records, each obtained by index, name or number through native calls.
 * Wrappers are built by the data manager, and each positive native reference is recorded for
 * release in cleanReferences. loadGeometries stores the requested level names, runs the native
 * load, then fillPlanObject fetches each named level and fills it. Only name lookups and the
 * bounding box are cached; the other getters ask native code on every call.
 */
package net.torlatix.dgn.objects;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.common.datautils.OdaPlanObjectFactory;
import net.torlatix.common.natives.InstancePointer;
import net.torlatix.common.objects.OdaPlanObject;
import net.torlatix.dgn.datautils.A3D_DgnDataManager;
import net.torlatix.dgn.interfaces.IA3DDgLevelTableRecord;
import net.torlatix.dgn.interfaces.IA3DDgModel;
import net.torlatix.dgn.interfaces.IA3DDgSharedCellDefinition;
import net.torlatix.dgn.interfaces.IOdaPlanObjectDGN;

public class OdaPlanObjectDGN extends OdaPlanObject implements IOdaPlanObjectDGN {

	private static final long serialVersionUID = 7730912106469824029L;
	private double[] bBox2D = null; 
	/**
	 * Holds the level names last passed to loadGeometries; fillPlanObject iterates over them.
	 */
	private String[] levelList = null;
	/**
	 * Caches levels by name. Only lookups that returned a positive native reference are stored.
	 */
	private Map<String,IA3DDgLevelTableRecord> lstLevelPerString = null;
	
	public OdaPlanObjectDGN(InstancePointer pInstance) {
		super(pInstance, true);
	}
	
	/**
	 * The factory mapping is removed first, then native references are released. Next each cached
	 * level is cleaned, and the parent cleanup runs last.
	 */
	public void cleanReferences() {
		OdaPlanObjectFactory.getInstance().cleanPlanObjectMapping(this);
		
		A3D_DgnDataManager.getInstance().cleanMemoryReferences(this.getAllMemReferences());
		this.getAllMemReferences().clear();
		this.allMemReferences = null;
		this.bBox2D = null ;
		this.levelList = null;
		if (this.lstLevelPerString != null) {
			for (IA3DDgLevelTableRecord cLevel : this.lstLevelPerString.values()) {
				if (cLevel != null) {
					cLevel.cleanReferences();
				}
			}			
			this.lstLevelPerString.clear();
		}
		this.lstLevelPerString = null;
		
		super.cleanReferences();
	}

	public float getScalePlan() {
		// The scale is fixed at 1.0 whatever the native data holds.
		return 1.0f;
	}

	/**
	 * This lookup is not cached, so each call makes a native call and builds a wrapper through the
	 * data manager.
	 */
	public IA3DDgLevelTableRecord getA3D_DgLevelTableRecordByIndex(int index) {
		IA3DDgLevelTableRecord res = null;
		if (!isNativeDisconnected()) { 
			long ref = _getA3DDgLevelTableRecordByIndex(getInstancePointer().getPointer(), index);
			res = A3D_DgnDataManager.getInstance().getA3D_DgLevelTableRecord(ref);
			if (ref > 0) {
				this.getAllMemReferences().add(Long.valueOf(ref));
			}
		}
		return res;
	}

	public int getA3D_DgLevelTableRecordVectorSize() {
		// Returns -1 when disconnected, which callers can tell apart from an empty table (0).
		return !isNativeDisconnected() ? _getA3DDgLevelTableRecordVectorSize(getInstancePointer().getPointer()) : -1;
	}

	public IA3DDgSharedCellDefinition getA3D_DgSharedCellDefinitionByIndex(int index) {
		IA3DDgSharedCellDefinition res = null;
		if (!isNativeDisconnected()) {
			long ref = _getA3DDgSharedCellDefinitionByIndex(getInstancePointer().getPointer(), index);
			res = A3D_DgnDataManager.getInstance().getA3D_DgSharedCellDefinition(ref);
			if (ref > 0) {
				this.getAllMemReferences().add(Long.valueOf(ref));
			}
		}
		return res;
	}

	public int getA3D_DgSharedCellDefinitionVectorSize() {
		return !isNativeDisconnected() ? _getA3DDgSharedCellDefinitionVectorSize(getInstancePointer().getPointer()) : -1;
	}

	public IA3DDgModel getA3d_DgModelByIndex(int index) {
		IA3DDgModel res = null;
		if (!isNativeDisconnected()) {
			long ref = _getA3DDgModelByIndex(getInstancePointer().getPointer(), index);
			res = A3D_DgnDataManager.getInstance().getA3D_DgModel(ref);
			if (ref > 0) {
				this.getAllMemReferences().add(ref);
			}
		}
		return res;
	}

	public int getA3d_DgModelVectorSize() {
		return !isNativeDisconnected() ? _getA3DDgModelVectorSize(getInstancePointer().getPointer()) : -1;
	}

	public IA3DDgLevelTableRecord getA3D_DgLevelTableRecordByName(String name) {
		// A non-positive reference still yields whatever the data manager returns, but that result
		// is not cached, so the next call for the same name asks native code again.
		IA3DDgLevelTableRecord res = getLstLevelPerString().get(name);
		if (res == null && !isNativeDisconnected()) {
			long ref = _getA3DDgLevelTableRecordByName(getInstancePointer().getPointer(),name);
			res = A3D_DgnDataManager.getInstance().getA3D_DgLevelTableRecord(ref);
			if (ref > 0) {
				this.getAllMemReferences().add(ref);
				getLstLevelPerString().put(name, res);
			}
		}
		return res;	
	}

	@Override
	public IA3DDgLevelTableRecord getA3DDgLevelTableRecordByNumber(int number) {
		IA3DDgLevelTableRecord res = null;
		if (!isNativeDisconnected()) {
			long ref = _getA3DDgLevelTableRecordByNumber(getInstancePointer().getPointer(),number);
			res = A3D_DgnDataManager.getInstance().getA3D_DgLevelTableRecord(ref);
			if (ref > 0) {
				this.getAllMemReferences().add(ref);
			}
		}
		return res;
	}
	
	public double[] getBBox2D() {
		if (this.bBox2D == null && !isNativeDisconnected()) {
			// The box stays null while disconnected and is retried on each call until a fetch
			// succeeds.
			this.bBox2D = _getBBox2D(getObject().getPointer());
		}
		return this.bBox2D;
	}

	public void cleanOdaMapping() {
		if (!isNativeDisconnected()) {
			_cleanOdaMapping(getObject().getPointer());
		}
	}
	
	public void delete() {
		if (!isNativeDisconnected()) {
			_delete(getObject().getPointer());
		}
	}

	public String getDatabaseVersion() {
		// The "NONE" placeholder is returned when disconnected and is never cached.
		String vers = "NONE";
		if (!isNativeDisconnected()) {
			vers = this._getDatabaseVersion(getInstancePointer().getPointer());
		}
		return vers;
	}

	@Override
	public String getType() {
		return "dgn";
	}

	@Override
	public boolean getShift() {
		boolean shift = false;
		if (!isNativeDisconnected()) {
			shift = this._getShift(getInstancePointer().getPointer());
		}
		return shift;
	}

	@Override
	public int getNbObjects() {
		// Returns -1 when disconnected so it is not mistaken for a plan with zero objects.
		return !isNativeDisconnected() ? _getNbObjects(getInstancePointer().getPointer()) : -1;
	}
	
	public void fillPlanObject() {
		// A null or empty list does nothing. Names whose lookup returns null are skipped without
		// error.
		if (levelList != null && levelList.length > 0) {
			for (int index = 0 ; index < levelList.length ; index++) {
				IA3DDgLevelTableRecord layer = getA3D_DgLevelTableRecordByName(levelList[index]);
				if (layer != null) {
					layer.fillLevel();
				}
			}
		}
	}
	
	private Map<String, IA3DDgLevelTableRecord> getLstLevelPerString() {
		if (lstLevelPerString == null) {
			lstLevelPerString = new HashMap<String, IA3DDgLevelTableRecord>(); 
		}
		return lstLevelPerString;
	}
	
	public boolean loadGeometries(String[] list) {
		// The list must be stored before fillPlanObject runs, since that method reads it. The fill
		// runs whether or not the native load reported success.
		this.levelList = list;
		boolean ret = _loadGeometries(getObject().getPointer(), list);
		fillPlanObject();
		return ret;
	}

	private synchronized native String _getDatabaseVersion(long pointer);
	private synchronized native int _getA3DDgModelVectorSize(long pointer);
	private synchronized native long _getA3DDgModelByIndex(long pointer, int index);
	private synchronized native int _getA3DDgSharedCellDefinitionVectorSize(long pointer);
	private synchronized native long _getA3DDgSharedCellDefinitionByIndex(long pointer, int index);
	private synchronized native int _getA3DDgLevelTableRecordVectorSize(long pointer);
	private synchronized native long _getA3DDgLevelTableRecordByIndex(long pointer, int index);
	private synchronized native long _getA3DDgLevelTableRecordByName(long pointer, String name);
	private synchronized native long _getA3DDgLevelTableRecordByNumber(long pointer, int number);
	private synchronized native double[] _getBBox2D(long pointer);
	private synchronized native void _cleanOdaMapping(long pointer);
	private synchronized native void _delete(long pointer);
	private synchronized native boolean _loadGeometries(long pointer, String[] list);
	private synchronized native boolean _getShift(long pointer);
	private synchronized native int _getNbObjects(long pointer);
}
