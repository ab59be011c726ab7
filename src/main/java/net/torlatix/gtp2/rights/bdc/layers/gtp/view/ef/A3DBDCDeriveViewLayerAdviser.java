/*
 * Provides the adviser for another view layer on top of A3DBDCReadOnlyLayerAdviser, obtained
 * through a synchronized static factory that reuses an instance from getKeptAdviser when one is
 * returned, otherwise creates and keeps a new one, and calls init with the current arguments every
 * time. initA3DObjTypeRightsMap puts A3DFixedConstants.A3D_OBJ_EF_DERIVE_A3D_ID into the
 * superclass's object-type rights map. initRightsMap adds to the inherited rules three father
 * relations and one son relation that may be neither linked nor unlinked.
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

public class A3DBDCDeriveViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

    /**
     * Adviser last returned by getA3DCoreAdviser, which keeps one instance per set of arguments and
     * re-inits it with them on every call.
     */
    protected static IA3DBdcGtpAdviser pA3DknAD = null;

    /**
     * Only the factory below calls this constructor.
     */
    private A3DBDCDeriveViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        super(objType, relType, isDescendant, fatherObjType);
    }

    /**
     * Creates the instance once per set of arguments. Every call then re-inits it with those same
     * arguments.
     */
    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {

        pA3DknAD = getKeptAdviser(A3DBDCDeriveViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            pA3DknAD = keepAdviser(new A3DBDCDeriveViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
        }
        // The kept object must be an A3DBDCGtpViewLayerAdviser for this cast to succeed; otherwise
        // ClassCastException is thrown and init is skipped.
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

        a3dObjRightsMap.put(A3DFixedConstants.A3D_OBJ_EF_DERIVE_A3D_ID, A3DFixedConstants.A3D_OBJ_EF_DERIVE_A3D_ID);

        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }

    @Override
    protected void initRightsMap() {
        // The inherited rules are built first; a put below for a relation id super already used
        // replaces that entry.
        super.initRightsMap();

        final Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
        final Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();
        notUnLinkableFatherRelTypeMap.put("79", "28");
        notLinkableFatherRelTypeMap.put("79", "28");
        notUnLinkableFatherRelTypeMap.put("106", "450");
        notLinkableFatherRelTypeMap.put("106", "450");
        // This pair matches the son rule for "107" in A3DBDCDeliveryPointViewLayerAdviser, which
        // lists A3D_OBJ_EF_DERIVE_A3D_ID, so the relation is restricted from both sides.
        notUnLinkableFatherRelTypeMap.put("107", "449");
        notLinkableFatherRelTypeMap.put("107", "449");

        final Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
        final Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
        // Two distinct lists so the maps never share one; an add to either list after this method
        // would change only that map.
        List<String> notUnlinkableSons = new ArrayList<String>();
        List<String> notLinkableSons = new ArrayList<String>();

        notUnlinkableSons.add("429");
        notLinkableSons.add("429");
        // A3DBDCEFAlertViewLayerAdviser holds the matching father rule "60" with
        // A3D_OBJ_EF_DERIVE_A3D_ID and puts "429" in its own object-type rights map.
        notUnLinkableSonRelTypeMap.put("60", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("60", notLinkableSons);
    }
}
