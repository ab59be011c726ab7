/*
 * Sets the rights of a read-only configuration view: it registers one object type in the parent's
 * rights map and refuses adding necessary attribute types and changing object type composition.
 * Instances come only from getA3DKnowledgeAdviser, which finds or creates the kept instance and
 * runs init on it. It overrides no link checks or restriction maps, so those come from the parent.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.tp;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class A3DBDCTPConfigViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

    /**
     * Holds the last adviser returned; separate from the same-named fields of the other advisers.
     */
    protected static IA3DBdcGtpAdviser pA3DknAD = null;

    private A3DBDCTPConfigViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        super(objType, relType, isDescendant, fatherObjType);
    }

    /**
     * The first call with a set of arguments creates its instance, and every call re-inits it
     * with those arguments.
     */
    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        pA3DknAD = getKeptAdviser(A3DBDCTPConfigViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            pA3DknAD = keepAdviser(new A3DBDCTPConfigViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
        }
        // The cast throws ClassCastException if the kept adviser is not an
        // A3DBDCGtpViewLayerAdviser.
        A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser) pA3DknAD;
        a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
        return pA3DknAD;
    }

    public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
    }

    @Override
    protected void initA3DObjTypeRightsMap() {
        // The parent version is not called; the object type id is mapped to itself.
        Map<String, String> a3dObjRightsMap = this.getA3dObjTypeRightsMap();


        // known objects
        a3dObjRightsMap.put("460", "460");

        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }
    
    @Override
    public boolean isAddingNecessaryAttTypeAllowed() {
        // Always false, whatever the object or relation type given to init.
        return false;       
    }

    @Override
    public boolean isModifyingObjectTypeCompositionAllowed() {
        // Always false, so object type composition can never be changed in this view.
        return false;       
    }


}
