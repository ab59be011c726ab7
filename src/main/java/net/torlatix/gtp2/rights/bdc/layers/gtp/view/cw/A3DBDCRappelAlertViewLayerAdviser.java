package net.torlatix.gtp2.rights.bdc.layers.gtp.view.cw;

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
 * Classe de gestion des droits en lecture sur les objet Rappels (Alertes de relance)
 */
public class A3DBDCRappelAlertViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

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
    private A3DBDCRappelAlertViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relateionType,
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
        pA3DknAD = getKeptAdviser(A3DBDCRappelAlertViewLayerAdviser.class, objType, relateionType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            pA3DknAD = keepAdviser(new A3DBDCRappelAlertViewLayerAdviser(objType, relateionType, isDescendant, fatherObjType), objType, relateionType, isDescendant, fatherObjType);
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
     * Unlike the other advisers, this one tests the relation's group rather than its own id, so it
     * blocks every relation in that group on the father side.
     */
    @Override
    protected boolean isLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType,
                                 boolean isFather) {
        boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);
        if (res && fatherOrSonObjType != null && relType != null && isFather) {

            // Looks up the group through the data manager on each call. If the group is not found
            // (null), the parent's answer is kept.
            IGTPRelationTypeGroup relTypeGroup =
                GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());

            // Groupe de relations d'arbre 10 toujours interdit cote pere
            if (relTypeGroup != null && "10".equals(relTypeGroup.getA3DId())) {
                // Example: any relation in group "10", on the father side, cannot be linked.
                res = false;
            }

        }
        return res;
    }


    /**
     * Keep in step with isLinkable: same group lookup, same father-side condition.
     */
    @Override
    protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType,
                                   boolean isFather) {
        boolean res = super.isUnLinkable(fatherOrSonObjType, relType, isFather);

        if (res && fatherOrSonObjType != null && relType != null && isFather) {

            // A null group leaves the parent's answer unchanged.
            IGTPRelationTypeGroup relTypeGroup =
                GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());

            // Groupe de relations d'arbre 10 toujours interdit cote pere
            if (relTypeGroup != null && "10".equals(relTypeGroup.getA3DId())) {
                // Example: any relation in group "10", on the father side, cannot be unlinked.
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

        a3dObjRightsMap.put("454", "454");
        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }

    /**
     * Always false for this type, whatever the parent allows.
     */
    @Override
    public boolean isAddingNecessaryAttTypeAllowed() {
        return false ;
    }


    @Override
    protected void initRightsMap() {
        // Parent entries first; any key put again below replaces the parent's value.
        super.initRightsMap();

        // Liste des droits sur relations d'arbre (utilisé pour toujours interdire unlink et link)
        Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
        Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

        // Three relations, each blocked with one father type, for both link and unlink: "91" with
        // "419", "93" with "415", "97" with "421".
        notUnLinkableFatherRelTypeMap.put("91", 
                                          "419"   ) ;
        notLinkableFatherRelTypeMap.put("91", 
                                        "419"     ) ;

        notUnLinkableFatherRelTypeMap.put("93",    
                                          "415"     ) ;
        notLinkableFatherRelTypeMap.put("93",     
                                        "415"       ) ;

        notUnLinkableFatherRelTypeMap.put("97",    
                                          "421"     ) ;
        notLinkableFatherRelTypeMap.put("97",     
                                        "421"       ) ;

        // Liste des droits sur objets fils de relations d'arbre (utilisé pour toujours interdire unlink et link avec ceux ci)
        Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
        Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
        // Separate list instances for the link map and the unlink map.
        List<String> notUnlinkableSons = new ArrayList<String>();
        List<String> notLinkableSons = new ArrayList<String>();

        notUnlinkableSons.add("461") ;
        // Relation "109" blocks son type "461"; the same rule is applied to link just below.
        notUnLinkableSonRelTypeMap.put("109", 
                                       notUnlinkableSons)                                      ;
        notLinkableSons.add("461")        ;
        notLinkableSonRelTypeMap.put("109",  
                                     notLinkableSons)                                          ;
    }



}
