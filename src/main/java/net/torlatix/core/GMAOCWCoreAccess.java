package net.torlatix.core;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.cw.objects.provider.Contact;
import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;

public class GMAOCWCoreAccess extends GMAOCoreAccess {
  
	/** Instance de CoreAccess pour le module contractuel */
	private static GMAOCWCoreAccess cwCoreAccess = null;

  /**
   * Constructeur.
   */
  public GMAOCWCoreAccess() {
    super();
  }

  /**
   * Retourne l'instance de l'objet d'accès au coeur de l'application
   * @return l'instance de l'objet d'accès au coeur de l'application
   */  
  public static GMAOCWCoreAccess getCWCoreAccess() {
    // Lazy, unsynchronized creation of the shared access object.
    if (cwCoreAccess == null) {
    	cwCoreAccess = new GMAOCWCoreAccess(); 
    }
    return cwCoreAccess;
  }

  /**
	 * Retourne la map des contacts associés à un objet source métier
	 * nommée par l'identifiant A3D de l'objet de destination
	 * @param src un objet métier source
	 * @param a3dRel le relation entre l'objet métier source et l'objet métier de destination
	 * @return la map des contacts associés à un objet source métier
	 * nommée par l'identifiant A3D de l'objet de destination
	 * On suppose que l'objet passé en paramètre est une source de la relation
	 */
	public Map<String, GMAOObject> getContactMap(GMAOObject src, String a3dRel) {	
		// Type "418" limits the result to contacts, reached from src through a3dRel.
		return core.getGMAOObjectMap(src, a3dRel, "418");
	}
  
  /**
	 * Retourne la map des fournisseurs associés à un objet source métier
	 * nommée par l'identifiant A3D du fournisseur
	 * @param src un objet métier source
	 * @param a3dRel le relation entre l'objet métier source et l'objet métier de destination
	 * @return la map des fournisseurs associés à un objet source métier
	 * nommée par l'identifiant A3D de l'objet de destination
	 * On suppose que l'objet passé en paramètre est une source de la relation
	 */
	public Map<String, GMAOObject> getProviderMap(GMAOObject src, String a3dRel) {	
		// Type "417" limits the result to providers.
		return core.getGMAOObjectMap(src, a3dRel, "417");
	}
  
	/**
	 * Retourne le compte utilisateur associé au contact passé en paramètre.
	 * @param contact un contact
	 * @return le compte utilisateur associé au contact passé en paramètre. 
	 * La valeur de retour peut être nulle.
	 */
	public UserAccount getUserAccount(Contact contact) {
		// Follows relation "5" from the contact to its container, which is expected to be a
		// UserAccount; returns null when no container exists.
		return (UserAccount) getGMAOObjectContainer(contact, "5");
	}
	
	/**
	 * Retourne la map des instances de l'objet source passé en paramètre via la relation A3D passé en paramètre nommée
	 * par l'identifiant unique de l'objet dans la base
	 * On suppose que le GMAOObject passé en paramètre est une source potentielle
	 * @param perimeter un GMAOObject
	 * @param a3dRelId l'identifiant de la relation A3D entre l'objet est les objets instances
	 * @return la map des instances de l'objet source passé en paramètre via la relation A3D passé en paramètre nommée
	 * par l'identifiant unique de l'objet dans la base
	 * Retourne une map vide si aucun objet n'est trouvé.   
	 */
	public Map<String, IGTPObject> getContractWarrantyPerimeterAllInstanceMap(GMAOObject perimeter, String a3dRelId) {
		return core.getGTPObjectMap(perimeter, a3dRelId);
	}	
	
