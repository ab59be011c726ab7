package net.torlatix.gtp2.objects.gtpattributetype;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import nanoxml.XMLElement;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreAttributeType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.observers.IGTPAttributeTypeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPClassicAttributeValue;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPConstraint;
import net.torlatix.gtp2.objects.gtpattributetype.states.GTPAttributeTypeAbstractState;
import net.torlatix.gtp2.objects.gtpoperator.GTPOperator;
import net.torlatix.shared.A3DGTPUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <b>GTPAttributeType</b> <br>
 * <br>
 * Type d'attribut d'une tache <br>
 */
public class GTPAttributeType extends ObjGTPCore implements IGTPAttributeType {

    private static final long serialVersionUID = 3948951064727086553L;
    private GTPAttributeTypeAbstractState FIRST_STATE;
    private GTPAttributeTypeAbstractState FULL_LOADED;
    /** Logger */
    private static final Logger logger = Logger.getLogger(GTPAttributeType.class);
    /** state of the attribute type */
    private GTPAttributeTypeAbstractState state;
    /** id de l'attribut */
    protected String id;
    /** id du workspace */
    protected String workspaceId;
    /** nom de l'attribut */
    protected String name;
    /** type de l'attribut */
    protected String type;
    /** valeur par défaut */
    protected String defaultValue;
    /** Is necessary */
    protected boolean necessary;
    /** constraint */
    protected IGTPConstraint constraint;
    /** unit */
    protected IGTPUnit unit;
    /** map d'observeur */
    protected Map<String, IGTPAttributeTypeObserver> mapObservers;

    // =======================================
    // CONSTRUCTOR -------
    // =======================================

    /**
     * constructor of <b>GTPAttributeType</b> Type d'attribut d'une tache
     * 
     */
    public GTPAttributeType() {
        super();
        init();
    }

    /**
     * Instantiates a new gTP attribute type.
     * 
     * @param objectName
     *            the object name
     */
    public GTPAttributeType(String objectName) {
        super(objectName);
        init();
    }

    /**
     * Instantiates a new gTP attribute type.
     * 
     * @param objBase
     *            the obj base
     */
    public GTPAttributeType(ObjAction objBase) {
        super(objBase);
        init();
    }

    /**
     * Initialises the fields and the states.
     */
    private void init() {
        id = null;
        name = null;
        type = null;
        defaultValue = null;
        necessary = false;
        constraint = null;
        mapObservers = null;
        workspaceId = null;
        unit = null;

        // =============================================
        // ----------- State gestion
        // =============================================
        FIRST_STATE = GTPAttributeTypeAbstractState.createAttributeTypeFirstLoadState(this);
        FULL_LOADED = GTPAttributeTypeAbstractState.createAttributeTypeFullLoadedState(this);
        state = FIRST_STATE;

    }

    /**
     * Inherited method : Gets the attribute type id.
     * 
     * @return the attribute type id
     */
    public String getId() {
        // The state call runs first so that a state which loads on demand can fill the fields
        // before the field is read; the state's return value is ignored.
        state.getId();
        return id;
    }

    /**
     * Gets the a3d id.
     * 
     * @return the a3d id
     */
    public String getA3DId() {
        state.getA3DId();
        return a3dId;
    }

    /**
     * Inherited method : Gets the attribute type name.
     * 
     * @return the attribute type name
     */
    public String getName() {
        state.getName();
        return name;
    }

    /**
     * Inherited method : Gets the tag of the node of the attribute type.
     * 
     * @return the tag of the node of the attribute type
     */
    protected String getTag() {
        return "GTP_ATT_TEMPLATE";
    }

    @Override
    public String getIcon() {
        String res = ImgResources.pathImgAttributeType(type);
        if (A3DStringUtils.stringNotNullOrEmpty(a3dId)) {
            if (a3dId.equals("427")) {
                res = ImgResources.I_AT_WARRANTY;
            } else if (a3dId.equals("85")) {
                res = ImgResources.I_AT_MAINTENANCE;
            }
        }
        return res;
    }

    @Override
    public String getUrlIcon() {
        return getIcon();
    }

    @Override
    public String getWorkspaceId() {
        return workspaceId;
    }

