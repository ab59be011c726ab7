package net.torlatix.gtp2.rights.bdc.layers.gtp.view.bc;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * The Class A3DBDCBCConfigViewLayerAdviser.
 */


public class A3DBDCBCConfigViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser{
    
    /** The adviser last returned by getA3DCoreAdviser. */
    protected static IA3DBdcGtpAdviser pA3DknAD;
    
    /**
     * Instantiates a new a3 dbdcbc config view layer adviser.
     *
     * @param objType the obj type
     * @param relType the rel type
     * @param isDescendant the is descendant
     * @param fatherObjType the father obj type
     */
    private A3DBDCBCConfigViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType){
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
        
        // One instance per set of arguments is created lazily and reused; later calls with the same
        // arguments only re-run init on it.
        pA3DknAD = getKeptAdviser(A3DBDCBCConfigViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            pA3DknAD = keepAdviser(new A3DBDCBCConfigViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
        }
        // init runs on every call, with the arguments the instance was built for.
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

    /**
     * Inits the a3d obj type rights map.
     */
    @Override
    protected void initA3DObjTypeRightsMap(){
        
        Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
        // Registers object type 479 under its own id; the putAll afterwards adds nothing.
        a3dObjRightsMap.put("479", "479");
        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }
    
    /**
     * This view always refuses to add a necessary attribute type, whatever the parent would allow.
     */
    @Override
    public boolean isAddingNecessaryAttTypeAllowed(){
        
        
        return false;
    }
    
    /**
     * Object type composition can never be changed from this view.
     */
    @Override
    public boolean isModifyingObjectTypeCompositionAllowed(){
        
        
        return false;
    }
}
