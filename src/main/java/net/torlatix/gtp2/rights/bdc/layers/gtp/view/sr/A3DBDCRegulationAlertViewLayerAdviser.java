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
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Classe conseillère A3D pour la couche de catalogage des droits sur les objets
 * de type A3D TYPE_OBJ_ALERT Cela ne gère pas la sécurité, seulement quelles
 * boutons doivent être actifs
 * 
 */

public class A3DBDCRegulationAlertViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser
{

    /**
     * The adviser last returned; there is one per set of arguments, created on the first lookup
     * for them and reused by later lookups with the same arguments.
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
    private A3DBDCRegulationAlertViewLayerAdviser( IGTPObjectType objType, IGTPRelationType relType, boolean descendants,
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
        // Each set of arguments has its own instance, constructed on its first call.
        pA3DknAD = getKeptAdviser(A3DBDCRegulationAlertViewLayerAdviser.class, objType, relType, descendants, pFatherObjType);
        if( pA3DknAD == null )
        {
            pA3DknAD = keepAdviser(new A3DBDCRegulationAlertViewLayerAdviser( objType, relType, descendants, pFatherObjType ), objType, relType, descendants, pFatherObjType);
        }
        // The cast holds because only this class assigns the field.
        A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser) pA3DknAD;
        // Runs on every call, with the arguments the instance was built for.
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
        // Restrictions are applied only on top of a positive answer from the parent.
        boolean res = super.isLinkable( fatherOrSonObjType, relType, isFather );
        // Unlike the perimeter advisers, this one filters when the linked object is the father
        // (isFather true).
        if( res && fatherOrSonObjType != null && relType != null && isFather )
        {
            // The relation group lookup can return null; that case keeps the parent's answer.
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(
                    relType.getRelationTypeGroupId() );
            // Links whose relation group has A3D id "10" are refused in the father position.
            if( relTypeGroup != null && "10".equals( relTypeGroup.getA3DId() ) ) //$NON-NLS-1$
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
        // Kept symmetric with isLinkable so that a father link in group "10" can be neither added
        // nor removed.
        boolean res = super.isUnLinkable( fatherOrSonObjType, relType, isFather );
        if( res && fatherOrSonObjType != null && relType != null && isFather )
        {
            IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(
                    relType.getRelationTypeGroupId() );
            if( relTypeGroup != null && "10".equals( relTypeGroup.getA3DId() ) ) //$NON-NLS-1$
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
        // The correction is added to the map returned by the getter, so code that reads it later
        // sees the change.
        Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
        // Mettre les corrections ci-dessous
        a3dObjRightsMap.put( "471", "471" ); //$NON-NLS-1$//$NON-NLS-2$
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

        // These entries come after the parent's initialization, so any inherited value under the
        // same relation key is replaced.
        Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
        Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();
        // Mettre les corrections ci-dessous
        notUnLinkableFatherRelTypeMap.put( "91", "419" ); //$NON-NLS-1$//$NON-NLS-2$ gérer par les modèles
        notLinkableFatherRelTypeMap.put( "91", "419" ); //$NON-NLS-1$//$NON-NLS-2$ gérer par les modèles

        notUnLinkableFatherRelTypeMap.put( "135", "470" ); //$NON-NLS-1$//$NON-NLS-2$ gérer par les modèles
        notLinkableFatherRelTypeMap.put( "135", "470" ); //$NON-NLS-1$//$NON-NLS-2$ gérer par les modèles

        notUnLinkableFatherRelTypeMap.put( "103", "28" ); //$NON-NLS-1$//$NON-NLS-2$ gérer par les modèles
        notLinkableFatherRelTypeMap.put( "103", "28" ); //$NON-NLS-1$//$NON-NLS-2$ gérer par les modèles

        // The father type comes from a shared constant instead of a literal; both maps have to
        // stay in step with it.
        notUnLinkableFatherRelTypeMap.put( "105", A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID ); //$NON-NLS-1$ gérer par les modèles
        notLinkableFatherRelTypeMap.put( "105", A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID ); //$NON-NLS-1$ gérer par les modèles

        notUnLinkableFatherRelTypeMap.put( "137", "430" ); //$NON-NLS-1$//$NON-NLS-2$ gérer par les modèles
        notLinkableFatherRelTypeMap.put( "137", "430" ); //$NON-NLS-1$//$NON-NLS-2$ gérer par les modèles

        // The son maps hold a list of object types for each relation key, so one relation can
        // block several son types.
        Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
        Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();
        // Each map gets its own list, so adding to one later does not change the other.
        List<String> notUnlinkableSons = new ArrayList<String>();
        List<String> notLinkableSons = new ArrayList<String>();
        notUnlinkableSons.add( "461" ); //$NON-NLS-1$
        notLinkableSons.add( "461" ); //$NON-NLS-1$
        notUnLinkableSonRelTypeMap.put( "124", notUnlinkableSons ); //$NON-NLS-1$ gérer par les modèles
        notLinkableSonRelTypeMap.put( "124", notLinkableSons ); //$NON-NLS-1$ gérer par les modèles

        // New lists are built for the next key; reusing the earlier ones would merge both
        // relations' entries into the lists already stored under "124".
        notUnlinkableSons = new ArrayList<String>();
        notLinkableSons = new ArrayList<String>();
        notUnlinkableSons.add( "430" ); //$NON-NLS-1$
        notLinkableSons.add( "430" ); //$NON-NLS-1$
        notUnLinkableSonRelTypeMap.put( "136", notUnlinkableSons ); //$NON-NLS-1$ gérer par les modèles
        notLinkableSonRelTypeMap.put( "136", notLinkableSons ); //$NON-NLS-1$ gérer par les modèles
    }

}
