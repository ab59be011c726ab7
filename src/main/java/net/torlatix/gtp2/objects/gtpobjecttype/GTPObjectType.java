/*
 * Holds one object type: its composition of attribute types grouped by category, its container and
 * content relation types, its instances, its constraints, its specific actions and its engine
 * representations. Most getters first call a matching state object, which can load data on first
 * use, and then read the field that the state or a setter has filled. Most of them return fresh
 * copies. The type observes its objects, relation types, constraints and actions so it can drop
 * them from its maps when they are cleaned, and it notifies its own observers when its name, icon
 * or composition changes, when a new object is saved and when it is cleaned. Parsing a node fills
 * the fields and switches states to full-loaded, toXML writes the fields back, and clean tears
 * everything down.
 */
package net.torlatix.gtp2.objects.gtpobjecttype;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import nanoxml.XMLElement;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.core.IGTPCoreObjectType;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeConstraintObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeSpecificActionObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPRelationTypeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.GTPObjectTypeConstraint;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypespecificaction.GTPObjectTypeSpecificAction;
import net.torlatix.gtp2.objects.gtpobjecttype.states.GTPObjectTypeAbstractState;
import net.torlatix.gtp2.objects.gtpobjecttype.states.GTPObjectTypeAttributeTypeMapAbstractState;
import net.torlatix.gtp2.objects.gtpobjecttype.states.GTPObjectTypeConstraintsMapAbstractState;
import net.torlatix.gtp2.objects.gtpobjecttype.states.GTPObjectTypeEngineRepresentationMapAbstractState;
import net.torlatix.gtp2.objects.gtpobjecttype.states.GTPObjectTypeObjectListAbstractState;
import net.torlatix.gtp2.objects.gtpobjecttype.states.GTPObjectTypeRelationTypeListAbstractState;
import net.torlatix.gtp2.objects.gtpobjecttype.states.GTPObjectTypeSpecificActionMapAbstractState;
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;
import net.torlatix.shared.A3DGMAOUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Acts as observer of its own instances, its relation types, its constraints and its specific
 * actions, so their clean callbacks below can remove them from this type's maps; its own observers
 * are held separately in mapObservers.
 */
