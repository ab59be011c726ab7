package net.torlatix.gtp2.rights.bdc.layers.gtp.view.mi;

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

/**
 * Given an object type  - relation type - father or son  this object is responsible for 
 * say what kind of object types attributed can be added to the object and what kind of objects can be linked
 * to this object
 */
public class A3DBDCMaintenancePerimeterViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {
    /**
     * The instance last returned by getA3DCoreAdviser, which keeps one per set of arguments under
     * the class lock.
     */
    protected static IA3DBdcGtpAdviser pA3DknAD = null;

    /**
     * Initializes a freshly created BDCGTPLayerAdviser instance
     * @param objType The IGTPObjectType instance that is being currently created
     * @param relType The IGTPRelationType instance that is used to link this instance to its father
     * @param isDescendant Indicate whether we are creating an object that is a son or the father of this object
     * @param fatherObjType The IGTPObjectType instance that is the father of this instance
     */
    private A3DBDCMaintenancePerimeterViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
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
        pA3DknAD = getKeptAdviser(A3DBDCMaintenancePerimeterViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            // Built once per set of arguments; later calls with them only re-run init.
            pA3DknAD = keepAdviser(new A3DBDCMaintenancePerimeterViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
        }
        ((A3DBDCGtpViewLayerAdviser) pA3DknAD).init(objType, relType, isDescendant, fatherObjType);
        // All callers with these arguments hold this same instance.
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
    protected boolean isLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather) {
        // Extra checks can only narrow the parent answer, never turn false into true.
        boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);

        // Sons reached through relation type group 9 or relation type 15 cannot be linked

        if (res && (fatherOrSonObjType != null) && (relType != null) && !isFather) {
            // Looks up the relation's group through the global data factory; a missing group skips
            // the group check, leaving only the relation id test.
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
            if (relTypeGroup != null && "9".equals(relTypeGroup.getA3DId())) {
                return false;
            }
            if ("15".equals(relType.getA3DId())) {
                return false;
            }

        }

        return res;
    }

    /**
     * Must stay in step with isLinkable so a son link that cannot be added also cannot be removed.
     */
    @Override
    protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather) {
        // Starts from the parent answer; the checks below only turn true into false.
        boolean res = super.isUnLinkable(fatherOrSonObjType, relType, isFather);

        // Same rules as isLinkable
        if (res && (fatherOrSonObjType != null) && (relType != null) && !isFather) {
            // En descendant
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
            // A null group falls through to the relation id test rather than denying.
            if (relTypeGroup != null && "9".equals(relTypeGroup.getA3DId())) {
                return false;
            }
            if ("15".equals(relType.getA3DId())) {
                return false;
            }
        }

        return res;
    }

    @Override
    protected void initA3DObjTypeRightsMap() {
        Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();

        // id of object types which are going to be directly displayed within the object type menu
        a3dObjRightsMap.put("19", "19");

        // putAll of the map into itself adds nothing.
        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }

    @Override
    public boolean isAddingNecessaryAttTypeAllowed() {
        // Always false in this view.
        return false;
    }

    @Override
    public boolean isModifyingObjectTypeCompositionAllowed() {
        // Always false, whatever the parent returns.
        return false;
    }

    @Override
    protected void initRightsMap() {
        // Parent rules first; same-key entries below replace them.
        super.initRightsMap();

        Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
        Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
        List<String> notUnlinkableSons = new ArrayList<>();
        // Separate lists for the two maps so a later change to one does not alter the other.
        List<String> notLinkableSons = new ArrayList<>();

        // PROFIL_SERVICE_V2 : profil de service => pas de sous objets
        notUnlinkableSons.add("10");
        notUnlinkableSons.add("11");
        notUnlinkableSons.add("12");
        notLinkableSons.add("10");
        notLinkableSons.add("11");
        notLinkableSons.add("12");
        // put replaces any parent list for this key, so these three ids are its whole son list
        // here.
        notUnLinkableSonRelTypeMap.put("16", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("16", notLinkableSons);

        Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
        Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

        // Written to both maps so this father link can be neither added nor removed here.
        notUnLinkableFatherRelTypeMap.put("14", "18");
        notLinkableFatherRelTypeMap.put("14", "18");

    }
}
