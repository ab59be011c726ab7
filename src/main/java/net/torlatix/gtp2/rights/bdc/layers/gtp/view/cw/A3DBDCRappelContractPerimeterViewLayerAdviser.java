package net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Classe empéchant les modifications interdites d'objets Rappel Perimetre de Contrat
 */
public class A3DBDCRappelContractPerimeterViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

    /**
     * The adviser last returned by getA3DCoreAdviser; each set of arguments has its own instance,
     * re-initialised with those arguments on each lookup.
     */
    protected static IA3DBdcGtpAdviser pA3DknAD ;


    /**
     * Constructeur privé d'un A3DKnowledgeAdviser.
     *
     * @param objType le type d'objet identifié par le curseur
     * @param relateionType une relation d'arbre donnée ou null
     * @param isDescendant true si ce type d'objet est descendant dans la relation d'arbre donnée
     * @param fatherObjType le type d'objet pere 
     */
    private A3DBDCRappelContractPerimeterViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relateionType,
                                                          boolean isDescendant, IGTPObjectType fatherObjType) {
        super(objType, relateionType, isDescendant, fatherObjType);
    }

    /**
     * Returns the adviser for these arguments, building it on their first call only. The init call
     * always runs, with the arguments it was built for.
     */
    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType,
                                                         IGTPRelationType relateionType,
                                                         boolean isDescendant,
                                                         IGTPObjectType fatherObjType) {
        pA3DknAD = getKeptAdviser(A3DBDCRappelContractPerimeterViewLayerAdviser.class, objType, relateionType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            pA3DknAD = keepAdviser(new A3DBDCRappelContractPerimeterViewLayerAdviser(objType, relateionType, isDescendant, fatherObjType), objType, relateionType, isDescendant, fatherObjType);
        }
        // The cast relies on this class descending from A3DBDCGtpViewLayerAdviser.
        A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
        a3dBdcGtpAdviser.init( objType, relateionType, isDescendant, fatherObjType);
        return pA3DknAD ;
    }


    /**
     * Public entry point. It delegates to getA3DCoreAdviser.
     */
    public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType,
                                                           IGTPRelationType relateionType,
                                                           boolean isDescendant,
                                                           IGTPObjectType fatherObjType) {
        return getA3DCoreAdviser(objType, relateionType, isDescendant, fatherObjType);
    }


    /**
     * Only narrows the parent's answer, on the father side only, and only when both arguments are
     * non-null.
     */
    @Override
    protected boolean isLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType,
                                 boolean isFather) {
        boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);
        if (res && fatherOrSonObjType != null && relType != null && isFather) {

            // Relation d'arbre 53 toujours interdite cote pere
            if ("53".equals(relType.getA3DId())) {
                // Example: with relation id "53" on the father side, link is refused.
                res = false;
            }

        }
        return res;
    }


    /**
     * Keep in step with isLinkable: same father-side condition and same relation id.
     */
    @Override
    protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType,
                                   boolean isFather) {
        boolean res = super.isUnLinkable(fatherOrSonObjType, relType, isFather);

        if (res && fatherOrSonObjType != null && relType != null && isFather) {

            // Relation d'arbre 53 toujours interdite cote pere
            if ("53".equals(relType.getA3DId())) {
                // Example: with relation id "53" on the father side, unlink is refused.
                res = false;
            }

        }
        return res;
    }

    /**
     * Does not call super; it puts this class's own object type id as both key and value.
     */
    @Override
    protected void initA3DObjTypeRightsMap() {
        // Liste des droits sur tous les objets du type (utilisé pour toujours autoriser creation, link, unlink)
        Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();

        a3dObjRightsMap.put("415", "415");
        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }

    @Override
    protected void initRightsMap() {
        // Parent entries first; any key put again below replaces the parent's value.
        super.initRightsMap();

        // Liste des droits sur relations d'arbre (utilisé pour toujours interdire unlink et link)
        Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
        Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

        // Relation "51" with father type "419" is blocked for both link and unlink.
        notUnLinkableFatherRelTypeMap.put("51", 
                                          "419") ;
        notLinkableFatherRelTypeMap.put("51", 
                                        "419")   ;

        // Liste des droits sur objets fils de relations d'arbre (utilisé pour toujours interdire unlink et link avec ceux ci)
        Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
        Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
        // Separate list instances, so that the link map and the unlink map can be changed
        // independently.
        List<String> notUnlinkableSons = new ArrayList<String>();
        List<String> notLinkableSons = new ArrayList<String>();

        notUnlinkableSons.add("421") ;
        notUnLinkableSonRelTypeMap.put("57", 
                                       notUnlinkableSons)                               ;
        notLinkableSons.add("421") ;
        notLinkableSonRelTypeMap.put("57",  
                                     notLinkableSons)                                    ;

        // Fresh lists, so that relation "57" keeps only "421" and relation "93" gets only "454".
        notUnlinkableSons= new ArrayList<String>();
        notLinkableSons = new ArrayList<String>();

        notUnlinkableSons.add("454");
        notUnLinkableSonRelTypeMap.put("93", 
                                       notUnlinkableSons);
        notLinkableSons.add("454");
        notLinkableSonRelTypeMap.put("93",     
                                     notLinkableSons);

    }



}
