package net.torlatix.gtp2.interfaces.objects.attributetype;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPFileExtension;
import net.torlatix.gtp2.objects.gtpoperator.GTPOperator;

import org.w3c.dom.Node;

/**
 * Constraint attached to an attribute type; it holds bounds, formats, enumeration values, table
 * columns and file extensions, and converts values between the database and display forms.
 */
public interface IGTPConstraint {

    /**
     * The force flag is carried through to the values, matching IGTPAttributeValue.clean(boolean).
     */
    public void clean(boolean force);

    /**
     * No-argument form of clean(boolean force).
     */
    public void clean();
    
    /**
     * Looks up an enumeration value by its name, nameEnum;
     * getEnumValue(String) looks one up by id.
     */
    public IGTPEnumValue getEnumValueFromName(String nameEnum);

    /**
     * Appel de la clone méthode sur l'objet métier
     */
    IGTPConstraint clone();

    /**
     * Repasse l'objet à 0 (lors des effacements de ligne par exemple), uniquement utile pour attribut matrice
     */
    public void clear();

    /**
     * Reformat la chaine reçu de la forme bdd si cela est a faire
     *
     * @param inbddValue valeur au format bdd
     * @return valeur au format affichage
     */
    public String getFormatedValueFromBDD(String inbddValue);

    /**
     * @param inDisplayValue valeur au format affichage
     * @return valeur au format bdd
     */
    public String getFormatedValueToBDD(String inDisplayValue);

    /**
     * Retourne le lstColumn de cet objet métier.
     *
     * @return
     */
    public List<IGTPAttributeType> getLstColumn();

    /**
     * Lower bound kept as a string so that one field serves several value kinds.
     */
    public String getMin();

    /**
     * Upper bound kept as a string, like getMin.
     */
    public String getMax();

    /**
     * Retourne le scale de cet objet métier.
     *
     * @return le scale ou null.
     */
    public String getScale();

    /**
     * Retourne le length de cet objet métier.
     *
     * @return le length ou null.
     */
    public String getLength();

    /**
     * Retourne le dateFormat de cet objet métier.
     *
     */
    public String getDateFormat();

    /**
     * All enumeration values of the constraint; the overload taking an IGTPEnumValue keeps only
     * the values whose parent is that value.
     */
    public List<IGTPEnumValue> getLstEnumValue();
    
    /**
     * Retourne la liste des enum values dont le parent est parentValue.
     * 
     * @param parentValue Valeur passée en paramètre pour filtrer les valeurs suggérées.
     * @return liste des enum values dont le parent est parentValue.
     */
    public List<IGTPEnumValue> getLstEnumValue(IGTPEnumValue parentValue);


    /**
     * Single enumeration value held by the constraint, unlike getEnumValue(String) which searches
     * by id.
     */
    public IGTPEnumValue getEnumValue();

	/**
	 * Retourne le lstExtension de cet objet métier.
	 * @return
	 */
	public List<GTPFileExtension> getLstExtension();

	/**
	 * Retourne true si la date contient l'année.
	 *
	 */
	public boolean hasYear();
	
	/**
	 * Retourne true si la date contient le mois.
	 *
	 */
	public boolean hasMonth();
	
	/**
	 * Retourne true si la date contient le jour.
	 */
	public boolean hasDay() ;
	
	/**
	 * Retourne true si la date contient l'heure.
	 *
	 */
	public boolean hasHour();
	
	/**
	 * Retourne le parentAT de cet objet métier.
	 * @return
	 */
	public IGTPAttributeType getParentAttributeType();

	/**
	 * Retourne le parentTabAT de cet objet métier.
	 * @return
	 */
	public Map<String, IGTPAttributeType> getParentTabAttributType();

	/**
	 * Retourne une nouvelle instance de {@link IGTPAttributeValue} définies en fonction de la contrainte en cours.
	 *
	 * @return IGTPAttributeValue
	 */
	public IGTPAttributeValue getNewAttributeValue();

	/**
	 * Exactly one of these kind predicates is expected to hold for a given constraint
	 * implementation.
	 */
	public boolean isArrayConstraint();
	public boolean isRealConstraint();
	public boolean isTextConstraint();
	public boolean isBooleanConstraint();
	public boolean isDateConstraint();
	public boolean isMailConstraint();
	public boolean isIntegerConstraint();
	public boolean isDurationConstraint();
	
	/**
	 * Constraint for query-type attributes, matching IGTPAttributeType.isQuery.
	 */
	public boolean isRequestConstraint();
	
	/**
	 * Constraint for state attributes, matching IGTPAttributeType.isEtat.
	 */
	public boolean isStateConstraint();
	public boolean isFileConstraint();
	public boolean isUrlConstraint();
	public boolean isMultipleChoiceConstraint();
	public boolean isEnumerationConstraint();
	public boolean isFilteredEnumerationConstraint();
	
	
	/**
	 * Maximum row count of a table value, kept as a string; setNbMaxLine sets it.
	 */
	public String getNbMaxLine();

    /**
     * Retourne le noeud xml de cet objet métier
     *
     * @return
     */
    public XMLElement toXML();


    /**
     * Retourne la valeur fournie si elle est correcte, {@link IGTPAttributeValue#clean()} sinon.
     *
     * @param inTentativeValue la valeur à tester.
     * @return la valeur ou le vide si pas valide.
     */
    public IGTPAttributeValue getValidValue(IGTPAttributeValue inTentativeValue);


