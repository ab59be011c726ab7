package net.torlatix.bdc.interfaces;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.torlatix.bdc.datautils.A3DKnowledgeAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.ObjCurrentContextInfos;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjElementContextuel;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Interface globale du conseiller servant à interroger et obtenir des résultats
 * sur différentes requêtes de l'application web (correspondant aux méthodes resteasy appelées)
 *
 */
public interface IA3DBdcAdviser extends Comparable<IA3DBdcAdviser> {
    
    /**
     * Must always offer an UUID, either a random one, either a fixed executive's one
     * @return the UUID bound to this instanciation
     */
    public abstract UUID getAdviserUUID();
    
    /**
     * Être capable de se sauvegarder pour permettre le rollback
     * @return le point de restauration créé
     */
    public abstract UUID createRestorationPoint();

    /**
     * Accès aux actions liées à un groupe particulier (ou à une classe particulière)
     * @param aCollect liste ou le groupe doit être cherché
     * @param aGroup choix du groupe cherchée
     * @return une action correspondant à cet objet (ou au groupe entier)
     */
    public ObjAction extractGroupOfActions(final Collection<ObjAction> aCollect, final String aGroup);

    /**
     * Permet de récupérer de la classe concernée les objets qui peuvent être visualisés
     * quelque soit le niveau de droit de l'élément en question
     * @param aFilter le type de classe cherché
     * @param aUserId l'utilisateur concerné
     * @return l'état des content au niveau {READ}
     */
    public ObjCurrentContextInfos getCachelessCurrentRightsInformations(final Collection<ObjElementContextuel> aFilter, final String aUserId);

    /**
     * Permet de récupérer de la classe concernée les objets qui peuvent être visualisés
     * quelque soit le niveau de droit de l'élément en question
     * Cette version retourne uniquement le niveau EXACT demandé et n'inclut pas les autres échelons
     * On parle donc soit de droits {rep+ecr} soit {rep+ecr+del} soit {rep+lock} soit {lock+del} ou autres
     * @param aFilter le type de classe cherché
     * @param aUserId l'utilisateur concerné
     * @return l'état des content au niveau {READ}
     */
    public ObjCurrentContextInfos getCachelessCurrentStrictRightsInformations(final Collection<ObjElementContextuel> aFilter, final String aUserId);

	/**
     * Activation de la méthode de lecture du probe C3D
     * Selon les droits accordés, quelques module peuvent être débranchés
     * 
     * @return vrai si des modules clients ont été déconnectés
     */
    public boolean getClientModulesActions();

    /**
     * Accès aux actions céées lors de la connexion
     * @return un booleen renvoyant la réussite du chargement des actions
     */
    public boolean getConnectionActions(String aIdSession, String aGroupId);

    /**
     * Retourner le contexte actuel
     * @return le contexte écrit par {@link #updateCurrentContext}
     */
    public String getCurrentContext();
    
    /**
     * Redonner le niveau d'accès d'un contenu {@link ENUM_A3DKNOWLEDGE_ADVISER_MODE_ACCESS#WRITE} par défaut
     * @param aCurrentUserId l'ID de session de l'utilisateur
     * @return la liste des droit actuels
     * @see #getCurrentRightsInformations(String, boolean)
     */
    public ObjCurrentContextInfos getCurrentRightsInformations(final String aCurrentUserId);

    /**
     * Permet de récupérer de la famille d'objet demandée les objets qui peuvent être visualisés
     * @param aFilter le type de famille cherchée
     * @param aReloadCache souhaite on un retri de cache ?
     * @return l'état des content
     */
    public ObjCurrentContextInfos getCurrentRightsInformations(final String aFilter, final boolean aReloadCache);

    /**
     * Redonner la liste des actions trouvées pour une liste de filtres donnés
     * @param aFilters la liste des objets concernés
     * @return liste des actions correspondantes aux objets concerné
     * @see #getListOfActionsByObj(String)
     */
    public Collection<ObjAction> getListOfActionsByObj(final Collection<String> aFilters);

