package net.torlatix.bdc.datautils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.torlatix.bdc.interfaces.IA3DBdcAdviser;

import org.apache.log4j.Logger;

/**
 * <p>Cette classe permet d'avoir accès à un utilisateur donné par son hashID</p>
 *
 */

public class A3DKnowledgeUserDataFactory {

	private static final Logger logger = Logger.getLogger(A3DKnowledgeUserDataFactory.class);

	private static A3DKnowledgeUserDataFactory pInstance;
	/**
	 * Maps session IDs to user data. It is a concurrent map, so sessions can register and
	 * unregister while other threads read it.
	 */
	private Map<String,A3DKnowledgeUserData> registeredUsers;
	private A3DKnowledgeUserData singleUserData;

	private A3DKnowledgeUserDataFactory() {	}

    /**
     * Méthode d'instanciation unique de l'objet d'accès aux différents utilisateurs
     * @return la version unique de l'objet d'interprétation
     */
	public static synchronized A3DKnowledgeUserDataFactory getInstance() {
		if (pInstance == null) pInstance = new A3DKnowledgeUserDataFactory();
		return pInstance;
	}

    /*
     * Redéfinition de la méthode par défaut du clone pour bloquer
     * le clonage, et donc de contourner la méthode de singleton
     * @see java.lang.Object#clone()
     */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// This is logged at fatal level because a copy of this object would bypass the single
		// instance holding every registered session.
		logger.fatal("Tentative de contournement mémoire pour appropriation de la base de connaissance. Contactez l'administrateur");
		throw (new CloneNotSupportedException());
	}
	
	/**
	 * Accès à la liste des utilisateurs enregistrés par la factory, instanciée si nécessaire
	 * @return une collection d'utilisateurs enregistrés
	 */
	private synchronized Map<String, A3DKnowledgeUserData> getRegisteredUsers() {
        if (registeredUsers == null)
			registeredUsers = new ConcurrentHashMap<String, A3DKnowledgeUserData>();
		return registeredUsers;
	}
	
	/**
	 * Enregistrer un utilisateur dont la session a déjà été créée par un tiers (par ex servlet)
	 * @param aUserId l'ID de la session web liée à l'utilisateur
	 * @return le nouvel objet de connaissance BDC instancié et créé
	 */
	public A3DKnowledgeUserData registerNewUserSession(final String aUserId) {
		A3DKnowledgeUserData res = new A3DKnowledgeUserData();
		// Registering an ID that is already present replaces the earlier user data without
		// cleaning its caches. The call always returns a fresh instance.
		getRegisteredUsers().put(aUserId,res);
		return res;
	}
	
	/**
	 * Supprimer une session utilisateur
	 * @param aUserId l'ID de la session web liée à l'utilisateur
	 */
	public void unregisterUserSession(final String aUserId) {
		// Removing an unknown ID does nothing.
		getRegisteredUsers().remove(aUserId);
	}
	
	/**
	 * Déconnecter toutes les sessions instanciées par la factory
	 * !!! ATTENTION !!!
	 * Un apel sauvage à cette méthode n'est pas trivial
	 * les sessions utilisées par la vue peuvent s'en trouver perturbées
	 */
	public void disconnectUserSessions() {
		// This only empties the registry. It does not clean the removed users' caches, and any
		// cached single user stays referenced.
		getRegisteredUsers().clear();
	}
	
	/**
	 * Obtenir l'accès à un utilisateur instancié
	 * @param aUserId choix de l'utilisateur
	 * @return l'utilisateur lié à un ID
	 */
	public A3DKnowledgeUserData getUserData(final String aUserId) {
		// Returns null when no session is registered under this ID.
		return getRegisteredUsers().get(aUserId);
	}
	
	/**
	 * Accès rapide à une session utilisateur unique si celle-ci existe
	 * @return une référence vers une session utilisateur pour secours
	 */
	protected A3DKnowledgeUserData getSingleUserData() {
        // The fallback user is picked only when exactly one session is registered. Once picked, it
        // is kept even if more sessions register or it is unregistered. With zero or several
        // sessions and nothing cached, this returns null.
        if ( singleUserData == null
             && getRegisteredUsers().size() == 1) {
            singleUserData = getRegisteredUsers().values().iterator().next();
		}
		return singleUserData;
	}

    /**
     * Vider le cache des utilisateurs enregistrés
     */
    public void cleanRegisteredUsersCaches() {
        // Iterating the concurrent map does not throw if sessions are added or removed meanwhile.
        // Those changes may or may not be seen.
        for (Map.Entry<String, A3DKnowledgeUserData> cRegData : getRegisteredUsers().entrySet()) {
            cRegData.getValue().cleanCaches();
        }
    }
    
	
	/* ****************************************************
	 *    Récupération des principaux data-containers
	 ****************************************************/
	
    /**
     * Accès au conseiller central (si un seul user registered)
     */
	public static A3DKnowledgeAdviser getAdviserCenter() {
		// All the static accessors below rely on the single-user fallback. They return null
		// whenever that fallback is null.
		A3DKnowledgeUserData usrData = getInstance().getSingleUserData();
		return (usrData != null) ? usrData.getAdviserCentral() : null;
	}

	/**
	 * éventuel conseiller par défaut
	 * pour les requêtes simples utilisant des données déjà récupérées
	 * @return un [A3DKnowledgeAdviserBdcDefaultRes] exploitable soit pour les requêtes BDC soit pour les requêtes en BDD
	 */
    public static IA3DBdcAdviser getDefaultAdviser() {
        A3DKnowledgeUserData usrData = getInstance().getSingleUserData();
        return (usrData != null) ? usrData.getAdviserCentral().getDefaultAdviser() : null;
    }

	/**
     * Accès à une interface propre au "gros" conseiller central
     * pour la récup de données depuis la BDD !!! Ne pas utiliser cette méthode au débotté !!!
     * @return un [A3DKnowledgeAdviser] exploitable soit pour les requêtes BDC soit pour les requêtes en BDD
     */
	public static IA3DBdcAdviser getA3DKnowledgeAdviser() {
		A3DKnowledgeUserData usrData = getInstance().getSingleUserData();
		return (usrData != null) ? usrData.getAdviserCentral().getA3DKnowledgeAdviser() : null;
	}
	
	/**
	 * Accesseur global au conseiller pour l'interfaçage avec le panel des droits
	 * @return l'unique conseiller lié à l'application
	 */
	public static A3DKnowledgeAdviserUI getA3DKnowledgeUIAdviser() {
	    A3DKnowledgeUserData usrData = getInstance().getSingleUserData();
	    return (usrData != null) ? usrData.getUiAdviser() : null;
	}

}
