package net.torlatix.gtp2.interfaces.objects.attribute;

import java.util.Collection;
import java.util.Map;
import java.util.Observer;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.observers.IGTPAttributeObserver;

/**
 * Base des attributs. Les attributs ont des types, des numero, des informations calculées etc...
 */
public interface IGTPAttribute extends IObjGTPCore {
    
    /**
	 * Cloning of current attribute
	 * @return IGTPAttribute
	 */
    IGTPAttribute clone();

    /**
     * Accès à la valeur de l'attribut.
     *
     * @return IGTPAttributeValue
     */
    public IGTPAttributeValue getValue();

    /**
     * Changement pour valeur suivante.
     */
    void setValue(IGTPAttributeValue value);

    /**
     * Changement pour valeur suivante.
     * Possibilité de préciser si on notifie les observeurs ou non.
     *
     * @param value           valeur
     * @param notifyObservers False si non notification des observers.
     */
    void setValue(IGTPAttributeValue value, boolean notifyObservers);

    /**
     * @param isModified
     */
    void setModified(boolean isModified);

    /**
     * @return boolean
     */
    boolean isModified();

    /**
     * Retourne le xml de l'attribut.
     * @param full Si indiqué, on fournit l'info sur le type, ainsi que l'ensemble des attributs
     *               qui sont fils (dans le cas des structuré entre noeuds et revision. Structure indiquée par le type MetaAttribute) et
     *               on indique le type d'attribut associé
     * @return XMLElement
     */
    public XMLElement toXML(boolean full);

    /**
     * @return boolean
     */
    public boolean isInBDD();

    /**
     * Vérifie que l'attribut est supprimable d'une ligne.
     * 
     * @param inIdAC l'identifiant de la cellule où il est contenu 
     * @return une liste associant l'Objet GTP concerné à la description de l'erreur.
     */
    public Map<String, Collection<String>> isLineDeletable(String inIdAC);  
    
    /**
     * @return IGTPAttributeType
     */
    public IGTPAttributeType getAttributeType();
    
    /**
     * Ajout de l'observer à la liste des observers de l'attribut.
     * Cette méthode est à utiliser avec précaution !   
     * @param inObserver l'observer à rajouter à la liste des observers.
     */
    public void callAddObserver(Observer inObserver);
    
    /**
     * Notification des observers qu'un changement a eu lieu.
     * Tout le monde est notifié de manière homogène.
     */
    public void callNotifyAllObservers();

    /**
     * Registers a typed attribute observer, separate from callAddObserver which takes a plain
     * java.util.Observer; the boolean result lets the caller see whether registration took place.
     */
    public boolean addObserver(IGTPAttributeObserver attributeObserver);

    /**
     * Counterpart of addObserver(IGTPAttributeObserver); the boolean result reports whether the
     * observer was removed.
     */
    public boolean removeObserver(IGTPAttributeObserver attributeObserver);

    /**
     * date de création de l'attribut
     *
     * @return date format: AAAA-MM-JJ HH:MM:SS
     */
    public String getCreationDate();

    /**
     * identifiant de l'auteur de la création de l'attribut
     *
     * @return identifiant de l'auteur de la création de l'attribut
     */
    public String getCreationUserId();

    /**
     * date de dernière modification de l'attribut
     *
     * @return date format: AAAA-MM-JJ HH:MM:SS
     */
    public String getModificationDate();

    /**
     * identifiant de la personne qui a modifié l'attribut pour la dernière fois
     *
     * @return identifiant de la personne qui a modifié l'attribut pour la dernière fois
     */
    public String getModificationUserId();

    /**
     * Crée et retourne une valeur vide du même type que l'attribute en cours.
     *
     * @return La valeur vide.
     */
    public IGTPAttributeValue getNewValue();

    /**
     * Change l'attributeType utilisé par l'attribut 
     * @param inNewAT le nouvel attributeType à utiliser 
     */
    public void setAttributeType(IGTPAttributeType inNewAT);

    /**
     * Vérifie que valeur de l'attribute est acceptable par rapport au type de contrainte défini dans son type.
     * Dans le cas d'une matrice on vérifie les sous attributes avec les sous types. Attention, on vérifie si dans une ligne quelquonque,
     * il y a au moins 1 valeur. On ne vérifie pas si les lignes sont vides (ces lignes seront supprimées par la suite)
     * Si les attributes fournis contiennent plusieurs fois la même valeur pour un même IDcellule, alors une erreur est levée.
     *
     * @return Collection, liste des erreurs produites par la check avec CheckPhase Value
     */
    public Map<String, Collection<String>> checkValue();

    /**
     * Vérifie que l'attribut (un tabAttributeType) contient bien des SOUS attributs complets (ne doit pas y avoir de "trous").
     * @return une liste d'erreurs retournées par l'appel à {@link IGTPAttribute#checkValue()} pour chaque sous-attribut
     */
    public Map<String, Collection<String>> checkArrayValue();
    
    /**
     * Vérifie que la valeur contenue par l'attribut est acceptable par rapport au type de contrainte défini dans son type.
     * 
     * @param inDependantAttributes la liste des attributs potentiellement dépendants [idAC, attribut]
     * @return la liste des erreurs
     */
    public Map<String, Collection<String>> checkFilteredEnumerationValue(Map<String, IGTPAttribute> inDependantAttributes);
    
    /**
     * @return La valeur formatée.
     */
    public String getFormattedValue();
}
