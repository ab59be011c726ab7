package net.torlatix.gtp2.interfaces.core;

import org.w3c.dom.NodeList;

/**
 * Interface du stub de la couche métier pour les unités
 */
public interface IGTPCoreUnit {
	
	/**
	 * Indique si une unité peut être supprimée
	 * 
	 * <p>
	 * une unité ne peut pas être supprimé si acune catégorie est la valeur par défaut pour cette unité.
	 * </p>
	 * 
	 * @param unitId
	 *            L'identifiant de l'unité
	 * @return Si l'unité peut être supprimée, un message sinon
	 */	
	public NodeList isDeletable(String unitId);
	
	/**
	 * Supprime l'unité dont l'identifiant est strUnitId
	 * 
	 * @param strUnitId
	 *            L'identifiant de l'unité
	 * @return La liste des erreurs s'il y en a
	 */
	public NodeList delete(String strUnitId);
	
    /**
     * All fields, including the conversion factor, arrive as strings; isSavable should be checked
     * before save.
     */
    public NodeList isSavable(String strUnitId, String workspaceId, String unitName, String unitRefId, String unitFactor);
    /**
     * Takes two more fields than isSavable, unitInfo and catId, so those two fields are not
     * covered by that check.
     */
    public NodeList save(String strUnitId, String workspaceId, String unitName, String unitRefId, String unitFactor, String unitInfo, String catId);   	
}
