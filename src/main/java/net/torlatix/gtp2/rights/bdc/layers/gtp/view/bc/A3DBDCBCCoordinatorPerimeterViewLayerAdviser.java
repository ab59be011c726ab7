package net.torlatix.gtp2.rights.bdc.layers.gtp.view.bc;

import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * The Class A3DBDCBCCoordinatorPerimeterViewLayerAdviser.
 */
public class A3DBDCBCCoordinatorPerimeterViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser{
    
    /** The adviser last returned by getA3DCoreAdviser. */
    protected static IA3DBdcGtpAdviser pA3DknAD;
    
    /**
     * Instantiates a new a3 dbdcbc coordinator perimeter view layer adviser.
     *
     * @param objType the obj type
     * @param relType the rel type
     * @param isDescendant the is descendant
     * @param fatherObjType the father obj type
     */
    private A3DBDCBCCoordinatorPerimeterViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType){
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
    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType){
        
        // One lazily created instance per set of arguments; every call re-initialises it with them.
        pA3DknAD = getKeptAdviser(A3DBDCBCCoordinatorPerimeterViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            pA3DknAD = keepAdviser(new A3DBDCBCCoordinatorPerimeterViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
        }
        // The cast relies on the class hierarchy; init runs every time, with the arguments the
        // instance was built for.
        A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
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
    public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType){
       
        return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
    }
    
    @Override
    protected boolean isLinkable(IGTPObjectType fatherOrSonObjType,IGTPRelationType relType, boolean isFather) {
        // Can only turn the parent's true into false and never grants a link the parent refused.
        boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);
        // Father-side queries and null arguments keep the parent's answer unchanged.
        if (res && fatherOrSonObjType != null && relType != null && !isFather) {
            // sons reached through relation type group 9 or relation type 145 can never be linked.
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
            // If the relation type group is not found, only the check on relation type 145 can
            // still block the link.
            if (relTypeGroup != null && "9".equals(relTypeGroup.getA3DId())) {
                return false;
            }
            if ("145".equals(relType.getA3DId())) {
                return false;
            }
        }
        return res;
    }
    @Override
    protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType,IGTPRelationType relType, boolean isFather) {
        // Same rules as isLinkable; keep the two methods in step.
        boolean res = super.isUnLinkable(fatherOrSonObjType, relType, isFather);
        if (res && fatherOrSonObjType != null && relType != null && !isFather) {
            // sons reached through relation type group 9 or relation type 145 can never be unlinked.
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
            if (relTypeGroup != null && "9".equals(relTypeGroup.getA3DId())) {
                return false;
            }
            if ("145".equals(relType.getA3DId())) {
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
        // Registers object type 481 under its own id; merging the map into itself changes nothing.
        a3dObjRightsMap.put("481", "481");
        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }
    
    /**
     * Inits the rights map.
     */
    @Override
    protected void initRightsMap(){

        // Parent rules load first, so the entry below adds to them or replaces one with the same
        // key.
        super.initRightsMap();
        Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
        Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();
        
        //Coordinator
        notUnLinkableFatherRelTypeMap.put("144", "480");
        // The same restriction on relation 144 with father type 480 is applied to both link and
        // unlink.
        notLinkableFatherRelTypeMap.put("144", "480");
       
    }
}
