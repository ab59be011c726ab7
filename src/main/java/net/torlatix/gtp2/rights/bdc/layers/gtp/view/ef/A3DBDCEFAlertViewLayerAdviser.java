/*
 * Provides a view-layer adviser built on A3DBDCReadOnlyLayerAdviser, created only when
 * getKeptAdviser returns nothing for the arguments and inited with them on every request by a
 * synchronized static factory. Its object-type rights map gets "429"; initRightsMap forbids
 * linking and unlinking relation "60" from the father side and relation "110" from the son side,
 * on top of the inherited rules.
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

public class A3DBDCEFAlertViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

    /**
     * Adviser last returned by getA3DCoreAdviser; one instance per set of arguments, re-inited on
     * every call.
     */
    protected static IA3DBdcGtpAdviser pA3DknAD = null;

    /**
     * Private: instances come only from getA3DCoreAdviser, so the reuse of kept instances can't be
     * bypassed.
     */
    private A3DBDCEFAlertViewLayerAdviser(final IGTPObjectType objType, final IGTPRelationType relType, final boolean isDescendant, final IGTPObjectType fatherObjType) {
        super(objType, relType, isDescendant, fatherObjType);
    }

    /**
     * Lazily creates the instance for these arguments, then always calls init with them.
     */
    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(final IGTPObjectType objType, final IGTPRelationType relType, final boolean isDescendant,
            final IGTPObjectType fatherObjType) {

        pA3DknAD = getKeptAdviser(A3DBDCEFAlertViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            pA3DknAD = keepAdviser(new A3DBDCEFAlertViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
        }
        // keepAdviser's return, not the fresh object, is what gets cast and inited, so the cast
        // needs whatever it returns to be an A3DBDCGtpViewLayerAdviser.
        final A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
        a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
        return pA3DknAD;
    }

    public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(final IGTPObjectType objType, final IGTPRelationType relType, final boolean isDescendant,
            final IGTPObjectType fatherObjType) {
        return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
    }

    /**
     * Writes through getA3dObjTypeRightsMap, so the entry lands in state held by the superclass;
     * key and value are the same.
     */
    @Override
    protected void initA3DObjTypeRightsMap() {
        final Map<String, String> a3dObjRightsMap = this.getA3dObjTypeRightsMap();

        a3dObjRightsMap.put("429", "429");

        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }

    @Override
    protected void initRightsMap() {
        // Calling super first keeps its rules; a put below with a relation id super used replaces
        // super's entry.
        super.initRightsMap();
        final Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
        final Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

        // Pairs with the son rule for "60" in A3DBDCDeriveViewLayerAdviser, which lists "429", the
        // id put in this class's object-type rights map.
        notUnLinkableFatherRelTypeMap.put("60", A3DFixedConstants.A3D_OBJ_EF_DERIVE_A3D_ID);
        notLinkableFatherRelTypeMap.put("60", A3DFixedConstants.A3D_OBJ_EF_DERIVE_A3D_ID);

        final Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
        final Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
        // Separate lists for the two maps, so adding to one later leaves the other unchanged.
        List<String> notUnlinkableSons = new ArrayList<String>();
        List<String> notLinkableSons = new ArrayList<String>();

        notUnlinkableSons.add("461");
        notLinkableSons.add("461");
        notUnLinkableSonRelTypeMap.put("110", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("110", notLinkableSons);
    }
}