    @Override
    public Class<?> getObjectInterface() {
        return IGTPAttributeType.class;
    }

    /**
     * Return the type of the attributeType.<br>
     * The type is presented by this way <code>TYPE</code>
     * 
     * @return the string representing the attributeType type
     * @see net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType#getType()
     */
    public String getType() {
        state.getType();
        return type;
    }

    /**
     * Return the default value of the attributeType.<br>
     * 
     * @return the default value of the attributeType
     * @see net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType#getDefaultValue()
     */
    public String getDefaultValue() {
        state.getDefaultValue();
        // With a constraint, the stored default value is passed through it for formatting; without
        // one the raw value is returned, which may be an empty string but never null once
        // setDefaultValue has run.
        return getConstraint() != null ? getConstraint().getFormatedDefaultValue(defaultValue) : defaultValue;
    }

    /**
     * Return the indicator of the necessity of the attributeType.<br>
     * 
     * @return the indicator of the necessity of the attributeType
     * @see net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType#isNecessary()
     */
    public boolean isNecessary() {
        state.isNecessary();
        return necessary;
    }

    /**
     * Indicate if the attributeType is an Array.<br>
     * 
     * @return <code>true</code> if the attributeType is an Array.
     */
    public boolean isArray() {
        return A3DGTPUtils.getTypeAsInt(type) == 13;
    }

    /**
     * Indicate if the attributeType cat be visible.<br>
     * 
     * @return <code>true</code> if the attributeType cat be viewed.
     */
    public boolean canBeVisibleAttribute() {
        // isQuery and isEtat dereference type directly, so this check needs a non-null type.
        return (!isArray() && !isFile() && !isEtat() && !isQuery());
    }

    /**
     * Indicate if the attributeType is a File.<br>
     * 
     * @return <code>true</code> if the attributeType is an File.
     */
    public boolean isFile() {
        return A3DGTPUtils.getTypeAsInt(type) == 15;
    }

    public boolean isUrl() {
        return A3DGTPUtils.getTypeAsInt(type) == 12;
    }

    public boolean isQuery() {
        // Throws NullPointerException while type is still null, for instance before the node has
        // been parsed.
        return type.equalsIgnoreCase("REQ");
    }

    public boolean isEtat() {
        return type.equalsIgnoreCase("STA");
    }

    /**
     * Indicate if the attributeType is an enumeration.<br>
     * 
     * @return <code>true</code> if the attributeType is an enumeration.
     */
    public boolean isEnumeration() {
        return A3DGTPUtils.getTypeAsInt(type) == 6;
    }

    /**
     * Indicate if the attributeType is an Duration.<br>
     * 
     * @return <code>true</code> if the attributeType is an Duration.
     */
    public boolean isDuration() {
        return A3DGTPUtils.getTypeAsInt(type) == 3;
    }

    /**
     * Indicate if the attributeType is a filtered enumeration.<br>
     * 
     * @return <code>true</code> if the attributeType is a filtered enumeration.
     */
    public boolean isFilteredEnumeration() {
        return A3DGTPUtils.getTypeAsInt(type) == 17;
    }

    /**
     * Indicate if the attributeType is a Multiple choice.<br>
     * 
     * @return <code>true</code> if the attributeType is a Multiple choice.
     */
    public boolean isMultipleChoice() {
        return A3DGTPUtils.getTypeAsInt(type) == 7;
    }

    /**
     * Indicate if the attributeType is a Date.<br>
     * 
     * @return <code>true</code> if the attributeType is a Date.
     */
    public boolean isDate() {
        return A3DGTPUtils.getTypeAsInt(type) == 2;
    }

    public boolean isText() {
        return A3DGTPUtils.getTypeAsInt(type) == 11;
    }

    public IGTPConstraint getConstraint() {
        state.getConstraint();
        return constraint;
    }

    /**
     * Get the associated value instance <br>
     * 
     * @see net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType#getNewAttributeValue()
     * @return the instance given by the constraint, or a classic value if no constraint on the attribute type
     */
    public IGTPAttributeValue getNewAttributeValue() {
        return (getConstraint() != null) ? getConstraint().getNewAttributeValue() : new GTPClassicAttributeValue();
    }

