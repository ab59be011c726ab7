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
 * Classe de gestion des droits en lecture sur les Fournisseurs
 */
public class A3DBDCProviderViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {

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
    private A3DBDCProviderViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relateionType,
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
        pA3DknAD = getKeptAdviser(A3DBDCProviderViewLayerAdviser.class, objType, relateionType, isDescendant, fatherObjType);
        if (pA3DknAD == null) {
            pA3DknAD = keepAdviser(new A3DBDCProviderViewLayerAdviser(objType, relateionType, isDescendant, fatherObjType), objType, relateionType, isDescendant, fatherObjType);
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
     * Does not override isLinkable or isUnLinkable, so only the maps set here add restrictions to
     * the parent's rules.
     */
    @Override
    protected void initA3DObjTypeRightsMap() {
        // Liste des droits sur tous les objets du type (utilisé pour toujours autoriser creation, link, unlink)
        Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();

        // This class's own object type id, used as both key and value.
        a3dObjRightsMap.put("417", "417");
        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }

    @Override
    protected void initRightsMap() {
        // Parent entries first; any key put again below replaces the parent's value.
        super.initRightsMap();

        // Liste des droits sur relations d'arbre (utilisé pour toujours interdire unlink et link)
        Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
        Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

        // Each relation id maps to a single father type id, so one relation can block only one
        // father type in these maps.
        notUnLinkableFatherRelTypeMap.put("51", "419") ;
        notLinkableFatherRelTypeMap.put("51", "419") ;

        notUnLinkableFatherRelTypeMap.put("54", "420") ;
        notLinkableFatherRelTypeMap.put("54", "420") ;

        notUnLinkableFatherRelTypeMap.put( "50" , 
                                           "5") ;
        notLinkableFatherRelTypeMap.put("50", 
                                        "5") ;

        // Liste des droits sur objets fils de relations d'arbre (utilisé pour toujours interdire unlink et link avec ceux ci)
        Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
        Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
        // Separate list instances for the link map and the unlink map.
        List<String> notUnlinkableSons = new ArrayList<String>();
        List<String> notLinkableSons = new ArrayList<String>();

        notUnlinkableSons.add("418") ;
        // Relation "49" blocks son type "418" for unlink; the same rule is applied to link just
        // below.
        notUnLinkableSonRelTypeMap.put("49" , notUnlinkableSons) ;
        notLinkableSons.add("418") ;
        notLinkableSonRelTypeMap.put("49", notLinkableSons) ;
    }



}
