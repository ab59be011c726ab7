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
 * The Class A3DBDCVisitViewLayerAdviser.
 */
public class A3DBDCVisitViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {
	
	/** The adviser last returned by getA3DCoreAdviser. */
	protected static IA3DBdcGtpAdviser pA3DknAD;

	/**
	 * Instantiates a new a3 dbdc visit view layer adviser.
	 *
	 * @param objType the obj type
	 * @param relType the rel type
	 * @param isDescendant the is descendant
	 * @param fatherObjType the father obj type
	 */
	private A3DBDCVisitViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		super(objType, relType, isDescendant, fatherObjType);
	}

	/**
	 * Gets the a3 d core adviser.
	 *
	 * @param objType the obj type
	 * @param relType the rel type
	 * @param isDescendant the is descendant
	 * @param fatherObjType the father obj type
	 * @return the a3 d core adviser
	 */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {

		// One instance per set of arguments: created on its first call, then re-initialised with
		// those same arguments every time.
		pA3DknAD = getKeptAdviser(A3DBDCVisitViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCVisitViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
		// init runs on every call, with the arguments the instance was built for.
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser) pA3DknAD;
		a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);

		return pA3DknAD;
	}

	/**
	 * Gets the a3 d knowledge adviser.
	 *
	 * @param objType the obj type
	 * @param relType the rel type
	 * @param isDescendant the is descendant
	 * @param fatherObjType the father obj type
	 * @return the a3 d knowledge adviser
	 */
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}

	/**
	 * Inits the a3d obj type rights map.
	 */
	@Override
	protected void initA3DObjTypeRightsMap(){
        Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
        // Registers object type 488 under its own id; the following putAll of the map into itself
        // changes nothing.
        a3dObjRightsMap.put("488", "488");
        a3dObjRightsMap.putAll(a3dObjRightsMap);
	}
	
	/**
	 * Inits the rights map.
	 */
	@Override
	protected void initRightsMap(){
        // Parent rules load first; the puts below add to them or replace entries with equal keys.
        super.initRightsMap();
        Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
        Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();
        // Both relation types 150 and 148 point to father type 487, and the same rule goes into
        // the link and unlink maps.
        notUnLinkableFatherRelTypeMap.put("150", "487");
        notLinkableFatherRelTypeMap.put("150", "487");
        notUnLinkableFatherRelTypeMap.put("148", "487");
        notLinkableFatherRelTypeMap.put("148", "487");
        
    	//disable the linkage/unlinkage of some rel types/object types.
        Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
        Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
        
        List<String> notUnlinkableSons = new ArrayList<String>();
        List<String> notLinkableSons = new ArrayList<String>();
        // These allocations replace the empty lists made just above, leaving those earlier lists
        // unused.
        notUnlinkableSons = new ArrayList<String>();
        notLinkableSons = new ArrayList<String>();
        notUnlinkableSons.add("489");
        notLinkableSons.add("489");
        // Each map receives its own list, so changing one rule set leaves the other unchanged.
        notUnLinkableSonRelTypeMap.put("153", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("153", notLinkableSons);
	}

}
