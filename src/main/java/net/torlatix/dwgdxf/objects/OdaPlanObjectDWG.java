package net.torlatix.dwgdxf.objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.common.datautils.OdaPlanObjectFactory;
import net.torlatix.common.natives.InstancePointer;
import net.torlatix.common.objects.OdaPlanObject;
import net.torlatix.dwgdxf.datautils.A3D_DbEntityFactory;
import net.torlatix.dwgdxf.datautils.A3D_DwgDxfDataManager;
import net.torlatix.dwgdxf.interfaces.IA3DDbBlockTableRecord;
import net.torlatix.dwgdxf.interfaces.IA3DDbLayer;
import net.torlatix.dwgdxf.interfaces.IOdaPlanObjectDWG;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbAttribute;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbBlockRef;
import net.torlatix.shared.A3DUtils;

public class OdaPlanObjectDWG extends OdaPlanObject implements IOdaPlanObjectDWG {

	private static final long serialVersionUID = -5313280981745525732L;

	private double[] bBox2D; // 0 & 1 min values - 2 & 3 max values
	private double[] bBox3D; // 0 values min xyz - 1 values max xyz
	private String[] layerList;
	private Map<String, IA3DDbLayer> lstLayerPerString;
	
	public OdaPlanObjectDWG(InstancePointer pInstance) {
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
		// The plan mapping and the native memory refs are released before the fields are nulled,
		// while the collected refs are still reachable.
		OdaPlanObjectFactory.getInstance().cleanPlanObjectMapping(this);
		A3D_DwgDxfDataManager.getInstance().cleanMemoryReferences(this.getAllMemReferences());
		this.getAllMemReferences().clear();
		this.allMemReferences = null;
		
		this.bBox2D = null;
		this.bBox3D = null;
		this.layerList = null;
		if (lstLayerPerString != null) {
			// Cached layers release their own references before the map is dropped. Null entries
			// are tolerated.
			for (IA3DDbLayer cLayer : this.lstLayerPerString.values()) {
				if (cLayer != null)
					cLayer.cleanReferences();
			}
			this.lstLayerPerString.clear();
		}
		this.lstLayerPerString = null;
		// The parent cleanup runs last, after every native ref held here has been handed back.
		super.cleanReferences();
	}
	
	/**
	 * retourne la version de la base
	 * @return La version de la base
	 */
	public String getDatabaseVersion() {
		// "NONE" is returned when the native side is disconnected.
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
		// -1 means the native side is disconnected, not an empty table.
		int size = -1;
		if (!isNativeDisconnected()) {
			size = this._getA3DDbBlockTableRecordVectorSize(getInstancePointer().getPointer());
		}
		return size;
	}
	
