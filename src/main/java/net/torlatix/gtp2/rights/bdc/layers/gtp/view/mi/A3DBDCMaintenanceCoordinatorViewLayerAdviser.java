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
public class A3DBDCMaintenanceCoordinatorViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {
    /**
     * The instance last returned by getA3DCoreAdviser; each set of arguments has its own, which
     * keeps its context across later requests.
     */
    protected static IA3DBdcGtpAdviser pA3DknAD = null;

    /**
     * Initializes a freshly created BDCGTPLayerAdviser instance
     * @param objType The IGTPObjectType instance that is being currently created
     * @param relType The IGTPRelationType instance that is used to link this instance to its father
     * @param isDescendant Indicate whether we are creating an object that is a son or the father of this object
     * @param fatherObjType The IGTPObjectType instance that is the father of this instance
     */
    private A3DBDCMaintenanceCoordinatorViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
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
        // Lazy creation under the class lock, one instance per set of arguments.
        pA3DknAD = getKeptAdviser(A3DBDCMaintenanceCoordinatorViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            // Built with this call's arguments; later calls with the same arguments reuse it.
            pA3DknAD = keepAdviser(new A3DBDCMaintenanceCoordinatorViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
        }
        ((A3DBDCGtpViewLayerAdviser) pA3DknAD).init(objType, relType, isDescendant, fatherObjType);
        // Calls with the same arguments return the same object; one obtained for other arguments
        // keeps its own.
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
        // Public entry point; returns the instance kept for the context passed here.
        return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
    }

    @Override
    protected void initA3DObjTypeRightsMap() {
        Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();

        // id of object types which are going to be directly displayed within the object type menu

        // PROJECT object type - 18
        a3dObjRightsMap.put("18", "18");

        // Adding the map to itself changes nothing; only the put above adds an entry.
        a3dObjRightsMap.putAll(a3dObjRightsMap);

    }

    @Override
    protected void initRightsMap() {
        // The parent rules are built first, so the entries below add to or override them for the
        // same keys.
        super.initRightsMap();

        Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
        Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
        List<String> notUnlinkableSons = new ArrayList<>();
        List<String> notLinkableSons = new ArrayList<>();

        // PROJECT-APPLICATION_FUNCTION
        notUnlinkableSons.add("19");
        notLinkableSons.add("19");
        // put replaces any son list the parent stored under this key, so parent entries for it are
        // dropped rather than merged.
        notUnLinkableSonRelTypeMap.put("14", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("14", notLinkableSons);

        // Father maps hold a single value per key, so each put here overrides any parent entry
        // with the same key.
        Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
        Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

        // HEADQUARTER-PROJECT
        notUnLinkableFatherRelTypeMap.put("5", "4");
        // The same pair goes into both maps, so this father link can be neither added nor removed
        // in this view.
        notLinkableFatherRelTypeMap.put("5", "4");
    }

}