	/**
	 * Retourne la map des rattachements associés au contrat passé en paramètre
	 * sous forme d'une map des cibles des relations de composition entre les contrats et les rattachements
	 * On suppose que le GMAOObject passé en paramètre est une source de la relation
	 * @param contract le contrat dont on souhaite recupérer les rattachements
	 * @return la map des rattachements associés au contrat passé en paramètre sous forme d'une map des relations de composition entre le contrat et les rattachements.
	 * La clé est l'identifiant unique de la cible de la relation. Retourne une map vide
	 * si aucun rattachement n'est trouvé.
	 */
	public Map<String, IGTPObject> getContractAllRattachmentMap(GMAOObject contract) {
		return core.getGTPObjectMap(contract, "90");
	}  
  
	/**
	 * Permet d'associer un compte utilisateur à un contact
	 * Cette méthode est utilisée par la création / mise à jour de contact par le serveur A3D
	 * Si la relation existe déjà, rien n'est effectué. De même, rien n'est effectué si le compte utilisateur est nul,
	 * @param userId l'identifiant de la requête A3D
	 * @param workspaceId l'identifiant du domaine fonctionnel sur lequel s'effectue la création de la relation
	 * @param contact le contact à lier au compte utilisateur.
	 * @param useTarget true si le compte utilisateur doit être la source, false s'il doit être la cible
	 * @return null en cas de succés, sinon les identifiants des code erreurs d'identifiants des objets pour certaines catégories élémentaires
	 */
	public Map<String, Collection<String>> linkContactToUserAccount(String userId, String workspaceId, Contact contact, boolean useTarget) {
		// The user account comes from the contact itself, so the contact must not be null;
		// useTarget chooses the direction of the relation.
		return core.createOrUpdateRelation(userId, workspaceId, contact.getUserAccount(), contact, "5", useTarget);
	}
	
	/**
	 * Supprime la relation entre un compte utilisateur et un contact
	 * Cette méthode est utilisée lors de la modification du compte utilisateur associé à un contact.
	 * Elle est aussi utilisée lors du déliage du compte utilisateur. Si la relation 
	 * n'existe pas déjà, rien n'est effectué. De même, rien n'est effectué si le compte 
	 * utilisateur ou le contact est nul, ou si le compte utilisateur n'est pas celui associé au contact
	 * @param contact le contact dont il faut supprimer la relation avec le compte utilisateur associé
	 * @return null en cas de succés, sinon les identifiants des objets en échec à la suppression
	 */
	public Map<String, Collection<String>> unlinkContactFromUserAccount(Contact contact) {
		return unlinkGMAOObjectFromA3DRelationType(contact, "5"); 
	}
  
	/**
	 * Permet de supprimer les contacts qui ne sont plus associés à un fournisseur.
	 * @param provider le fournisseur concerné
	 * @param newContact la nouvelle liste des contacts associées à la cie ( peut être nulle )
	 * @param userId l'identifiant de la requête
	 * @return null en cas de succés, sinon les identifiants des code erreurs d'identifiants des objets pour certaines catégories élémentaires
	 */
	public Map<String, Collection<String>> deleteOldContact(Provider provider, Map<String, GMAOObject> newContact, String userId) {
  	// Removes provider contacts of type "418", reached through relation "49", that are absent from
  	// newContact.
  	return deleteOldObjects(provider, "49", "418", newContact, userId, true);
 	}
	
	/**
	 * Retourne la liste des contrats associés au prestataire passé en paramètre
	 * @param provider le prestataire concerné par la recherche
	 * @return la liste des contrats associés au prestataire passé en paramètre
	 */
	public List<GMAOObject> getProviderContractLst(Provider provider) {
		// Contracts are the containers of the provider through relation "51"; warranties use
		// relation "54" below.
		return core.getContainerObjects(provider, "51");
	}
	
	/**
	 * Retourne la liste des extensions de garanties associées au prestataire passé en paramètre
	 * @param provider le prestataire concerné par la recherche
	 * @return la liste des garanties associées au prestataire passé en paramètre
	 */
	public List<GMAOObject> getProviderWarrantyLst(Provider provider) {
		return core.getContainerObjects(provider, "54");
	}

}