	/**
	 * Retourne un IA3DDbBlockTableRecord via son index
	 * @param index index
	 * @return Le blocktable record
	 */
	public IA3DDbBlockTableRecord getA3d_DbBlockTableRecordByIndex(int index) {
		IA3DDbBlockTableRecord res = null;
		if (!isNativeDisconnected()) {
			long ref = this._getA3DDbBlockTableRecordByIndex(getInstancePointer().getPointer(), index);
			res = A3D_DwgDxfDataManager.getInstance().getA3D_DbBlockTableRecord(ref);
			// Each entity is fetched by index only for its side effect of loading it; the result
			// is dropped. This assumes the data manager never returns null for the given ref.
			for (int i=0; i<res.getA3dEntityVectorSize(); i++) {
				res.getA3dEntityByIndex(i);
			}
			// Only positive refs are recorded, so cleanReferences never frees a null or invalid
			// native handle.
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
		int size = -1;
		if (!isNativeDisconnected()) {
			size = this._getA3DDbLayerVectorSize(getInstancePointer().getPointer());
		}
		return size;
	}
	
	/**
	 * Retourne un IA3DDbLayer via son index
	 * @param index l'index
	 * @return Le layer
	 */
	public IA3DDbLayer getA3D_DbLayerByIndex(int index) {
		IA3DDbLayer res = null;
		if (!isNativeDisconnected()) {
			long ref = this._getA3DDbLayerByIndex(getInstancePointer().getPointer(), index);
			res = A3D_DwgDxfDataManager.getInstance().getA3D_DbLayer(ref);
			if (ref > 0) {
				this.getAllMemReferences().add(ref);
			}
		}
		return res;
	}
	
	/**
	 * Retourne un IA3DDbLayer via son nom
	 * @param name nom du layer
	 * @return Le layer
	 */
	public IA3DDbLayer getA3D_DbLayerByName(String name) {
		// The name cache is checked first, so a layer found once is not asked of the native side
		// again until cleanReferences clears the map.
		IA3DDbLayer res = this.getLstLayerPerString().get(name);
		if (res == null && !isNativeDisconnected()) {
			long ref = this._getA3DDbLayerByName(getInstancePointer().getPointer(), name);
			res = A3D_DwgDxfDataManager.getInstance().getA3D_DbLayer(ref);
			// A lookup that finds nothing (ref 0 or less) is not cached, so the same name is
			// retried natively on the next call.
			if (ref > 0) {
				this.getAllMemReferences().add(ref);
				this.getLstLayerPerString().put(name, res);
			}
		}
		return res;
	}
	
	/**
	 * Retourne la boundingBox 2D du plan
	 * @return La boundingBox 2D du plan
	 */
	public double[] getBBox2D() {
		// The bounding box is read from native code once and then cached until cleanReferences.
		// It is only read while the native side is connected.
		if (this.bBox2D == null && !isNativeDisconnected()) {
			this.bBox2D = this._getBBox2D(getObject().getPointer());
		}
		return this.bBox2D;
	}
	
	/**
	 * Retourne la boundingBox 3D du plan
	 * @return La boundingBox 3D du plan
	 */
	public double[] getBBox3D() {
		if (this.bBox3D == null && !isNativeDisconnected()) {
			this.bBox3D = this._getBBox3D(getObject().getPointer());
		}
		return this.bBox3D;
	}
	
	/**
	 * Retourne l'attribut associé à la source dans le calque.
	 * @param source (source de l'attribut)
	 * @param calque (calque concerné)
	 * @return L'attribut trouvé
	 */
	public IA3DDbAttribute searchAssociatedValue(String source, String calque) {
		List<IA3DDbBlockRef> listBlock = this.listBlockOfLayer(calque);
		if (A3DUtils.listNotNullOrEmpty(listBlock)) {
			for (IA3DDbBlockRef block: listBlock) {
				// Only blocks holding exactly two entities, both attributes, count: the first is
				// the key and the second its value. A block with three entities or any
				// non-attribute entity is skipped.
				if (block.getA3dEntityVectorSize() == 2 && block.getA3dEntityTypeByIndex(0) == A3D_DbEntityFactory.A3DEntity_Type.eA3D_DbAttribute.getType() && block.getA3dEntityTypeByIndex(1) == A3D_DbEntityFactory.A3DEntity_Type.eA3D_DbAttribute.getType()) {
					IA3DDbAttribute a3dAttKey = (IA3DDbAttribute) block.getA3dEntityByIndex(0);
					IA3DDbAttribute a3dAttValue = (IA3DDbAttribute) block.getA3dEntityByIndex(1);
					// Matching is exact and case-sensitive. The first block whose key matches
					// wins, in the order the layer lists them.
					if (a3dAttKey.getTextString().compareTo(source) == 0) {
						return a3dAttValue;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * liste les blockRef d'un calque
	 * @param calque (le calque concerné)
	 * @return La liste des blockRef
	 */
	public List<IA3DDbBlockRef> listBlockOfLayer(String calque) {
		// The result is never null: an unknown layer gives an empty list.
		List<IA3DDbBlockRef> listBlock = new ArrayList<>();
		IA3DDbLayer a3dLayer = this.getA3D_DbLayerByName(calque);
		if (a3dLayer != null) {
			for (int i=0; i< a3dLayer.getA3dEntityVectorSize(); i++) {
				// Both parsed and unparsed block refs are accepted.
				if (a3dLayer.getA3dEntityTypeByIndex(i) == A3D_DbEntityFactory.A3DEntity_Type.eA3D_DbBlockRef.getType() || a3dLayer.getA3dEntityTypeByIndex(i) == A3D_DbEntityFactory.A3DEntity_Type.eA3D_DbBlockRefParsed.getType()) {
					IA3DDbBlockRef a3dRef = (IA3DDbBlockRef) a3dLayer.getA3dEntityByIndex(i);
					listBlock.add(a3dRef);
				}
			}
		}
		return listBlock;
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
		return "dwg";
	}
	
	private synchronized native float _getScalePlan(long pointer);
	
	private synchronized native String _getDatabaseVersion(long pointer);

	private synchronized native String _getDatabaseSaveVersion(long pointer);

	private synchronized native int _getA3DDbBlockTableRecordVectorSize(long pointer);
	
	private synchronized native long _getA3DDbBlockTableRecordByIndex(long pointer, int index);
	
	private synchronized native int _getA3DDbLayerVectorSize(long pointer);
	
	private synchronized native long _getA3DDbLayerByIndex(long pointer, int index);
	
	private synchronized native long _getA3DDbLayerByName(long pointer, String name);
	
	private synchronized native double[] _getBBox2D(long pointer);
	
	private synchronized native double[] _getBBox3D(long pointer);
	
	private synchronized native long _searchAssociatedValue(long pointer, String source, String calque);
	
	private synchronized native void _cleanOdaMapping(long pointer);

	/**
	 * Charge les géométries des calques donnés puis remplit les calques
	 * @param list String[], calques à charger
	 * @param force3D boolean, force le chargement en 3D
	 * @return true or false
	 */
	public boolean loadGeometries (String[] list, boolean force3D) {
		// The requested layers are kept so that fillPlanObject can refill exactly those layers
		// later.
		this.layerList = list;
		boolean ret = this._loadGeometries(this.getObject().getPointer(), list, force3D);
		// The layers are filled even when native loading returns false.
		this.fillPlanObject();
		return ret;
	}
	
	private synchronized native boolean _loadGeometries(long pointer, String[] list, boolean force3D);

	/**
	 * getter des calques déjà récupérés par leur nom
	 * @return Map nom calque/ calque objet.
	 */
	private Map<String, IA3DDbLayer> getLstLayerPerString() {
		// The map is created on first use because cleanReferences sets it to null.
		if (this.lstLayerPerString == null) {
			this.lstLayerPerString = new HashMap<>();
		}
		return this.lstLayerPerString;
	}
	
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
		int count = -1;
		if (!isNativeDisconnected()) {
			count = this._getNbObjects(getInstancePointer().getPointer());
		}
		return count;
	}

	/**
	 * Remplit les géométries des calques chargés, en interrogeant le C++ s'il faut
	 */
	@Override
	public void fillPlanObject() {
		// A null or empty list, such as before any loadGeometries call, fills nothing.
		if (this.layerList != null && this.layerList.length > 0) {
			int index = 0;
			for (; index < this.layerList.length; index ++) {
				IA3DDbLayer layer = this.getA3D_DbLayerByName(this.layerList[index]);
				if (layer != null) {
					layer.fillLayer();
				}
			}
		}
	}

}
