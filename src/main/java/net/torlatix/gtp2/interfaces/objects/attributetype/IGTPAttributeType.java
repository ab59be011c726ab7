package net.torlatix.gtp2.interfaces.objects.attributetype;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.observers.IGTPAttributeTypeObserver;
import net.torlatix.gtp2.objects.gtpoperator.GTPOperator;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Attribut types. Les attributs types ont des types (Integer..), des domain...
 */

public interface IGTPAttributeType extends IObjGTPCore {

    /**
     * Compares this type's kind with the given type string; that same string is the one carried by
     * IGTPAnnotationAttributeType.attType.
     */
    public boolean equalsType(String type);

    /**
     * @return String
     */
    @Override
    public String getId();

    /**
     * @return String
     */
    @Override
    public String getName();

    /**
     * Changes the kind of the attribute type; getType and getTypeAsInt expose the same kind as a
     * string and as an int.
     */
    public void setType(String type);

    /**
     * Marks whether a value is required for attributes of this type.
     */
    public void setNecessary(boolean isNecessary);

    public void setName(String name);

    /**
     * Unit attached to the type; getUnit returns it.
     */
    public void setUnit(IGTPUnit unit);

    /**
     * Default value as a string; getDefaultValue returns it unformatted.
     */
    public void setDefaultValue(String dv);

    /**
     * Ties the type to a workspace by its id.
     */
    public void setWorkspaceId(String workspaceId);

    /**
     * Le type de l'attribut sous forme de String.
     *
     * @return String
     */
    public String getType();

    /**
     * Default value as stored, before any formatting by the constraint.
     */
    public String getDefaultValue();

    /**
     * Integer code for the kind of the type, parallel to getType().
     */
    public int getTypeAsInt();

    /**
     * Workspace-header form of the XML node; IObjGTPCore documents that rootNode must be null
     * here.
     */
    @Override
    public Document getRootNode(Document docOwner, Node rootNode);

    /**
     * Returns a boolean so the caller can see whether the observer was added.
     */
    public boolean addObserver(IGTPAttributeTypeObserver tabAttTypeObserver);

    /**
     * True when a value is required for attributes of this type.
     */
    public boolean isNecessary();

    /**
     * @return IGTPConstraint
     */
    public IGTPConstraint getConstraint();


    /**
     * Indique si l'attribut est un attribut à matrice ou non.
     *
     * @return true si l'attribut est un attribut à matrice.
     */
    public boolean isArray();
    
    /**
     * Tells whether attributes of this type may be chosen as the visible attribute.
     */
    public boolean canBeVisibleAttribute();


    /**
     * @return boolean
     */
    public boolean isA3DAttributeType();

    /**
     * @return boolean
     */
    public boolean isFile();

    /**
     * Checks whether this is a URL type, alongside the other type-kind predicates.
     */
    public boolean isUrl();

    /**
     * @return boolean
     */
    public boolean isQuery();

    /**
     * @return boolean
     */
    public boolean isEtat();

    /**
     * @return boolean
     */
    public boolean isEnumeration();

    /**
     * @return boolean
     */
    public boolean isFilteredEnumeration();

    /**
     * @return boolean
     */
    public boolean isMultipleChoice();

    /**
     * @return boolean
     */
    public boolean isDuration();

    /**
     * @return boolean
     */
    public boolean isDate();

    /**
     * @return boolean
     */
    public boolean isText();

    /**
     * @return boolean
     */
    public boolean isNew();

    /**
     * Retourne une nouvelle instance de {@link IGTPAttributeValue} définies en fonction de l'attributType (attention
     * cette valeur peut avoir besoin d'être initialisé pour avoir accès à des colonnes par exemple)
     *
     * @return IGTPAttributeValue
     */
    public IGTPAttributeValue getNewAttributeValue();

    /**
     * Vérifie que la valeur fournie respecte bien la contrainte associé à cet attribut.
     *
     * @param attributeValue valeur à tester
     * @return Collection, liste des erreurs produites par la check avec CheckPhase Value
     */
    public Map<String, Collection<String>> checkValue(IGTPAttributeValue attributeValue);