    /**
     * Retourner la liste des actions qui peuvent être associées à l'objet demandé
     * attention, il s'agit de préfiltrer la collection pour récupérer l'action
     * associée à l'objet et ainsi pouvoir propager un droit
     * @param aFilter le type d'objet concerné
     * @return liste des actions correspondantes à ce type d'objet
     */
    public Collection<ObjAction> getListOfActionsByObj(final String aFilter);

    /**
     * Retourner la liste des actions autorisées au niveau de données du moment
     * Si après updateCurrentContext() on n'a toujours rien, avoir recours à getCurrentRightsInformations()
     * @return les actions des objets accessibles au niveau {DEP} ou {ECR} (ou {LOCK} et {DEL})
     * @see #updateCurrentContext(Collection)
     * @see #getCurrentRightsInformations(String)
     * @see #getListOfActionsByObj(Collection)
     */
    public Collection<ObjAction> getListOfAuthorisedActions();

    /**
     * Redonner la liste des actions selon les IDs correspondants
     * N'inclut pas forcément tous les enfants (uniquement ceux existant en BDD)
     * @param aFilter la liste des données voulues
     * @param aOptFilter
     * @return liste des actions correspondantes aux objets concerné
     */
    public Collection<ObjAction> getListOfAuthorisedActionsWithFilter(final Collection<ObjElementContextuel> aFilter, final String aOptFilter);

    /**
     * Redonner la liste des actions selon un ID correspondant
     * N'inclut pas forcément tous les enfants (uniquement ceux existant en BDD)
     * @param aFilter la data voulue
     * @param aOptFilter
     * @return liste des actions correspondantes à l'objet demandé
     */
    public Collection<ObjAction> getListOfAuthorisedActionsWithFilter(final ObjElementContextuel aFilter, final String aOptFilter);

    /**
     * Redonner la liste des actions selon un ID correspondant
     * Permet d'avoir accès à tous les enfants (y compris ceux en local et non en bdd)
     * @param aRootFilter la data voulue
     * @return liste des actions correspondantes à l'objet demandé, y compris la racine
     */
    public Collection<ObjAction> getListOfAuthorisedActionsWithFilter(final String aRootFilter);

    /**
     * Redonner la liste des actions selon un ID correspondant aux enfants d'un ID
     * @param act l'action parente
     * @param aChildFilter la data voulue
     * @return liste des actions correspondantes à l'objet demandé, y compris la racine
     */
    public Collection<ObjAction> getListOfAuthorisedChildrenActionsWithFilter(final ObjAction act, final String aChildFilter);

    /**
     * Obtenir la liste des ids récupérés depuis les éléments BDC (contenus et contenants)<br>
     * !!! Pour le BDC uniquement !!!
     *
     * @param actSet l'ensemble ObjActionRealIds[Cont,ItemCount]
     * @return la liste des hashIDs venant de la BDD
     */
    public List<String> getObjectsIdsFromContainersSet(final java.util.Set<ObjActionRealIdsCont> actSet);

    /**
     * Utiliser l'ObjAdviser pour ne récupérer que les strings uniquement
     * Cette méthode utilise les droits de l'utilisateur du moment
     * et appelle l'ID contenu par défaut depuis le paramètre du moment
     * @param aFilter le type de donnée cherché
     * @param aStrictAccess autorise on l'accès strict ?</li>
     * @return le Treemap correspondant aux filtres
     */
    public Collection<String> getObjectsIdsFromFilteredActions(final Collection<ObjAction> aQueryAct, final String aFilter, final boolean aStrictAccess);

