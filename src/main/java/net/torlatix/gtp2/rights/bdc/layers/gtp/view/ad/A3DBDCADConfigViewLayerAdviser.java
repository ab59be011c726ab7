package net.torlatix.gtp2.rights.bdc.layers.gtp.view.ad;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Read-only view layer for the object type registered in initA3DObjTypeRightsMap. One instance
 * per set of arguments, built by getA3DCoreAdviser.
 */
public class A3DBDCADConfigViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {
	
//================= Fields ==============================================================

	/** A3DKnowledgeAdviser instance of this layer */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
	
//================= Constructors ========================================================
	
	private A3DBDCADConfigViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType ){
		super(objType, relType, isDescendant, fatherObjType);
	}

	//================= Virtual methods =====================================================
	
    /**
     * return layer adviser instance based on objectype/reltype/descendant/father objectype.<br>
     * The function is "factory" but also "init" if called twice 
     */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// Created lazily on the first call with these arguments. Later calls with the same arguments
		// reuse that object.
		pA3DknAD = getKeptAdviser(A3DBDCADConfigViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD ==null){
			pA3DknAD = keepAdviser(new A3DBDCADConfigViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
		// The cast only holds while A3DBDCReadOnlyLayerAdviser derives from
		// A3DBDCGtpViewLayerAdviser. Otherwise it throws ClassCastException.
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser) pA3DknAD;
		// init runs on every call, including the first, with the arguments it was created for.
		a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
		return pA3DknAD;
	
	}
	

	/**
	 * return Instance for the given object type and relation type
	 */
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}
	
 
	//================= Tools methods ======================================================
	
	/**
     * Initialize Layer.<br>
     */
  	@Override
	protected void initA3DObjTypeRightsMap()
	{
  		// Registers "483" as the object type this layer covers, keyed and valued by the same id.
  		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
  		a3dObjRightsMap.put("483", "483");
  		a3dObjRightsMap.putAll(a3dObjRightsMap);
  	}
	

	/**
	 * Composition of the object type can never be changed from this layer, whatever the parent
	 * allows.
	 */
	@Override
	public boolean isModifyingObjectTypeCompositionAllowed() {
		return false;
	}
    

	/**
	 * Necessary attribute types can never be added from this layer.
	 */
	@Override
	public boolean isAddingNecessaryAttTypeAllowed() {
		return false;
	}

	
	
}