    /**
     * Vérifie que la valeur filtrée fournie respecte bien la contrainte associé à cet attribut.
     *
     * @param attValue           valeur à tester
     * @param mcSonsTypesMap     Liste des possibilités non suggérés
     * @return Collection, liste des erreurs produites par la check avec CheckPhase Value
     */
    public Map<String, Collection<String>> checkFilteredEnumerationValue(IGTPAttributeValue attValue,
                                                                         Map<String, IGTPAttribute> mcSonsTypesMap);

    /**
     * Vérifie que la valeur fournie respecte bien la contrainte associé à cet attribut dans le cas d'un tableau de
     * valeurs.
     *
     * @param value à tester
     * @return Collection, liste des erreurs produites par la check
     */
    public Map<String, Collection<String>> checkArrayValue(IGTPAttributeValue value);

    /**
     * Icon of the type, distinct from getUrlIcon inherited from IObjGTPCore.
     */
    public String getIcon();

    /**
     * Retourne le noeud xml de l'attribut.
     *
     * @return XMLElement
     */
    public XMLElement toXML();

    /**
     * Traite l'objet pour vérifier sa suppression. Le vérificateur d'intégrité est utilisé afin d'obtenir la liste des
     * erreurs.
     *
     * @return Liste des erreurs relevées lors de la vérification (une liste vide si aucune erreur)
     */
    public Map<String, Collection<String>> isDeletable();
    
    /**
     * Vérifie que l'attribut d'une ligne est supprimable.
     * 
     * @param tabId l'identifiant de la cellule où il est contenu 
     * @param lineNumber l'identifiant de la ligne contenant l'attribut à supprimer
     * @return une liste associant l'Objet GTP concerné à la description de l'erreur.
     */
    public Map<String, Collection<String>> isAttributeLineDeletable(String tabId, String lineNumber); 

    /**
     * Retourne la valeur de d'attribut (si besoin on co-type le format dans le but de le rentre valide).
     *
     * @return IGTPAttributeValue.
     */
    public IGTPAttributeValue getValidValue(IGTPAttributeValue value);

    /**
     * Counterpart of addObserver; the boolean result reports whether removal took place.
     */
    public boolean removeObserver(IGTPAttributeTypeObserver tabAttTypeObserver);

    /**
     * @return IGTPUnit
     */
    public IGTPUnit getUnit();

    /**
     * Retourne la liste complète des filles pour lesquels l'attribut est fils direct. Concerne actuellement
     * exclusivement les enumérations filtrées.
     *
     * @return la liste des filles (une liste vide si le type n'est pas parent).
     */
    public List<IGTPAttributeType> getFilteredSonsAttributeType();
    
    /**
     * Deletes the type and returns errors keyed as in isDeletable; an empty map means success.
     */
    public Map<String, Collection<String>> delete();

    /**
     * Sauvegarde et enregistrement des modifications.
     */
    public Map<String, Collection<String>> save(String userId, IGTPConstraint constraint);

    /**
     * Vérifie la validité des données avant sauvegarde.
     *
     * @return une liste d'erreurs.
     */
    public Map<String, Collection<String>> isSavable();

    /**
     * Vérifie qu'il est possible d'enregistrer les modifications sur une colonne.
     *
     * @return une liste d'erreurs (pas d'erreurs si possible).
     */
    public Map<String, Collection<String>> isArrayColumnSavable(IGTPAttributeType column, String order);

    /**
     * Indique si cette colonne est supprimable ou non lorsqu'on est dans le contexte IMODIFIED (i.e. que le
     * AttributeType n'existe pas en base). Cette méthode ne doit pas être confondue avec IsDeletable qui lui consulte
     * la BDD et est donc plus complexe. Cette fonction vérifie uniquement si cette colonne est référencé par une
     * contrainte et par conséquent n'est pas override - il doit donc falloir enlever son usage de la contrainte avant
     * qu'elle ne puisse être supprimable.
     *
     * @return une liste d'erreurs (pas d'erreurs si suppression de la colonne possible).
     */
    public Map<String, Collection<String>> isArrayColumnDeletable(IGTPAttributeType column);

	/**
	 * Comparison operators available for this type, in the same form as
	 * IGTPConstraint.getOperatorList.
	 */
	public List<GTPOperator> getOperatorList();

    /**
     * Fonction permettant de récupérer une valeur d'attribut formattée.
     * Cette valeur dépend de son format (Selon le AttributeType associé à l'attribut).
     */
    public String getFormattedValue(IGTPAttributeValue value);
}
