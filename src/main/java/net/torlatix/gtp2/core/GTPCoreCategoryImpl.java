package net.torlatix.gtp2.core;

import java.util.List;

import net.torlatix.gtp2.interfaces.core.IGTPCoreCategory;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * Commentaire de la classe GTPCoreCategoryImpl correspondant au package
 * net.torlatix.gtp2.core.
 */
public class GTPCoreCategoryImpl implements IGTPCoreCategory {

	/**
	 * The logger is registered under GTPCoreViewTypeImpl, so messages from this class appear under
	 * that name.
	 */
	private final static Logger logger = Logger.getLogger(GTPCoreViewTypeImpl.class);
	
	/**
	 * Single instance, returned by getGTPCoreViewTypeImpl despite that method's name.
	 */
	private static GTPCoreCategoryImpl gtpCoreCategoryImpl;
		
	private GTPCore gtpCore;
	
	/**
	 * le constructeur de la classe
	 */
	private GTPCoreCategoryImpl() {
		// A failure to obtain the core is only logged. The instance is still built.
		try {
			gtpCore = GTPCore.getGTPCore();
		} catch (Exception e) {
			logger.fatal("Impossible de générer le noyau de la GTP");
		}
	}
	
	/**
	 * Permet de récupérer l'instance unique de la classe.
	 * @return gtpCoreCategoryImpl, l'instance unique
	 */
	protected static IGTPCoreCategory getGTPCoreViewTypeImpl()
	{
		// Lazy creation with no synchronisation: the first caller builds the instance.
		if (gtpCoreCategoryImpl == null )
		{
			gtpCoreCategoryImpl = new GTPCoreCategoryImpl();
		}
		return gtpCoreCategoryImpl;
	}
	
	/**
	 * Permet d'interdire le clonage de la Classe.
 	 * @return toujours un exception
	 */
	public Object clone() throws CloneNotSupportedException {
		// Cloning always fails, so the single instance cannot be duplicated.
		logger.fatal("Tentative de contournement mémoire pour appropriation du GTPCoreCategoryImpl. Contactez l'administrateur");
        throw new CloneNotSupportedException(); 
	}

	/**
	 * Retourne un NodeList contenant tous les attribute types de la catégorie.
	 * @param categoryId l'id de la catégorie
	 * @return un NodeList contenant les attribute types de la catégorie categoryId
	 */
	public NodeList getLstAttributeType(String categoryId){
		// categoryId is passed to the core as is, to list the attribute types of that
		// category.
		return this.gtpCore.getCategoryAllAttributeTypeList(categoryId);
}


	/**
	 * La méthode ajoute un nouvel objet type à la catégorie d'Objet Type.
	 * @param categoryId l'id de la catégorie d'objet type
	 * @param idObjet l'id de l'objet à ajouter
	 * @return true si l'objet a été correctement ajouté
	 */
	public boolean addNewObjectType(String categoryId,String idObjet){
		// The category id comes first and the object id second, matching the core's parameter
		// order.
		return this.gtpCore.addObjectTypeToObjectTypeCategory(categoryId,idObjet);
	}

	/**
	 * La méthode ajoute un attribute type à la catégorie.
	 * 
	 * @param categoryId l'id de la catégorie
	 * @param attributeTypeId l'id de l'attribute type
	 * @param order
	 * 
	 * @return true si l'objet a été correctement ajouté
	 */
	public boolean addNewAttributeType(String categoryId, String attributeTypeId, String order) {
		// All three ids, including order, are forwarded as Strings without parsing.
		return this.gtpCore.addNewAttributeType(categoryId, attributeTypeId, order);
	}

	/**
	 * La méthode permettant de sauvegarder une catégorie d'attribute type.
	 * @param idAttributeCategorie l'id de la catégorie d'att type
	 * @param workspaceId le workspace auquel est lié la catégorie
	 * @param newName le nouveau nom donné à la catégorie
	 * @param userId l'id de l'utilisateur qui est à l'origine de la sauvegarde
	 * @return le résultat de la sauvegarde
	 */
	public String saveAttributeTypeCategory(String idAttributeCategorie, String workspaceId, String newName, String userId){
		// The result is a String produced by the core; its format is decided there, not here.
		return this.gtpCore.saveAttributeTypeCategory(idAttributeCategorie, workspaceId, newName, userId);
	}

