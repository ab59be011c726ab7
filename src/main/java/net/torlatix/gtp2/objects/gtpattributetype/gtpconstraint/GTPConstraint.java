/*
 * Abstract base for attribute-type constraints. Most getters return null or false and most setters
 * do nothing, so each subclass overrides only the properties that apply to it, and the
 * isXxxConstraint flags tell callers which ones those are. createConstraint(String) picks the
 * concrete class from a numeric type code. clone() makes an empty instance of the same class
 * through createConstraint() and registers it with the data factory before subclasses copy their
 * own fields. toXML() and checkValue() are extended by subclasses through super calls, and the
 * core object set by setConstraintCoreFacade is dropped again by clean.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreConstraint;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.objects.gtpoperator.GTPOperator;
import net.torlatix.shared.A3DGTPUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * Classe de base de l'objet représentant une contrainte sur un type d'attribut
 *
 */
public abstract class GTPConstraint implements IGTPConstraint {
    /** attribut représentant l'objet core associé */
    protected IGTPCoreConstraint gtpCoreContraint = null;
    /**
     * Holds parent table attribute types keyed by their id. It is filled by
     * setParentTabAttributeType and returned as is by getParentTabAttributType. Each instance,
     * clones included, starts with its own empty map, because clone does not copy it.
     */
    protected Map<String, IGTPAttributeType> parentTabAttributeType = new HashMap<String, IGTPAttributeType>();

    /**
     * méthode statique permettant de créer une contrainte à partir d'un type
     *
     * @param type type de la contrainte à créer
     * @return contrainte créée
     */
    public static GTPConstraint createConstraint(final String type) {
        GTPConstraint cstr = null;
        // Codes 8 and 9, and any other code not listed, fall to the default case and return null,
        // so callers get no constraint for them.
        switch (A3DGTPUtils.getTypeAsInt(type)) {
        case 1:
            cstr = new GTPBooleanConstraint();
            break;
        case 2:
            cstr = new GTPDateConstraint();
            break;
        case 3:
            cstr = new GTPDureeConstraint();
            break;
        case 4:
            cstr = new GTPEmailConstraint();
            break;
        case 5:
            cstr = new GTPIntConstraint();
            break;
        case 6:
            cstr = new GTPEnumerationConstraint();
            break;
        case 7:
            cstr = new GTPMultipleChoiceConstraint();
            break;
        case 10:
            cstr = new GTPRealConstraint();
            break;
        case 11:
            cstr = new GTPTextConstraint();
            break;
        case 12:
            cstr = new GTPUrlConstraint();
            break;
        case 13:
            // Code 13 is the only case not built with new: the data factory supplies it, and the
            // result is cast to GTPConstraint, so any other type from the factory would fail here
            // with ClassCastException.
            cstr = (GTPConstraint) GTPDataFactory.getGTPDataFactory().createUnregisteredTabConstraint();
            break;
        case 14:
            cstr = new GTPRequeteConstraint();
            break;
        case 15:
            cstr = new GTPFileConstraint();
            break;
        case 16:
            cstr = new GTPEtatConstraint();
            break;
        case 17:
            cstr = new GTPFilteredEnumConstraint();
            break;
        default:
            break;
        }
        return cstr;
    }

    /** {@inheritDoc} */
    @Override
    public String getMin() {
        // Property getters in this base return null or false; subclasses that carry the property
        // override them, as the date constraint does for its format.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getMax() {
        return null;

    }

