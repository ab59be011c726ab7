package net.torlatix.bdc.datautils;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import net.torlatix.bdc.core.A3DKnowledgeBrainCache;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.base.ObjElementContextuel;

/**
 * <p>Cette classe permet d'avoir connaissance des objets à gérer pour un utilisateur donné</p>
 *
 */

public class A3DKnowledgeUserData {

	/**
	 * Adviser central cahegant les IDs en relation avec les objets du BDC et supervisant les différentes
	 * actions de recherche et d'affichage BDC (contient aussi le moteur de recherche d'objets)
	 */
	protected A3DKnowledgeAdviser adviserCentral;
	
	/**
	 * Adviser pour l'affichage accessible par l'objet principal de type JComponent
	 */
	protected A3DKnowledgeAdviserUI uiAdviser;
	
    /**
     * Cache de la base BDC pour l'utilisateur en cours
     */
    private A3DKnowledgeBrainCache userBrainiacCache;

    
    /**
     * Destructeur-resetteur servant à clean les caches et les ObjAdviser
     */
	@Override
	protected void finalize() throws Throwable {
	    // Clearing the caches before dropping the references lets the cache and adviser instances
	    // release their contents even if other objects still hold them.
	    cleanCaches();
	    userBrainiacCache = null;
	    adviserCentral = null;
	    uiAdviser = null;
		super.finalize();
	}

	/**
     * Nettoyage des caches venant de la Base BDC et des IDs
     */
    public void cleanCaches() {
        // The brain cache is cleared before the adviser's real-ID cache. Both getters create their
        // object on first use, so this call never meets a null field.
        getBrainiacCache().cleanBrainiacCache();
        getAdviserCentral().cleanRealIdsContCache();
	}
    

    /**
     * Obtenir la liste des IDs des groupes d'objets récupérés de la base BDC
     * @return ensemble des IDs correspondant aux groupes d'objet
     */
    public Map<ObjElementContextuel,String> getUserGroupEltIds() {
        // The adviser's map is copied into a new sorted concurrent map. Callers can then change or
        // iterate the result without touching the adviser's own map.
        Map<ObjElementContextuel, String> intialContext = new ConcurrentSkipListMap<ObjElementContextuel, String>();
        // On récupère les IDs liés à ce groupe
        intialContext.putAll(getAdviserCentral().getUserGroupEltIds());
        // The keys come back ordered by their natural ordering, which ObjElementContextuel must
        // therefore provide.
        return intialContext;
    }
	


    //Accesseurs et instanciations d'ObjAdviser utilisés dans l'application
    
	/**
     * Getter sur l'adviser central (usage en interne uniquement)
     */
    protected synchronized A3DKnowledgeAdviser getAdviserCentral() {
    	// The central adviser is created on first use and passed this instance. The method is
    	// synchronized, so concurrent callers get the same adviser.
    	if (adviserCentral == null) {
    		adviserCentral = new A3DKnowledgeAdviser(this);
    	}
        return adviserCentral;
    }

    /**
     * Getter sur l'adviser du main adviser en mode utilisateur
     * @return une référence accessible du main adviser
     */
    public synchronized IA3DBdcAdviser getAdviser() {
        return getAdviserCentral().getA3DKnowledgeAdviser();
    }
    
    /**
     * instancie le conseiller UI si le besoin s'en fait sentir
     * et le renvoie à l'affichage
     * @return un conseiller UI sur le système des droits
     */
    public synchronized A3DKnowledgeAdviserUI getUiAdviser() {
    	if (uiAdviser == null) {
    		// The UI adviser wraps the central adviser, which is created first if needed. Both
    		// then belong to the same user data.
    		uiAdviser = new A3DKnowledgeAdviserUI(getAdviserCentral());
    	}
        return uiAdviser;
    }

    /**
     * <p>Méthode d'accès au cache fournissant les structures BDC-Objets</p>
     * @return l'instance en cours du cache
     */
	public synchronized A3DKnowledgeBrainCache getBrainiacCache() {
		// This is created on first use under the instance lock, so there is one cache per user
		// data.
		if (userBrainiacCache == null)	userBrainiacCache = new A3DKnowledgeBrainCache();
		return userBrainiacCache;
	}

	/**
	 * Initier les données utilisateur nécessaires au client web et les fournir
	 * @param aGroupId On doit fournir un ID de groupe probant
	 * @param aUserId l'ID de l'utilisateur ciblé
	 * @return vrai si les données ont pu être initialisées, faux sinon
	 */
	public boolean initiateForFullWeb(final String aGroupId, final String aUserId) {
		// On doit d'abord récupérer des informations utilisateur
		getAdviser().getConnectionActions(aUserId,aGroupId);
		// On initie ensuite les données envoyées à l'interface graphique
		return getAdviserCentral().getKnowledgeAdviserImpl().launchUserBdcDataForFullWeb(aUserId,aGroupId);
	}

}
