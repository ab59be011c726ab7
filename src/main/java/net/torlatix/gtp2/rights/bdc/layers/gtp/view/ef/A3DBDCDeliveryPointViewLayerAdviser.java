/*
 * Provides the adviser for one view layer on top of A3DBDCReadOnlyLayerAdviser. A synchronized
 * static factory first asks getKeptAdviser for a kept instance, creates and keeps one only when
 * none comes back, and calls init with the current arguments every time. Its overrides write into
 * rights maps obtained from the superclass: the object-type rights map gets "449", and the father
 * and son relation-type maps list relations that may be neither linked nor unlinked. isLinkable
 * and isUnLinkable can only narrow the inherited answer, refusing the son side of three relation
 * type groups. initRightsMap also takes one action out of the negative rights list under
 * "BDC_SPECIAL_KEYS".
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef;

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

public class A3DBDCDeliveryPointViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

    /**
     * Adviser last returned by getA3DCoreAdviser, which keeps one instance per set of arguments and
     * re-inits it with those arguments on each call.
     */
    protected static IA3DBdcGtpAdviser pA3DknAD = null;

    /**
     * Private so getA3DCoreAdviser is the only creator, which keeps the reuse of kept instances
     * intact.
     */
    private A3DBDCDeliveryPointViewLayerAdviser(final IGTPObjectType objType, final IGTPRelationType relType, final boolean isDescendant, final IGTPObjectType fatherObjType) {
        super(objType, relType, isDescendant, fatherObjType);
    }

    /**
     * Builds the instance on the first use of these arguments, then always runs init with the same
     * arguments.
     */
    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(final IGTPObjectType objType, final IGTPRelationType relType, final boolean isDescendant,
            final IGTPObjectType fatherObjType) {

        pA3DknAD = getKeptAdviser(A3DBDCDeliveryPointViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            pA3DknAD = keepAdviser(new A3DBDCDeliveryPointViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
        }
        // The cast expects every kept instance to be an A3DBDCGtpViewLayerAdviser; any other type
        // throws ClassCastException before init runs.
        final A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
        a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
        return pA3DknAD;
    }

    /**
     * Public entry point; it returns the instance of getA3DCoreAdviser for these arguments.
     */
    public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(final IGTPObjectType objType, final IGTPRelationType relType, final boolean isDescendant, final IGTPObjectType fatherObjType) {
        return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
    }

    /**
     * The entry goes into the map held by the superclass, with the same id as key and value.
     */
    @Override
    protected void initA3DObjTypeRightsMap() {
        Map<String, String> a3dObjRightsMap = this.getA3dObjTypeRightsMap();

        a3dObjRightsMap.put("449", "449");

        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }
    
    /**
     * A false from super is never overturned, and the father side, null arguments and a group the
     * data manager can't find all fall through to super's answer.
     */
    @Override
    protected boolean isLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather) {
    	boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);
        // sons in relation type groups 21, 22 and 58 can't be linked
        if (res
                && fatherOrSonObjType != null && relType != null && !isFather) {
            // The group is fetched by the relation's group id from the shared data manager and
            // compared by its A3D id; for example super true, isFather false and A3D id "58" gives
            // false.
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());        
            if (relTypeGroup != null) {
                if ("21".equals(relTypeGroup.getA3DId())) {
                    return (false);
                }

                if ("22".equals(relTypeGroup.getA3DId())) {
                    return (false);
                }

                if ("58".equals(relTypeGroup.getA3DId())) {
                    return (false);
                }
            }
        }
        return res;
    }

    /**
     * Same narrowing as isLinkable with its own copy of the three group ids, so editing the list
     * in one method leaves the other unchanged.
     */
    @Override
    protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather) {
    	boolean res = super.isUnLinkable(fatherOrSonObjType, relType, isFather);
    	// sons in relation type groups 21, 22 and 58 can't be unlinked
        if (res
                && fatherOrSonObjType != null && relType != null && !isFather) {
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());        
            if (relTypeGroup != null) {
                if ("21".equals(relTypeGroup.getA3DId())) {
                    return (false);
                }

                if ("22".equals(relTypeGroup.getA3DId())) {
                    return (false);
                }

                if ("58".equals(relTypeGroup.getA3DId())) {
                    return (false);
                }
            }
        }
        return res;
    }
    


    /**
     * super runs first so its entries exist; each put below then replaces any father value or son
     * list super stored under the same relation id.
     */
    @Override
    protected void initRightsMap() {
        super.initRightsMap();

        final Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
        final Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();
        // Every father rule is written to both maps with the same key and value, so linking and
        // unlinking stay in step.
        notUnLinkableFatherRelTypeMap.put(A3DFixedConstants.A3D_REL_EF_CONCENTRATOR_CONTAIN_COUNTER_A3D_ID, A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID);
        notLinkableFatherRelTypeMap.put(A3DFixedConstants.A3D_REL_EF_CONCENTRATOR_CONTAIN_COUNTER_A3D_ID, A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID);

        notUnLinkableFatherRelTypeMap.put("72", "449");
        notLinkableFatherRelTypeMap.put("72", "449");
        
        // A3DBDCEFContractPerimeterViewLayerAdviser restricts relation "81" from its son side with
        // "449", the id this class puts in its object-type rights map.
        notUnLinkableFatherRelTypeMap.put("81", "453");
        notLinkableFatherRelTypeMap.put("81", "453");
        

        final Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
        final Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
        List<String> notUnlinkableSons = new ArrayList<String>();
        List<String> notLinkableSons = new ArrayList<String>();

        notUnlinkableSons = new ArrayList<String>();
        notLinkableSons = new ArrayList<String>();
        // Each relation gets fresh lists, one per map, so a later add to one list never reaches
        // the other map or another relation's entry.
        notUnlinkableSons.add(A3DFixedConstants.A3D_OBJ_EF_DERIVE_A3D_ID);
        notLinkableSons.add(A3DFixedConstants.A3D_OBJ_EF_DERIVE_A3D_ID);
        notUnLinkableSonRelTypeMap.put("107", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("107", notLinkableSons);

        notUnlinkableSons = new ArrayList<String>();
        notLinkableSons = new ArrayList<String>();
        notUnlinkableSons.add("28");
        notLinkableSons.add("28");
        notUnlinkableSons.add("449");
        notLinkableSons.add("449");
        // Relation "72" also has a father rule above, so it is restricted from both ends.
        notUnLinkableSonRelTypeMap.put("72", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("72", notLinkableSons);

        notUnlinkableSons = new ArrayList<String>();
        notLinkableSons = new ArrayList<String>();
        notUnlinkableSons.add("456");
        notLinkableSons.add("456");
        notUnLinkableSonRelTypeMap.put("95", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("95", notLinkableSons);

        notUnlinkableSons = new ArrayList<String>();
        notLinkableSons = new ArrayList<String>();
        notUnlinkableSons.add("433");
        notLinkableSons.add("433");
        notUnLinkableSonRelTypeMap.put("99", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("99", notLinkableSons);

        // EFAlertSystem View
        notUnlinkableSons = new ArrayList<String>();
        notLinkableSons = new ArrayList<String>();
        notUnlinkableSons.add(A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID);
        notLinkableSons.add(A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID);
        notUnLinkableSonRelTypeMap.put("104", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("104", notLinkableSons);

        notUnlinkableSons = new ArrayList<String>();
        notLinkableSons = new ArrayList<String>();
        notUnlinkableSons.add("448");
        notLinkableSons.add("448");
        notUnLinkableSonRelTypeMap.put("100", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("100", notLinkableSons);

        final Map<String, List<String>> negRightsMap = getNegRightsMap();
        // Relies on super.initRightsMap having stored a list under "BDC_SPECIAL_KEYS"; if get
        // returns null, the remove below throws NullPointerException.
        List<String> lstNegActions = negRightsMap.get("BDC_SPECIAL_KEYS");
        // remove drops only the first equal entry and changes nothing when the action is absent;
        // since get returns the stored list, the change shows in negRightsMap.
        lstNegActions.remove("BDC_SPECIAL_KEYS.ENGINE_DISPLAY");
    }
}