    /**
     * <p>Utiliser l'ObjAdviser pour ne récupérer que les strings uniquement</p>
     * Cette méthode utilise les droits de l'utilisateur du moment
     * et appelle l'ID contenu par défaut depuis le paramètre du moment
     * @param aFilter le type de donnée cherché
     * @param strict autorise on l'accès strict ?
     * @return le Treemap correspondant aux filtres
     */
    public Collection<String> getObjectsIdsFromFilteredActions(final String aFilter, final boolean strict);

    /**
     * <p>Compléter la collection Idcont relatifs à un groupe ("groupId" est caché)</p>
     * 
     * @param groupContToWrite le groupe initiale choisi
     * @param aFilter le type de donnée cherché
     * @return le container fourni complété par un autre container
     */
    public Set<ObjActionRealIdsCont> getObjectsInfosGroupCarelessWithFilteredActions(final Set<ObjActionRealIdsCont> groupContToWrite, final String aFilter);
    
    /**
     * Obtenir la liste des ids récupérés depuis les éléments BDC
     * 
     * @return la liste des hashIDs correspondant aux droits par défaut
     */
    public Set<ObjActionRealIdsCont> getObjectsInfosWithAuthorizedActions();
    
    /**
     * Obtenir la liste des ids récupérés depuis les éléments BDC
     * 
     * @param aStrict l'accès doit il être strict ou bien accepte t'on le reste ?
     * @return la liste des hashIDs correspondant aux droits par défaut
     */
    public Set<ObjActionRealIdsCont> getObjectsInfosWithAuthorizedActions(final boolean aStrict);

    /**
     * Obtenir la liste des ids récupérés depuis les enfants d'un objet de la BDC
     * dont l'accès est autorisé par le niveau d'accès passé en paramètre
     * @param aAct l'action relative à l'objet
     * @param aFilter le type de donnée cherché
     * @param aStrictAccess autorise on l'accès strict ?
     * @param aId l'id à aller chercher (dépendant de l'accès)
     * @return la liste des hashIDs correspondant aux droits par défaut
     */
    public Set<ObjActionRealIdsCont> getObjectsInfosWithChildrenFilteredActions(final ObjAction aAct, final String aFilter, final boolean aStrictAccess, final int aId);
    
    /**
     * Obtenir la liste des ids récupérés depuis les enfants d'un objet de la BDC
     * @param aAct l'action relative à l'objet
     * @param aFilter le type de donnée cherché
     * @param aId l'id à aller chercher (dépendant de l'accès)
     * @return la liste des hashIDs correspondant aux droits par défaut
     */
    public Set<ObjActionRealIdsCont> getObjectsInfosWithChildrenFilteredActions(final ObjAction aAct, final String aFilter, final int aId);
    
    /**
     * Obtenir la liste des ids récupérés depuis les enfants d'un objet de la BDC
     * @param aAct l'action relative à l'objet
     * @param aFilter le type de donnée cherché
     * @return la liste des hashIDs correspondant aux droits par défaut
     */
    public Set<ObjActionRealIdsCont> getObjectsInfosWithChildrenFilteredActions(final ObjAction aAct, final String aFilter);
    
    /**
     * <p>Utiliser l'ObjAdviser pour compléter l'ensemble à partir d'un groupe (ou classe) d'objet
     * dont l'accès est autorisé par le niveau d'accès passé en paramètre</p>
     * 
     * @param aContainerToFillUp L'ensemble fourni par des critères précédents
     * @param aFilter le type de donnée cherché
     * @param aStrictAccess autorise on l'accès strict ?
     * @param aId l'id à aller chercher (dépendant de l'accès)
     * @return la liste des hashIDs en partant du lecteur
     */
    public Set<ObjActionRealIdsCont> getObjectsInfosWithFilteredActions(final Set<ObjActionRealIdsCont> aContainerToFillUp, final String aFilter, final boolean aStrictAccess, final int aId);
    