	/**
	 * La méthode permettant de sauvegarder une catégorie d'object type.
	 * @param idObjectTypeCategorie l'id de la catégorie d'object type
	 * @param workspaceId le workspace auquel est lié la catégorie
	 * @param newName le nouveau nom donné à la catégorie
	 * @param userId l'id de l'utilisateur qui est à l'origine de la sauvegarde
	 * @return le résultat de la sauvegarde
	 */
	public String saveObjectTypeCategory(String idObjectTypeCategorie, String workspaceId, String newName, String userId){
		// Same contract as saveAttributeTypeCategory, for object type categories.
		return this.gtpCore.saveObjectTypeCategory(idObjectTypeCategorie, workspaceId, newName, userId);
	}

	/**
	 * La méthode permettant de sauvegarder une catégorie d'unité.
	 * @param idUnitCategorie l'id de la catégorie d'unité
	 * @param workspaceId le workspace auquel est lié la catégorie
	 * @param newName le nouveau nom donné à la catégorie
	 * @param userId l'id de l'utilisateur qui est à l'origine de la sauvegarde
	 * @return le résultat de la sauvegarde
	 */
	public String saveUnitCategory(String idUnitCategorie, String workspaceId, String newName, String userId) {
		// Same contract as saveAttributeTypeCategory, for unit categories.
		return this.gtpCore.saveUnitCategory(idUnitCategorie, workspaceId, newName, userId);
	}


	/**
	 * Supprime une catégorie d'objet type.
	 * 
	 * @param oldIdCategory L'id de la catégorie d'objet type à supprimer
	 * 
	 * @return le résultat de la suppression
	 */
	public String deleteObjectTypeCategory(String oldIdCategory) {
		// Returns the core's result string unchanged.
		return this.gtpCore.deleteObjectTypeCategory(oldIdCategory);
	}

	/**
	 * Supprime une catégorie d'unité.
	 * 
	 * @param idUnit l'id de la catégorie d'unité à supprimer
	 * 
	 * @return le résultat de la suppression
	 */
	public String deleteUnitCategory(String idUnit) {
		// idUnit names the unit category to remove, not a single unit.
		return this.gtpCore.deleteUnitCategory(idUnit);
	}
	
	/**
	 * Supprime une catégorie d'attribute type.
	 * 
	 * @param oldIdCategory L'id de la catégorie d'attribut à supprimer
	 * 
	 * @return le résultat de la suppression
	 */
	public String deleteAttributeTypeCategory(String oldIdCategory) {
		// Returns the core's result string unchanged.
		return this.gtpCore.deleteAttributeTypeCategory(oldIdCategory);
	}

	/**
	 * Retourne une liste contenant les unités de la catégorie appelée
	 * 
	 * @param workspaceId l'id du workspace
	 * @param categoryId l'id de la catégorie
	 * @return une liste contenant les unités de la catégorie appelée
	 */
	public List<IGTPUnit> getLstUnit(String workspaceId, String categoryId) {
		// Both the workspace and the category id are needed to select the units.
		return this.gtpCore.getLstUnit(workspaceId, categoryId);
	}

	/**
	 * Ajout d'une nouvelle unité dans une catégorie : non implémenté,
	 * retourne toujours true.
	 * @param idTempUnit l'id de l'unité
	 * @param categoryId l'id de la unit category
	 * @return toujours true
	 */
	public boolean addNewUnit(String idTempUnit, String categoryId) {
		// Neither argument is read and the core is not called, so the result is true whatever the
		// input.
		return true;
	}

	/**
	 * Retourne le workspace associé à l'id donné
	 * @param gtpId 
	 * @return le workspace associé à l'id donné
	 */
	public IGTPWorkspace getWorkspace(String gtpId) {
		// Uses the core's getWorkspaceFromCore, not the getWorkspace call used by the adviser.
		return this.gtpCore.getWorkspaceFromCore(gtpId);
	}

	/**
	 * Permet de supprimer un attrbute type
	 * @param idCategory
	 * @param idAttToDelete
	 * @return un NodeList avec les check
	 */
	public NodeList deleteAttributeType(String idCategory, String idAttToDelete) {
		// Two-argument form that scopes the deletion to a category, unlike the single-id delete in
		// the attribute type facade.
		return this.gtpCore.deleteAttributeType(idCategory,idAttToDelete);
	}

	/**
	 * Vérifie si un attribute type de la catégorie peut être supprimé
	 * @param categoryId 
	 * @param attributeId 
	 * @return un NodeList avec les check
	 */
	public NodeList isAttributeTypeDeletable(String categoryId, String attributeId) {
		// Category-scoped check; it returns a NodeList of checks, not a boolean.
		return this.gtpCore.isAttributeTypeDeletable(categoryId, attributeId);
	}

}
