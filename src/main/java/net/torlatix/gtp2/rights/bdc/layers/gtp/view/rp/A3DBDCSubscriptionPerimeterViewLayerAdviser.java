package net.torlatix.gtp2.rights.bdc.layers.gtp.view.rp;

import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Classe conseillère A3D pour la couche de catalogage des droits sur les objets
 * de type A3D TYPE_OBJ_PERIMETER_SUBSCRIPTION Cela ne gère pas la sécurité,
 * seulement quelles boutons doivent être actifs
 * 
 */

public class A3DBDCSubscriptionPerimeterViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser
{

    /**
     * The adviser last returned; there is one per set of arguments, created on the first lookup
     * for them and reused by later calls with the same arguments.
     */
    protected static IA3DBdcGtpAdviser          pA3DknAD        = null;

    /**
     * Constructeur
     * 
     * @param objType Type de l'objet courant
     * @param relType Type de la relation
     * @param descendants Vrai si l'objet est en position descendants
     * @param pFatherObjType Type de l'objet Père
     */
    private A3DBDCSubscriptionPerimeterViewLayerAdviser( IGTPObjectType objType, IGTPRelationType relType, boolean descendants,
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
        // Each set of arguments has its own instance, built on its first call, so an instance a
        // caller obtained earlier keeps its own settings.
        pA3DknAD = getKeptAdviser(A3DBDCSubscriptionPerimeterViewLayerAdviser.class, objType, relType, descendants, pFatherObjType);
        if( pA3DknAD == null )
        {
            pA3DknAD = keepAdviser(new A3DBDCSubscriptionPerimeterViewLayerAdviser( objType, relType, descendants, pFatherObjType ), objType, relType, descendants, pFatherObjType);
        }
        // The field is declared as the interface type, so a cast is needed to reach init; it holds
        // because only this class ever assigns it.
        A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser) pA3DknAD;
        // Re-initialized on every call, even right after construction, with the arguments the
        // instance was built for.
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
        // Public entry point; it only delegates to the per-argument instance lookup.
        return getA3DCoreAdviser( objType, relType, descendants, pFatherObjType );
    }

    /**
     * Surcharge de la méthode isLinkable Permet de définir certains cas qui sont
     * disponibles ou non, pour cet objet, celas ne gère pas les droits
     * 
     * @param fatherOrSonObjType Type de l'objet père ou fils
     * @param relType Type de la relation
     * @param isFather Vrai si l'objet lié est le père
     * @return Vrai si cette ellément doit être actif
     */
    @Override
    protected boolean isLinkable( IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather )
    {
        // The parent's answer is checked first, so this method can only turn an allowed link into
        // a refused one, never the reverse.
        boolean res = super.isLinkable( fatherOrSonObjType, relType, isFather );
        // Only applies when the linked object is a son (isFather false) and both types are known;
        // null arguments fall through to the parent's answer.
        if( res && fatherOrSonObjType != null && relType != null && !isFather )
        {
            // Bloquer certains types de relations
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(
                    relType.getRelationTypeGroupId() );
            // Refused when the relation's group has A3D id "71"; a missing group (null) is not
            // treated as a match.
            if( relTypeGroup != null && "71".equals( relTypeGroup.getA3DId() ) ) //$NON-NLS-1$
            {
                return false;
            }
            // Refused when the relation type itself has A3D id "165", whatever group it belongs
            // to.
            if( "165".equals( relType.getA3DId() ) ) //$NON-NLS-1$
            {
                return false;
            }
        }
        return res;
    }

    /**
     * Surcharge de la méthode isUnLinkable Permet de définir certains cas qui sont
     * disponibles ou non, pour cet objet, celas ne gère pas les droits
     * 
     * @param fatherOrSonObjType Type de l'objet père ou fils
     * @param relType Type de la relation
     * @param isFather Vrai si l'objet lié est le père
     * @return Vrai si cette ellément doit être actif
     */
    @Override
    protected boolean isUnLinkable( IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather )
    {
        // Mirrors isLinkable so that a link this adviser refuses to create also cannot be removed
        // from here.
        boolean res = super.isUnLinkable( fatherOrSonObjType, relType, isFather );
        // Same son-only, non-null guard as in isLinkable.
        if( res && fatherOrSonObjType != null && relType != null && !isFather )
        {
            // Bloquer certains types de relations
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(
                    relType.getRelationTypeGroupId() );
            if( relTypeGroup != null && "71".equals( relTypeGroup.getA3DId() ) ) //$NON-NLS-1$
            {
                return false;
            }
            if( "165".equals( relType.getA3DId() ) ) //$NON-NLS-1$
            {
                return false;
            }
        }
        return res;
    }

    /**
     * Initialise les correspondance entre le type d'objet et les droits associés
     * A surcharger dans chaque conseiller A3D
     */
    @Override
    protected void initA3DObjTypeRightsMap()
    {
        // Entries are added to the map the getter returns, so changes here are seen by whatever
        // code reads that map afterwards.
        Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
        // Mettre les corrections ci-dessous
        a3dObjRightsMap.put( "511", "511" ); //$NON-NLS-1$//$NON-NLS-2$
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

        // Called after super.initRightsMap() so these entries are added to the inherited ones and
        // replace any inherited value stored under the same key.
        Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
        Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();
        // Mettre les corrections ci-dessous
        notUnLinkableFatherRelTypeMap.put( "164", "4" ); //$NON-NLS-1$//$NON-NLS-2$ gérer par les modèles
        // The same key and value go into both maps, which keeps linking and unlinking consistent
        // for relation "164".
        notLinkableFatherRelTypeMap.put( "164", "4" ); //$NON-NLS-1$//$NON-NLS-2$ gérer par les modèles
    }

}