    /**
     * <p>Utiliser l'ObjAdviser pour compléter l'ensemble à partir d'un groupe (ou classe) d'objet</p>
     * 
     * @param aContainerToFillUp L'ensemble fourni par des critères précédents
     * @param aFilter le type de donnée cherché
     * @param aId l'id à aller chercher (dépendant de l'accès)
     * @return la liste des hashIDs en partant du lecteur
     */
    public Set<ObjActionRealIdsCont> getObjectsInfosWithFilteredActions(final Set<ObjActionRealIdsCont> aContainerToFillUp, final String aFilter, final int aId);
    
    /**
     * <p>Utiliser l'ObjAdviser pour compléter l'ensemble à partir d'un groupe (ou classe) d'objet</p>
     * 
     * @param aFilter le type de donnée cherché
     * @return la liste des hashIDs en partant de rien du tout
     */
    public Set<ObjActionRealIdsCont> getObjectsInfosWithFilteredActions(final String aFilter);
    
    /**
     * <p>Utiliser l'ObjAdviser récupérer les items ET donner des cartes relatives</p>
     * 
     * @param aFilter le type de donnée cherché
     * @return la liste des hashIDs en partant de rien du tout
     */
    public Map<String,ObjActionRealIdsCont> getObjectsMapInfosWithFilteredActions(final String aFilter);

    /**
     * Redonner la liste des actions trouvées pour une liste de filtres donnés
     * !!! MEME TYPE D'OBJET !!!
     * @param aFilters la liste des objets concernés
     * @return liste des actions correspondantes aux objets concerné
     * @see #getListOfActionsByObj(String)
     */
    public Collection<ObjAction> getStrictListOfActionsByObj(final Collection<String> aFilters);

    /**
     * Retourner la liste des actions qui peuvent être associées à l'objet demandé
     * Le lien d'une action à un objet est strict (type de classe)
     * et les droits locaux sont alors pas propagés
     * @param aFilter le type d'objet concerné
     * @return liste des actions correspondantes à ce type d'objet
     */
    public Collection<ObjAction> getStrictListOfActionsByObj(final String aFilter);

    /**
     * Permet d'avoir accès aux droits d'un IDCONT d'un groupe défini
     * @param aRefAction l'action à tester
     * @return si une ou plusieurs données ont le droit demandé
     */
    public boolean isAllowed(final String aRefAction);

    /**
     * Indique si l'utilisateur a l'accès au module de CICs
     * @return vrai si le module est autorisé à cet utilisateur
     */
    public boolean isCicAllowed();

    /**
     * Indique si l'utilisateur a l'accès au module de reporting
     * @return vrai si le module est autorisé à cet utilisateur
     */
    public boolean isReportingAllowed();

    /**
     * Indique si l'utilisateur a l'accès au module de gestion technique
     * @return vrai si le module est autorisé à cet utilisateur
     */
    public boolean isGestTechAllowed();

    /**
     * Indique si l'utilisateur a l'accès au module IfcPlus
     * @return vrai si le module est autorisé à cet utilisateur
     */
    public boolean isIFCAllowed();

    /**
     * Indique si l'utilisateur a l'accès aux tâches SA (base de données)
     * @return vrai si le module est autorisé à cet utilisateur
     */
    public boolean isSadminAllowed();

    /**
     * Indique qu'un utilisateur supposé connecté s'est déconnecté
     */
    public void userIsDisconnected();

    /**
     * Indique si l'utilisateur a l'accès au module de gestion électronique de documents
     * @return vrai si le module est autorisé à l'utilisateur
     */
    public boolean isGedAllowed();
    
    /**
     * Méthode d'accès à l'autorisation d'aller chercher les GTP d'un utilisateur déclaré
     */
    public boolean isGtpAllowed();
    
    /**
     * Indique si l'utilisateur a l'accès au module d'audit
     * @return vrai si le module est autorisé à l'utilisateur
     */
    public boolean isAuditAllowed();
    