    /**
     * Check the validity of a given value.<br>
     * Only the value of the constraint are checked.
     * 
     * @param val
     *            value to check
     * @return the valid value given by the constraint
     */
    public IGTPAttributeValue getValidValue(IGTPAttributeValue val) {
        // Throws NullPointerException when the attribute type has no constraint; callers must
        // check getConstraint first.
        return getConstraint().getValidValue(val);
    }

    /**
     * Indicates if it's possible to delete the attribute type.<br>
     */
    public Map<String, Collection<String>> isDeletable() {
        return buildErrorMap(state.isDeletable());
    }

    /**
     * Indicates if it's possible to delete a line of the array attribute type.<br>
     * Returns <code>null</code> if the attribute type is not an array.
     */
    public Map<String, Collection<String>> isAttributeLineDeletable(String tabId, String lineNumber) {
        // Returns null when the type is not an array, so callers cannot tell "not an array" from
        // "no errors" by the result alone.
        return (isArray()) ? buildErrorMap(state.isAttributeLineDeletable(tabId, lineNumber)) : null;
    }

    public IGTPUnit getUnit() {
        state.getUnit();
        return unit;
    }

    public List<IGTPAttributeType> getFilteredSonsAttributeType() {
        return state.getFilteredSonsAttributeType();
    }

    public List<GTPOperator> getOperatorList() {
        List<GTPOperator> res = null;
        if (getConstraint() != null) {
            res = getConstraint().getOperatorList();
        }
        return res;
    }

    public String getFormattedValue(IGTPAttributeValue attValue) {
        return getConstraint().getFormattedValue(attValue, getWorkspaceId());
    }

    // =======================================
    // REGISTER SERVICES
    // =======================================
    public void setState(GTPAttributeTypeAbstractState state) {
        if (state != null) {
            this.state = state;
        } else {
            // A null state is refused and only logged, so the current state stays in place.
            logger.fatal("Tentative d'affectation d'un état null à un attribut type");
        }
    }

    public void setAttributTypeCoreFacade(IGTPCoreAttributeType attributeTypeCoreFacade) {
        // Both prepared states get the facade, because either can become the current state later;
        // the current state is set too in case it is neither of them.
        FIRST_STATE.setAttributTypeCoreFacade(attributeTypeCoreFacade);
        FULL_LOADED.setAttributTypeCoreFacade(attributeTypeCoreFacade);
        if (state != null) {
            state.setAttributTypeCoreFacade(attributeTypeCoreFacade);
        }
    }

    public void changeAttributeTypeStateToFullLoaded() {
        // No check is made here; once set, initiateNodeParser skips parsing the constraint and
        // units again.
        state = FULL_LOADED;
    }

    public void setId(String id) {
        // Null or empty ids are ignored, so an id can never be cleared here; observers are told
        // even when the same id is set again.
        if (A3DStringUtils.stringNotNullOrEmpty(id)) {
            this.id = id;
            if (mapObservers != null) {
                for (IGTPAttributeTypeObserver obs : mapObservers.values()) {
                    obs.onUpdateAttributeTypeId(this);
                }
            }
        }
    }

    /**
     * Set the wokspace id associated to this object.
     */
    public void setWorkspaceId(String id) {
        if (A3DStringUtils.stringNotNullOrEmpty(id)) {
            workspaceId = id;
        }
    }

    /**
     * Set the name of this attributeType.
     * 
     * @param name
     *            The name of this attributeType
     */
    public void setName(String name) {
        if (A3DStringUtils.stringNotNullOrEmpty(name)) {
            String old = this.name;
            this.name = name;
            // Observers are notified only on an actual change of name.
            if ((mapObservers != null) && (!name.equals(old))) {
                for (IGTPAttributeTypeObserver obs : mapObservers.values()) {
                    obs.onUpdateAttributeTypeName(this);
                }
            }
        }
    }

    /**
     * Set the type of this attributeType.
     * 
     * @param type
     *            The type of this attributeType
     */
    public void setType(String type) {
        if (A3DStringUtils.stringNotNullOrEmpty(type)) {
            String old = this.type;
            this.type = type;
            // Observers are notified only on an actual change of type, reported as a domain
            // update.
            if ((mapObservers != null) && (!type.equals(old))) {
                for (IGTPAttributeTypeObserver obs : mapObservers.values()) {
                    obs.onUpdateAttributeTypeDomain(this);
                }
            }
        }
    }

