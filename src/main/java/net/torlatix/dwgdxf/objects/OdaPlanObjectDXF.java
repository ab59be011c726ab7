package net.torlatix.dwgdxf.objects;

import net.torlatix.common.datautils.OdaPlanObjectFactory;
import net.torlatix.common.natives.InstancePointer;
import net.torlatix.common.objects.OdaPlanObject;
import net.torlatix.dwgdxf.datautils.A3D_DwgDxfDataManager;
import net.torlatix.dwgdxf.interfaces.IA3DDbBlockTableRecord;
import net.torlatix.dwgdxf.interfaces.IA3DDbLayer;
import net.torlatix.dwgdxf.interfaces.IOdaPlanObjectDXF;

/**
 * Plan DXF adossé aux données natives C++. Les références mémoire C++ récupérées
 * doivent être nettoyées via cleanReferences.
 */
public class OdaPlanObjectDXF extends OdaPlanObject implements IOdaPlanObjectDXF {

	private static final long serialVersionUID = 629165671919719474L;
	
	private double[] bBox2D; // 0 & 1 min values - 2 & 3 max values
	
	public OdaPlanObjectDXF(InstancePointer pInstance) {
		super(pInstance, true);
	}
	
	/**
	 * Retourne l'échelle du plan
	 * @return l'échelle du plan
	 */
	public float getScalePlan() {
		// 0 is returned when the native side is disconnected.
		float scale = 0;
		if (!isNativeDisconnected()) {
			scale = this._getScalePlan(getInstancePointer().getPointer());
		}
		return scale;
	}
	
	/**
	 * Nettoie les références de toutes les entités
	 */
	public void cleanReferences() {
		OdaPlanObjectFactory.getInstance().cleanPlanObjectMapping(this);
		// Native memory refs are released before the list is cleared and dropped, so none are
		// lost.
		A3D_DwgDxfDataManager.getInstance().cleanMemoryReferences(this.getAllMemReferences());
		this.getAllMemReferences().clear();
		this.allMemReferences = null;
		
		this.bBox2D = null;
		// The parent cleanup runs last, after this plan's native refs are handed back.
		super.cleanReferences();
	}
	
	/**
	 * retourne la version de la base
	 * @return La version de la base
	 */
	public String getDatabaseVersion() {
		// "NONE" stands in when the native side is disconnected.
		String vers = "NONE";
		if (!isNativeDisconnected()) {
			vers = this._getDatabaseVersion(getInstancePointer().getPointer());
		}
		return vers;
	}
	
	/**
	 * retourne la version de sauvegarde de la base
	 * @return La version de sauvegarde de la base
	 */
	public String getDatabaseSaveVersion() {
		String vers = "NONE";
		if (!isNativeDisconnected()) {
			vers = this._getDatabaseSaveVersion(getInstancePointer().getPointer());
		}
		return vers;
	}
	
	/**
	 * Retourne le nombre d'élément de la liste des block table record
	 * @return Le nombre d'élément
	 */
	public int getA3d_DbBlockTableRecordVectorSize() {
		// -1 signals a disconnected native side, as distinct from a count of 0.
		int size = -1;
		if (!isNativeDisconnected()) {
			size = this._getA3DDbBlockTableRecordVectorSize(getInstancePointer().getPointer());
		}
		return size;
	}
	
	/**
	 * Retourne un IA3DDbBlockTableRecord via son index
	 * @param index l'index
	 * @return Le bloktablerecord
	 */
	public IA3DDbBlockTableRecord getA3d_DbBlockTableRecordByIndex(int index) {
		IA3DDbBlockTableRecord res = null;
		if (!isNativeDisconnected()) {
			long ref = this._getA3DDbBlockTableRecordByIndex(getInstancePointer().getPointer(), index);
			res = A3D_DwgDxfDataManager.getInstance().getA3D_DbBlockTableRecord(ref);
			// Only positive refs are recorded, so cleanup never frees a null or invalid handle.
			if (ref > 0) {
				this.getAllMemReferences().add(ref);
			}
		}
		return res;
	}
	
	/**
	 * Retourne le nombre d'élément de la liste des layers
	 * @return Le nombre d'élément
	 */
	public int getA3D_DbLayerVectorSize() {
		// -1 signals a disconnected native side, as distinct from a count of 0.
		int size = -1;
		if (!isNativeDisconnected()) {
			size = this._getA3DDbLayerVectorSize(getInstancePointer().getPointer());
		}
		return size;
	}
	
	/**
	 * Retourne un IA3DDbLayer via son index
	 * @param index L'index du layer
	 * @return Le layer
	 */
	public IA3DDbLayer getA3D_DbLayerByIndex(int index) {
		IA3DDbLayer res = null;
		if (!isNativeDisconnected()) {
			long ref = this._getA3DDbLayerByIndex(getInstancePointer().getPointer(), index);
			res = A3D_DwgDxfDataManager.getInstance().getA3D_DbLayer(ref);
			// Only positive refs are recorded for later release in cleanReferences.
			if (ref > 0) {
				this.getAllMemReferences().add(ref);
			}
		}
		return res;
	}
	
	/**
	 * Retourne la boundingBox du plan
	 * @return la BoundingBox du plan
	 */
	public double[] getBBox2D() {
		// The box is fetched natively once and cached. It is only fetched while the
		// native side is connected.
		if (this.bBox2D == null && !isNativeDisconnected()) {
			this.bBox2D = this._getBBox2D(getObject().getPointer());
		}
		return this.bBox2D;
	}
	
	/**
	 * Nettoie le mapping entre les datas C++ et JAVA côté ODA
	 */
	public void cleanOdaMapping() {
		if (!isNativeDisconnected()) {
			this._cleanOdaMapping(this.getObject().getPointer());
		}
	}
	
	@Override
	public String getType() {
		return "dxf";
	}
	
	private synchronized native float _getScalePlan(long pointer);
	
	private synchronized native String _getDatabaseVersion(long pointer);

	private synchronized native String _getDatabaseSaveVersion(long pointer);

	private synchronized native int _getA3DDbBlockTableRecordVectorSize(long pointer);
	
	private synchronized native long _getA3DDbBlockTableRecordByIndex(long pointer, int index);
	
	private synchronized native int _getA3DDbLayerVectorSize(long pointer);
	
	private synchronized native long _getA3DDbLayerByIndex(long pointer, int index);
	
	private synchronized native double[] _getBBox2D(long pointer);
	
	private synchronized native void _cleanOdaMapping(long pointer);

	/**
	 * Charge les géométries des calques donnés
	 */
	@Override
	public boolean loadGeometries (String[] list) {
		// Unlike the DWG plan, this loads geometry without storing the layer list or filling the
		// layers afterwards.
		return this._loadGeometries(this.getObject().getPointer(), list);
	}
	
	private synchronized native boolean _loadGeometries(long pointer, String[] list);
	
	private synchronized native boolean _getShift(long pointer);

	/**
	 * Indique si le monde a été shifté à l'ouverture
	 * @return le monde a été shifté
	 */
	public boolean getShift() {
		boolean shift = false;
		if (!isNativeDisconnected()) {
			shift = this._getShift(getInstancePointer().getPointer());
		}
		return shift;
	}

	private synchronized native int _getNbObjects(long pointer);

	/**
	 * Retourne le nombre d'objet chargé
	 * @return Le nombre d'objet
	 */
	public int getNbObjects() {
		// -1 means disconnected, not zero loaded objects.
		int count = -1;
		if (!isNativeDisconnected()) {
			count = this._getNbObjects(getInstancePointer().getPointer());
		}
		return count;
	}
}
