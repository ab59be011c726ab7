/*
 * Holds a category of child objects keyed by id, loaded from XML and saved through a state object
 * that starts as the first-load state and can be switched to the fully loaded one. Parsing fills
 * the id, name, workspace id and second id. Subclasses then add children and mark fixed links,
 * whose keys join the category id and the child id with an underscore. Adding a child saves it
 * through the state, registers it in the workspace, makes the category observe it, places it by
 * order and notifies category observers. save and delete turn numeric result codes into messages,
 * returning null on success, and clean detaches children, observers and states.
 */
package net.torlatix.gtp2.objects.gtpcategory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.interfaces.core.IGTPCoreCategory;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.category.IGTPCategory;
import net.torlatix.gtp2.interfaces.observers.IGTPCategoryObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpcategory.states.GTPCategoryAbstractState;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class GTPCategory extends ObjGTPCore implements IGTPCategory {

    private static final long serialVersionUID = 4131331033904306701L;

    private static final Logger logger = Logger.getLogger(GTPCategory.class);

    /**
     * FIRST_LOAD and FULL_LOADED are per-instance states that init builds around this category;
     * state points at one of them unless setState supplies another, and clean sets all three to
     * null.
     */
    protected GTPCategoryAbstractState FIRST_LOAD;

    protected GTPCategoryAbstractState FULL_LOADED;

    /**
     * Children keyed by getId(); addObj creates a HashMap while addNewObj creates a LinkedHashMap,
     * so insertion order can be controlled there.
     */
    protected Map<String, ObjGTPCore> mapObj;

    /**
     * Only the keys matter: each is "<categoryId>_<childId>" with a null value, so "12_34" marks
     * child 34 of category 12 as fixed.
     */
    protected Map<String, String> mapFixedLink;

    protected String id;

    protected String name;

    protected String workspaceId;

    protected GTPCategoryAbstractState state;

    /**
     * Observers keyed by getGuid(), created lazily by addObserver.
     */
    protected Map<String, IGTPCategoryObserver> mapObservers;

    public GTPCategory() {
        this.init();
    }

    public GTPCategory(final String objectName) {
        super(objectName);
        this.init();
    }

    public GTPCategory(final ObjAction objBase) {
        super(objBase);
        this.init();
    }

    /**
     * Called by every constructor and by clean when reinitData is set, so a cleaned category gets
     * new states and starts again in FIRST_LOAD; id, name, mapObj and mapFixedLink are reset but
     * workspaceId and mapObservers are not.
     */
    protected void init() {
        id = null;
        name = null;
        mapObj = null;
        mapFixedLink = null;
        FIRST_LOAD = GTPCategoryAbstractState.createCategoryFirstLoadState(this);
        FULL_LOADED = GTPCategoryAbstractState.createCategoryFullLoadedState(this);
        state = FIRST_LOAD;
    }

    public String getA3DId() {
        return a3dId;
    }

    @Override
    public String getIcon() {
        return ImgResources.F_MY_DOCS;
    }

    @Override
    public String getUrlIcon() {
        return getIcon();
    }

    /**
     * Null or empty ids are ignored and the previous value stays; setName, setA3dId and
     * setWorkspaceId follow the same rule.
     */
    protected void setId(final String id) {
        if (A3DStringUtils.stringNotNullOrEmpty(id)) {
            this.id = id;
        }
    }

    /**
     * A null state is logged at fatal level and the current state is kept.
     */
    public void setState(final GTPCategoryAbstractState state) {
        if (state != null) {
            this.state = state;
        } else {
            logger.fatal("Tentative d'affectation d'un etat null à une catégorie");
        }
    }

    /**
     * The facade goes to both stored states and also to the current one, which is a different
     * object only after setState.
     */
    public void setCategoryCoreFacade(final IGTPCoreCategory categoryCoreFacade) {
        FIRST_LOAD.setCategoryCoreFacade(categoryCoreFacade);
        FULL_LOADED.setCategoryCoreFacade(categoryCoreFacade);
        if (state != null) {
            state.setCategoryCoreFacade(categoryCoreFacade);
        }
    }

    /**
     * Needs a non-null state; after clean without reinitData, state is null.
     */
    protected IGTPWorkspace getWorkspace() {
        return state.getWorkspace();
    }

    @Override
    public boolean isFixedLink(final ObjGTPCore obj) {
        // Builds the same "<categoryId>_<childId>" key that initiateFixedLink stores; false when
        // obj is null or no fixed links were loaded.
        return obj != null && mapFixedLink != null ? mapFixedLink.containsKey(this.getId() + "_" + obj.getId())
                : false;
    }

    protected abstract String getFixedLinkConstant();

    protected abstract String getSonIdConstant();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void changeStateToFullLoaded() {
        state = FULL_LOADED;
    }

    /**
     * Observers are told of the change only when the new name is non-empty and therefore accepted.
     */
    public void setName(final String name) {
        if (A3DStringUtils.stringNotNullOrEmpty(name)) {
            this.name = name;
            if (mapObservers != null) {
                for (final IGTPCategoryObserver obs : mapObservers.values()) {
                    obs.onUpdateCategoryName(this);
                }
            }
        }
    }

    public void setA3dId(final String id) {
        if (A3DStringUtils.stringNotNullOrEmpty(id)) {
            a3dId = id;
        }
    }

    public void setWorkspaceId(final String workspaceId) {
        if (A3DStringUtils.stringNotNullOrEmpty(workspaceId)) {
            this.workspaceId = workspaceId;
        }
    }

    public void setMapObjCategory(final Map<String, ObjGTPCore> map) {
        mapObj = map;
    }

    public void setMapFixedLink(final Map<String, String> map) {
        mapFixedLink = map;
    }

    public String getWorkspaceId() {
        return workspaceId;
    }

    protected abstract String specificDelete();

    /**
     * Any non-empty code other than 0, -2 or -3 counts as success: the category is cleaned and
     * null is returned. Code 0, or a null or empty code, keeps the generic error message; the code
     * must be numeric text for Integer.parseInt.
     */
    public String delete() {
        String res = "Erreur lors de la suppression de la catégorie";
        final String tmp = specificDelete();
        if (A3DStringUtils.stringNotNullOrEmpty(tmp)) {
            switch (Integer.parseInt(tmp)) {
                case 0:
                    break;
                case -2:
                    res = "La catégorie n'est pas vide";
                    break;
                case -3:
                    res = "Il s'agit d'une catégorie Active3D";
                    break;
                default:
                    res = null;
                    break;
            }
            if (res == null) {
                clean();
            }
        }
        return res;
    }

    /**
     * Returns false and replaces nothing when an observer with the same guid is already
     * registered.
     */
    public boolean addObserver(final IGTPCategoryObserver obs) {
        boolean res = false;
        if (mapObservers == null) {
            mapObservers = new HashMap<>();
        }
        if (!mapObservers.containsKey(obs.getGuid())) {
            mapObservers.put(obs.getGuid(), obs);
            res = true;
        }
        return res;
    }

    /**
     * Returns true whenever the map exists, even if no observer had that guid.
     */
    public boolean removeObserver(final IGTPCategoryObserver obs) {
        boolean res = false;
        if (mapObservers != null) {
            mapObservers.remove(obs.getGuid());
            res = true;
        }
        return res;
    }

    /*
     * Initialisation des données d'un objet à partir d'un noeud XML
     */

    @Override
    public boolean initiateNodeParser(final Node currentNode) {
        // The common fields are read only when the parent parse succeeds; subclasses call this
        // first, so the id is set before they build children and the fixed-link keys that use it.
        final boolean res = super.initiateNodeParser(currentNode);
        if (res) {
            this.initiateNodeParser(A3DXMLUtils.getCurrentNodeLevelMap(currentNode));
        }
        return res;
    }

    protected void initiateNodeParser(final Map<String, String> map) {
        this.setId(map.get("CATEGORY_NUM_ID"));
        this.setName(map.get("CATEGORY_NAME"));
        this.setWorkspaceId(map.get(A3DGTPConstants.CST_WORKSPACE_ID));
        this.setA3dId(map.get("CATEGORY_A3D_NUM_ID"));
    }

    /**
     * Walks from the first node through its following siblings rather than by list index, keeps
     * nodes whose fixed-link field is exactly "1", and replaces any previous fixed-link map.
     */
    protected void initiateFixedLink(final NodeList lstNode) {
        final Map<String, String> fixedMap = new HashMap<>();
        Node current = lstNode.item(0);
        String fixed = null;
        while (current != null) {
            fixed = A3DXMLUtils.tryToGetValue(current, this.getFixedLinkConstant());
            if (A3DStringUtils.stringNotNullOrEmpty(fixed) && fixed.equals("1")) {
                fixedMap.put(this.getId() + "_" + A3DXMLUtils.tryToGetValue(current, this.getSonIdConstant()), null);
            }
            current = current.getNextSibling();
        }
        this.setMapFixedLink(fixedMap);
    }

    /**
     * Unlike the NodeList variant, this adds to the existing fixed-link map, creating it if
     * needed, so earlier entries stay.
     */
    protected void initiateFixedLink(final List<Node> lstNode) {
        final Map<String, String> fixedMap = this.getFixedLinkMap();
        String fixed = null;
        for (final Node current : lstNode) {
            fixed = A3DXMLUtils.tryToGetValue(current, this.getFixedLinkConstant());
            if (A3DStringUtils.stringNotNullOrEmpty(fixed) && fixed.equals("1")) {
                fixedMap.put(this.getId() + "_" + A3DXMLUtils.tryToGetValue(current, this.getSonIdConstant()), null);
            }
        }
    }

    /**
     * obj must not be null; a child whose id is already present is ignored, and the category
     * starts observing the child before storing it.
     */
    public void addObj(final ObjGTPCore obj) {
        if (mapObj == null) {
            mapObj = new HashMap<>();
        }
        if (mapObj.get(obj.getId()) == null) {
            this.addObserverToSon(obj);
            mapObj.put(obj.getId(), obj);
        }
    }

    @Override
    public void clean(final boolean reinitData, final boolean deepClean) {
        // The cleaned flag makes later calls skip the teardown, though super.clean still runs
        // every time. Children are detached and cleaned first, then observers get onCleanCategory
        // before their map is cleared, then the states are unregistered and cleaned.
        if (!cleaned) {
            if (mapObj != null) {
                for (final ObjGTPCore current : mapObj.values()) {
                    this.removeObserverFromSon(current);
                    this.cleanSon(current);
                }
                mapObj.clear();
            }
            if (mapObservers != null) {
                for (final IGTPCategoryObserver current : mapObservers.values()) {
                    current.onCleanCategory(this);
                }
                mapObservers.clear();
            }
            if (state != null) {
                state.unregister();
                state.clean();
            }
            if (FIRST_LOAD != null) {
                FIRST_LOAD.unregister();
                FIRST_LOAD.clean();
            }
            if (FULL_LOADED != null) {
                FULL_LOADED.unregister();
                FULL_LOADED.clean();
            }
            this.cleanDocument();
            FULL_LOADED = null;
            FIRST_LOAD = null;
            state = null;
            if (reinitData) {
                this.init();
            }
        }
        super.clean(reinitData, deepClean);
    }

    protected abstract boolean addObjectToWorkspace(ObjGTPCore obj);

    protected abstract boolean cleanSon(ObjGTPCore obj);

    protected abstract boolean addObserverToSon(ObjGTPCore obj);

    protected abstract boolean removeObserverFromSon(ObjGTPCore obj);

    private Map<String, String> getFixedLinkMap() {
        if (mapFixedLink == null) {
            mapFixedLink = new HashMap<>();
        }
        return mapFixedLink;
    }

    /**
     * Returns the save result: true only when the id was absent and saveNewObj succeeded. Even
     * then the child is stored and announced only if the workspace also accepts it. Without an
     * order, or with an order at or beyond the child count, the child is appended.
     */
    public boolean addNewObj(final ObjGTPCore obj, final String order) {
        boolean res = false;
        if (obj != null) {
            if (mapObj == null) {
                mapObj = new LinkedHashMap<>();
            }
            if (mapObj.get(obj.getId()) == null) {
                res = this.saveNewObj(obj, order);
            }
            if (res && this.addObjectToWorkspace(obj)) {
                this.addObserverToSon(obj);
                final Collection<ObjGTPCore> coll = mapObj.values();
                int pos;
                // pos is assigned inside the condition, so order is parsed only when it is
                // non-empty, and it must be numeric text.
                if (A3DStringUtils.stringNotNullOrEmpty(order) && (pos = Integer.parseInt(order)) < coll.size()) {
                    final Map<String, ObjGTPCore> tmp = new LinkedHashMap<>();
                    ObjGTPCore object = null;
                    int i = 0;
                    // Inserts at index pos-1 while copying. Example: with children A, B, C and
                    // order "2", the result is A, obj, B, C. Every existing child is kept, and an
                    // order of 0 or below inserts the child first.
                    for (final Iterator<ObjGTPCore> it = coll.iterator(); it.hasNext();) {
                        if (i == Math.max(pos - 1, 0)) {
                            tmp.put(obj.getId(), obj);
                        }
                        object = it.next();
                        tmp.put(object.getId(), object);
                        i++;
                    }
                    // The rebuilt LinkedHashMap replaces mapObj, so later iterations see the new
                    // order.
                    mapObj = tmp;
                } else {
                    mapObj.put(obj.getId(), obj);
                }
                // Observers hear about the child only after it is stored.
                if (A3DUtils.mapNotNullOrEmpty(mapObservers)) {
                    for (final IGTPCategoryObserver current : mapObservers.values()) {
                        current.onCategorySonAdded(this, obj);
                    }
                }
            }
        }
        return res;
    }

    public boolean addNewObj(final ObjGTPCore obj) {
        return this.addNewObj(obj, null);
    }

    protected abstract boolean saveNewObj(ObjGTPCore obj, String order);

    protected abstract String specificSave(String userId);

    protected abstract void registerCategory();

    /**
     * Any non-empty code other than 0 and -1 is taken as the new id: for "57" the id becomes "57",
     * registerCategory runs and null is returned. A code of 0, null or empty keeps the generic
     * error.
     */
    public String save(final String userId) {
        String res = "Erreur lors de la sauvegarde de la catégorie";
        final String tmp = this.specificSave(userId);
        if (A3DStringUtils.stringNotNullOrEmpty(tmp)) {
            switch (Integer.parseInt(tmp)) {
                case 0:
                    break;
                case -1:
                    res = "Une catégorie ayant ce nom existe déjà";
                    break;
                default:
                    this.setId(tmp);
                    this.registerCategory();
                    res = null;
                    break;
            }
        }
        return res;
    }

    @Override
    public boolean isObjectTypeCategory() {
        return false;
    }

    @Override
    public boolean isUnitCategory() {
        return false;
    }

    @Override
    public boolean isAttributeTypeCategory() {
        return false;
    }

    @Override
    public boolean contains(final IObjGTPCore obj) {
        // Membership is checked by id only, not by object identity.
        return obj != null && mapObj != null && mapObj.containsKey(obj.getId());
    }

}
