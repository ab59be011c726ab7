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
	 * Stores the root nodes lstIds for the view viewId; returns only success or
	 * failure.
	 */
	public boolean saveRootNodes(String viewId, String lstIds);
	
	/**
	 * En entrée on a une vue a2dview
	 * 
	 * Si la vue contient un identifiant, elle est mise à jour dans la base. Sinon elle est insérée.
	 * 
	 * @param userId
	 *            L'utilisateur actif
	 * @param v
	 *            La vue a sauvegarder
	 * @return La liste des erreurs s'il y en a
	 */	
	public NodeList save(String userId, IGTPView v);
	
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
	 * The fixed objects and fixed requests are looked up per view type and per view.
	 */
	public Map<String, List<String>> getMapFixedObject(String viewTypeId, String viewId);
	/**
	 * Takes only the view id.
	 */
	public NodeList getLstFixedParams(String viewId);
	public Map<String, IGTPFixedRequest> getMapFixedRequest(String viewTypeId, String viewId);
	
	/**
	 * Enregistre les valeurs des paramètres des requêtes, rapports et calculs
	 * 
	 * @param xml
	 *              Les valeurs des paramètres, en XML
	 *            
	 * @return Vrai si la vue a bien été sauvée, faux sinon  
	 */
	public boolean saveDynamicViewParams(String xml);
}
