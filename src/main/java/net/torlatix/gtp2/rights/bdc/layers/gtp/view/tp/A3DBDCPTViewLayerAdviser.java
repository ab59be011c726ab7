/*
 * Decides, for one read-only view, which father and son links may be created or removed, on top of
 * the rules of its parent class. Callers get an instance through getA3DKnowledgeAdviser, which
 * finds or creates the kept instance for the arguments and runs init on it before returning it.
 * isLinkable and isUnLinkable ask the parent first, and on the son side they can turn its yes into
 * a no. initRightsMap adds father and son restrictions to the maps the parent exposes through its
 * getters, after the parent has filled them.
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
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Read-only view layer adviser with the largest set of father and son restrictions in this group.
 * It keeps one instance per set of arguments, just like the sibling advisers.
 */
public class A3DBDCPTViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

    /**
     * Holds the adviser returned by the latest getA3DCoreAdviser call; as a static field declared
     * here, it is separate from the same-named fields of the parent and sibling classes.
     */
    protected static IA3DBdcGtpAdviser pA3DknAD = null;

    /**
     * Private, so the only instances are those getA3DCoreAdviser creates and hands to keepAdviser.
     */
    private A3DBDCPTViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        super(objType, relType, isDescendant, fatherObjType);
    }

    /**
     * Each set of arguments has its own instance, and init is re-run with those arguments on every
     * call, so an instance obtained earlier keeps its own state.
     */
    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        pA3DknAD = getKeptAdviser(A3DBDCPTViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            pA3DknAD = keepAdviser(new A3DBDCPTViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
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
        // This override can only narrow the parent's answer, never allow a link the parent
        // refuses. Father-side checks, or a null type or relation type, return the parent's answer
        // unchanged.
        boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);
        if (res && fatherOrSonObjType != null && relType != null && !isFather) {
            // A null group from the data manager skips only the group test; the relation type test
            // below still runs. Example: a son under relation type "163" gets false even if its
            // group is not "58" and the parent said true.
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
            // sons of this relation type group cannot be linked
            if (relTypeGroup != null && "58".equals(relTypeGroup.getA3DId())) {
                return false;
            }

            // sons of this relation type cannot be linked
            if ("163".equals(relType.getA3DId())) {
                    return false;
            }
        }
        return res;
    }

    @Override
    protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather) {
        // Same tests and ids as isLinkable, so a son that cannot be linked here cannot be unlinked
        // either; change both methods together to keep them aligned.
        boolean res = super.isUnLinkable(fatherOrSonObjType, relType, isFather);
        if (res && fatherOrSonObjType != null && relType != null && !isFather) {
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());

            // sons of this relation type group cannot be unlinked
            if (relTypeGroup != null && "58".equals(relTypeGroup.getA3DId())) {
                return false;
            }

            // sons of this relation type cannot be unlinked
            if ("163".equals(relType.getA3DId())) {
                    return false;
            }
        }
        return res;
    }

    @Override
    protected void initA3DObjTypeRightsMap() {
        // The parent version is not called, so only this entry is added here, mapping the object
        // type id to itself.
        Map<String, String> a3dObjRightsMap = this.getA3dObjTypeRightsMap();


        // known objects
        a3dObjRightsMap.put("464", "464");

        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }

    @Override
    protected void initRightsMap() {
        // The parent fills its maps first, so the puts below add entries or, for a key the parent
        // already set, replace its value.
        super.initRightsMap();

        Map<String, String> notUnLinkableFatherRelTypeMap = this.getNotUnLinkableFatherRelTypeMap();
        Map<String, String> notLinkableFatherRelTypeMap = this.getNotLinkableFatherRelTypeMap();

        // Every father entry goes into both maps with the same key and value, so linking and
        // unlinking are refused for the same father relation types.
        notUnLinkableFatherRelTypeMap.put("5", "4");
        notLinkableFatherRelTypeMap.put("5", "4");

        notUnLinkableFatherRelTypeMap.put("119", "465");
        notLinkableFatherRelTypeMap.put("119", "465");


        notUnLinkableFatherRelTypeMap.put("159", "482");
        notLinkableFatherRelTypeMap.put("159", "482");

        Map<String, List<String>> notUnLinkableSonRelTypeMap = this.getNotUnLinkableSonRelTypeMap();
        Map<String, List<String>> notLinkableSonRelTypeMap = this.getNotLinkableSonRelTypeMap();

        List<String> notUnlinkableSons = new ArrayList<String>();
        List<String> notLinkableSons = new ArrayList<String>();

        notUnlinkableSons.add("461");
        notLinkableSons.add("461");

        // The lists are stored by reference, so the adds below also change the "116" entry: it
        // ends up holding "461", the deliver point id and "450".
        notUnLinkableSonRelTypeMap.put("116", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("116", notLinkableSons);

        // the same lists keep growing and are also used for relation type 163
        notUnlinkableSons.add(A3DFixedConstants.A3D_OBJ_DELIVER_POINT_A3D_ID);
        notLinkableSons.add(A3DFixedConstants.A3D_OBJ_DELIVER_POINT_A3D_ID);

        notUnlinkableSons.add("450");
        notLinkableSons.add("450");

        notUnLinkableSonRelTypeMap.put("163", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("163", notLinkableSons);


        // New lists here keep "169" from sharing the "116" and "163" lists, so it holds only
        // "529".
        notUnlinkableSons = new ArrayList<String>();
        notLinkableSons = new ArrayList<String>();
        notUnlinkableSons.add("529");
        notLinkableSons.add("529");
        notUnLinkableSonRelTypeMap.put("169", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("169", notLinkableSons);

    }
}