    /**
     * Set the defaut value of this attributeType.
     * 
     * @param defaultValue
     *            The default value of this attributeType
     */
    public void setDefaultValue(String defaultValue) {
        // Null is stored as an empty string so later formatting never sees null.
        this.defaultValue = (defaultValue == null) ? "" : defaultValue;
    }

    public void setA3DId(String numId) {
        if (A3DStringUtils.stringNotNullOrEmpty(numId)) {
            this.a3dId = numId;
        }
    }

    public void setNecessary(boolean necessary) {
        this.necessary = necessary;
    }

    protected void setConstraint(IGTPConstraint constraint) {
        this.constraint = constraint;
    }

    public void setUnit(IGTPUnit unit) {
        this.unit = unit;
    }

    /**
     * Return the type of the attributeType.
     */
    public int getTypeAsInt() {
        return A3DGTPUtils.getTypeAsInt(type);
    }

    /**
     * test if the type is the same
     * 
     * @param type
     * @return boolean
     */
    public boolean equalsType(String type) {
        if (this.type != null) {
            return this.type.equals(type);
        } else {
            return false;
        }
    }

    /**
     * Add one observer of this object.
     * 
     * @param obs
     *            Observer to register
     */
    public boolean addObserver(IGTPAttributeTypeObserver obs) {
        boolean res = false;
        if (mapObservers == null) {
            mapObservers = new HashMap<String, IGTPAttributeTypeObserver>();
        }
        // Observers are keyed by their GUID, so adding a second observer with the same GUID is
        // refused and returns false.
        if (!mapObservers.containsKey(obs.getGuid())) {
            mapObservers.put(obs.getGuid(), obs);
            res = true;
        }
        return res;
    }

    /**
     * Remove one observer of this object.
     * 
     * @param obs
     *            Observer to unregister
     */
    public boolean removeObserver(IGTPAttributeTypeObserver obs) {
        boolean res = false;
        // Returns true whenever the map exists, even if the observer was not registered.
        if (mapObservers != null) {
            mapObservers.remove(obs.getGuid());
            res = true;
        }
        return res;
    }