    /**
     * Vérifie que la valeur fournie respecte bien la contrainte associé à cet attribut.
     *
     * @param attValue valeur à tester
     * @return Collection, liste des erreurs produites par la check avec CheckPhase Value
     */
    public Collection<String> checkValue(IGTPAttributeValue attValue);

    /**
     * Vérifie que la valeur fournie respecte bien la contrainte associé à cet attribut dans le cas d'un tableau de valeurs.
     *
     * @param attValue à tester
     * @return Collection, liste des erreurs produites par la check avec CheckPhase Value
     */
    public Map<String, Collection<String>> checkTabValue(IGTPAttributeValue attValue);

    /**
     * Vérifie que la valeur filtrée fournie respecte bien la contrainte associé à cet attribut.
     *
     * @param attValue           valeur à tester
     * @param mcSonsTypesMap     liste des mauvaises possibilités.
     * @return Collection, liste des erreurs produites par la check avec CheckPhase Value
     */
    public Collection<String> checkFilteredEnumerationValue(IGTPAttributeValue attValue,
                                                            Map<String, IGTPAttribute> mcSonsTypesMap);
    
	/**
	 * Enumeration type string, set through setEnumType.
	 */
	public String getEnumType();
	
	/**
	 * Id of the enumeration list this constraint draws on, the same id each IGTPEnumValue carries
	 * in getEnumId.
	 */
	public String getEnumId();
	
	/**
	 * Length limit kept as a string; getLength may return null when no limit is set.
	 */
	public void setLength(String l);
	
	/**
	 * Lower bound as a string, read back by getMin.
	 */
	public void setMin(String m);
	
	/**
	 * Upper bound as a string, read back by getMax.
	 */
	public void setMax(String m);

	/**
	 * Scale of decimal values kept as a string; getScale may return null.
	 */
	public void setScale(String s);
	
	/**
	 * Looks up an enumeration value by id, where getEnumValueFromName searches by name.
	 */
	public IGTPEnumValue getEnumValue(String enumValueId);
	
	/**
	 * Date format used when converting values to and from the database form.
	 */
	public void setDateFormat(String df);
	
	/**
	 * Each hasX flag enables one part of a date value, matching IGTPAttributeValue's year, month,
	 * day and hour accessors.
	 */
	public void setHasYear(boolean hy);

	/**
	 * Enables the month part of a date value.
	 */
	public void setHasMonth(boolean hm);
	
	/**
	 * Enables the day part of a date value.
	 */
	public void setHasDay(boolean hd);
	
	/**
	 * Enables the hour part of a date value.
	 */
	public void setHasHour(boolean hh);
	
	/**
	 * Sets the enumeration type string read back by getEnumType.
	 */
	public void setEnumType(String et);

	/**
	 * Adds a single value to the enumeration list.
	 */
	public void addEnumValue(IGTPEnumValue enumV);
	
	/**
	 * Removes a single value from the enumeration list.
	 */
	public void removeEnumValue(IGTPEnumValue enumV);

	/**
	 * Adds several values to the enumeration list in one call.
	 */
	public void addListEnumValues(List<IGTPEnumValue> enumLst);
	
	/**
	 * Set the parentAT Attribute Type  
	 * @param parentATV
	 */
	public void setParentAttributeType(IGTPAttributeType parentATV);
	
	/**
	 * Set the parent tab Attribute Type  
	 * @param parentATV
	 */
	public void setParentTabAttributeType(IGTPAttributeType parentATV);
	
	
	/**
	 * Add column at the given index of the array 
	 * @param columnATV
	 * @param index
	 */
	public void addColumn(IGTPAttributeType columnATV, int index);

	/**
	 * Add column at the end of the array 
	 * @param columnATV
	 */
	public void addColumn(IGTPAttributeType columnATV);

	/**
	 * Remove the column columnATV
	 * @param columnATV
	 */
	public void removeColumn(IGTPAttributeType columnATV);
	
	/**
	 * Appends several column types at once, as opposed to addColumn which adds one.
	 */
	public void addListColumns(List<IGTPAttributeType> columnATVL);

	/**
	 * Empties the column list of a table constraint.
	 */
	public void removeAllColumns();
	
	/**
	 * Maximum row count of a table value, given as a string.
	 */
	public void setNbMaxLine(String nmL);

	/**
	 * Initialises the constraint from a save-response node.
	 */
	public void initiateSaveReturn(Node node);
	
	/**
	 * Enumeration values flagged as defaults; more than one can be returned, as needed for
	 * multiple choice.
	 */
	public List<IGTPEnumValue> getLstDefaultValue();

    /**
     * Retourne la valeur par défaut formattée.
     * Cette valeur dépend de son format (Selon le ContraintAttributType associé à l'attribut).
     */
    public String getFormatedDefaultValue(String defaultValue);
    
    /**
     * @return La liste des operateurs actifs pour cette contrainte.
     */
    public List<GTPOperator> getOperatorList();

	/**
	 * Fonction permettant de récupérer une valeur d'attribut formattée.
	 * Cette fonction est utilisé lorsque l'IGTPAttributeValue n'a pas de AttributeType associé.
	 * Cette valeur dépend de son format (Selon le ContraintAttributType associé à l'attribut).
	 */
	public String getFormattedValue(IGTPAttributeValue value, String workspaceId);
    
}
