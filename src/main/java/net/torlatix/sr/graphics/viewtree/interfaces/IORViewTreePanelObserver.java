package net.torlatix.sr.graphics.viewtree.interfaces;

import net.torlatix.objects.GMAOObject;

/**
 * Callbacks a view tree panel fires for the selected object; each method takes the object the user
 * acted on, except addMainClassification, which creates a top-level entry and needs none.
 */
public interface IORViewTreePanelObserver {

	/**
	 *  Permet la gestion de la sélection d'un objet de la vue, en vue de réaliser
	 *  les différentes actions possibles une fois l'objet sélectionné.
	 *  @param GMAOobject l'objet sélectionné
	 */
	public void manageGMAOObjectSelected(GMAOObject GMAOobject);
	
	/**
	 *  Ajoute une classification Level 1 
	 */
	public void addMainClassification();
	
	/**
	 *  Ajoute une classification enfant du GMAOobject 
	 * @param GMAOobject l'objet auquel on ajoute la classification
	 */
	public void addClassification(GMAOObject GMAOobject);
	
	/**
	 *  Ajoute une beckup Item enfant du GMAOobject 
	 * @param GMAOobject l'objet auquel on ajoute le beckup
	 */
	public void addOR(GMAOObject GMAOobject);
	
	/**
	 * Supprime une classification Level 1
	 * @param GMAOobject l'objet à supprimer
	 */
	public void deleteMainClassification(GMAOObject GMAOobject);
	
	/**
	 * Supprime une classification 
	 * @param GMAOobject l'objet à supprimer
	 */
	public void deleteClassification(GMAOObject GMAOobject);
	
	/**
	 * Supprime une beckup Item 
	 * @param GMAOobject l'objet à supprimer
	 */
	public void deleteOR(GMAOObject GMAOobject);
	
	/**
	 *  Active l'objet
	 *  @param GMAOobject l'objet à activer
	 */
	public void activate(GMAOObject GMAOobject);

	/**
	 *  Archive l'objet
	 *  @param GMAOobject l'objet à archiver
	 */
	public void archivate(GMAOObject GMAOobject);

}