public class GTPObjectType extends ObjGTPCore implements IGTPObjectType, IGTPObjectObserver, IGTPRelationTypeObserver,
        IGTPObjectTypeConstraintObserver, IGTPObjectTypeSpecificActionObserver {

    private static final long serialVersionUID = 8277637088781915314L;

    private static final Logger logger = Logger.getLogger(GTPObjectType.class);

    // Les différents états internes
    private GTPObjectTypeAttributeTypeMapAbstractState ATTRIBUTE_TYPE_MAP_FIRST_LOAD;
    /**
     * The upper-case state fields are prebuilt instances, each created in init() with this type as
     * owner. The current-state fields further down point at one of them, so a state change swaps a
     * reference rather than building a new object; clean() unregisters and cleans every one of
     * them.
     */
    private GTPObjectTypeAttributeTypeMapAbstractState ATTRIBUTE_TYPE_MAP_FULL_LOADED;
    private GTPObjectTypeRelationTypeListAbstractState REL_TYPE_LIST_FIRST_LOAD;
    private GTPObjectTypeObjectListAbstractState OBJ_TYPE_OBJ_LIST_FIRST_LOAD;
    /**
     * The only general state instance: changeStateToFirstLoad and changeStateToFullLoaded both
     * point state at it.
     */
    private GTPObjectTypeAbstractState OBJ_TYPE_FULL_LOADED;
    private GTPObjectTypeConstraintsMapAbstractState CONSTRAINTS_MAP_FIRST_LOAD;
    private GTPObjectTypeEngineRepresentationMapAbstractState REPRESENTATION_MAP_FIRST_LOAD;
    protected GTPObjectTypeSpecificActionMapAbstractState SPECIFIC_ACTION_MAP_FIRST_LOAD;

    // DEBUT DES CONSTANTES GTP
    public static final String CST_DELETABLE_RAISON_TYPE = "TYPE";
    /**
     * Child tag names read from each reason node in isDeletable: the first gives the reason key,
     * the second the reason text added under that key.
     */
    public static final String CST_RAISON = "RAISON";

    // Les différentes clefs possibles lorsqu'un type d'objet n'est pas supprimable
    public static final int CST_DELETABLE_TYPE_REL_CONTAINS = 0;
    /**
     * Reason keys for a type that cannot be deleted. isDeletable pre-creates one bucket for each
     * key from 0 up to CST_NB_DELETABLE_RAISON minus one (0 to 12), so a new reason key must stay
     * below that count or isDeletable has no bucket for it.
     */
    public static final int CST_DELETABLE_TYPE_REL_CONTAINED = 1;
    public static final int CST_DELETABLE_TYPE_VIEW_TYPE = 2;
    public static final int CST_DELETABLE_TYPE_INSTANCE = 3;
    public static final int CST_DELETABLE_TYPE_REQUEST = 4;
    public static final int CST_DELETABLE_REL_TYPE_CREATE = 5;
    public static final int CST_DELETABLE_REL_TYPE_ATT_MOD = 6;
    public static final int CST_DELETABLE_ACTION_CREATE = 7;
    public static final int CST_DELETABLE_ACTION_RECALCUL = 8;
    public static final int CST_DELETABLE_OBJ_A3D = 9;
    public static final int CST_DELETABLE_FIXED_REL_INST = 10;
    public static final int CST_DELETABLE_FIXED_REL_UNDELETABLE = 11;
    public static final int CST_DELETABLE_CIC = 12;
    public static final int CST_NB_DELETABLE_RAISON = 13;

    // Les différentes clefs possibles lorsqu'un attribut n'est pas supprimable
    public static final int CST_DELETABLE_ATT_TYPE_INSTANCE = 0;
    /**
     * Reason keys for an attribute type that cannot be removed from the composition.
     */
    public static final int CST_DELETABLE_ATT_TYPE_REL_TYPE = 1;
    public static final int CST_DELETABLE_ATT_TYPE_CALC_CSTR = 2;
    public static final int CST_DELETABLE_ATT_TYPE_NB = 2;

    // FIN DES CONSTANTES GTP

    // Les états courants du type d'objet
    protected GTPObjectTypeAbstractState state;

    /**
     * Current state objects. Each one points at a prebuilt instance and decides whether its getter
     * must load data before the matching field is read. clean() sets all of them to null.
     */
    protected GTPObjectTypeAttributeTypeMapAbstractState attributeTypeMapState;

    protected GTPObjectTypeRelationTypeListAbstractState relationTypeListState;

    protected GTPObjectTypeConstraintsMapAbstractState constraintsMapState;

    protected GTPObjectTypeSpecificActionMapAbstractState specificActionMapState;

    protected GTPObjectTypeObjectListAbstractState objListState;

    protected GTPObjectTypeEngineRepresentationMapAbstractState engineRepresentationListState;

    /**
     * A null or empty id means the type has not been saved yet (see isNew); save() fills it from
     * the node the state returns.
     */
    protected String id;
    protected String name;
    protected String cicId;
    protected String maintenanceStrategyId;
    protected String workspaceId;

    /**
     * Value parsed from the node. getCompositionVersion asks the attribute-type state instead, and
     * getCurrentCompositionVersion returns this field as it is.
     */
    protected String compositionVersion;
    protected String icon;
    protected String creationDate;
    protected String creationUserId;
    protected String modificationDate;
    protected String modificationUserId;
    /**
     * Category id and attribute type are set together by setVisibleAttributeType, which refuses a
     * null attribute or an empty category id.
     */
    protected String visibleAttributeTypeCategoryId;
    protected IGTPAttributeType visibleAttributeType;

    /**
     * Composition keyed by category id. The LinkedHashMap keeps category order, which toXML writes
     * out as CATEGORY_ORDER 1, 2, 3 and so on.
     */
    protected LinkedHashMap<String, List<IGTPAttributeType>> mapAttributeType;

    /**
     * Keys of the form catId_attId, filled by the transformer in initiateComposition. Only the
     * keys are read, by isFixedCompo.
     */
    protected Map<String, String> mapFixedCompo;

    /**
     * Holds calcul, query, report and sequence constraints together, keyed by each constraint's
     * getMapKey(); the get...ConstraintMap methods filter it by kind.
     */
    protected Map<String, IGTPObjectTypeConstraint> constraintsMap;

    /**
     * Keyed by action id, which is the key onCleanObjectTypeSpecificAction and
     * addObjectTypeSpecificAction use.
     */
    protected Map<String, IGTPObjectTypeSpecificAction> specificActionMap;

    /**
     * Relation types whose container is this very instance, keyed by relation id.
     */
    protected Map<String, IGTPRelationType> containerRelationTypeMap;

    /**
     * Relation types whose content map holds this type's id, keyed by relation id. A relation can
     * sit in both maps.
     */
    protected Map<String, IGTPRelationType> contentRelationTypeMap;

    /**
     * Instances keyed by object id. It is filled by the object-list state, setLstObjects,
     * addObject or onNewObjectSaved.
     */
    protected Map<String, IGTPObject> objectMap;

    /**
     * getEngineRepresentationList flattens the values of this map into one list.
     */
    protected Map<String, List<String>> engineRepresentationMap;

    /**
     * Observers keyed by GUID. The map stays null until the first addObserver, and several
     * notifications check for null and skip in that case.
     */
    protected Map<String, IGTPObjectTypeObserver> mapObservers;

    protected Map<String, IGTPObjectTypeConstraint> sequenceMap;

    /**
     * Every constructor ends in init(), so the state objects exist and the current states are at
     * first load before any other method runs.
     */
    public GTPObjectType() {
        super();
        this.init();
    }

    public GTPObjectType(String objectName) {
        super(objectName);
        this.init();
    }

    public GTPObjectType(ObjAction objBase) {
        super(objBase);
        this.init();
    }

    /**
     * Resets the loaded data to null, rebuilds all prebuilt states bound to this instance and
     * selects the first-load states. clean(true, ...) calls it again so the instance can be reused
     * after cleaning.
     */
    private void init() {
        this.id = null;
        this.workspaceId = null;
        this.name = null;
        this.mapAttributeType = null;
        this.mapFixedCompo = null;
        this.constraintsMap = null;
        this.specificActionMap = null;
        this.containerRelationTypeMap = null;
        this.contentRelationTypeMap = null;
        this.engineRepresentationMap = null;
        this.visibleAttributeType = null;
        this.visibleAttributeTypeCategoryId = null;
        this.mapObservers = null;
        this.version = null;
        this.compositionVersion = null;
        this.ATTRIBUTE_TYPE_MAP_FIRST_LOAD = GTPObjectTypeAttributeTypeMapAbstractState
                .createObjectTypeAttributeTypeMapFirstLoadState(this);
        this.ATTRIBUTE_TYPE_MAP_FULL_LOADED = GTPObjectTypeAttributeTypeMapAbstractState
                .createObjectTypeAttributeTypeMapFullLoadedState(this);
        this.REL_TYPE_LIST_FIRST_LOAD = GTPObjectTypeRelationTypeListAbstractState
                .createObjectTypeRelationTypeLIstFirstLoadState(this);
        this.OBJ_TYPE_OBJ_LIST_FIRST_LOAD = GTPObjectTypeObjectListAbstractState.createObjectTypeFirstLoadState(this);
        this.OBJ_TYPE_FULL_LOADED = GTPObjectTypeAbstractState.createObjectTypeFullLoadedState(this);
        this.CONSTRAINTS_MAP_FIRST_LOAD = GTPObjectTypeConstraintsMapAbstractState
                .createObjectTypeConstraintsMapFirstLoadState(this);
        this.SPECIFIC_ACTION_MAP_FIRST_LOAD = GTPObjectTypeSpecificActionMapAbstractState
                .createObjectTypeSpecificActionMapFirstLoadState(this);
        this.REPRESENTATION_MAP_FIRST_LOAD = GTPObjectTypeEngineRepresentationMapAbstractState
                .createObjectTypeReprensentationMapFirstLoadState(this);
        this.cleanDocument();
        // Must come after the prebuilt states are created, because it copies those references into
        // the current-state fields.
        this.changeStateToFirstLoad();
    }

    /**
     * Looks up by the key catId_attId: category id "4" and attribute id "17" give "4_17". Returns
     * null when either argument or its id is null, or when no constraint is loaded, because
     * getCalculConstraintMap returns null for an empty constraint map.
     */
    public IGTPCalculConstraint getCalculConstraint(IGTPAttributeTypeCategory cat, IGTPAttributeType att) {
        IGTPCalculConstraint res = null;
        if ((cat != null) && (att != null) && (cat.getId() != null) && (att.getId() != null)) {
            Map<String, IGTPCalculConstraint> map = this.getCalculConstraintMap();
            if (map != null) {
                res = map.get(cat.getId() + "_" + att.getId());
            }
        }
        return res;
    }

    /**
     * Reads constraintsMap directly after asking the state to load it. It returns the constraint
     * under catId_attId only when that constraint reports itself as a sequence, so a constraint of
     * another kind under the same key yields null.
     */
    public IGTPObjectTypeSequence getSequence(IGTPAttributeTypeCategory cat, IGTPAttributeType att) {
        IGTPObjectTypeSequence res = null;
        if ((cat != null) && (att != null)) {
            // Avant tout, il faut verifier que la liste est chargée
            this.constraintsMapState.getConstraintsMap();
            if (A3DUtils.mapNotNullOrEmpty(this.constraintsMap)) {
                // La liste est chargée, on récupère la contrainte correspondante
                IGTPObjectTypeConstraint tmp = this.constraintsMap.get(cat.getId() + "_" + att.getId());
                if ((tmp != null) && tmp.isSequenceConstraint()) {
                    res = (IGTPObjectTypeSequence) tmp;
                }
            }
        }
        return res;
    }

    public boolean isSequenced(IGTPAttributeTypeCategory cat, IGTPAttributeType att) {
        return (this.getSequence(cat, att) != null);
    }

    /**
     * Resolves the category id through the global data manager before the sequence lookup.
     */
    public boolean isSequenced(String catId, IGTPAttributeType att) {
        return this.isSequenced(GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeCategory(catId), att);
    }

    /**
     * Both getters it calls ask the composition state first, so this can trigger loading of the
     * composition.
     */
    public boolean isSequencedVisibleAttributeType() {
        return this.isSequenced(this.getVisibleAttributeTypeCategoryId(), this.getVisibleAttributeType());
    }

    public IGTPQueryConstraint getQueryConstraint(IGTPAttributeTypeCategory cat, IGTPAttributeType att) {
        IGTPQueryConstraint res = null;
        if ((cat != null) && (att != null) && (cat.getId() != null) && (att.getId() != null)) {
            Map<String, IGTPQueryConstraint> map = this.getQueryConstraintMap();
            if (map != null) {
                res = map.get(cat.getId() + "_" + att.getId());
            }
        }
        return res;
    }

    public IGTPReportConstraint getReportConstraint(IGTPAttributeTypeCategory cat, IGTPAttributeType att) {
        IGTPReportConstraint res = null;
        if ((cat != null) && (att != null) && (cat.getId() != null) && (att.getId() != null)) {
            Map<String, IGTPReportConstraint> map = this.getReportConstraintMap();
            if (map != null) {
                res = map.get(cat.getId() + "_" + att.getId());
            }
        }
        return res;
    }

    /**
     * Compares the attribute by instance identity, not by id, so an attribute with the same id
     * held in another object does not match.
     */
    public boolean isVisibleAttributeType(String catId, IGTPAttributeType attribute) {
        return (catId.equals(this.visibleAttributeTypeCategoryId) && (this.visibleAttributeType == attribute));
    }

    public LinkedHashMap<String, List<IGTPAttributeType>> getComposition() {
        return this.getRealComposition();
    }

    /**
     * Builds a new map with new lists after the state has had its chance to load mapAttributeType.
     * A category is added only when it has at least one attribute, so {"C1":[a,b], "C2":[]}
     * becomes {"C1":[a,b]}. Changing the result does not touch the stored composition.
     */
    public LinkedHashMap<String, List<IGTPAttributeType>> getRealComposition() {
        this.attributeTypeMapState.getComposition();
        LinkedHashMap<String, List<IGTPAttributeType>> res = new LinkedHashMap<String, List<IGTPAttributeType>>();
        if (this.mapAttributeType != null) {
            List<IGTPAttributeType> currLstAtt = null;
            for (Entry<String, List<IGTPAttributeType>> currCat : this.mapAttributeType.entrySet()) {
                for (IGTPAttributeType currAtt : currCat.getValue()) {
                    currLstAtt = res.get(currCat.getKey());
                    if (currLstAtt == null) {
                        currLstAtt = new ArrayList<IGTPAttributeType>();
                        res.put(currCat.getKey(), currLstAtt);
                    }
                    currLstAtt.add(currAtt);
                }
            }
        }
        return res;
    }

    /**
     * Returns false when the fixed map is not built yet or when either id is empty. Otherwise it
     * tests the key catId_attId, for example "4_17".
     */
    public boolean isFixedCompo(String catId, String attId) {
        return ((this.mapFixedCompo != null)
                ? (A3DStringUtils.stringNotNullOrEmpty(catId) && A3DStringUtils.stringNotNullOrEmpty(attId))
                        ? this.mapFixedCompo.containsKey(catId + "_" + attId)
                        : false
                : false);
    }

    /**
     * Keeps only attributes whose id is in idList, with categories in stored order. For
     * {"C1":[a1,a2], "C2":[a3]} and idList ["a2"] the result is {"C1":[a2]}. Returns null, not an
     * empty map, when no composition is loaded.
     */
    protected LinkedHashMap<String, List<IGTPAttributeType>> getComposition(List<String> idList) {
        this.attributeTypeMapState.getComposition();
        LinkedHashMap<String, List<IGTPAttributeType>> res = null;
        if (this.mapAttributeType != null) {
            res = new LinkedHashMap<String, List<IGTPAttributeType>>();
            ArrayList<IGTPAttributeType> lst = null;
            for (Entry<String, List<IGTPAttributeType>> currentCat : this.mapAttributeType.entrySet()) {
                lst = null;
                for (IGTPAttributeType att : currentCat.getValue()) {
                    if (idList.contains(att.getId())) {
                        if (lst == null) {
                            lst = new ArrayList<IGTPAttributeType>();
                            res.put(currentCat.getKey(), lst);
                        }
                        lst.add(att);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Delegates fully to the current composition state, so the result depends on which state is
     * active.
     */
    public List<IGTPAttributeTypeCategory> getLstAttributeTypeCategory() {
        return this.attributeTypeMapState.getLstAttributeTypeCategory();
    }

    /**
     * Returns the live field, not a copy, after the relation-type state has had its chance to fill
     * it.
     */
    public Map<String, IGTPRelationType> getContainerRelationTypeMap() {
        this.getRelationTypeMap();
        return this.containerRelationTypeMap;
    }

    /**
     * Merges container relations first, then content relations into a new LinkedHashMap. A
     * relation present in both maps appears once.
     */
    public Map<String, IGTPRelationType> getLstAllRelationType() {
        Map<String, IGTPRelationType> res = new LinkedHashMap<String, IGTPRelationType>();
        if (this.getContainerRelationTypeMap() != null) {
            res.putAll(this.containerRelationTypeMap);
        }
        if (this.getContentRelationTypeMap() != null) {
            res.putAll(this.contentRelationTypeMap);
        }
        return res;
    }

    /**
     * The null check covers an instance whose states were set to null by clean(). The result is a
     * copy, so callers cannot change objectMap through it.
     */
    public Map<String, IGTPObject> getAllObjects() {
        // On s'assure que la liste des objets est chargée
        if (this.objListState != null) {
            this.objListState.getAllObjects();
        }
        Map<String, IGTPObject> res = new HashMap<String, IGTPObject>();
        if (A3DUtils.mapNotNullOrEmpty(this.objectMap)) {
            res.putAll(this.objectMap);
        }
        return res;
    }

    /**
     * Passes the date to the object-list state. The result is still a copy of the whole objectMap
     * as it stands afterward, not a filtered view.
     */
    public Map<String, IGTPObject> getAllObjectsAfterDateModif(String dateModif) {
        // On s'assure que la liste des objets est chargée
        if (this.objListState != null) {
            this.objListState.getAllObjectsAfterDateModif(dateModif);
        }
        Map<String, IGTPObject> res = new HashMap<String, IGTPObject>();
        if (A3DUtils.mapNotNullOrEmpty(this.objectMap)) {
            res.putAll(this.objectMap);
        }
        return res;
    }

    /**
     * Returns the live map without asking any state to load it, so it can be null before loading.
     */
    public Map<String, IGTPObject> getObjectMap() {
        return this.objectMap;
    }

    @Override
    public boolean isNew() {
        // A type counts as new as long as it has no non-empty id.
        return (A3DStringUtils.stringNotNullOrEmpty(this.id) == false);
    }

    @Override
    public String getWorkspaceId() {
        return this.workspaceId;
    }

    public String getCICId() {
        return this.cicId;
    }

    @Override
    public boolean isCIC() {
        // Depends only on cicId being non-empty; unlinkCIC sets it back to null.
        return A3DStringUtils.stringNotNullOrEmpty(this.getCICId());
    }

    @Override
    public String getVersion() {
        return this.version;
    }

    @Override
    public String getCompositionVersion() {
        return this.attributeTypeMapState.getCompositionVersion();
    }

    public String getCurrentCompositionVersion() {
        return this.compositionVersion;
    }

    @Override
    public String getMaintenanceStrategyId() {
        return this.maintenanceStrategyId;
    }

    @Override
    public String getVisibleAttributeTypeCategoryId() {
        // Asks the composition state first, because parsing the composition can set the visible
        // attribute pair.
        this.attributeTypeMapState.getComposition();
        return this.visibleAttributeTypeCategoryId;
    }

    public IGTPAttributeType getVisibleAttributeType() {
        this.attributeTypeMapState.getComposition();
        return this.visibleAttributeType;
    }

    protected String getTag() {
        return "GTP_OBJ_TEMPLATE";
    }

    public Class<?> getObjectInterface() {
        return IGTPObjectType.class;
    }

    public String getIcon() {
        return this.icon;
    }

    @Override
    public String getUrlIcon() {
        // Appends a suffix to the icon base name: icon "abc" gives "abc_type.png" here and
        // "abc_inst.png" for instances. Returns null when no icon is set.
        return (A3DStringUtils.stringNotNullOrEmpty(this.icon)) ? (this.icon + "_type.png") : null;
    }

    @Override
    public String getUrlIconInstance() {
        return (A3DStringUtils.stringNotNullOrEmpty(this.icon)) ? (this.icon + "_inst.png") : null;
    }

    /**
     * Returns nothing. It only lets the relation-type state fill containerRelationTypeMap and
     * contentRelationTypeMap before a getter reads them.
     */
    protected void getRelationTypeMap() {
        this.relationTypeListState.getRelationTypeList();
    }

    /**
     * Registers the type icon under key "1", and either the A3D icon or the empty icon under key
     * "-1", before the superclass builds the node.
     */
    public Document getRootNode(Document document, Node parentNode) {
        this.getSetIcons().put("1", this.getUrlIcon());
        this.getSetIcons().put("-1", (this.isA3DObject()) ? ImgResources.I_A3D_ICON : ImgResources.I_ICON_EMPTY);
        return super.getRootNode(document, parentNode);
    }

    /**
     * Returns the live field, not a copy, after the relation-type state has had its chance to fill
     * it.
     */
    public Map<String, IGTPRelationType> getContentRelationTypeMap() {
        this.getRelationTypeMap();
        return this.contentRelationTypeMap;
    }

    /**
     * Builds a new map on each call, keyed by getMapKey(). It returns null rather than an empty
     * map when no constraint is loaded. The cast relies on isCalculConstraint() being true only
     * for calcul constraints.
     */
    public Map<String, IGTPCalculConstraint> getCalculConstraintMap() {
        Map<String, IGTPCalculConstraint> res = null;
        this.constraintsMapState.getConstraintsMap();
        if (A3DUtils.mapNotNullOrEmpty(this.constraintsMap)) {
            res = new HashMap<String, IGTPCalculConstraint>();
            for (IGTPObjectTypeConstraint current : this.constraintsMap.values()) {
                if (current.isCalculConstraint()) {
                    res.put(current.getMapKey(), (IGTPCalculConstraint) current);
                }
            }
        }
        return res;
    }

    /**
     * Same filtering as getCalculConstraintMap but for sequence constraints. It also returns null
     * when the constraint map is empty.
     */
    public Map<String, IGTPObjectTypeSequence> getSequenceMap() {
        Map<String, IGTPObjectTypeSequence> res = null;
        this.constraintsMapState.getConstraintsMap();
        if (A3DUtils.mapNotNullOrEmpty(this.constraintsMap)) {
            res = new HashMap<String, IGTPObjectTypeSequence>();
            for (IGTPObjectTypeConstraint current : this.constraintsMap.values()) {
                if (current.isSequenceConstraint()) {
                    res.put(current.getMapKey(), (IGTPObjectTypeSequence) current);
                }
            }
        }
        return res;
    }

    /**
     * Unlike the filtered variants, it always returns a non-null copy, which is empty when nothing
     * is loaded.
     */
    public Map<String, IGTPObjectTypeConstraint> getConstraintMap() {
        Map<String, IGTPObjectTypeConstraint> res = new HashMap<String, IGTPObjectTypeConstraint>();
        this.constraintsMapState.getConstraintsMap();
        if (A3DUtils.mapNotNullOrEmpty(this.constraintsMap)) {
            res.putAll(this.constraintsMap);
        }
        return res;
    }

    /**
     * Lets the action state load first, then returns a non-null copy of the action map.
     */
    public Map<String, IGTPObjectTypeSpecificAction> getSpecificActionMap() {
        Map<String, IGTPObjectTypeSpecificAction> res = new HashMap<String, IGTPObjectTypeSpecificAction>();
        this.specificActionMapState.getSpecificActionMap();
        if (A3DUtils.mapNotNullOrEmpty(this.specificActionMap)) {
            res.putAll(this.specificActionMap);
        }
        return res;
    }

    /**
     * Same filtering pattern for query constraints. It returns null when nothing is loaded.
     */
    public Map<String, IGTPQueryConstraint> getQueryConstraintMap() {
        Map<String, IGTPQueryConstraint> res = null;
        this.constraintsMapState.getConstraintsMap();
        if (A3DUtils.mapNotNullOrEmpty(this.constraintsMap)) {
            res = new HashMap<String, IGTPQueryConstraint>();
            for (IGTPObjectTypeConstraint current : this.constraintsMap.values()) {
                if (current.isQueryConstraint()) {
                    res.put(current.getMapKey(), (IGTPQueryConstraint) current);
                }
            }
        }
        return res;
    }

    /**
     * Same filtering pattern for report constraints. It returns null when nothing is loaded.
     */
    public Map<String, IGTPReportConstraint> getReportConstraintMap() {
        Map<String, IGTPReportConstraint> res = null;
        this.constraintsMapState.getConstraintsMap();
        if (A3DUtils.mapNotNullOrEmpty(this.constraintsMap)) {
            res = new HashMap<String, IGTPReportConstraint>();
            for (IGTPObjectTypeConstraint current : this.constraintsMap.values()) {
                if (current.isReportConstraint()) {
                    res.put(current.getMapKey(), (IGTPReportConstraint) current);
                }
            }
        }
        return res;
    }

    public String getCreationDate() {
        return this.creationDate;
    }

    public String getCreationUserId() {
        return this.creationUserId;
    }

    public String getModificationDate() {
        return this.modificationDate;
    }

    public String getModificationUserId() {
        return this.modificationUserId;
    }

    @Override
    public String getA3DId() {
        return this.a3dId;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public List<IGTPObject> getLoadedObjectList() {
        // Delegates to the general state, so it fails if called after clean() without reinit.
        return this.state.getLoadedObjectList();
    }

    /**
     * Ignores null or empty values, so an id cannot be cleared through this setter.
     */
    public void setId(String id) {
        if (A3DStringUtils.stringNotNullOrEmpty(id)) {
            this.id = id;
        }
    }

    /**
     * Replaces the whole map; a null map is ignored. Each constraint gets this type as observer so
     * onCleanObjectTypeConstraint can later drop it by its map key.
     */
    public void setConstraintsMap(Map<String, IGTPObjectTypeConstraint> constraintsMap) {
        if (constraintsMap != null) {
            this.constraintsMap = constraintsMap;
            // LES OBSERVERS DOIVENT ETRE AJOUTES A LA NOUVELLE MAP
            this.addConstraintMapObservers();
        }
    }

    public void setSpecificActionMap(Map<String, IGTPObjectTypeSpecificAction> specificActionMap) {
        if (specificActionMap != null) {
            this.specificActionMap = specificActionMap;
            // LES OBSERVERS DOIVENT ETRE AJOUTES A LA NOUVELLE MAP
            this.addSpecificActionMapObservers();
        }
    }

    /**
     * Registers this type on each constraint. It is called by setConstraintsMap and
     * initiateConstraint after the map has been replaced.
     */
    protected void addConstraintMapObservers() {
        if (A3DUtils.mapNotNullOrEmpty(this.constraintsMap)) {
            for (IGTPObjectTypeConstraint cstr : this.constraintsMap.values()) {
                cstr.addObserver(this);
            }
        }
    }

    /**
     * Registers this type on each action so onCleanObjectTypeSpecificAction can remove it by id.
     */
    protected void addSpecificActionMapObservers() {

        if (A3DUtils.mapNotNullOrEmpty(this.specificActionMap)) {
            for (IGTPObjectTypeSpecificAction action : this.specificActionMap.values()) {
                action.addObserver(this);
            }
        }
    }

    /**
     * Stores the given map as it is; a null map leaves the previous one in place.
     */
    public void setConteneurRelationTypeMap(Map<String, IGTPRelationType> lstConteneur) {
        if (lstConteneur != null) {
            this.containerRelationTypeMap = lstConteneur;
        }
    }

    public void setContenuRelationTypeMap(Map<String, IGTPRelationType> lstContenu) {
        if (lstContenu != null) {
            this.contentRelationTypeMap = lstContenu;
        }
    }

    /**
     * Unlike the other map setters, it accepts null and so clears the object map. Each object
     * receives this type as observer so onCleanGTPObject can remove it.
     */
    public void setLstObjects(Map<String, IGTPObject> map) {
        this.objectMap = map;
        if (this.objectMap != null) {
            for (IGTPObject current : map.values()) {
                current.addObserver(this);
            }
        }
    }

    /**
     * Empty values are ignored. Observers are notified only when the icon really changes and at
     * least one observer was ever added.
     */
    public void setIcon(String url) {
        if (A3DStringUtils.stringNotNullOrEmpty(url)) {
            String old = this.icon;
            this.icon = url;
            if (this.mapObservers != null) {
                if (this.icon.equals(old) == false) {
                    for (IGTPObjectTypeObserver obs : this.mapObservers.values()) {
                        obs.onUpdateObjectTypeIcon(this);
                    }
                }
            }
        }
    }

    /**
     * A null state is ignored and logged at debug level, so the previous state stays active.
     */
    public void setAttributeTypeMapState(GTPObjectTypeAttributeTypeMapAbstractState state) {
        if (state != null) {
            this.attributeTypeMapState = state;
        } else {
            logger.debug("Tentative d'affectation d'un état null à un objet type");
        }
    }

    public void setObjectListState(GTPObjectTypeObjectListAbstractState state) {
        if (state != null) {
            this.objListState = state;
        } else {
            logger.debug("Tentative d'affectation d'un état null à un objet type");
        }
    }

    public void setReprensentationListState(GTPObjectTypeEngineRepresentationMapAbstractState state) {
        if (state != null) {
            this.engineRepresentationListState = state;
        } else {
            logger.debug("Tentative d'affectation d'un état null à l'obje type");
        }
    }

    /**
     * A null state is ignored without logging, unlike the other state setters.
     */
    public void setConstraintsMapState(GTPObjectTypeConstraintsMapAbstractState state) {
        if (state != null) {
            this.constraintsMapState = state;
        }
    }

    public void setSpecificActionMapState(GTPObjectTypeSpecificActionMapAbstractState state) {
        if (state != null) {
            this.specificActionMapState = state;
        }
    }

    public void setRelationTypeListState(GTPObjectTypeRelationTypeListAbstractState state) {
        if (state != null) {
            this.relationTypeListState = state;
        } else {
            logger.debug("Tentative d'affectation d'un état null à un objet type");
        }
    }

    /**
     * Stores the map as given, null included; getEngineRepresentationList treats null as empty.
     */
    public void setEngineRepresentationMap(Map<String, List<String>> map) {
        this.engineRepresentationMap = map;
    }

    /**
     * Splits one map of relation types by this type's role. A relation goes to the container map
     * when its container is this instance, and to the content map when its content map holds this
     * type's id; one relation can land in both. Each relation is forced to full-loaded, since its
     * data is already present, and observed by this type. A null map changes nothing.
     */
    public void setRelationTypeMap(Map<String, IGTPRelationType> map) {
        if (map != null) {
            Map<String, IGTPRelationType> lstConteneur = new LinkedHashMap<String, IGTPRelationType>();
            Map<String, IGTPRelationType> lstContenu = new LinkedHashMap<String, IGTPRelationType>();
            for (IGTPRelationType current : map.values()) {
                ((GTPRelationType) current).changeStateToFullLoaded(); // On change l'état de la relation car on a les
                                                                       // infos qui sont dispos
                current.addObserver(this);
                if (current.getContainer() == this) {
                    lstConteneur.put(current.getId(), current);
                }
                Map<String, IGTPObjectType> mapContent = current.getContentMap();
                if ((mapContent != null) && mapContent.containsKey(this.getId())) {
                    lstContenu.put(current.getId(), current);
                }
            }
            this.setConteneurRelationTypeMap(lstConteneur);
            this.setContenuRelationTypeMap(lstContenu);
        }
    }

    /**
     * Hands the facade to each prebuilt state and to each non-null current state, so whichever
     * state is active later can reach the core layer.
     */
    public void setObjectTypeCoreFacade(IGTPCoreObjectType facade) {
        this.ATTRIBUTE_TYPE_MAP_FIRST_LOAD.setObjectTypeCoreFacade(facade);
        this.REL_TYPE_LIST_FIRST_LOAD.setObjectTypeCoreFacade(facade);
        this.OBJ_TYPE_FULL_LOADED.setObjectTypeCoreFacade(facade);
        this.ATTRIBUTE_TYPE_MAP_FULL_LOADED.setObjectTypeCoreFacade(facade);
        this.OBJ_TYPE_OBJ_LIST_FIRST_LOAD.setObjectTypeCoreFacade(facade);
        this.CONSTRAINTS_MAP_FIRST_LOAD.setObjectTypeCoreFacade(facade);
        this.SPECIFIC_ACTION_MAP_FIRST_LOAD.setObjectTypeCoreFacade(facade);
        if (this.state != null) {
            this.state.setObjectTypeCoreFacade(facade);
        }
        if (this.attributeTypeMapState != null) {
            this.attributeTypeMapState.setObjectTypeCoreFacade(facade);
        }
        if (this.relationTypeListState != null) {
            this.relationTypeListState.setObjectTypeCoreFacade(facade);
        }
        if (this.constraintsMapState != null) {
            this.constraintsMapState.setObjectTypeCoreFacade(facade);
        }
        if (this.specificActionMapState != null) {
            this.specificActionMapState.setObjectTypeCoreFacade(facade);
        }
        if (this.objListState != null) {
            this.objListState.setObjectTypeCoreFacade(facade);
        }

        if (this.engineRepresentationListState != null) {
            this.engineRepresentationListState.setObjectTypeCoreFacade(facade);
        }
    }

    /**
     * These protected setters ignore null or empty values, so a tag missing from a parsed node
     * leaves the previous value unchanged.
     */
    protected void setCreationDate(String creationDate) {
        if (A3DStringUtils.stringNotNullOrEmpty(creationDate)) {
            this.creationDate = creationDate;
        }
    }

    protected void setVersion(String version) {
        if (A3DStringUtils.stringNotNullOrEmpty(version)) {
            this.version = version;
        }
    }

    protected void setCompositionVersion(String compoVersion) {
        if (A3DStringUtils.stringNotNullOrEmpty(compoVersion)) {
            this.compositionVersion = compoVersion;
        }
    }

    protected void setCreationUserId(String creationUserId) {
        if (A3DStringUtils.stringNotNullOrEmpty(creationUserId)) {
            this.creationUserId = creationUserId;
        }
    }

    protected void setModificationDate(String modificationDate) {
        if (A3DStringUtils.stringNotNullOrEmpty(modificationDate)) {
            this.modificationDate = modificationDate;
        }
    }

    protected void setModificationUserId(String modificationUserId) {
        if (A3DStringUtils.stringNotNullOrEmpty(modificationUserId)) {
            this.modificationUserId = modificationUserId;
        }
    }

    @Override
    public void setWorkspaceId(String id) {
        if (A3DStringUtils.stringNotNullOrEmpty(id)) {
            this.workspaceId = id;
        }

    }

    /**
     * Empty names are ignored. Observers are notified, and root nodes are refreshed, only when the
     * name really changes and the observer map exists.
     */
    @Override
    public void setName(String name) {
        if (A3DStringUtils.stringNotNullOrEmpty(name)) {
            String old = this.name;
            this.name = name;

            if (this.mapObservers != null) {
                if (name.equals(old) == false) {
                    for (IGTPObjectTypeObserver obs : this.mapObservers.values()) {
                        obs.onUpdateObjectTypeName(this);
                    }
                    this.updateRootNodes();
                }
            }
        }
    }

    @Override
    public void setCICId(String id) {
        if (A3DStringUtils.stringNotNullOrEmpty(id)) {
            this.cicId = id;
        }

    }

    @Override
    public void unlinkCIC() {
        this.cicId = null;
    }

    /**
     * Unlike the other setters, it stores null or empty values as given.
     */
    @Override
    public void setMaintenanceStrategyId(String id) {
        this.maintenanceStrategyId = id;
    }

    /**
     * Replaces the composition, moves the general state to full-loaded and passes the new map to
     * every observer. It does not rebuild mapFixedCompo or change the composition state.
     */
    public void setComposition(LinkedHashMap<String, List<IGTPAttributeType>> mapAttType) {
        if (mapAttType != null) {
            this.mapAttributeType = mapAttType;
            this.changeStateToFullLoaded();
            if (this.mapObservers != null) {
                for (IGTPObjectTypeObserver obs : this.mapObservers.values()) {
                    obs.onUpdateObjectTypeComposition(this, mapAttType);
                }
            }
        }
    }

    public void setUrlIconObject(String urlIconObject) {
        if (A3DStringUtils.stringNotNullOrEmpty(urlIconObject)) {
            this.setIcon(urlIconObject);
        }
    }

    @Override
    public void setVisibleAttributeType(String catId, IGTPAttributeType attribute) {
        // An invalid pair is logged as an error and the previous visible attribute stays in place.
        if ((attribute == null) || A3DStringUtils.stringNotNullOrEmpty(catId) == false) {
            logger.error("Tentative d'affectation d'un mauvais attribut visible à l'objet type");
        } else {
            this.visibleAttributeTypeCategoryId = catId;
            this.visibleAttributeType = attribute;
        }

    }

    /**
     * A null result from isSavable means no error, and only then does the state try to save. On
     * success the id from OBJ_TEMPLATE_NUM_ID is stored and the type is registered in the data
     * factory. A null node gives a map with key "0" and an empty set.
     */
    public Map<String, Collection<String>> save(String userId) {
        Map<String, Collection<String>> res = this.isSavable();
        if (res == null) {
            Node node = this.state.save(userId);
            if (node != null) {
                this.setId(A3DXMLUtils.tryToGetValue(node, "OBJ_TEMPLATE_NUM_ID"));
                GTPDataFactory.getGTPDataFactory().registerGTPObjectType(this);
            } else {
                res = new HashMap<String, Collection<String>>();
                Collection<String> lst = new HashSet<String>();
                res.put("0", lst);
            }
        }
        return res;
    }

    /**
     * With no state, the type counts as deleted. Whenever the deletion succeeds, clean() runs with
     * its default arguments.
     */
    public boolean delete() {
        boolean res = (this.state != null) ? this.state.delete() : true;
        if (res) {
            this.clean();
        }
        return res;
    }

    /**
     * Keyed by GUID: a second observer with the same GUID is refused and the method returns false.
     */
    public boolean addObserver(IGTPObjectTypeObserver obs) {
        boolean res = false;
        if (this.mapObservers == null) {
            this.mapObservers = new HashMap<String, IGTPObjectTypeObserver>();
        }
        if (this.mapObservers.containsKey(obs.getGuid()) == false) {
            this.mapObservers.put(obs.getGuid(), obs);
            res = true;
        }
        return res;
    }

    /**
     * Accepted only when the relation's container is this very instance. A relation with the same
     * id replaces the earlier one, and this type starts observing it.
     */
    public boolean addContainerRelationType(IGTPRelationType relType) {
        boolean res = false;
        if ((relType != null) && (relType.getContainer() == this)) {
            if (this.containerRelationTypeMap == null) {
                this.containerRelationTypeMap = new LinkedHashMap<String, IGTPRelationType>();
            }
            this.containerRelationTypeMap.put(relType.getId(), relType);
            relType.addObserver(this);
            res = true;
        }
        return res;
    }

    /**
     * Accepted only when the relation's content map holds this type's id. A relation with the same
     * id replaces the earlier one.
     */
    public boolean addContentRelationType(IGTPRelationType relType) {
        boolean res = false;
        if ((relType != null) && (relType.getContentMap().containsKey(this.getId()))) {
            if (this.contentRelationTypeMap == null) {
                this.contentRelationTypeMap = new LinkedHashMap<String, IGTPRelationType>();
            }
            this.contentRelationTypeMap.put(relType.getId(), relType);
            relType.addObserver(this);
            res = true;
        }
        return res;
    }

    /**
     * Returns true whenever the observer map exists, whether or not the given observer was
     * registered.
     */
    public boolean removeObserver(IGTPObjectTypeObserver obs) {
        boolean res = false;
        if (this.mapObservers != null) {
            this.mapObservers.remove(obs.getGuid());
            res = true;
        }
        return res;
    }

    /**
     * Returns null when the state reports no blocking node. Otherwise it pre-fills a TreeMap with
     * keys "0" to "12", which sort as strings ("0", "1", "10", "11", "12", "2", ...). Then it
     * walks from the first node through its siblings: a node with TYPE "3" and RAISON "x" adds "x"
     * to the list under "3".
     */
    public Map<String, Collection<String>> isDeletable() {
        Map<String, Collection<String>> res = null;
        NodeList lstNode = this.state.isDeletable();
        if (A3DUtils.nodeListNotNullOrEmpty(lstNode)) {
            res = new TreeMap<String, Collection<String>>();
            for (int i = 0; i < CST_NB_DELETABLE_RAISON; i++) {
                res.put("" + i, new ArrayList<String>());
            }
            Node current = lstNode.item(0);
            while (current != null) {
                res.get(A3DXMLUtils.tryToGetValue(current, CST_DELETABLE_RAISON_TYPE)).add(A3DXMLUtils.tryToGetValue(current, CST_RAISON));
                current = current.getNextSibling();
            }
        }
        return res;
    }

    public boolean isCompositionFullLoaded() {
        // Answers from the composition state, so it reflects which state is active, not whether
        // mapAttributeType is non-null.
        return this.attributeTypeMapState.isFullLoaded();
    }

    /**
     * Merges three sources. First comes the state's own check, then the CIC common-attribute check
     * when the type is a CIC, then the use of the attribute in requests. Entries from the request
     * check are put last, so they replace earlier entries under the same key.
     */
    public Map<String, Collection<String>> isAttributeTypeDeletable(String catId, String attId) {
        Map<String, Collection<String>> res = this.buildErrorMap(this.state.isAttributeTypeDeletable(catId, attId));
        if (this.isCIC()) {
            res = this.checkCICCommonAttType(res, catId, attId);
        }
        Map<String, Collection<String>> res2 = A3DXMLUtils.buildErrorMapForAttributeUsedInRequest(this.state.isAttributeTypeUsedInRequest(catId, attId),
                this.getId(), catId, attId);
        if (res == null) {
            res = res2;
        } else {
            if (res2 != null) {
                res.putAll(res2);
            }
        }
        return res;
    }

    /**
     * Compares the A3D ids of the category and of the attribute with the common CIC attribute
     * list. On a match it adds "category name - attribute name" under the key built from -48,
     * creating the map and its set when missing. The input map is returned, possibly modified, or
     * a new one when it was null.
     */
    protected Map<String, Collection<String>> checkCICCommonAttType(Map<String, Collection<String>> res, String catId, String attId) {
        Map<String, List<String>> commonCICAttType = A3DGMAOUtils.getCICCommonAttributeType();
        if (A3DUtils.mapNotNullOrEmpty(commonCICAttType)) {
            IGTPDataManager manager = GTPDataFactory.getGTPDataFactory().getDataManager();
            IGTPAttributeTypeCategory cat = manager.getAttributeTypeCategory(catId);
            if (commonCICAttType.containsKey(cat.getA3DId())) {
                IGTPAttributeType att = manager.getAttributeType(attId);
                if (commonCICAttType.get(cat.getA3DId()).contains(att.getA3DId())) {
                    String err = String.valueOf(-48);
                    if (res == null) {
                        res = new HashMap<String, Collection<String>>();
                    }
                    if (res.containsKey(err) == false) {
                        res.put(err, new HashSet<String>());
                    }
                    res.get(err).add(cat.getName() + " - " + att.getName());
                }
            }
        }
        return res;
    }

    public Map<String, Collection<String>> isSavable() {
        // A null result means no error was reported; save() relies on that.
        return this.buildErrorMap(this.state.isSavable());
    }

    @Override
    public IGTPObject getObject(String id) {
        // Loads and copies the whole object map for one lookup, and returns null for an empty id
        // or when no object is loaded.
        Map<String, IGTPObject> map = this.getAllObjects();
        if (A3DUtils.mapNotNullOrEmpty(map) && A3DStringUtils.stringNotNullOrEmpty(id)) {
            return map.get(id);
        } else {
            return null;
        }
    }

    /**
     * Called back when a constraint is cleaned. It removes the constraint by the same getMapKey()
     * used to store it.
     */
    public void onCleanObjectTypeConstraint(IGTPObjectTypeConstraint cstr) {
        if ((cstr != null) && A3DUtils.mapNotNullOrEmpty(this.constraintsMap)) {
            this.constraintsMap.remove(cstr.getMapKey());
        }
    }

    @Override
    public void onCleanObjectTypeSpecificAction(IGTPObjectTypeSpecificAction action) {
        // Called back when an action is cleaned. It removes the action by id, the key used to
        // store it.
        if ((action != null) && A3DUtils.mapNotNullOrEmpty(this.specificActionMap)) {
            this.specificActionMap.remove(action.getId());
        }
    }

    /**
     * These object and relation callbacks are no-ops; the ones returning boolean report false.
     */
    public void onActivateGTPObject(IGTPObject obj) {
        // Ne rien faire
    }

    public boolean onRelationTypeNameUpdated(IGTPRelationType relType) {
        // Par défaut, ne rien faire
        return false;
    }

    public void onArchivateGTPObject(IGTPObject obj) {
        // Ne rien faire
    }

    /**
     * Removes the relation id from both the container and the content maps, whichever exist.
     */
    public boolean onCleanRelationType(IGTPRelationType rel) {
        boolean res = false;
        if (rel != null) {
            if (this.containerRelationTypeMap != null) {
                res = this.containerRelationTypeMap.remove(rel.getId()) != null;
            }
            if (this.contentRelationTypeMap != null) {
                res = (this.contentRelationTypeMap.remove(rel.getId()) != null) && res;
            }
        }
        return res;
    }

    public boolean onUpdateRelationId(IGTPRelationType relType) {
        // Par défaut, ne rien faire
        return false;
    }

    public void onCleanGTPObject(IGTPObject obj) {
        // Called back when an instance is cleaned. It removes the instance by its id from the live
        // object map.
        if ((obj != null) && (this.objectMap != null)) {
            this.objectMap.remove(obj.getId());
        }
    }

    public void onUpdateObject(IGTPObject obj) {
        // Par défaut ne rien faire
    }

    /**
     * The new object is added to the map and observed by this type when the observer map exists.
     * Observers are copied into a list first, so an observer that adds or removes observers during
     * its callback does not disturb the loop.
     */
    public void onNewObjectSaved(String userId, IGTPObject obj) {
        if (this.mapObservers != null) {
            if (this.objectMap == null) {
                this.objectMap = new HashMap<String, IGTPObject>();
            }
            this.objectMap.put(obj.getId(), obj);
            obj.addObserver(this);

            // Notifier les observeurs
            List<IGTPObjectTypeObserver> lst = new ArrayList<IGTPObjectTypeObserver>();
            lst.addAll(this.mapObservers.values());
            for (IGTPObjectTypeObserver obs : lst) {
                obs.onNewObjectSaved(userId, this, obj);
            }
        }
    }

    public void onLaunchSpecificAction(IGTPObject obj) {
        // Nothing to do
    }

    public void onUpdateObjectIcon(IGTPObject obj) {
        // Ne rien faire
    }

    public void onUpdateObjectName(IGTPObject obj) {
        // Ne rien faire
    }

    /**
     * Acts only when the given type is this instance. The observer link is dropped only when the
     * relation was actually in the content map.
     */
    public boolean onRelationTypeContenuDeleted(IGTPRelationType rel, IGTPObjectType obj) {
        // Si vous recevez ce message, c'est que le type d'objet est lié à la supression de la relation
        boolean res = false;
        if ((obj == this) && (this.contentRelationTypeMap != null)) {
            res = this.contentRelationTypeMap.remove(rel.getId()) != null;
            if (res) {
                rel.removeObserver(this);
            }
        }
        return res;
    }

    /**
     * Writes the header fields. The visible-attribute getters ask the composition state first, so
     * mapAttributeType is read after that state has had its chance to load it. Each category row
     * then lists its attribute ids in stored order.
     */
    public XMLElement toXML() {
        XMLElement obj = A3DXMLUtils.createXMLElement("OBJECTS_TYPE_ROW", null);
        obj.addChild(A3DXMLUtils.createXMLElement("OBJ_TEMPLATE_NUM_ID", this.getId()));
        obj.addChild(A3DXMLUtils.createXMLElement("OBJ_TEMPLATE_NAME_FR", this.getName()));
        obj.addChild(A3DXMLUtils.createXMLElement("OBJ_TEMPLATE_ICONE", this.getIcon()));
        obj.addChild(A3DXMLUtils.createXMLElement(A3DGTPConstants.CST_WORKSPACE_ID, this.getWorkspaceId()));
        obj.addChild(A3DXMLUtils.createXMLElement("COMPONENT_NUM_ID", this.getCICId()));
        obj.addChild(A3DXMLUtils.createXMLElement("MAINTENANCE_STRATEGY_NUM_ID", this.maintenanceStrategyId));
        obj.addChild(A3DXMLUtils.createXMLElement("CATEGORY_NUM_ID_VISIBLE", this.getVisibleAttributeTypeCategoryId()));
        obj.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_NUM_ID_VISIBLE", this.getVisibleAttributeType().getId()));

        if (this.mapAttributeType != null) {
            XMLElement categories = A3DXMLUtils.createXMLElement("CATEGORIES", null);
            obj.addChild(categories);
            XMLElement category = null;
            // Category order starts at 1 and follows the LinkedHashMap order.
            int i = 1;
            for (Entry<String, List<IGTPAttributeType>> currentCat : this.mapAttributeType.entrySet()) {
                category = A3DXMLUtils.createXMLElement("CATEGORIES_ROW", null);
                category.addChild(A3DXMLUtils.createXMLElement("CATEGORY_NUM_ID", currentCat.getKey()));
                category.addChild(A3DXMLUtils.createXMLElement("CATEGORY_ORDER", "" + i));
                categories.addChild(category);
                i++;
                for (IGTPAttributeType currentAtt : currentCat.getValue()) {
                    category.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_NUM_ID", currentAtt.getId()));
                }
            }
        }

        return obj;
    }

    public boolean initiateNodeParser(Node currentNode) {
        // The loading flag surrounds all setters called here and is reset even when the superclass
        // parse fails.
        this.setLoadingData(true);
        boolean res = super.initiateNodeParser(currentNode);
        if (res) {
            // Setters that ignore empty values keep previous data for tags missing from the node.
            // setName and setIcon can notify observers when the value changes.
            Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);
            this.setId(map.get("OBJ_TEMPLATE_NUM_ID"));
            this.setWorkspaceId(map.get(A3DGTPConstants.CST_WORKSPACE_ID));
            this.setA3dId(map.get("OBJ_TEMPLATE_A3D_NUM_ID"));
            this.setCreationDate(map.get("OBJ_TEMPLATE_DCRE"));
            this.setCreationUserId(map.get("OBJ_TEMPLATE_CREATOR"));
            this.setModificationDate(map.get("OBJ_TEMPLATE_DMAJ"));
            this.setModificationUserId(map.get("OBJ_TEMPLATE_MODIFIER"));
            this.setIcon(map.get("OBJ_TEMPLATE_ICONE"));
            this.setCICId(map.get("COMPONENT_NUM_ID"));
            this.setMaintenanceStrategyId(map.get("MAINTENANCE_STRATEGY_NUM_ID"));
            this.setName(map.get("OBJ_TEMPLATE_NAME_FR"));
            this.setVersion(map.get("OBJ_TEMPLATE_VERSION"));
            this.setCompositionVersion(map.get("OBJ_TEMPLATE_COMPO_VERSION"));

            // On parse les données de la composition et des contraintes
            List<Node> lstNode = A3DXMLUtils.getNodeList(currentNode, "CATEGORIES", "CATEGORIES_ROW");
            // The composition state is switched to full-loaded before parsing, and the constraint
            // state before its own parse. That way later getters treat the parsed data as loaded.
            // Without category rows, neither the states nor the maps are touched.
            if (A3DUtils.listNotNullOrEmpty(lstNode)) {
                this.changeAttributeTypeMapStateToFullLoaded();
                this.initiateComposition(lstNode);
                this.changeConstraintMapToFullLoaded();
                this.initiateConstraint(currentNode);
            }

            // Runs even without category rows and only attaches observers to any actions already
            // in the map.
            this.initiateSpecificAction();
        }
        this.setLoadingData(false);
        return res;
    }

    protected void initiateConstraint(Node objTypeNode) {
        // Starts from an empty map, so earlier constraints are dropped. Each list is tagged with
        // its kind code (1 calcul, 2 query, 3 report, 4 sequence). A later kind with the same key
        // replaces an earlier one through putAll.
        this.constraintsMap = new HashMap<String, IGTPObjectTypeConstraint>();
        GTPCoreDataTransformer transformer = GTPCoreDataTransformer.getGtpCoreDataTransformer();

        // on aditionne la map retournée par la transformation pour calculs.
        List<Node> lstNode = A3DXMLUtils.getNodeList(objTypeNode, "CALCUL_CONSTRAINTS", "CALCUL_CONSTRAINTS_ROW");
        this.constraintsMap.putAll(transformer.nodeListToGTPObjectTypeConstraintMap(lstNode, 1));

        // on aditionne la map retournée par la transformation pour queries.
        lstNode = A3DXMLUtils.getNodeList(objTypeNode, "QUERY_CONSTRAINTS", "QUERY_CONSTRAINTS_ROW");
        this.constraintsMap.putAll(transformer.nodeListToGTPObjectTypeConstraintMap(lstNode, 2));

        // on aditionne la map retournée par la transformation pour reports.
        lstNode = A3DXMLUtils.getNodeList(objTypeNode, "REPORT_CONSTRAINTS", "REPORT_CONSTRAINTS_ROW");
        this.constraintsMap.putAll(transformer.nodeListToGTPObjectTypeConstraintMap(lstNode, 3));

        // on aditionne la map retournée par la transformation pour séquences.
        lstNode = A3DXMLUtils.getNodeList(objTypeNode, "SEQUENCE_CONSTRAINTS", "SEQUENCE_CONSTRAINTS_ROW");
        this.constraintsMap.putAll(transformer.nodeListToGTPObjectTypeConstraintMap(lstNode, 4));

        // Il faut ajouter l'observeur
        this.addConstraintMapObservers();

    }

    private void initiateSpecificAction() {
        // On ajoute les observeurs à la liste des actions spécifiques
        this.addSpecificActionMapObservers();
    }

    /**
     * Both overloads build a fresh fixed-composition map and let the transformer fill it while it
     * builds the composition.
     */
    public void initiateComposition(NodeList lstNode) {
        this.mapFixedCompo = new HashMap<String, String>();
        this.mapAttributeType = GTPCoreDataTransformer.getGtpCoreDataTransformer()
                .nodeListToGTPObjectTypeComposition(this, lstNode, this.mapFixedCompo);
    }

    public void initiateComposition(List<Node> lstNode) {
        this.mapFixedCompo = new HashMap<String, String>();
        this.mapAttributeType = GTPCoreDataTransformer.getGtpCoreDataTransformer()
                .nodeListToGTPObjectTypeComposition(this, lstNode, this.mapFixedCompo);
    }

    @Override
    public String toString() {

        // Returns the name, which is null until one has been set.
        return this.getName();
    }

    @Override
    public void clean(boolean reinitData, boolean deepClean) {
        // The cleaned flag makes the teardown run once; super.clean is still called every time.
        if (this.cleaned == false) {
            if (this.engineRepresentationMap != null) {
                this.engineRepresentationMap.clear();
            }

            if (this.objectMap != null) {
                // Instances are detached first and then cleaned with the same flags.
                for (IGTPObject current : this.objectMap.values()) {
                    current.removeObserver(this);
                    current.clean(reinitData, deepClean);
                }
                this.objectMap.clear();
            }

            if (this.containerRelationTypeMap != null) {
                // Container relations are cleaned fully, since this type is their container.
                // Content relations below only drop this type from their contents.
                for (IGTPRelationType current : this.containerRelationTypeMap.values()) {
                    current.removeObserver(this);
                    current.clean(reinitData, deepClean);
                }
                this.containerRelationTypeMap.clear();
            }

            if (this.contentRelationTypeMap != null) {
                for (IGTPRelationType current : this.contentRelationTypeMap.values()) {
                    current.removeObserver(this);
                    ((GTPRelationType) current).removeContenu(this);
                }
                this.contentRelationTypeMap.clear();
            }

            // On alerte les observers que le type d'objet est supprimé.
            if (this.mapObservers != null) {
                // Observers learn of the cleaning before the states are torn down, and the map is
                // cleared afterward.
                for (IGTPObjectTypeObserver current : this.mapObservers.values()) {
                    current.onCleanObjectType(this);
                }
                this.mapObservers.clear();
            }

            // Both the current and the prebuilt states are unregistered and cleaned. A current
            // state is usually one of the prebuilt ones, so the same object can be handled twice.
            if (this.state != null) {
                this.state.unregister();
                this.state.clean();
            }
            if (this.attributeTypeMapState != null) {
                this.attributeTypeMapState.unregister();
                this.attributeTypeMapState.clean();
            }
            if (this.relationTypeListState != null) {
                this.relationTypeListState.unregister();
                this.relationTypeListState.clean();
            }
            if (this.constraintsMapState != null) {
                this.constraintsMapState.unregister();
                this.constraintsMapState.clean();
            }
            if (this.specificActionMapState != null) {
                this.specificActionMapState.unregister();
                this.specificActionMapState.clean();
            }
            if (this.objListState != null) {
                this.objListState.unregister();
                this.objListState.clean();
            }
            if (this.engineRepresentationListState != null) {
                this.engineRepresentationListState.unregister();
                this.engineRepresentationListState.clean();
            }
            if (this.ATTRIBUTE_TYPE_MAP_FIRST_LOAD != null) {
                this.ATTRIBUTE_TYPE_MAP_FIRST_LOAD.unregister();
                this.ATTRIBUTE_TYPE_MAP_FIRST_LOAD.clean();
            }
            if (this.ATTRIBUTE_TYPE_MAP_FULL_LOADED != null) {
                this.ATTRIBUTE_TYPE_MAP_FULL_LOADED.unregister();
                this.ATTRIBUTE_TYPE_MAP_FULL_LOADED.clean();
            }
            if (this.REL_TYPE_LIST_FIRST_LOAD != null) {
                this.REL_TYPE_LIST_FIRST_LOAD.unregister();
                this.REL_TYPE_LIST_FIRST_LOAD.clean();
            }
            if (this.OBJ_TYPE_OBJ_LIST_FIRST_LOAD != null) {
                this.OBJ_TYPE_OBJ_LIST_FIRST_LOAD.unregister();
                this.OBJ_TYPE_OBJ_LIST_FIRST_LOAD.clean();
            }
            if (this.OBJ_TYPE_FULL_LOADED != null) {
                this.OBJ_TYPE_FULL_LOADED.unregister();
                this.OBJ_TYPE_FULL_LOADED.clean();
            }
            if (this.CONSTRAINTS_MAP_FIRST_LOAD != null) {
                this.CONSTRAINTS_MAP_FIRST_LOAD.unregister();
                this.CONSTRAINTS_MAP_FIRST_LOAD.clean();
            }
            if (this.SPECIFIC_ACTION_MAP_FIRST_LOAD != null) {
                this.SPECIFIC_ACTION_MAP_FIRST_LOAD.unregister();
                this.SPECIFIC_ACTION_MAP_FIRST_LOAD.clean();
            }
            if (this.REPRESENTATION_MAP_FIRST_LOAD != null) {
                this.REPRESENTATION_MAP_FIRST_LOAD.unregister();
                this.REPRESENTATION_MAP_FIRST_LOAD.clean();
            }

            // With these references null, the getters that call a state fail until init() runs
            // again.
            this.state = null;
            this.constraintsMapState = null;
            this.specificActionMapState = null;
            this.attributeTypeMapState = null;
            this.relationTypeListState = null;
            this.objListState = null;
            this.engineRepresentationListState = null;
            // With reinitData, init() rebuilds fresh states and resets the data fields, so the
            // object can be reused.
            if (reinitData) {
                this.init();
            }
        }
        super.clean(reinitData, deepClean);
    }

    /**
     * Points every current state at its first-load instance. The general state points at the
     * single full-loaded instance, since there is no other.
     */
    @Override
    public void changeStateToFirstLoad() {
        this.attributeTypeMapState = this.ATTRIBUTE_TYPE_MAP_FIRST_LOAD;
        this.relationTypeListState = this.REL_TYPE_LIST_FIRST_LOAD;
        this.objListState = this.OBJ_TYPE_OBJ_LIST_FIRST_LOAD;
        this.state = this.OBJ_TYPE_FULL_LOADED;
        this.constraintsMapState = this.CONSTRAINTS_MAP_FIRST_LOAD;
        this.specificActionMapState = this.SPECIFIC_ACTION_MAP_FIRST_LOAD;
        this.engineRepresentationListState = this.REPRESENTATION_MAP_FIRST_LOAD;
    }

    /**
     * Each constraint is cast to the concrete class before cleaning, so the map must hold only
     * GTPObjectTypeConstraint instances when this runs.
     */
    public void changeConstraintsMapStateToFirstLoad() {
        // Les données seront redemandées quand la liste sera requise
        if (A3DUtils.mapNotNullOrEmpty(this.constraintsMap)) {
            for (IGTPObjectTypeConstraint current : this.constraintsMap.values()) {
                ((GTPObjectTypeConstraint) current).clean();
            }
            this.constraintsMap = null;
        }
        this.constraintsMapState = this.CONSTRAINTS_MAP_FIRST_LOAD;
    }

    /**
     * Each action is cast to the concrete class before cleaning, so the map must hold only
     * GTPObjectTypeSpecificAction instances when this runs.
     */
    public void changeSpecificActionMapStateToFirstLoad() {
        if (A3DUtils.mapNotNullOrEmpty(this.specificActionMap)) {
            for (IGTPObjectTypeSpecificAction current : this.specificActionMap.values()) {
                ((GTPObjectTypeSpecificAction) current).clean();
            }
            this.specificActionMap = null;
        }
        this.specificActionMapState = this.SPECIFIC_ACTION_MAP_FIRST_LOAD;
    }

    /**
     * This and the next three methods let the current state object perform its own transition.
     * changeAttributeTypeMapStateToFullLoaded instead swaps the field directly.
     */
    public void changeConstraintMapToFullLoaded() {
        this.constraintsMapState.changeStateToFullLoaded();
    }

    public void changeSpecificActionMapToFullLoaded() {
        this.specificActionMapState.changeStateToFullLoaded();
    }

    public void changeEngineRepresentationMapStateToFullLoaded() {
        this.engineRepresentationListState.changeStateToFullLoaded();
    }

    public void changeRelationTypeStateToFullLoaded() {
        this.relationTypeListState.changeStateToFullLoaded();
    }

    protected void changeStateToFullLoaded() {
        this.state = this.OBJ_TYPE_FULL_LOADED;
    }

    public void changeAttributeTypeMapStateToFullLoaded() {
        this.attributeTypeMapState = this.ATTRIBUTE_TYPE_MAP_FULL_LOADED;
    }

    @Override
    public boolean addObjectTypeConstraint(IGTPObjectTypeConstraint cstr) {
        boolean res = false;
        if (cstr != null) {
            // Avant tout, il faut s'assurer que la liste est chargée
            this.constraintsMapState.getConstraintsMap();
            if (A3DUtils.mapNotNullOrEmpty(this.constraintsMap) == false) {
                this.constraintsMap = new HashMap<String, IGTPObjectTypeConstraint>();
            }
            if (this.constraintsMap.containsKey(cstr.getMapKey()) == false) {
                this.constraintsMap.put(cstr.getMapKey(), cstr);
                cstr.addObserver(this);
                res = true;
            }
        }
        return res;
    }

    public boolean addObjectTypeSpecificAction(IGTPObjectTypeSpecificAction action) {
        // Same pattern as addObjectTypeConstraint but keyed by action id: duplicates are refused,
        // and each new action is observed.
        boolean res = false;
        if (action != null) {
            // Avant tout, il faut s'assurer que la liste est chargée
            this.specificActionMapState.getSpecificActionMap();
            if (A3DUtils.mapNotNullOrEmpty(this.specificActionMap) == false) {
                this.specificActionMap = new HashMap<String, IGTPObjectTypeSpecificAction>();
            }
            if (this.specificActionMap.containsKey(action.getId()) == false) {
                this.specificActionMap.put(action.getId(), action);
                action.addObserver(this);
                res = true;
            }
        }
        return res;
    }

    @Override
    public void addObject(IGTPObject obj) {
        if (obj != null) {
            if (this.objectMap == null) {
                this.objectMap = new HashMap<String, IGTPObject>();
            }
            this.objectMap.put(obj.getId(), obj);
            obj.addObserver(this);
        }
    }

    /**
     * Concatenates all value lists in map order without removing duplicates. It returns an empty
     * list when nothing is loaded.
     */
    public List<String> getEngineRepresentationList() {
        this.engineRepresentationListState.getEngineRepresentationMap();
        List<String> res = new ArrayList<String>();
        if (A3DUtils.mapNotNullOrEmpty(this.engineRepresentationMap)) {
            for (List<String> current : this.engineRepresentationMap.values()) {
                res.addAll(current);
            }
        }
        return res;
    }

    @Override
    public boolean isCompositionCompletelyFixed() {
        for (Entry<String, List<IGTPAttributeType>> entryCompo : this.getComposition().entrySet()) {
            for (IGTPAttributeType att : entryCompo.getValue()) {
                if (this.isFixedCompo(entryCompo.getKey(), att.getId()) && att.isA3DObject()) {
                    // on passe au suivant, cet att n'est pas modifiable
                } else {
                    return false;
                }
            }
        }
        return true;
    }
}
