package net.torlatix.gtp2.interfaces.objects.attributetype;

import java.util.Collection;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.observers.IGTPEnumValueObserver;

/**
 * Single value within an enumeration list. A3D values are marked by isA3DEnumValue as not
 * user-edited, and order is kept as a string.
 */
public interface IGTPEnumValue extends IObjGTPCore
{
	/**
	 * @return String
	 */
	@Override
	public String getId();

	/**
	 * @return String
	 */
	@Override
	public String getA3DId();


	/**
	 * Indicates that this is a A3D enumValue (not edited by user).
	 */
	public boolean isA3DEnumValue();

	/**
	 * @return String
	 */
	public String getValue();

	/**
	 * @return boolean
	 */
	public boolean isDefault();

	/**
	 * @return String
	 */
	public String getOrder();

	/**
	 * Retourne l'idEnum de cet objet métier.
	 * @return
	 */
	public String getEnumId();
	
	/**
	 * Retourne l'identifiant du parent de cet objet métier.
	 * @return
	 */
	public String getParentId();
	
	/**
	 * Ajout de l'observer à la liste des observers de la valeur.
	 * L'observer doit préalablement valider les valeurs avant la notification !
	 * 
	 * @param inObserver l'observer à rajouter à la liste des observers.
	 */
	public void addObserver(IGTPEnumValueObserver inObserver);

	/**
	 * Suppression de l'observer de la liste des observers de la valeur.
	 * Il appartient à la couche modèle de dire si la modification est vraiment effective ! 
	 * 
	 * @param inObserver l'observer à supprimer de la liste des observers.
	 */
	public void removeObserver(IGTPEnumValueObserver inObserver);
	
	/**
	 * Suppression de la valeur du workspace.
	 */
	public void delete();


	/**
	 * Retourne le noeud xml correspondant à la valeur.
	 * 
	 * @return XMLElement
	 */
	public XMLElement toXML();

	/**
	 * Change la valeur.
	 * 
	 * @param inValue une valeur non null.
	 */
	public void setValue(String inValue);

	/**
	 * Indique si la valeur est la valeur par défaut.
	 * 
	 * @param inIsDefault à true si la valeur est par défaut.
	 */
	public void setIsDefault(boolean inIsDefault);

	/**
	 * Change la position de la valeur.
	 * 
	 * @param inOrder position dans la liste de valeurs.
	 */
	public void setOrder(String inOrder);

	/**
	 * Définit le parent de la valeur.
	 * 
	 * @param inParentId un identifiant non null.
	 */
	public void setParentId(String inParentId);

	/**
	 * Change l'identifiant de la liste.
	 * 
	 * @param inEnumId un identifiant non null.
	 */
	public void setEnumId(String inEnumId);

	/**
	 * Indique si cette valeur est supprimable.
	 * Cette méthode doit être appelée si cet objet est en mode IMODIFIED.
	 * 
	 * @return une liste d'erreurs (pas d'erreurs si suppression possible).
	 */
	public Map<String, Collection<String>> isDeletable();

	/**
	 * Indique si la modification de cette valeur est enregistrable.
	 * 
	 * @return une liste d'erreurs (pas d'erreurs si enregistrement possible).
	 */
	public Map<String, Collection<String>> isSavable();
}
