/*
 * Decides which links a read-only planning view allows or forbids, on top of its parent's rules.
 * getA3DKnowledgeAdviser hands out the kept instance for the given arguments, created on first use
 * and run through init each time. The link checks can only turn the parent's yes into a no, and
 * only for sons. initRightsMap adds one father restriction and one son restriction after the
 * parent has filled its maps.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.tp;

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
 * Read-only planning view adviser. It restricts group "51" and relation type "127" on the son side
 * and keeps one instance per set of arguments.
 */
public class A3DBDCPlanificationViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

    /**
     * Static and declared in this class, so it holds the last adviser returned here and is
     * separate from the fields of the other advisers.
     */
    protected static IA3DBdcGtpAdviser pA3DknAD = null;

    /**
     * Private, so instances exist only through getA3DCoreAdviser.
     */
    private A3DBDCPlanificationViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        super(objType, relType, isDescendant, fatherObjType);
    }

    /**
     * The instance for these arguments is re-initialised on every call, with those same
     * arguments.
     */
    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        pA3DknAD = getKeptAdviser(A3DBDCPlanificationViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            pA3DknAD = keepAdviser(new A3DBDCPlanificationViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
        }
        // The cast throws ClassCastException if the kept adviser is not an
        // A3DBDCGtpViewLayerAdviser; init then runs even on an instance found by getKeptAdviser.
        A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser) pA3DknAD;
        a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
        return pA3DknAD;
    }

    public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
    }

    @Override
    protected boolean isLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather) {
        // A father-side check, a null object type or a null relation type returns the parent's
        // answer untouched.
        boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);
        if (res && fatherOrSonObjType != null && relType != null && !isFather) {
            // If no group is found, only the relation type test below can refuse. Example: a son
            // relation of type "127" in any group returns false.
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
            // sons of this relation type group cannot be linked
            if (relTypeGroup != null && "51".equals(relTypeGroup.getA3DId())) {
                return false;
            }

            // sons of this relation type cannot be linked
            if ("127".equals(relType.getA3DId())) {
                    return false;
            }
        }
        return res;
    }

    @Override
    protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather) {
        // Same ids and order of tests as isLinkable, so linking and unlinking of sons are refused
        // in the same cases.
        boolean res = super.isUnLinkable(fatherOrSonObjType, relType, isFather);
        if (res && fatherOrSonObjType != null && relType != null && !isFather) {
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());

            // sons of this relation type group cannot be unlinked
            if (relTypeGroup != null && "51".equals(relTypeGroup.getA3DId())) {
                return false;
            }

            // sons of this relation type cannot be unlinked
            if ("127".equals(relType.getA3DId())) {
                    return false;
            }
        }
        return res;
    }

    @Override
    protected void initA3DObjTypeRightsMap() {
        // The parent version is not called; the object type id is mapped to itself.
        Map<String, String> a3dObjRightsMap = this.getA3dObjTypeRightsMap();


        // known objects
        a3dObjRightsMap.put("473", "473");

        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }

    @Override
    protected void initRightsMap() {
        // Runs the parent first so these puts add to its entries, and a key it already set is
        // replaced.
        super.initRightsMap();

        Map<String, String> notUnLinkableFatherRelTypeMap = this.getNotUnLinkableFatherRelTypeMap();
        Map<String, String> notLinkableFatherRelTypeMap = this.getNotLinkableFatherRelTypeMap();

        // The same father entry goes into both maps, so both actions are refused together.
        notUnLinkableFatherRelTypeMap.put("5", "4");
        notLinkableFatherRelTypeMap.put("5", "4");


        Map<String, List<String>> notUnLinkableSonRelTypeMap = this.getNotUnLinkableSonRelTypeMap();
        Map<String, List<String>> notLinkableSonRelTypeMap = this.getNotLinkableSonRelTypeMap();

        List<String> notUnlinkableSons = new ArrayList<String>();
        List<String> notLinkableSons = new ArrayList<String>();

        notUnlinkableSons.add("482");
        notLinkableSons.add("482");

        // Two separate lists carry the same single id, so a later change to one map's list leaves
        // the other map unchanged.
        notUnLinkableSonRelTypeMap.put("157", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("157", notLinkableSons);

    }
}
