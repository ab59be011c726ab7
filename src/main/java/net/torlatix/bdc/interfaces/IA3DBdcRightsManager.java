package net.torlatix.bdc.interfaces;

import java.util.Collection;
import java.util.Set;

import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjElementContextuel;

import org.w3c.dom.NodeList;

/**
 * Gestionnaire de droits directement câblé sur l'adviser central
 *
 */
public interface IA3DBdcRightsManager {

	/**
	 * Donner des droits sur les droits des actions spécifiées
	 * et fermer les droits de toutes les autres actions
	 * NB :<br>
	 * Le niveau impose au mieux un (ou des) droit(s) spécifiée(s)<br>
	 * Les droits RESTREINT imposent au mieux une juxtaposition
	 * @param aUserAction ObjAction à titre de contrôle (elems inclus)
	 * @param aAdminAttributedGtps les GTPs cibles
	 * @param aElementsToAlter
	 * @param aRestrictMissingRightsActions Droits à compléter sur l'elt
	 * @param aCurrentAdminIdentifier l'utilisateur qui autorise
	 * @return vrai si l'opération s'est bien déroulée
	 */
	public boolean giveRestrictedAllRightsType(final ObjAction aUserAction,
			                                   final Collection<ObjActionRealIdsCont> aAdminAttributedGtps,
			                                   final Collection<ObjElementContextuel> aElementsToAlter,
			                                   final Collection<ObjAction> aRestrictMissingRightsActions,
			                                   final String aCurrentAdminIdentifier);

    /**
     * Donner l'ensemble des droits au bacsa en question
     * @param aAction l'action à altérer
     * @param aRealUserIds les GTPs cibles
     * @param aCurrentUserId l'identifiant de l'administrateur
     */
    public boolean giveAllRightsType(final ObjAction aAction,
                                     final Collection<ObjActionRealIdsCont> aRealUserIds,
                                     final String aCurrentUserId);

	/**
	 * Donner l'ensemble des droits aux BACSAs précisés en paramètre
	 * @param aAction l'action concernée (on déduit objets et types de )
	 * @param aRealUserIds les IDs DB en rapport avec la demande
	 * @param aElements la collection d'objets faisant référence (BACSAs, SCs)
	 * @param aCurrentAdminIdentifier l'utilisateur qui applique les droits
	 * @return vrai si l'opération s'est déroulée jusqu'au bout
	 */
    public boolean giveAllRightsType(final ObjAction aAction,
			                         final Collection<ObjActionRealIdsCont> aRealUserIds,
			                         final Collection<ObjElementContextuel> aElements,
			                         final String aCurrentAdminIdentifier);

    /**
     * Enlever les droits TOUT à certains
     * @param aAction Action précisant l'Obj à réviser
     * @param aIdsToRemoveRights IDs des éléments concernés dans le fichier
     * @param aElements collection d'éléments parents
     * @param aCurrentAdminIdentifier l'utilisateur actif
     */
    public boolean removeAllRightsType( final ObjAction aAction,
                                        final Collection<ObjActionRealIdsCont> aIdsToRemoveRights,
                                        final Collection<ObjElementContextuel> aElements,
                                        final String aCurrentAdminIdentifier);

    /**
     * Enlever les droits TOUT à certains
     * @param aAction Action précisant l'Obj à réviser
     * @param arRealUserIds IDs des éléments concernés dans le fichier
     * @param aCurrentAdminIdentifier l'utilisateur actif
     */
    public boolean removeAllRightsType( final ObjAction aAction,
                                        final Collection<ObjActionRealIdsCont> arRealUserIds,
                                        final String aCurrentAdminIdentifier);

	/**
	 * Donner des droits limitatifs sur les top-actions spécifiées
	 * NB :<br>
	 * Le niveau impose au mieux un (ou des) droit(s) spécifiée(s)<br>
	 * Les droits RESTREINT imposent au mieux une juxtaposition
	 * @param aUserAction ObGestTechPlus (get de l'action)
	 * @param aRealUserIds utilisateurs cibles
	 * @param aRestrictedActions les actions autorisées
	 * @param aCurrentAdminIdentifier l'utilisateur précisé par ID
	 * @return vrai si l'opération s'est bien déroulée
	 */
	public boolean giveRestrictedAllRightsType(final ObjAction aUserAction,
			                                   final Collection<ObjActionRealIdsCont> aRealUserIds,
			                                   final Collection<ObjAction> aRestrictedActions,
			                                   final String aCurrentAdminIdentifier);

    /**
     * Donner des droits sur les top-actions à certains
     * Fermer les droits aux autres éléments
     * NB :<br>
     * Le /BCCENDS/ impose la présence du /BCCON/<br>
     * Le /BCCDEP/ impose la présence du /BCCVIS/<br>
     * @param aUserAction ObGestTechPlus (get de l'action)
     * @param aGrantedAccess accès accordés
     * @param aDeniedAccess accès refusés
     * @param aRestrAccess Niveau d'accès à altérer
     * @param aCurrentAdminIdentifier ID de l'utilisateur
     * @param aIdsToRemoveRights IDs des éléments concernés
     * @return vrai si l'opération s'est bien déroulée
     */
    public boolean giveOrRemoveObjectAccess(final ObjAction aUserAction,
                                            final Collection<ObjAction> aGrantedAccess,
                                            final Collection<ObjAction> aDeniedAccess,
                                            final Collection<ObjAction> aRestrAccess,
                                            final String aCurrentAdminIdentifier,
                                            final Set<ObjActionRealIdsCont> aIdsToRemoveRights);

    /**
     * Donner des droits sur les top-actions à certains
     * Fermer les droits aux autres éléments
     * NB :<br>
     * Le /BCCENDS/ impose la présence du /BCCON/<br>
     * Le /BCCDEP/ impose la présence du /BCCVIS/<br>
     * @param aUserAction ObGestTechPlus (get de l'action)
     * @param aElements collection d'éléments parents
     * @param aGrantedAccess accès accordés
     * @param aDeniedAccess accès refusés
     * @param aRestrAccess Niveau d'accès à altérer
     * @param aCurrentAdminIdentifier ID de l'utilisateur
     * @param aIdsToRemoveRights IDs des éléments concernés
     * @return vrai si l'opération s'est bien déroulée
     */
	public boolean giveOrRemoveObjectAccess(final ObjAction aUserAction,
            final Collection<ObjElementContextuel> aElements,
	                                        final Collection<ObjAction> aGrantedAccess,
	                                        final Collection<ObjAction> aDeniedAccess,
	                                        final Collection<ObjAction> aRestrAccess,
	                                        final String aCurrentAdminIdentifier,
	                                        final Set<ObjActionRealIdsCont> aIdsToRemoveRights);

	/**<p>Vérifier des droits par rapport à l'utilisateur du correspondant</p>
	 * Nécessaire pour le contrôle d'accès sous certaines méthodes,
	 * l'exécution efficace dépend certains niveaux d'accès
	 * donc ce test doit être généralisable et efficace
	 * @param anElemAction ObGestTechPlus
	 * @param aParentElems éléments parents
	 * @return [if:result] ok elsewhere nok message
	 */
	public NodeList checkUserRestrictionsWithCurrentAdministrator(final ObjAction anElemAction, final Collection<ObjElementContextuel> aParentElems);
}
