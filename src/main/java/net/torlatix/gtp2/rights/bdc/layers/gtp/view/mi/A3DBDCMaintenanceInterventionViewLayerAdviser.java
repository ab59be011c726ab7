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
public class A3DBDCMaintenanceInterventionViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {
    /**
     * The instance last returned by getA3DCoreAdviser; as in the sibling advisers, each set of
     * arguments has its own.
     */
    protected static IA3DBdcGtpAdviser pA3DknAD = null;

    /**
     * Initializes a freshly created BDCGTPLayerAdviser instance
     * @param objType The IGTPObjectType instance that is being currently created
     * @param relType The IGTPRelationType instance that is used to link this instance to its father
     * @param isDescendant Indicate whether we are creating an object that is a son or the father of this object
     * @param fatherObjType The IGTPObjectType instance that is the father of this instance
     */
    private A3DBDCMaintenanceInterventionViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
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
        pA3DknAD = getKeptAdviser(A3DBDCMaintenanceInterventionViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            // Built on the first call with these arguments; init below runs on every call with the
            // same ones.
            pA3DknAD = keepAdviser(new A3DBDCMaintenanceInterventionViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
        }
        ((A3DBDCGtpViewLayerAdviser) pA3DknAD).init(objType, relType, isDescendant, fatherObjType);
        // The returned object is kept for these arguments; calls with others do not change it.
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
        // Always false for this view.
        return false;
    }

    @Override
    protected void initA3DObjTypeRightsMap() {
        Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();

        // id of object types which are going to be directly displayed within the object type menu

        // INTERVENTION_V2 object type - 15
        a3dObjRightsMap.put("15", "15");

        // putAll of the map into itself adds nothing.
        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }

    /**
     * Init Object Types derivations and links menus
     */
    @Override
    protected void initRightsMap() {
        // Parent maps are filled first; the keys set below replace parent values for the same
        // keys.
        super.initRightsMap();
        Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
        Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

        // Gamme_V2 - 11
        notUnLinkableFatherRelTypeMap.put("11", "14");
        // Written to both maps so this father link can be neither created nor removed here.
        notLinkableFatherRelTypeMap.put("11", "14");

        notUnLinkableFatherRelTypeMap.put("117", "465");
        // Same lock, with no label given for this pair.
        notLinkableFatherRelTypeMap.put("117", "465");

        // Constat - Localisation technique
        notUnLinkableFatherRelTypeMap.put("56", "414");
        notLinkableFatherRelTypeMap.put("56", "414");

        Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
        Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
        // A new list per key is required: both lists are stored by reference, so reusing one would
        // attach later additions to earlier keys.
        List<String> notUnlinkableSons = new ArrayList<>();
        List<String> notLinkableSons = new ArrayList<>();

        // ReferenceEquipement
        notUnlinkableSons.add("1");
        notLinkableSons.add("1");
        notUnLinkableSonRelTypeMap.put("17", notUnlinkableSons);
        // After this put the lists are owned by the maps; the reassignments below keep the next
        // entry from changing this one.
        notLinkableSonRelTypeMap.put("17", notLinkableSons);

        // FonctionEquipement
        notUnlinkableSons = new ArrayList<>();
        notLinkableSons = new ArrayList<>();
        notUnlinkableSons.add("461");
        notLinkableSons.add("461");
        notUnLinkableSonRelTypeMap.put("155", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("155", notLinkableSons);

    }
}
