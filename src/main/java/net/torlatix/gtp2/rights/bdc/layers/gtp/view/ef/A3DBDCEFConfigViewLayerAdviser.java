/*
 * Provides a view-layer adviser on top of A3DBDCReadOnlyLayerAdviser, obtained from a synchronized
 * static factory that reuses what getKeptAdviser returns, keeps a new instance when it returns
 * null, and calls init with the current arguments each time. It puts
 * A3D_OBJ_EF_CONFIGURATION_A3D_ID in the object-type rights map, answers false to both the
 * attribute-type and composition questions, and adds the link and unlink actions to the negative
 * rights list under "BDC_SPECIAL_KEYS".
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.shared.constants.A3DFixedConstants;

public class A3DBDCEFConfigViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

    /**
     * Adviser last returned by getA3DCoreAdviser; one instance per set of arguments, re-inited on
     * every call.
     */
    protected static IA3DBdcGtpAdviser pA3DknAD = null;

    private A3DBDCEFConfigViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        super(objType, relType, isDescendant, fatherObjType);
    }

    /**
     * Creates the instance once per set of arguments. Later calls with them only re-init.
     */
    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {

        pA3DknAD = getKeptAdviser(A3DBDCEFConfigViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            pA3DknAD = keepAdviser(new A3DBDCEFConfigViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
        }
        // Cast to A3DBDCGtpViewLayerAdviser so init can be called; a kept object of any other type
        // throws ClassCastException here.
        A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
        a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
        return pA3DknAD;
    }

    public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
    }

    @Override
    protected void initA3DObjTypeRightsMap() {
        Map<String, String> a3dObjRightsMap = this.getA3dObjTypeRightsMap();

        a3dObjRightsMap.put(A3DFixedConstants.A3D_OBJ_EF_CONFIGURATION_A3D_ID, A3DFixedConstants.A3D_OBJ_EF_CONFIGURATION_A3D_ID);

        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }

    /**
     * Constant false regardless of the arguments the instance was inited with;
     * isModifyingObjectTypeCompositionAllowed below does the same.
     */
    @Override
    public boolean isAddingNecessaryAttTypeAllowed() {
        return (false);

    }

    @Override
    public boolean isModifyingObjectTypeCompositionAllowed() {
        return (false);
    }

    @Override
    protected void initRightsMap() {
        super.initRightsMap();

        // linking and unlinking objects is forbidden in this view
        List<String> lstNegActions = new ArrayList<String>();

        lstNegActions.add("BDC_SPECIAL_KEYS.GTP_OBJ_LNK");
        lstNegActions.add("BDC_SPECIAL_KEYS.GTP_OBJ_ULNK");

        final Map<String, List<String>> negRightsMap = getNegRightsMap();

        // With no list yet, the new list itself is stored; otherwise its two actions are appended
        // to the list super left, which keeps any entries super put there.
        if (negRightsMap.get("BDC_SPECIAL_KEYS") == null) {
            negRightsMap.put("BDC_SPECIAL_KEYS", lstNegActions);
        } else {
            // addAll does not skip duplicates, so an action super already listed would appear
            // twice.
            negRightsMap.get("BDC_SPECIAL_KEYS").addAll(lstNegActions);
        }

    }

}