    /**
     * Indique si l'utilisateur a l'accès au module de télépointage
     * @return vrai si le module est autorisé à cet utilisateur
     */
    public boolean isTPAllowed();
    
    /**
     * Indique si l'utilisateur a l'accès au module de Edit Field (traduction simple)
     * @return vrai si le module est autorisé à cet utilisateur
     */
    public boolean isEFAllowed();
    
    /**
     * Importer les données sous forme de fichier Xml pour appropriation par cette méthode
     * @param aSourceDoc
     * @return la liste des modules autorisés
     */
    public Map<A3DKnowledgeAdviser.A3DBDCLockState,NodeList> lauchUserKnowledgeDownload(Document aSourceDoc) ;

    /**
     * Permet de recharger les données du BDC, que ce soit depuis le blob BDD
     * ou depuis le fichier BDC
     * @return vrai si on a réussi à recharger les données
     */
    public boolean reloadBdcDataFromBdd();
    
    /**
     * <p>Permet de réinitialiser le contexte lié à l'adviser</p>
     * <p>On reprend le niveau d'accès par défaut</p>
     */
    public void resetCurrentContext();
    
    /**
     * Permet de réutiliser des context en mémoire et de les ressortir
     * @param aId l'ID unique du bon contexte
     */
    public void restoreContext(final UUID aId);

    /**
     * Effacer tous les stocks temporaires de contexte
     */
    public void saveCurrentContexteParts();
    
    /**
     * Remettre les données précédentes
     */
    public void rollBackCurrentContexteParts();

    /**
     * Remplir le contexte appelé par [getCurrentContext]
     * @param aPartialContextAction le contexte rempli
     * @see #getCurrentContext()
     */
    public void updateCurrentContext(final ObjAction aPartialContextAction);

    /**
     * Remplir le contexte appelé par [getCurrentContext]
     * @param aPartialContextAction le contexte rempli
     * @see #getCurrentContext()
     */
    public void updateCurrentContext(final Collection<ObjAction> aPartialContextAction);
    
    /**
     * Accès globale aux droits envoyés par la BDC, notamment pour interrogation
     * de base
     * @return une version xml simplifiée des droits utilisateurs ou null si aucun n'est défini
     * @see #getNomadeVersions()
     */
    public File getNomadeUserRights();
    
    /**
     * Accès aux versions des droits envoyées par la BDC
     * @return une version xml simplifiée des droits utilisateurs ou null si aucun n'est défini
     * @see #getNomadeUserRights()
     */
    public File getNomadeVersions();
    
    /**
     * Vérification de la synchronisation des données relatives à la connexion actuelle
     * @return vrai si les données sont coordonnées, faux sinon
     */
    public boolean checkSyncVersions();
    
    /**
     * Indicateur de recréation d'un MAINADVISER suite à une mise à jour du fichier BDC durant son utilisation
     * @return la nouvelle version du conseiller
     */
    public boolean bdcWasUpdated() ;

    /**
     * Obtenir un ensemble d'IDs d'éléments souhaités pour des applications complémentairesn utilisant le BDC et non directement les contenus
     * @return la collection des IDs éléments accessibles pour les différents groupes demandés
     * @param aCurrentUserId l'utilisateur cible
     * @param aGroups collection de groupes à observer <CODE>[@see  ENUM_A3D_BDC_GROUPS]</CODE>
     */
    public Collection<String> getWebAuthorizedObjectsIds(final String aCurrentUserId, final String... aGroups);
    
    /**
     * Obtenir un ensemble d'IDs d'éléments souhaités pour des applications complémentairesn utilisant le BDC et non directement les contenus
     * @return la collection des IDs éléments accessibles pour le groupe [@see ENUM_A3D_BDC_GROUPS.ACTIONS] de l'utilisateur donné
     * @param aCurrentUserId l'utilisateur cible
     */
    public Collection<String> getWebAuthorizedObjectsIds(final String aCurrentUserId);

}
