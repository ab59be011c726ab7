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
 * Read-only view layer adviser that adds extra link and unlink restrictions on top of its parent.
 * One instance exists per set of arguments, reached through getA3DKnowledgeAdviser.
 */
public class A3DBDCMultiYearPlanViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

    protected static IA3DBdcGtpAdviser pA3DknAD = null;

    private A3DBDCMultiYearPlanViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        super(objType, relType, isDescendant, fatherObjType);
    }

    /**
     * The first call with a set of arguments builds the instance for them, and every call re-runs
     * init with those same arguments. The method is synchronized, so the lookup, the creation and
     * the re-init run one call at a time.
     */
    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        pA3DknAD = getKeptAdviser(A3DBDCMultiYearPlanViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            pA3DknAD = keepAdviser(new A3DBDCMultiYearPlanViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
        }
        // The cast only succeeds if the parent hierarchy reaches A3DBDCGtpViewLayerAdviser.
        // Otherwise it throws ClassCastException.
        A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser) pA3DknAD;
        a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
        return pA3DknAD;
    }

    public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
    }

    @Override
    protected boolean isLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather) {
        // Restrictions are only ever added here, never lifted. Once the parent refuses, the result
        // stays false, and a null type or relation falls through to the parent's answer.
        boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);
        if (res && fatherOrSonObjType != null && relType != null && !isFather) {
            // The group lookup runs on every son-side check. A missing group yields null, and only
            // the group test is skipped in that case.
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
            // sons of this relation type group cannot be linked
            if (relTypeGroup != null && "51".equals(relTypeGroup.getA3DId())) {
                return false;
            }

            // sons of this relation type cannot be linked
            if ("123".equals(relType.getA3DId())) {
                    return false;
            }
        }
        return res;
    }

    @Override
    protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather) {
        // Mirrors isLinkable, so linking and unlinking stay symmetric for the same group and
        // relation type.
        boolean res = super.isUnLinkable(fatherOrSonObjType, relType, isFather);
        if (res && fatherOrSonObjType != null && relType != null && !isFather) {
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());

            // sons of this relation type group cannot be unlinked
            if (relTypeGroup != null && "51".equals(relTypeGroup.getA3DId())) {
                return false;
            }

            // sons of this relation type cannot be unlinked
            if ("123".equals(relType.getA3DId())) {
                    return false;
            }
        }
        return res;
    }

    @Override
    protected void initA3DObjTypeRightsMap() {
        Map<String, String> a3dObjRightsMap = this.getA3dObjTypeRightsMap();


        // known objects
        a3dObjRightsMap.put("467", "467");

        // Adding the map into itself changes nothing. Only the put above registers an entry.
        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }

    @Override
    protected void initRightsMap() {
        // The parent entries are loaded first, and the puts below add to or overwrite them per
        // key.
        super.initRightsMap();

        Map<String, String> notUnLinkableFatherRelTypeMap = this.getNotUnLinkableFatherRelTypeMap();
        Map<String, String> notLinkableFatherRelTypeMap = this.getNotLinkableFatherRelTypeMap();

        // Father maps hold one value per key, so a second put for "5" would replace this one.
        notUnLinkableFatherRelTypeMap.put("5", "4");
        notLinkableFatherRelTypeMap.put("5", "4");


        Map<String, List<String>> notUnLinkableSonRelTypeMap = this.getNotUnLinkableSonRelTypeMap();
        Map<String, List<String>> notLinkableSonRelTypeMap = this.getNotLinkableSonRelTypeMap();

        // Separate list instances are used for the unlink and link maps, so editing one rule set
        // leaves the other untouched.
        List<String> notUnlinkableSons = new ArrayList<String>();
        List<String> notLinkableSons = new ArrayList<String>();

        notUnlinkableSons.add("482");
        notLinkableSons.add("482");

        notUnLinkableSonRelTypeMap.put("158", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("158", notLinkableSons);

    }
}
