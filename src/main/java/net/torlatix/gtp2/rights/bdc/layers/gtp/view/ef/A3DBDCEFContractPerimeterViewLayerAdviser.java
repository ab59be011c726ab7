/*
 * Provides a view-layer adviser on top of A3DBDCReadOnlyLayerAdviser, served by a synchronized
 * static factory that takes the instance getKeptAdviser returns, or creates and keeps one when it
 * returns null, and calls init with the current arguments on each call. It puts "453" in the
 * object-type rights map, answers false to the attribute-type and composition questions, and adds
 * one father relation and two son relations that may be neither linked nor unlinked to the
 * inherited rules.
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

public class A3DBDCEFContractPerimeterViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

    /**
     * Adviser last returned by getA3DCoreAdviser; one instance per set of arguments, re-inited on
     * every call.
     */
    protected static IA3DBdcGtpAdviser pA3DknAD = null;

    /**
     * Private, so getA3DCoreAdviser is the only place an instance is made.
     */
    private A3DBDCEFContractPerimeterViewLayerAdviser(final IGTPObjectType objType, final IGTPRelationType relType, final boolean isDescendant,
            final IGTPObjectType fatherObjType) {
        super(objType, relType, isDescendant, fatherObjType);
    }

    /**
     * The constructor runs once per set of arguments; every call re-inits that instance with the
     * same arguments.
     */
    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(final IGTPObjectType objType, final IGTPRelationType relType, final boolean isDescendant,
            final IGTPObjectType fatherObjType) {

        pA3DknAD = getKeptAdviser(A3DBDCEFContractPerimeterViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            pA3DknAD = keepAdviser(new A3DBDCEFContractPerimeterViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
        }
        // The cast requires the kept instance to be an A3DBDCGtpViewLayerAdviser; if it is not,
        // ClassCastException is thrown and nothing is inited.
        final A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
        a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
        return pA3DknAD;
    }

    public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(final IGTPObjectType objType, final IGTPRelationType relType, final boolean isDescendant,
            final IGTPObjectType fatherObjType) {
        return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
    }

    @Override
    protected void initA3DObjTypeRightsMap() {
        final Map<String, String> a3dObjRightsMap = this.getA3dObjTypeRightsMap();

        a3dObjRightsMap.put("453", "453");

        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }

    /**
     * Always false, independent of the arguments used in init; the composition check below is
     * likewise fixed to false.
     */
    @Override
    public boolean isAddingNecessaryAttTypeAllowed() {
        return (false);

    }

    @Override
    public boolean isModifyingObjectTypeCompositionAllowed() {
        return (false);
    }

    @Override
    protected void initRightsMap() {
        // super runs first; a father value or son list put below replaces any entry super stored
        // under the same relation id.
        super.initRightsMap();

        final Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
        final Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

        // Every rule goes into both the not-unlinkable and the not-linkable map with equal values.
        notUnLinkableFatherRelTypeMap.put("51", "419");
        notLinkableFatherRelTypeMap.put("51", "419");

        final Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
        final Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
        List<String> notUnlinkableSons = new ArrayList<String>();
        List<String> notLinkableSons = new ArrayList<String>();

        // Relation "81" pairs with the father rule "81" to "453" in
        // A3DBDCDeliveryPointViewLayerAdviser, "453" being the id this class puts in its
        // object-type rights map.
        notUnlinkableSons.add("449");
        notLinkableSons.add("449");
        notUnLinkableSonRelTypeMap.put("81", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("81", notLinkableSons);

        // Fresh lists for each relation and each map, so no two map entries share a list.
        notUnlinkableSons = new ArrayList<String>();
        notLinkableSons = new ArrayList<String>();
        notUnlinkableSons.add("436");
        notLinkableSons.add("436");
        notUnLinkableSonRelTypeMap.put("80", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("80", notLinkableSons);
    }

}