    /**
     * Loads the attribute type data from the given node.
     * 
     * @param currentNode
     *            the node to parse
     * @return <code>true</code> if the node was parsed
     */
    public boolean initiateNodeParser(org.w3c.dom.Node currentNode) {
        // The loading flag stays set for the whole parse; an exception thrown before the end
        // leaves it set.
        setLoadingData(true);
        boolean res = super.initiateNodeParser(currentNode);
        if (res) {
            Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);
            setId(map.get("ATT_TEMPLATE_NUM_ID"));
            setWorkspaceId(map.get(A3DGTPConstants.CST_WORKSPACE_ID));
            setName(map.get("ATT_TEMPLATE_NAME_FR"));
            setType(map.get("ATT_TEMPLATE_DOMAIN_CODE"));
            setDefaultValue(map.get("ATT_TEMPLATE_DEFAULT_VALUE"));
            setA3DId(map.get("ATT_TEMPLATE_A3D_NUM_ID"));
            String necessary = map.get("ATT_TEMPLATE_OBLIGATOIRE");
            if (A3DStringUtils.stringNotNullOrEmpty(necessary)) {
                // Only "1" means mandatory; any other non-empty value clears the flag, and a
                // missing value keeps the current one.
                setNecessary(necessary.equals("1"));
            }
            if (A3DStringUtils.stringNotNullOrEmpty(type)) {
                if (constraint == null) {
                    // The constraint is built from the type only once; a later change of type does
                    // not rebuild it.
                    constraint = GTPConstraint.createConstraint(type);
                    GTPDataFactory.getGTPDataFactory().registerAttributTypeConstraint(constraint);
                }
                if (!state.isFullLoaded()) {
                    ((GTPConstraint) constraint).initiateNodeParser(currentNode);
                    if (unit == null) {
                        List<Node> nodeUnits = A3DXMLUtils.getNodeList(currentNode, "UNITS", "UNITS_ROW");
                        List<IGTPUnit> lstUnit = GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToIGTPUnitList(nodeUnits);
                        if (A3DUtils.listNotNullOrEmpty(lstUnit)) {
                            // Only the first unit of the list is kept.
                            unit = lstUnit.get(0);// normalement a 0 ou 1
                            GTPDataFactory.getGTPDataFactory().registerUnit(unit);
                        }
                    }
                }
            }
        }
        setLoadingData(false);
        return res;
    }

    /**
     * Inherited method : return basic description information of this object.
     * 
     * @return the name of the attribute type
     */
    public String toString() {
        return getName();
    }

    /**
     * Inherited method : return the XML representation of this object.
     * 
     * @return the XML element of the attribute type
     */
    public XMLElement toXML() {
        XMLElement res = A3DXMLUtils.createXMLElement("ATTRIBUTES_TYPE_ROW", null);
        res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_NUM_ID", getId()));
        res.addChild(A3DXMLUtils.createXMLElement(A3DGTPConstants.CST_WORKSPACE_ID, getWorkspaceId()));
        res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_NAME_FR", getName()));
        res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_DOMAIN_CODE", getType()));
        res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_DEFAULT_VALUE", getDefaultValue()));
        res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_OBLIGATOIRE", isNecessary() ? "1" : "0"));
        if (getConstraint() != null) {
            res.addChild(getConstraint().toXML());
        }
        return res;
    }

    /**
     * Check the validity of a value linked to this attributType.
     * 
     * @param value
     *            the value to check
     * @return the error map, empty if the value is valid
     */
    public Map<String, Collection<String>> checkValue(IGTPAttributeValue value) {
        Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
        Collection<String> errorList = null;
        if (isNecessary() && ((value == null) || (value.isEmpty()))) {
            // A missing mandatory value gives error key "-21" alone; the constraint is then not
            // checked.
            res.put("-21", null);
        } else if (constraint != null) {
            errorList = constraint.checkValue(value);
        }
        completeErrorMap(res, errorList);
        return res;
    }

    protected void completeErrorMap(Map<String, Collection<String>> errorMap) {
        if (A3DUtils.mapNotNullOrEmpty(errorMap)) {
            Collection<String> coll = null;
            for (String error : errorMap.keySet()) {
                coll = new HashSet<String>();
                if (errorMap.get(error) != null) {
                    for (String msg : errorMap.get(error)) {
                        // The map is written during iteration over its key set; this replaces
                        // existing keys only, so no new key is added while iterating.
                        coll.add("Attribut : " + getName() + " " + msg);
                        errorMap.put(error, coll);
                    }
                } else {
                    // An error with no messages gets one entry holding the attribute name only.
                    coll.add("Attribut : " + getName() + " ");
                    errorMap.put(error, coll);
                }
            }
        }
    }

    protected void completeErrorMap(Map<String, Collection<String>> errorMap, Collection<String> errorList) {
        if (A3DUtils.collectionNotNullOrEmpty(errorList)) {
            for (String error : errorList) {
                errorMap.put(error, null);
            }
        }
        completeErrorMap(errorMap);
    }

    /**
     * Check the validity of a value linked to this attributType. <b>Voir commentaire fonction checkVAlue dans IGTPConstraint</b>
     * 
     * @param value
     *            the value to check
     * @return the error map
     */

    public Map<String, Collection<String>> checkFilteredEnumerationValue(IGTPAttributeValue value, Map<String, IGTPAttribute> attributeMap) {
        Map<String, Collection<String>> res = checkValue(value);
        Collection<String> errorList = null;
        // The filtered enumeration check runs only when the plain check found no error.
        if ((res == null || res.isEmpty()) && (constraint != null)) {
            errorList = constraint.checkFilteredEnumerationValue(value, attributeMap);
        }
        completeErrorMap(res, errorList);
        return res;
    }

    /**
     * Check the validity of an array value linked to this attributType.
     * 
     * @param value
     *            the value to check
     * @return the error map
     */
    public Map<String, Collection<String>> checkArrayValue(IGTPAttributeValue value) {
        Map<String, Collection<String>> res = checkValue(value);
        // Throws NullPointerException when there is no constraint.
        res.putAll(constraint.checkTabValue(value));
        completeErrorMap(res);
        return res;
    }

    public Map<String, Collection<String>> delete() {
        Map<String, Collection<String>> res = buildErrorMap(state.delete());
        // A null error map means the delete went through; only then is the object released.
        if (res == null) {
            clean();
        }
        return res;
    }

    /**
     * Inherited method : Force this object to release its memory elements.
     * 
     * @param reinitData
     *            <tt>boolean</tt> Reinitiate the data
     * @param deepClean
     *            <tt>boolean</tt> Release sons memory elements
     */
    public void clean(boolean reinitData, boolean deepClean) {
        if (!cleaned) {
            if (mapObservers != null) {
                // Observers are called on a copy, since a callback may remove itself from the map
                // while it is being walked.
                Map<String, IGTPAttributeTypeObserver> cloneMap = new HashMap<String, IGTPAttributeTypeObserver>(mapObservers);
                for (IGTPAttributeTypeObserver current : cloneMap.values()) {
                    current.onCleanAttributeType(this);
                }
                cloneMap.clear();
                mapObservers.clear();
            }
            if (constraint != null) {
                constraint.clean(reinitData);
            }
            constraint = null;
            if (state != null) {
                // The current state is released first, then FIRST_STATE; FULL_LOADED is released
                // here only if it is the current state.
                state.unregister();
                state.clean();
            }
            if (FIRST_STATE != null) {
                FIRST_STATE.unregister();
                FIRST_STATE.clean();
            }
            FIRST_STATE = null;
            state = null;
            if (unit != null) {
                unit.clean(reinitData, deepClean);
            }
            unit = null;
            cleanDocument();
            if (reinitData) {
                // With reinitData, init rebuilds the fields and fresh states so the object can be
                // used again.
                init();
            }
        }
        super.clean(reinitData, deepClean);
    }

    public Map<String, Collection<String>> save(String userId, IGTPConstraint constraint) {
        // The previous constraint is kept so it can be restored if the save fails.
        IGTPConstraint tmp = this.constraint;
        this.setConstraint(constraint);
        Map<String, Collection<String>> res = isSavable();
        if (res == null) {
            NodeList lstNode = state.save(userId);
            if (lstNode != null) {
                // Only the first returned node is read for the new id and the constraint data.
                Node node = lstNode.item(0);
                setId(A3DXMLUtils.tryToGetValue(node, "ATT_TEMPLATE_NUM_ID"));
                GTPDataFactory.getGTPDataFactory().registerAttributeType(this);
                changeAttributeTypeStateToFullLoaded();
                if (getConstraint() != null) {
                    // The replaced constraint is cleaned only when a different one took its place.
                    if ((tmp != null) && (getConstraint() != tmp)) {
                        ((GTPConstraint) tmp).clean();
                    }
                    getConstraint().initiateSaveReturn(node);
                    GTPDataFactory.getGTPDataFactory().registerAttributTypeConstraint(getConstraint());
                }

            } else {
                // A null result from the state is reported as error key "0" with an empty message
                // set.
                res = new HashMap<String, Collection<String>>();
                Collection<String> lst = new HashSet<String>();
                res.put("0", lst);
            }
        }
        if (res != null) {
            // On any error the previous constraint is put back.
            this.setConstraint(tmp);
        }
        return res;
    }

    public Map<String, Collection<String>> isSavable() {
        return buildErrorMap(state.isSavable());
    }

    public Map<String, Collection<String>> isArrayColumnDeletable(IGTPAttributeType col) {
        return buildErrorMap(state.isArrayColumnDeletable(col));
    }

    public Map<String, Collection<String>> isArrayColumnSavable(IGTPAttributeType col, String order) {
        return buildErrorMap(state.isArrayColumnSavable(col, order));
    }

    public void callAddObserver(Observer o) {
        addObserver(o);
    }

    public boolean isNew() {
        // An attribute type counts as new until it has a non-empty id.
        return !A3DStringUtils.stringNotNullOrEmpty(id);
    }

    public boolean isA3DAttributeType() {
        return A3DStringUtils.stringNotNullOrEmpty(a3dId);
    }

}
