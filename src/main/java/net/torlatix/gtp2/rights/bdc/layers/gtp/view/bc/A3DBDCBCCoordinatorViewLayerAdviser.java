package net.torlatix.gtp2.rights.bdc.layers.gtp.view.bc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * The Class A3DBDCBCCoordinatorViewLayerAdviser.
 */
public class A3DBDCBCCoordinatorViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {
	
    /** The adviser last returned by getA3DCoreAdviser. */
    protected static IA3DBdcGtpAdviser pA3DknAD;
	
    /**
     * Instantiates a new a3 dbdcbc coordinator view layer adviser.
     *
     * @param objType the obj type
     * @param relType the rel type
     * @param isDescendant the is descendant
     * @param fatherObjType the father obj type
     */
    private A3DBDCBCCoordinatorViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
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

	// One instance per set of arguments is created on its first call; every call re-runs init
	// on it with those arguments.
	pA3DknAD = getKeptAdviser(A3DBDCBCCoordinatorViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
	if (pA3DknAD == null) {
	    pA3DknAD = keepAdviser(new A3DBDCBCCoordinatorViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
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
        // Registers object type 480 under its own id; the putAll of the map into itself is a
        // no-op.
        a3dObjRightsMap.put("480", "480");
        a3dObjRightsMap.putAll(a3dObjRightsMap);
	}
	
    /**
     * Inits the rights map.
     */
	@Override
    protected void initRightsMap(){
        // Parent rules come first; these puts add to them or replace entries with equal keys.
        super.initRightsMap();
        Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
        Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();
        
        notUnLinkableFatherRelTypeMap.put("5", "4");
        notLinkableFatherRelTypeMap.put("5", "4");
    	
        // disable the linkage/unlinkage of some sons of relation type 144.
        Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
        Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
        List<String> notUnlinkableSons = new ArrayList<String>();
        List<String> notLinkableSons = new ArrayList<String>();
        
        // These lines replace the lists made just above, so the first pair is never used.
        notUnlinkableSons = new ArrayList<String>();
        notLinkableSons = new ArrayList<String>();
        notUnlinkableSons.add("481");
        notLinkableSons.add("481");
        
        // Each map keeps its own list for relation 144, so the link and unlink rules can be
        // changed separately.
        notUnLinkableSonRelTypeMap.put("144", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("144", notLinkableSons);
	}
}
