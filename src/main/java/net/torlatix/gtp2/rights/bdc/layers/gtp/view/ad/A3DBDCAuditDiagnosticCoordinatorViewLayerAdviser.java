package net.torlatix.gtp2.rights.bdc.layers.gtp.view.ad;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Read-only view layer for the coordinator, object type "484".
 */
public class A3DBDCAuditDiagnosticCoordinatorViewLayerAdviser  extends
		A3DBDCReadOnlyLayerAdviser {

	
//================= Fields ==============================================================

    /** A3DKnowledgeAdviser instance of this layer */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
	
//================= Constructors ========================================================
	
	private A3DBDCAuditDiagnosticCoordinatorViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType ){
		super(objType, relType, isDescendant, fatherObjType);
	}

	//================= Virtual methods =====================================================
	
    /**
     * return layer adviser instance based on objectype/reltype/descendant/father objectype.<br>
     * The function is "factory" but also "init" if called twice 
     */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		// Lazily created, one per set of arguments.
		pA3DknAD = getKeptAdviser(A3DBDCAuditDiagnosticCoordinatorViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD ==null){
			pA3DknAD = keepAdviser(new A3DBDCAuditDiagnosticCoordinatorViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser) pA3DknAD;
		// Re-initialised on every call.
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
 		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
 		// "484" is the father type the coordinator perimeter layer blocks under relation "151".
 		a3dObjRightsMap.put("484", "484");

 		a3dObjRightsMap.putAll(a3dObjRightsMap);
 	}

    
    /**
     * Initialize Rights Map.<br>
     */
	@Override
	protected void initRightsMap() {
		// Parent rules first, then the entries below.
		super.initRightsMap();
		
		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
 		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

		// fathers of this layer that can not be linked/unlinked
		notUnLinkableFatherRelTypeMap.put("5", "4");
		notLinkableFatherRelTypeMap.put("5", "4");

		// notlinkable/unlinkable coming from this layer if sons are ...
 		Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
 		Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();

 		List<String> notUnlinkableSons = new ArrayList<String>();
 		List<String> notLinkableSons = new ArrayList<String>();
		// These fresh lists replace the ones created just above, so only these instances reach the
		// maps.
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();
		// this coordinator -> perimeter
		notUnlinkableSons.add("485");		
		notLinkableSons.add("485");		
		notUnLinkableSonRelTypeMap.put("151", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("151", notLinkableSons);
	
	}
}
