/*
 * Decides which links a read-only coordinator perimeter view allows or forbids, starting from its
 * parent's rules. getA3DKnowledgeAdviser returns the kept instance for the arguments, creating it
 * on first use and running init on it every time. For sons, the link checks refuse relation group
 * "9" and relation type "115" even where the parent allows them. initRightsMap adds one father
 * restriction, on relation type "114", to both of the parent's father maps.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.tp;

import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Read-only coordinator perimeter view adviser. It restricts group "9" and relation type "115" on
 * the son side and keeps one instance per set of arguments.
 */
public class A3DBDCTPCoordinatorPerimeterViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

    /**
     * Static and declared here, so it holds this class's last returned adviser and is separate
     * from the other advisers' fields.
     */
    protected static IA3DBdcGtpAdviser pA3DknAD = null;

    private A3DBDCTPCoordinatorPerimeterViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        super(objType, relType, isDescendant, fatherObjType);
    }

    /**
     * The instance for these arguments is re-initialised by init, with the same arguments, on each
     * call.
     */
    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        pA3DknAD = getKeptAdviser(A3DBDCTPCoordinatorPerimeterViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            pA3DknAD = keepAdviser(new A3DBDCTPCoordinatorPerimeterViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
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
    protected boolean isLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather) {
        // Only a true parent answer for a son, with both object type and relation type present, is
        // checked further; any other case returns the parent's answer.
        boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);
        if (res && fatherOrSonObjType != null && relType != null && !isFather) {
            // A missing group skips only the group test. Example: a son relation of type "115"
            // returns false whatever its group.
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
            // sons of this relation type group cannot be linked
            if (relTypeGroup != null && "9".equals(relTypeGroup.getA3DId())) {
                return false;
            }

            // sons of this relation type cannot be linked
            if ("115".equals(relType.getA3DId())) {
                    return false;
            }
        }
        return res;
    }

    @Override
    protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather) {
        // Mirrors isLinkable with the same ids, so a son that cannot be linked cannot be unlinked
        // either; edit both together.
        boolean res = super.isUnLinkable(fatherOrSonObjType, relType, isFather);
        if (res && fatherOrSonObjType != null && relType != null && !isFather) {
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());

            // sons of this relation type group cannot be unlinked
            if (relTypeGroup != null && "9".equals(relTypeGroup.getA3DId())) {
                return false;
            }

            // sons of this relation type cannot be unlinked
            if ("115".equals(relType.getA3DId())) {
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
        a3dObjRightsMap.put("463", "463");

        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }

    @Override
    protected void initRightsMap() {
        // The parent's entries come first; the puts below can replace a value for a key it already
        // set.
        super.initRightsMap();

        Map<String, String> notUnLinkableFatherRelTypeMap = this.getNotUnLinkableFatherRelTypeMap();
        Map<String, String> notLinkableFatherRelTypeMap = this.getNotLinkableFatherRelTypeMap();

        // This class sets no son restrictions, so son rules come from the parent's maps and the
        // checks above.
        notUnLinkableFatherRelTypeMap.put("114", "462");
        notLinkableFatherRelTypeMap.put("114", "462");
    }
}
