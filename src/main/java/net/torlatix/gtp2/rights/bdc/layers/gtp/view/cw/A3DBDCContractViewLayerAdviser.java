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
 * Classe permettant de bloquer ou d'autoriser certaines actions sur les Contrats.
 */
public class A3DBDCContractViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

    /**
     * The adviser last returned by getA3DCoreAdviser; each set of arguments has its own instance,
     * re-initialised with those arguments on each lookup.
     */
    protected static IA3DBdcGtpAdviser pA3DknAD;


    /**
     * Constructeur privé d'un A3DKnowledgeAdviser.
     *
     * @param objType le type d'objet identifié par le curseur
     * @param relateionType une relation d'arbre donnée ou null
     * @param isDescendant true si ce type d'objet est descendant dans la relation d'arbre donnée
     * @param fatherObjType le type d'objet pere
     */
    private A3DBDCContractViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relateionType,
                                           boolean isDescendant, IGTPObjectType fatherObjType) {
        super(objType, relateionType, isDescendant, fatherObjType);
    }

    /**
     * Returns the adviser for these arguments, building it on their first call only. It then always
     * calls init with the same arguments, so a reference obtained earlier keeps its settings.
     */
    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType,
                                                         IGTPRelationType relateionType,
                                                         boolean isDescendant,
                                                         IGTPObjectType fatherObjType) {
        pA3DknAD = getKeptAdviser(A3DBDCContractViewLayerAdviser.class, objType, relateionType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            pA3DknAD = keepAdviser(new A3DBDCContractViewLayerAdviser(objType, relateionType, isDescendant, fatherObjType), objType, relateionType, isDescendant, fatherObjType);
        }
        // The cast holds only because the instance is this class, which descends from
        // A3DBDCGtpViewLayerAdviser through A3DBDCReadOnlyLayerAdviser.
        A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
        // Runs on every call, including the first, so the constructor arguments are set again
        // here.
        a3dBdcGtpAdviser.init( objType, relateionType, isDescendant, fatherObjType);
        // Callers with the same arguments get the same object; other arguments get their own, so a
        // later lookup leaves an earlier caller's state alone.
        return pA3DknAD ;
    }


    /**
     * Public entry point. It only delegates to getA3DCoreAdviser, so it follows the same
     * instance-per-arguments and re-init rules.
     */
    public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType,
                                                           IGTPRelationType relateionType,
                                                           boolean isDescendant,
                                                           IGTPObjectType fatherObjType) {
        return getA3DCoreAdviser(objType, relateionType, isDescendant, fatherObjType);
    }


    /**
     * Can only narrow the parent's answer: a false from super is returned unchanged, and a true
     * becomes false in one case.
     */
    @Override
    protected boolean isLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType,
                                 boolean isFather) {
        boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);
        // The extra rule applies only on the son side (isFather false) and only when both the type
        // and the relation are given. A null argument leaves the parent's answer as it is.
        if (res && fatherOrSonObjType != null && relType != null && !isFather) {

            // Relation d'arbre 90 toujours interdite cote fils
            if ("90".equals(relType.getA3DId())) {
                // Example: with relation id "90" on the son side, link is refused even if super
                // allowed it.
                res = false;
            }

        }
        return res;
    }


    /**
     * Mirrors isLinkable for unlinking, so both checks must stay in step: same son-side condition
     * and same relation id.
     */
    @Override
    protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType,
                                   boolean isFather) {
        boolean res = super.isUnLinkable(fatherOrSonObjType, relType, isFather);

        if (res && fatherOrSonObjType != null && relType != null && !isFather) {

            // Relation d'arbre 90 toujours interdite cote fils
            if ("90".equals(relType.getA3DId())) {
                // Example: with relation id "90" on the son side, unlink is refused even if super
                // allowed it.
                res = false;
            }

        }
        return res;
    }

    /**
     * Does not call super, so the type rights map holds only what is put here and whatever the
     * getter already contains.
     */
    @Override
    protected void initA3DObjTypeRightsMap() {
        // Liste des droits sur tous les objets du type (utilisé pour toujours autoriser creation, link, unlink)
        Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();

        // Key and value are the same object type id, which grants full rights on that type.
        a3dObjRightsMap.put("419", "419");
        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }

    /**
     * Calls super first, so the parent's entries are in place before this class adds its own. An
     * entry put here with the same key replaces the parent's.
     */
    @Override
    protected void initRightsMap() {
        super.initRightsMap();

        // Liste des droits sur relations d'arbre (utilisé pour toujours interdire unlink et link)
        Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
        Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

        // Keyed by relation id, with the father object type id as the value. Each entry goes into
        // both maps so that link and unlink stay blocked together.
        notUnLinkableFatherRelTypeMap.put("5", "4") ;
        notLinkableFatherRelTypeMap.put("5", "4") ;

        // Liste des droits sur objets fils de relations d'arbre (utilisé pour toujours interdire unlink et link avec ceux ci)
        Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
        Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
        // Keep these two lists separate so that changing one map never changes the other.
        List<String> notUnlinkableSons = new ArrayList<String>();
        List<String> notLinkableSons = new ArrayList<String>();

        notUnlinkableSons.add("454") ;
        notLinkableSons.add("454") ;
        notUnlinkableSons.add("1") ;
        notLinkableSons.add("1") ;
        notUnlinkableSons.add("431") ;
        notLinkableSons.add("431") ;
        // Keyed by relation id, with the list of son object type ids that cannot be linked or
        // unlinked under it.
        notUnLinkableSonRelTypeMap.put("91", notUnlinkableSons) ;
        notLinkableSonRelTypeMap.put("91", notLinkableSons) ;

        // New lists are made for each relation, so that entries from the previous key do not leak
        // into this one.
        notUnlinkableSons= new ArrayList<String>();
        notLinkableSons = new ArrayList<String>();
        notUnlinkableSons.add("418") ;
        notLinkableSons.add("418") ;
        notUnlinkableSons.add("417") ;
        notLinkableSons.add("417") ;
        notUnlinkableSons.add("453") ;
        notLinkableSons.add("453") ;
        notUnlinkableSons.add("414") ;
        notLinkableSons.add("414") ;
        notUnlinkableSons.add("415") ;
        notLinkableSons.add("415") ;
        notUnlinkableSons.add("430") ;
        notLinkableSons.add("430") ;
        notUnlinkableSons.add("453") ;
        notLinkableSons.add("453") ;
        // Relation "51" blocks every son type id listed just above.
        notUnLinkableSonRelTypeMap.put("51", notUnlinkableSons) ;
        notLinkableSonRelTypeMap.put("51", notLinkableSons) ;

        notUnlinkableSons= new ArrayList<String>();
        notLinkableSons = new ArrayList<String>();
        notUnlinkableSons.add("456") ;
        notLinkableSons.add("456") ;
        // Relation "94" blocks son type "456" only.
        notUnLinkableSonRelTypeMap.put("94", notUnlinkableSons) ;
        notLinkableSonRelTypeMap.put("94", notLinkableSons) ;

        notUnlinkableSons= new ArrayList<String>();
        notLinkableSons = new ArrayList<String>();
        notUnlinkableSons.add("461") ;
        notLinkableSons.add("461") ;
        // Relation "113" blocks son type "461" only.
        notUnLinkableSonRelTypeMap.put("113", notUnlinkableSons) ;
        notLinkableSonRelTypeMap.put("113", notLinkableSons) ;

        notUnlinkableSons= new ArrayList<String>();
        notLinkableSons = new ArrayList<String>();
        notUnlinkableSons.add("471") ;
        notLinkableSons.add("471") ;
        notUnLinkableSonRelTypeMap.get("91").addAll(notUnlinkableSons) ;
        notLinkableSonRelTypeMap.get("91").addAll(notLinkableSons) ;

    }

}
