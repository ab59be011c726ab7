package net.torlatix.gtp2.interfaces.objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Interface de base des objets du GTP. 
 */
public interface IObjGTPCore
{
	/**
	 * Supprime du background l'arbre de la view.
	 * @param clearMain Clear de sa main.
	 * @param clearIModified Clear son IModified.
	 */
	public void clean(boolean clearMain, boolean clearIModified);

	/**
	 * Supprime du background l'arbre de la view et les informations contenues.
	 */
	public void clean();

	/**
	 * @param docOwner
	 * @return Element
	 */
	public Element getRootNode(Document docOwner);

	/**
	 * Retourne le noeud de base de cet objet pour être enregistré dans le header de l'espace de travail.
	 * @param docOwner Document avec lequel le noeud vend le nécessaire pour la création, laisser null si un enregistrement direct est voulu
	 * @param rootNode Doit être null.
	 * @return Node
	 */
	public Document getRootNode(Document docOwner, Node rootNode);

	/**
	 * @return String
	 */
	public String getId();

    /**
     * @return un nom de l'objet, éventuellement multi-lingue (si mis en place)
     */
    public String getName();

    /**
     * @return le guid de l'objet
     */
    public String getGuid();

	/**
	 * @return boolean
	 */
	public boolean isA3DObject();
	
	/**
	 * @param docOwner
	 */
	public void cleanDocument(Document docOwner);

	/**
	 * 
	 * @return String
	 */
	public String getA3DId();
	
	/**
	 * 
	 * @return String
	 */
	public String getWorkspaceId();
	
	/**
	 * 
	 * @return String
	 */
	public String getA3DIdKey();

	/**
	 *
	 * @return String
	 */
	public String getUrlIcon();

	/**
	 * Retourne le booléen indiquant si l'objet est complétement fixé (qu'on ne peut plus rien lui ajouter).
	 * @return boolean True si l'objet ne peut plus rien contenir.
	 */
	public boolean isCompositionCompletelyFixed();
}
