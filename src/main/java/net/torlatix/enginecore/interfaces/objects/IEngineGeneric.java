package net.torlatix.enginecore.interfaces.objects;

import java.io.Serializable;
import java.util.UUID;

import org.w3c.dom.Node;

/**
 * Interface genereic pour tous les types d'objets 3D.
 * 
 * Permettra de créer des jeux exlusivement via les interfaces et de pouvoir
 * simplement redefinir la couche de stokage (XML => DataBase)
 */
public interface IEngineGeneric extends Serializable {

	/**
	 * Fonction qui permet d'obtenir l'id de l'objet
	 * @return
	 */
	public Integer getId();
	
	/**
	 * Fonction qui permet d'obtenir l'identifiant unique de l'objet
	 * @return
	 */
	public UUID getUUID();
	
	/**
	 * Permet de définir l'Id d'un objet générique
	 * 
	 * @param p_Id
	 */
	public void setId(Integer p_Id);

	/**
	 * Fonction qui permet d'obtenir le nom de l'objet
	 * @return
	 */
	public String getName();
	
	/**
	 * Fonction qui permet d'obtenir le status de sauvegarde
	 * @return
	 */
	public int getSaveStatus();

	/**
	 * Fonction qui permet de définir le nom de l'objet
	 * @param p_Name Nom de l'objet
	 */
	public void setName(String p_Name);
	
	
	
	/**
	 * Fonction permettant de parser les données XML, se déclenche au bon vouloir du dev
	 * @param p_Data
	 */
	public boolean dataParser(Node p_Data);
	
	/**
	 * Fonction permettant de décharger les données en mémoire
	 * @param p_AllData decharge toutes les data ou juste le data stocké à part
	 */
	public boolean unloadData(boolean p_AllData);
	
	/**
	 * Fonction permettant de nettoyer l'objet
	 */
	public boolean clean();
	
	/**
	 * Fonction qui permettra la supression propre des objets
	 */
	public boolean delete();
	
	/**
	 * Fonction permettant de sauvegarder toutes les données
	 * @return retourne vrai si tout est ok
	 */
	public boolean save();
	
	/**
	 * Passe le status de l'object à "Object Save"
	 */
	public void toggleSaveStatus();
	
	/**
	 * Tracks whether the object changed since it was last saved, separately from the integer save
	 * status.
	 */
	public boolean isModified();
	
	/**
	 * Sets the modification flag by hand. Callers that change data without going through a setter
	 * must raise it themselves.
	 */
	public void setModified(boolean modified);
	
	/**
	 * Permet de savoir si l'objet Engine doit etre stockée sur disque dur
	 * @return vrai si stockage, faux sinon
	 */
	public boolean shouldBeStoredOnDisk();
	
	/**
	 * Permet de definir si l'objet Engine doit etre stocké sur disque dur
	 * @param storeOnDisk
	 */
	public void setShouldBeStoredOnDisk(boolean storeOnDisk);
}
