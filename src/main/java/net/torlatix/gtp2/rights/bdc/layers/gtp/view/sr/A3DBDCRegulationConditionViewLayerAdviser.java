package net.torlatix.gtp2.rights.bdc.layers.gtp.view.sr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Classe conseillère A3D pour la couche de catalogage des droits sur les objets
 * de type A3D TYPE_OBJ_REGULATION_CONDITION
 * 
 * Cela ne gère pas la sécurité, seulement quelles boutons doivent être actifs
 * 
 */

public class A3DBDCRegulationConditionViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser
{

    /**
     * The adviser last returned; there is one per set of arguments, created on its first lookup.
     */
    protected static IA3DBdcGtpAdviser pA3DknAD = null;

    /**
     * Constructeur
     * 
     * @param objType Type de l'objet courant
     * @param relType Type de la relation
     * @param descendants Vrai si l'objet est en position descendants
     * @param pFatherObjType Type de l'objet Père
     */
    private A3DBDCRegulationConditionViewLayerAdviser( IGTPObjectType objType, IGTPRelationType relType, boolean descendants,
            IGTPObjectType pFatherObjType )
    {
        // En read only, on ne change pas le status de l'interface
        super( objType, relType, descendants, pFatherObjType );
    }

    /**
     * Récupérer l'instance de conseiller
     * 
     * @param objType Type de l'objet courant
     * @param relType Type de la relation
     * @param descendants Vrai si l'objet est en position descendants
     * @param pFatherObjType Type de l'objet Père
     * @return l'instance de conseiller
     */
    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser( IGTPObjectType objType, IGTPRelationType relType, boolean descendants,
            IGTPObjectType pFatherObjType )
    {
        // Each set of arguments has its own instance, built on its first call.
        pA3DknAD = getKeptAdviser(A3DBDCRegulationConditionViewLayerAdviser.class, objType, relType, descendants, pFatherObjType);
        if( pA3DknAD == null )
        {
            pA3DknAD = keepAdviser(new A3DBDCRegulationConditionViewLayerAdviser( objType, relType, descendants, pFatherObjType ), objType, relType, descendants, pFatherObjType);
        }
        // The cast is needed to reach init and holds because only this class assigns the field.
        A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser) pA3DknAD;
        // Re-applies the arguments the instance was built for before returning it.
        a3dBdcGtpAdviser.init( objType, relType, descendants, pFatherObjType );
        return pA3DknAD;
    }

    /**
     * Récupérer l'instance de conseiller
     * 
     * @param objType Type de l'objet courant
     * @param relType Type de la relation
     * @param descendants Vrai si l'objet est en position descendants
     * @param pFatherObjType Type de l'objet Père
     * @return l'instance de conseiller
     */
    public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser( IGTPObjectType objType, IGTPRelationType relType, boolean descendants,
            IGTPObjectType pFatherObjType )
    {
        return getA3DCoreAdviser( objType, relType, descendants, pFatherObjType );
    }

    /**
     * Initialise les correspondance entre le type d'objet et les droits associés
     * A surcharger dans chaque conseiller A3D
     */
    @Override
    protected void initA3DObjTypeRightsMap()
    {
        // Adds the correction to the map returned by the getter, which later reads of that map
        // depend on.
        Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
        // Mettre les corrections ci-dessous
        a3dObjRightsMap.put( "474", "474" ); //$NON-NLS-1$//$NON-NLS-2$
        // Mettre les copies de matrices en fin de méthode
        a3dObjRightsMap.putAll( a3dObjRightsMap );
    }

    /**
     * Initialise les tableaux d'association des droits pour les relations A3D A
     * surcharger dans chaque conseiller A3D
     */
    @Override
    protected void initRightsMap()
    {
        // Recopier CoreLayerAdviser
        super.initRightsMap();

        // Runs after super.initRightsMap() so these corrections extend or override the inherited
        // ones.
        Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
        Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();
        // Mettre les corrections ci-dessous
        notUnLinkableFatherRelTypeMap.put( "133", "478" ); //$NON-NLS-1$//$NON-NLS-2$ gérer par les modèles
        notLinkableFatherRelTypeMap.put( "133", "478" ); //$NON-NLS-1$//$NON-NLS-2$ gérer par les modèles

        Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
        Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
        // Separate lists for the two son maps keep them independent if either is changed later.
        List<String> notUnlinkableSons = new ArrayList<String>();
        List<String> notLinkableSons = new ArrayList<String>();
        notUnlinkableSons.add( "470" ); //$NON-NLS-1$
        notLinkableSons.add( "470" ); //$NON-NLS-1$
        notUnLinkableSonRelTypeMap.put( "134", notUnlinkableSons ); //$NON-NLS-1$ gérer par les modèles
        notLinkableSonRelTypeMap.put( "134", notLinkableSons ); //$NON-NLS-1$ gérer par les modèles
    }

}
