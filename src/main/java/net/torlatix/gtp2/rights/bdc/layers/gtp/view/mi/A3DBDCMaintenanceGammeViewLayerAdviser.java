package net.torlatix.gtp2.rights.bdc.layers.gtp.view.mi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Given an object type  - relation type - father or son  this object is responsible for 
 * say what kind of object types attributed can be added to the object and what kind of objects can be linked
 * to this object
 */
public class A3DBDCMaintenanceGammeViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {
    /**
     * Separate from the same-named field in sibling classes: static fields are not shared between
     * these subclasses, so each keeps its own instance.
     */
    protected static IA3DBdcGtpAdviser pA3DknAD = null;

    /**
     * Initializes a freshly created BDCGTPLayerAdviser instance
     * @param objType The IGTPObjectType instance that is being currently created
     * @param relType The IGTPRelationType instance that is used to link this instance to its father
     * @param isDescendant Indicate whether we are creating an object that is a son or the father of this object
     * @param fatherObjType The IGTPObjectType instance that is the father of this instance
     */
    private A3DBDCMaintenanceGammeViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        super(objType, relType, isDescendant, fatherObjType);
    }

    /**
     * Gets the instance of BDCGTPLayerAdviser kept for these parameters, re-initialized to assist creating an object or association
     * @param objType The IGTPObjectType instance that is being currently created
     * @param relType The IGTPRelationType instance that is used to link this instance to its father
     * @param isDescendant Indicate whether we are creating an object that is a son or the father of this object
     * @param fatherObjType The IGTPObjectType instance that is the father of this instance
     * @return the kept instance of IA3DBdcGTPAdviser implementing methods calculating what is allowed in the context
     * given by parameters of the method
     */
    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        pA3DknAD = getKeptAdviser(A3DBDCMaintenanceGammeViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            // Built with this call's arguments; later calls with the same arguments reuse it.
            pA3DknAD = keepAdviser(new A3DBDCMaintenanceGammeViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
        }
        ((A3DBDCGtpViewLayerAdviser) pA3DknAD).init(objType, relType, isDescendant, fatherObjType);
        // Callers with the same arguments receive the same instance.
        return pA3DknAD;
    }

    /**
     * Gets the instance of A3DGtpLayerAdviser kept for these parameters, to assist creating an object or association
     * @param objType The IGTPObjectType instance that is being currently created
     * @param relType The IGTPRelationType instance that is used to link this instance to its father
     * @param isDescendant Indicate whether we are creating an object that is a son or the father of this object
     * @param fatherObjType The IGTPObjectType instance that is the father of this instance
     * @return the kept instance of IA3DBdcGTPAdviser implementing methods calculating what is allowed in the context
     * given by parameters of the method
     */
    public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
    }

    @Override
    public boolean isAddingNecessaryAttTypeAllowed() {
        // Fixed to false regardless of context, whatever the parent allows.
        return false;
    }

    @Override
    protected void initA3DObjTypeRightsMap() {
        Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();

        // id of object types which are going to be directly displayed within the object type menu

        // GAMME_V2 object type - 14
        a3dObjRightsMap.put("14", "14");

        // Self putAll has no effect; only the entry above is added.
        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }

    /**
     * Init Object Types derivations and links menus
     */
    @Override
    protected void initRightsMap() {
        // Parent rules come first so the puts below can override matching keys.
        super.initRightsMap();
        Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
        Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

        // Maintenance Type - 9
        notUnLinkableFatherRelTypeMap.put("9", "12");
        // Each pair is written to both maps so the link is locked in both directions: no new link,
        // no removal.
        notLinkableFatherRelTypeMap.put("9", "12");

        // INTERVENTION_V2- 10
        notUnLinkableFatherRelTypeMap.put("10", "13");
        notLinkableFatherRelTypeMap.put("10", "13");

        // Same lock, with no label given for this pair.
        notUnLinkableFatherRelTypeMap.put("117", "465");
        notLinkableFatherRelTypeMap.put("117", "465");

        Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
        Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
        List<String> notUnlinkableSons = new ArrayList<>();
        List<String> notLinkableSons = new ArrayList<>();

        // ReferenceGamme
        notUnlinkableSons.add("15");
        notLinkableSons.add("15");
        // put replaces any list the parent stored for this key instead of extending it.
        notUnLinkableSonRelTypeMap.put("11", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("11", notLinkableSons);

    }
}
