package net.torlatix.gtp2.rights.bdc.layers.gtp.view.sr;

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
 * Classe conseillère A3D pour la couche de catalogage des droits sur les objets
 * de type A3D TYPE_OBJ_REGULATION_CONTRACT_PERIMETER Cela ne gère pas la
 * sécurité, seulement quelles boutons doivent être actifs
 * 
 */

public class A3DBDCRegulationContractPerimeterViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser
{

    /**
     * The adviser last returned; there is one per set of arguments, created on its first lookup
     * and re-initialized by init on each lookup.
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
    private A3DBDCRegulationContractPerimeterViewLayerAdviser( IGTPObjectType objType, IGTPRelationType relType,
            boolean descendants, IGTPObjectType pFatherObjType )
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
        pA3DknAD = getKeptAdviser(A3DBDCRegulationContractPerimeterViewLayerAdviser.class, objType, relType, descendants, pFatherObjType);
        if( pA3DknAD == null )
        {
            pA3DknAD = keepAdviser(new A3DBDCRegulationContractPerimeterViewLayerAdviser( objType, relType, descendants, pFatherObjType ), objType, relType, descendants, pFatherObjType);
        }
        // The cast holds because only this class assigns the field.
        A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser) pA3DknAD;
        // Re-applied on every call, including the first, so the returned adviser matches these
        // arguments.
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
        // The correction goes into the map returned by the getter, where later readers of that map
        // will see it.
        Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
        // Mettre les corrections ci-dessous
        a3dObjRightsMap.put( "430", "430" ); //$NON-NLS-1$//$NON-NLS-2$
        // Mettre les copies de matrices en fin de méthode
        a3dObjRightsMap.putAll( a3dObjRightsMap );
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
        // Only a link the parent already allows can be refused here; a refusal from the parent is
        // kept as it is.
        boolean res = super.isLinkable( fatherOrSonObjType, relType, isFather );
        // Filters only son-side links with both types known; otherwise the parent's answer stands.
        if( res && fatherOrSonObjType != null && relType != null && !isFather )
        {
            // Bloquer certains types de relations
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(
                    relType.getRelationTypeGroupId() );
            // Son links whose relation group has A3D id "28" are refused; a null group does not
            // match.
            if( relTypeGroup != null && "28".equals( relTypeGroup.getA3DId() ) ) //$NON-NLS-1$
            {
                return false;
            }
            // Relation type "137" is refused in the son position, whatever its group.
            if( "137".equals( relType.getA3DId() ) ) //$NON-NLS-1$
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
        // Mirrors isLinkable so that the same son relations can be neither created nor removed.
        boolean res = super.isUnLinkable( fatherOrSonObjType, relType, isFather );
        // Same son-only, non-null guard as in isLinkable.
        if( res && fatherOrSonObjType != null && relType != null && !isFather )
        {
            // Bloquer certains types de relations
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(
                    relType.getRelationTypeGroupId() );
            if( relTypeGroup != null && "28".equals( relTypeGroup.getA3DId() ) ) //$NON-NLS-1$
            {
                return false;
            }
            if( "137".equals( relType.getA3DId() ) ) //$NON-NLS-1$
            {
                return false;
            }
        }
        return res;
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

        // Runs after the parent's initialization so these entries take precedence for their keys.
        Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
        Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();
        // Mettre les corrections ci-dessous
        notUnLinkableFatherRelTypeMap.put( "51", "419" ); //$NON-NLS-1$//$NON-NLS-2$ gérer par les modèles
        notLinkableFatherRelTypeMap.put( "51", "419" ); //$NON-NLS-1$//$NON-NLS-2$ gérer par les modèles

        Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
        Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
        // One list for each map, so the two son maps do not share state.
        List<String> notUnlinkableSons = new ArrayList<String>();
        List<String> notLinkableSons = new ArrayList<String>();
        notUnlinkableSons.add( "471" ); //$NON-NLS-1$
        notLinkableSons.add( "471" ); //$NON-NLS-1$
        notUnLinkableSonRelTypeMap.put( "136", notUnlinkableSons ); //$NON-NLS-1$ gérer par les modèles
        notLinkableSonRelTypeMap.put( "136", notLinkableSons ); //$NON-NLS-1$ gérer par les modèles

        // New lists for relation "126"; reusing the earlier ones would also add "470" to the lists
        // stored under "136".
        notUnlinkableSons = new ArrayList<String>();
        notLinkableSons = new ArrayList<String>();
        notUnlinkableSons.add( "470" ); //$NON-NLS-1$
        notLinkableSons.add( "470" ); //$NON-NLS-1$
        notUnLinkableSonRelTypeMap.put( "126", notUnlinkableSons ); //$NON-NLS-1$ gérer par les modèles
        notLinkableSonRelTypeMap.put( "126", notLinkableSons ); //$NON-NLS-1$ gérer par les modèles
    }

}
