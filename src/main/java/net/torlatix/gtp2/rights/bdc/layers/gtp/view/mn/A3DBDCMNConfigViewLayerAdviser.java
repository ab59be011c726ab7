package net.torlatix.gtp2.rights.bdc.layers.gtp.view.mn;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Read-only view-layer adviser kept as one instance per node context; every lookup re-initialises
 * that instance with the same context.
 */
public class A3DBDCMNConfigViewLayerAdviser extends
                                         A3DBDCReadOnlyLayerAdviser {

    /** The Instance last returned (one is kept per set of arguments) */
    protected static IA3DBdcGtpAdviser pA3DknAD;

    /** The constructor (private) */
    private A3DBDCMNConfigViewLayerAdviser(IGTPObjectType objType,
                                           IGTPRelationType relType,
                                           boolean isDescendant,
                                           IGTPObjectType fatherObjType) {
        super(objType, relType, isDescendant, fatherObjType);
    }

    /**
     * Each node context has its own instance, built on its first request; init is called on every
     * request with that same context, so an object returned earlier keeps its state.
     */
    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType,
                                                         IGTPRelationType relType,
                                                         boolean isDescendant,
                                                         IGTPObjectType fatherObjType) {

        // Checked under the class lock, so each set of arguments gets exactly one instance.
        pA3DknAD = getKeptAdviser(A3DBDCMNConfigViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            pA3DknAD = keepAdviser(new A3DBDCMNConfigViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
        }

        // Use the BDC-Adviser
        A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;

        // Call the init-method
        a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);

        return pA3DknAD;
    }

    /**
     * create an Adviser for accessing an Subtree (knowledge-view layer)
     *
     * @param objType       GTP objectType from A3DKnowledgeTreeNode
     * @param relType       GTP relationType from A3DKnowledgeTreeNode
     * @param isDescendant  descendent from A3DKnowledgeTreeNode
     * @param fatherObjType GTP fatherObjectType from A3DKnowledgeTreeNode
     * @return IA3DBdcGtpAdviser
     */
    public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType,
                                                           IGTPRelationType relType,
                                                           boolean isDescendant,
                                                           IGTPObjectType fatherObjType) {
        return(getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType));
    }

    // !-----------------------------------------------------
    // !                    PROTECTED-METHODES
    // !-----------------------------------------------------

    protected void initA3DObjTypeRightsMap() {

        Map<String,String> a3dObjRightsMap = getA3dObjTypeRightsMap();

        // Entries map an object-type id to itself; here type "455" is the one this layer grants
        // rights on.
        a3dObjRightsMap.put("455", "455");
		
        // Putting the map into itself changes no entries, so the map holds the same content after
        // this line.
        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }

    /**
     * Adding necessary attribute types is refused in this layer regardless of node context.
     */
    public boolean isAddingNecessaryAttTypeAllowed() {
        return false;
    }

    public boolean isModifyingObjectTypeCompositionAllowed() {
        return false;
    }

}