    /** {@inheritDoc} */
    @Override
    public String getScale() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getLength() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getDateFormat() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public List<IGTPAttributeType> getLstColumn() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public List<IGTPEnumValue> getLstEnumValue() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public List<IGTPEnumValue> getLstEnumValue(final IGTPEnumValue parentValue) {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public IGTPEnumValue getEnumValueFromName(final String nameEnum) {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public IGTPEnumValue getEnumValue() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasYear() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasMonth() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasDay() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasHour() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public String getEnumId() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public List<GTPFileExtension> getLstExtension() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getFormatedValueFromBDD(final String value) {
        // Database conversions default to identity, so types with no special storage form pass
        // values through unchanged.
        return value;
    }

    /** {@inheritDoc} */
    @Override
    public String getFormatedValueToBDD(final String value) {
        return value;
    }

    /** {@inheritDoc} */
    @Override
    public IGTPAttributeType getParentAttributeType() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public Map<String, IGTPAttributeType> getParentTabAttributType() {
        // Returns the map itself, so changes made by the caller show up in this constraint.
        return parentTabAttributeType;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isTextConstraint() {
        // The type flags all default to false, and each subclass turns on its own, for example
        // isBooleanConstraint in the boolean constraint.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isBooleanConstraint() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isDateConstraint() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isDurationConstraint() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isRequestConstraint() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isStateConstraint() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isMailConstraint() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isIntegerConstraint() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isArrayConstraint() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isRealConstraint() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isFileConstraint() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isUrlConstraint() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isMultipleChoiceConstraint() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isEnumerationConstraint() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isFilteredEnumerationConstraint() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public String getNbMaxLine() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public IGTPAttributeValue getValidValue(final IGTPAttributeValue val) {
        // Identity by default: the given value is returned as is, null included.
        return val;
    }

    /** {@inheritDoc} */
    @Override
    public void clear() {
    }

    /**
     * @return préfixe du tag XML de la contrainte
     */
    protected abstract String getTag();

    /**
     * associe l'objet core à la contrainte
     *
     * @param facade objet core associé
     */
    public void setConstraintCoreFacade(final IGTPCoreConstraint facade) {
        // The facade is kept until clean is called, which sets it back to null.
        this.gtpCoreContraint = facade;
    }

    /** {@inheritDoc} */
    @Override
    public void setParentAttributeType(final IGTPAttributeType parentAttributeType) {
    }

    /** {@inheritDoc} */
    @Override
    public void setParentTabAttributeType(final IGTPAttributeType parentTabAttributeType) {
        // The map is keyed by getId() of the given type, so a null argument throws
        // NullPointerException, and a second type with the same id replaces the first.
        this.parentTabAttributeType.put(parentTabAttributeType.getId(), parentTabAttributeType);
    }

    /** {@inheritDoc} */
    @Override
    public void setLength(final String length) {
    }

    /** {@inheritDoc} */
    @Override
    public void setMin(final String min) {
    }

    /** {@inheritDoc} */
    @Override
    public void setMax(final String max) {
    }

    /** {@inheritDoc} */
    @Override
    public void setScale(final String scale) {
    }

    /** {@inheritDoc} */
    @Override
    public void setHasYear(final boolean hasYear) {
    }

    /** {@inheritDoc} */
    @Override
    public void setHasMonth(final boolean hasMonth) {
    }

    /** {@inheritDoc} */
    @Override
    public void setHasDay(final boolean hasDay) {
    }

    /** {@inheritDoc} */
    @Override
    public void setHasHour(final boolean hasHour) {
    }

    /**
     * initialise la contrainte à partir d'un noeud XML
     *
     * @param node noeud XML à lire
     */
    public void initiateNodeParser(final Node node) {
    }

    /** {@inheritDoc} */
    @Override
    public XMLElement toXML() {
        // The root element name is the subclass tag plus _CONSTRAINT, for example BOO_CONSTRAINT
        // for the boolean constraint; subclasses call this first and add their children to it.
        return A3DXMLUtils.createXMLElement(getTag() + "_CONSTRAINT", null);
    }

    /** {@inheritDoc} */
    @Override
    public Collection<String> checkValue(final IGTPAttributeValue value) {
        // Null means no error was found; the subclasses shown create a set when super returned
        // null and then add a code string to it.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public Map<String, Collection<String>> checkTabValue(final IGTPAttributeValue value) {
        // Table and filtered-enumeration checks also report nothing by default.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public Collection<String> checkFilteredEnumerationValue(final IGTPAttributeValue value, final Map<String, IGTPAttribute> attributeMap) {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getEnumType() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public IGTPEnumValue getEnumValue(final String id) {
        return null;
    }

    /**
     * @return nouvelle contrainte du même type
     */
    protected abstract GTPConstraint createConstraint();

    /** {@inheritDoc} */
    @Override
    public IGTPConstraint clone() {
        // createConstraint() gives a fresh instance of the same class with default fields, so
        // subclasses that hold data call super.clone() first and then copy their fields onto the
        // result.
        IGTPConstraint res = createConstraint();
        // The copy is registered with the data factory before it is returned, so each clone made
        // through this method goes through that registration.
        GTPDataFactory.getGTPDataFactory().registerAttributTypeConstraint(res);
        return res;
    }

    /** {@inheritDoc} */
    @Override
    public void setDateFormat(final String dateFormat) {
    }

    /** {@inheritDoc} */
    @Override
    public void setEnumType(final String enumType) {
    }

    /** {@inheritDoc} */
    @Override
    public void addEnumValue(final IGTPEnumValue value) {
    }

    /** {@inheritDoc} */
    @Override
    public void addListEnumValues(final List<IGTPEnumValue> lstValues) {
    }

    /** {@inheritDoc} */
    @Override
    public void setNbMaxLine(final String nb) {
    }

    /** {@inheritDoc} */
    @Override
    public void addColumn(final IGTPAttributeType att) {
    }

    /** {@inheritDoc} */
    @Override
    public void addColumn(final IGTPAttributeType att, final int index) {
    }

    /** {@inheritDoc} */
    @Override
    public void removeAllColumns() {
    }

    /** {@inheritDoc} */
    @Override
    public void removeColumn(final IGTPAttributeType att) {
    }

    /** {@inheritDoc} */
    @Override
    public void addListColumns(final List<IGTPAttributeType> lstColumns) {
    }

    /** {@inheritDoc} */
    @Override
    public void removeEnumValue(final IGTPEnumValue value) {
    }

    /** {@inheritDoc} */
    @Override
    public void clean(final boolean reinitData) {
        // Only the core link is dropped here; reinitData is not read in this base.
        gtpCoreContraint = null;
    }

    /** {@inheritDoc} */
    @Override
    public void clean() {
        // The no-argument form always passes true.
        clean(true);
    }

    /** {@inheritDoc} */
    @Override
    public void initiateSaveReturn(final Node node) {
    }

    /** {@inheritDoc} */
    @Override
    public List<IGTPEnumValue> getLstDefaultValue() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getFormatedDefaultValue(final String defVal) {
        // Default value text is returned unchanged.
        return defVal;
    }

    /** {@inheritDoc} */
    @Override
    public List<GTPOperator> getOperatorList() {
        // Null means no comparison operators; the boolean, date and duration constraints return
        // their own lists.
        return null;
    }

    @Override
    public String getFormattedValue(IGTPAttributeValue attValue, String workspaceId) {
        // A null value gives null; otherwise the value's visible text is returned, and workspaceId
        // is not used here.
        return attValue == null ? null : attValue.getVisibleAttributeValue();
    }
}
