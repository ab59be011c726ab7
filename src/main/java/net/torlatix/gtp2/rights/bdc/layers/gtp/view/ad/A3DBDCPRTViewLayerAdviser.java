package net.torlatix.gtp2.rights.bdc.layers.gtp.view.ad;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * The Class A3DBDCPRTViewLayerAdviser.
 */
public class A3DBDCPRTViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {
	
    /** The adviser last returned by getA3DCoreAdviser. */
    protected static IA3DBdcGtpAdviser pA3DknAD;

    /**
     * Instantiates a new a3 dbdcprt view layer adviser.
     *
     * @param objType the obj type
     * @param relType the rel type
     * @param isDescendant the is descendant
     * @param fatherObjType the father obj type
     */
    private A3DBDCPRTViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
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

	// One instance per set of arguments is created on its first call and reused; later calls with
	// the same arguments only re-run init.
	pA3DknAD = getKeptAdviser(A3DBDCPRTViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
	if (pA3DknAD == null) {
	    pA3DknAD = keepAdviser(new A3DBDCPRTViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
	}
	// The cast holds because this class extends A3DBDCReadOnlyLayerAdviser, which is assumed to
	// descend from A3DBDCGtpViewLayerAdviser; init runs on every call, with the arguments the
	// instance was created for.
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
	// Public entry point; it delegates to getA3DCoreAdviser, so it returns the instance for these
	// arguments.
	return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
    }
    @Override
    protected boolean isLinkable(IGTPObjectType fatherOrSonObjType,IGTPRelationType relType, boolean isFather) {
        // The checks below can only narrow the parent's answer to false; they never grant a link
        // the parent refused.
        boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);
        // Only son-side checks are added; father-side answers, and calls with a null type or
        // relation, keep the parent's result.
        if (res && fatherOrSonObjType != null && relType != null && !isFather) {
            // sons reached through relation type group 58 or relation type 154 can never be linked.
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
            // A relation whose group cannot be found is not blocked here, but the check on
            // relation type 154 still applies.
            if (relTypeGroup != null && "58".equals(relTypeGroup.getA3DId())) {
                return false;
            }
            if ("154".equals(relType.getA3DId())) {
                return false;
            }
        }
        return res;
    }

    @Override
    protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType,IGTPRelationType relType, boolean isFather) {
        // Mirrors isLinkable, so any rule added to one should be added to the other.
        boolean res = super.isUnLinkable(fatherOrSonObjType, relType, isFather);
        if (res && fatherOrSonObjType != null && relType != null && !isFather) {
            // sons reached through relation type group 58 or relation type 154 can never be unlinked.
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
            if (relTypeGroup != null && "58".equals(relTypeGroup.getA3DId())) {
                return false;
            }
            if ("154".equals(relType.getA3DId())) {
                return false;
            }
        }
        return res;
    }

    /**
     * Inits the a3d obj type rights map.
     */
    @Override
    protected void initA3DObjTypeRightsMap(){
        Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
        // The object type is registered under its own id as both key and value.
        a3dObjRightsMap.put("489", "489");
        // Putting a map into itself adds nothing; the put above does the work.
        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }

    /**
     * Inits the rights map.
     */
    @Override
    protected void initRightsMap(){
    // The parent's rules are loaded first, so the entries below add to them or replace entries
    // with the same key.
    super.initRightsMap();
    Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
    Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();
    
    //Visit layer right
    notUnLinkableFatherRelTypeMap.put("153", "488");
    // The father map holds one object type per relation type; a second put on "153" would replace
    // "488".
    notLinkableFatherRelTypeMap.put("153", "488");
    
    notUnLinkableFatherRelTypeMap.put("5", "4");
    notLinkableFatherRelTypeMap.put("5", "4");

    //disable the linkage/unlinkage of some rel types/object types.
    Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
    Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
    
    // Separate lists are kept for link and unlink so each rule set can change alone.
    List<String> notUnlinkableSons = new ArrayList<String>();
    List<String> notLinkableSons = new ArrayList<String>();
    notUnlinkableSons.add("461");
    notLinkableSons.add("461");

    // The map keeps a reference to the list, not a copy.
    notUnLinkableSonRelTypeMap.put("162", notUnlinkableSons);
    notLinkableSonRelTypeMap.put("162", notLinkableSons);

    // the same lists are extended, so relation type 162 also gets these sons
    notUnlinkableSons.add(A3DFixedConstants.A3D_OBJ_DELIVER_POINT_A3D_ID);
    notLinkableSons.add(A3DFixedConstants.A3D_OBJ_DELIVER_POINT_A3D_ID);
    notUnlinkableSons.add("450");
    notLinkableSons.add("450");

    // Relation types 162 and 154 now share these list objects; a later change to either list
    // affects both keys.
    notUnLinkableSonRelTypeMap.put("154", notUnlinkableSons);
    notLinkableSonRelTypeMap.put("154", notLinkableSons);

}

}
