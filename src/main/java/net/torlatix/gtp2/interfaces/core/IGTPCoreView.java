package net.torlatix.gtp2.interfaces.core;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPFixedRequest;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

import org.w3c.dom.NodeList;

/**
 * Interface du stub de la couche métier pour les vues.
 */
public interface IGTPCoreView {
	/**
	 * Stores the root nodes for the given view on behalf of the user; returns only success or
	 * failure.
	 */
	public boolean saveRootNodes(String user, String idNodeView);
	
	/**
	 * En entrée on a une vue a2dview
	 * 
	 * Si la vue contient un identifiant, elle est mise à jour dans la base. Sinon elle est insérée.
	 * 
	 * @param strUser
	 *            L'utilisateur actif
	 * @param v
	 *            La vue a sauvegarder
	 * @return La liste des erreurs s'il y en a
	 */	
	public NodeList save(String strUser, IGTPView v);
	
    /**
     * Indique si une vue peut être sauvé
     * 
     * <p>
     * Une fiche est considérée syntaxiquement correcte si un nom hors commentaire lui est associé
     * </p>
     * 
     * @param view
     *            La vue à sauver
     * @return Les erreurs de sauvegardes s'il y en a
     */
    public NodeList isSavable(IGTPView view);
	
	/**
	 * Call isDeletable first; both return a NodeList of messages.
	 */
	public NodeList delete(String viewId);
	public NodeList isDeletable(String viewId);	
	public IGTPViewType getViewType(String viewtypeId);
	/**
	 * The fixed objects and fixed requests are looked up per user and per view.
	 */
	public Map<String, List<String>> getMapFixedObject(String userId, String viewId);
	/**
	 * Takes only the user, so the parameter list is not tied to one view.
	 */
	public NodeList getLstFixedParams(String userId);
	public Map<String, IGTPFixedRequest> getMapFixedRequest(String userId, String viewId);
	
	/**
	 * Enregistre les valeurs des paramètres des requêtes, rapports et calculs
	 * 
	 * @param strUserId
	 *              L'utilisateur actif
	 *            
	 * @return Vrai si la vue a bien été sauvée, faux sinon  
	 */
	public boolean saveDynamicViewParams(String strUserId);
}
