package net.torlatix.gtp2.interfaces.core;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

import org.w3c.dom.NodeList;

/**
 * Interface de la couche métier pour les types de vues
 */
public interface IGTPCoreViewType {
	
	/**
	 * Returns every view of this view type.
	 */
	public List<IGTPView> getLstView(String viewtypeId);
	public List<IGTPViewNode> getLstViewRootNodes(String strViewTypeId);
	/**
	 * This overload keeps only the views of the view type whose ids are in idList.
	 */
	public List<IGTPView> getLstView(String viewTypeId, Map<String,String> idList);
	
	/**
	 * Retourne l'arbre des types de noeuds de vues de la vue dont l'identifiant est strViewTypeId
	 * 
	 * @param strViewTypeId
	 *            L'identifiant de la vue dont on retourne l'arbre des types de noeuds de vues
	 * @return L'arbre des types de noeuds de la vue dont l'identifiant est strViewTypeId
	 */
	public Map<String, IGTPViewTypeNode> getHierarchy(String strViewTypeId);
    /**
     * Check isDeletable and isSavable before delete and save; they return messages.
     */
    public NodeList isDeletable(String viewtypeId);
	public IGTPWorkspace getWorkspace(String refworkspaceId);
    public NodeList delete(String viewtypeId);
	public NodeList save(String userId, IGTPViewType newViewType);
	public NodeList isSavable(IGTPViewType newViewType);
	/**
	 * Lets a caller compare against its cached getHierarchy result before reloading it.
	 */
	public String getHierarchyVersion(String strViewTypeId);
	
	/**
	 * Recherche toutes les requêtes utilisées dans les noeuds de la vue de type strViewTypeId et qui retournent des objets et/ou qui ont des paramètres
	 * 
	 * @param strViewTypeId
	 *              L'identifiant de la vue
	 *            
	 * @return La liste de toutes les requêtes utilisées dans les noeuds de la vue de type strViewTypeId et qui retournent des objets et ou/ qui ont des paramètres a remplir
	 */
	public NodeList getFixedObjectsAndParamsRequestViews(String strViewTypeId);
}
