/*
 * Answers whether the current user may see or act on object types, attribute types and relations,
 * and caches answers about actions. Callers reach the single instance through getInstance. The
 * cached getObjectRight and getObjectRelationRight overloads look in two three-level maps and, on
 * a miss, ask getObjectRightAction or the relation overload of getObjectRight. Those install a
 * knowledge adviser, read the allowed action ids from it, then restore the previous adviser.
 * Access checks install an adviser that carries the views and test whether the data manager still
 * returns each type. Both caches are emptied by update, which the constructor registers for
 * workspace changes.
 */
package net.torlatix.shared.rightmanager;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.utils.A3DProperties;

public class RightManager implements Observer {

    /**
     * Action codes passed as the int action argument. Their decimal values become part of cache
     * keys, so ACTION_DELETE on type "OT" is cached under "OT_2" and ACTION_LINK under the
     * relation second key "5".
     */
    public static final int ACCESS = 0;
    public static final int ACTION_CREATE = 1;
    public static final int ACTION_DELETE = 2;
    public static final int ACTION_ARCHIVATE = 3;
    public static final int ACTION_ACTIVATE = 4;
    public static final int ACTION_LINK = 5;
    public static final int ACTION_EDIT_ATT_TEMPLATE = 6;
    public static final int ACTION_VALIDATE = 7;
    public static final int ACTION_UNLINK = 8;
    public static final int ACTION_HIDE_SHOW_ARCHIVES = 9;
    public static final int ACTION_ARCHIVATE_REC = 10;
    public static final int ACTION_ACTIVATE_REC = 11;
    /**
     * Used both as the cache key for "no views" and for "no attribute type", and SEPARATOR joins
     * the parts of every composite key, so changing either changes every key that is built.
     */
    public static String DEFAULT_KEY = "DEFAULT";
    public static String SEPARATOR = "_";
    private static RightManager instance;

    private RightManager() {

        // Registers this instance so that update runs on each workspace change, which is what
        // empties the caches built below.
        DeskTopFrame.addWorkspaceChangeObserver(this);
    }
    // Cached rights, cleared whenever the workspace changes
    Map<String, Map<String, Map<String, Boolean>>> mapObjectTypeRightByViews;
    /**
     * Relation cache, nested as "ot_rel_father_isDescendant" -> action -> views key. This order differs from
     * the object cache above.
     */
    Map<String, Map<String, Map<String, Boolean>>> mapObjectTypeRelationRightByViews;

    /**
     * Creates the instance lazily on first call, with the lock taken only while instance is still
     * null.
     */
    public static RightManager getInstance() {
        if (null == instance) {
            synchronized (RightManager.class) {
                if (null == instance) {
                    instance = new RightManager();
                }
            }
        }
        return instance;
    }

    /**
     * Turns a view map into a cache key by joining the ids of all non-null views with SEPARATOR.
     * For example, views with ids "12" and "7" give "12_7". Order follows the map's value order
     * and each list's order, so the same views met in another order give another key. A null or
     * empty map, or one holding only null views, gives DEFAULT_KEY.
     */
    private String convertLstViewsToKey(Map<IGTPViewType, List<IGTPView>> mapOfViews) {
        String res = DEFAULT_KEY;
        List<IGTPView> lstViews = new ArrayList<IGTPView>();
        if (A3DUtils.mapNotNullOrEmpty(mapOfViews)) {
            for (List<IGTPView> lst : mapOfViews.values()) {
                for (IGTPView v : lst) {
                    if (v != null) {
                        lstViews.add(v);
                    }
                }
            }
        }
        if (A3DUtils.listNotNullOrEmpty(lstViews)) {
            res = "";
            for (IGTPView igtpView : lstViews) {
                res += igtpView.getId() + SEPARATOR;
            }
            // Drops the trailing SEPARATOR added after the last id.
            res = res.substring(0, res.length() - 1);
        } else {
            return DEFAULT_KEY;
        }
        return res;
    }

    /**
     * Checks an action with no attribute type and no views, so the answer is cached under
     * DEFAULT_KEY for both.
     */
    public boolean getObjectRight(String objectTypeA3dId,
            int action) {
        return getObjectRight(objectTypeA3dId, null, action, null);
    }

    public boolean getObjectRight(String objectTypeA3dId,
            String attributeTypeA3dId,
            int action) {
        return getObjectRight(objectTypeA3dId, attributeTypeA3dId, action, null);
    }

    /**
     * Evaluates one relation right per object type, always treating the ids as A3D ids. An empty
     * list gives an empty map.
     */
    public Map<String, Boolean> getObjectRelationRight(List<String> objectTypeA3dIdLst,
            String relTypeA3dId,
            boolean isDescendant,
            String fatherObjectTypeA3dId,
            int action,
            Map<IGTPViewType, List<IGTPView>> lstViews) {

        Map<String, Boolean> res = new HashMap<String, Boolean>();
        for (String curOt : objectTypeA3dIdLst) {
            res.put(curOt, getObjectRelationRight(curOt, relTypeA3dId, isDescendant, fatherObjectTypeA3dId, action, lstViews, true));
        }

        return res;
    }

    /**
     * Cached relation right. It returns true without caching when the object type, relation type
     * or father type id is null or empty.
     */
    public boolean getObjectRelationRight(String objectTypeA3dId,
            String relTypeA3dId,
            boolean isDescendant,
            String fatherObjectTypeA3dId,
            int action,
            Map<IGTPViewType, List<IGTPView>> ctxViewMap, boolean isA3dIdOt) {

        boolean res = true;

        if (A3DStringUtils.stringNotNullOrEmpty(objectTypeA3dId)
                && A3DStringUtils.stringNotNullOrEmpty(relTypeA3dId)
                && A3DStringUtils.stringNotNullOrEmpty(fatherObjectTypeA3dId)) {

            // For example, object type "OT", relation "R", father "F" and isDescendant true give the key "OT_R_F_true".
            // The ids themselves may contain "_", so two different triples can share a key.
            String firstKey = objectTypeA3dId + SEPARATOR + relTypeA3dId + SEPARATOR + fatherObjectTypeA3dId + SEPARATOR + isDescendant;
            String secondKey = action + "";
            String thirdKey = convertLstViewsToKey(ctxViewMap);
            // A hit needs all three levels present. Any missing level falls through to a fresh
            // computation, which is then stored.
            if (A3DUtils.mapNotNullOrEmpty(mapObjectTypeRelationRightByViews)
                    && mapObjectTypeRelationRightByViews.containsKey(firstKey)) {
                Map<String, Map<String, Boolean>> rigthByViews = mapObjectTypeRelationRightByViews.get(firstKey);
                if (rigthByViews.containsKey(secondKey)) {
                    Map<String, Boolean> rigthByAT = rigthByViews.get(secondKey);
                    if (rigthByAT.containsKey(thirdKey)) {
                        return rigthByAT.get(thirdKey);
                    }
                }
            }

            // Always computed in the current workspace, whose id is not part of the key. That is
            // why update must empty the cache on each workspace change.
            res = getObjectRight(DeskTopFrame.getCurrentWorkspace().getId(), objectTypeA3dId, relTypeA3dId, isDescendant, fatherObjectTypeA3dId, action, isA3dIdOt, ctxViewMap);
            if (mapObjectTypeRelationRightByViews == null) {
                mapObjectTypeRelationRightByViews = new HashMap<String, Map<String, Map<String, Boolean>>>();
            }
            saveRight(mapObjectTypeRelationRightByViews, firstKey, secondKey, thirdKey, res);

        }
        return res;
    }

    /**
     * Returns false for a null or empty id or workspace. Otherwise it reads the single entry that
     * the list overload always puts for that id, treating the id as an A3D id.
     */
    public boolean getObjectRightAccess(String workspaceId,
            String objectTypeA3dId,
            Map<IGTPViewType, List<IGTPView>> lstViews) {
        return A3DStringUtils.stringNotNullOrEmpty(objectTypeA3dId) && A3DStringUtils.stringNotNullOrEmpty(workspaceId) ? getA3DObjectRightAccess(workspaceId, Arrays.asList(objectTypeA3dId), lstViews).get(objectTypeA3dId) : false;
    }

    public boolean getAttributTypeRightAccess(String workspaceId,
            String attributeTypeId,
            Map<IGTPViewType, List<IGTPView>> lstViews, boolean isA3D) {
        // Returns false for a null or empty id or workspace. Otherwise it reads the one entry that
        // the list overload puts for that id.
        return A3DStringUtils.stringNotNullOrEmpty(attributeTypeId) && A3DStringUtils.stringNotNullOrEmpty(workspaceId) ? getAttributTypeRightAccess(workspaceId, Arrays.asList(attributeTypeId), lstViews, isA3D).get(attributeTypeId) : false;
    }

    /**
     * An attribute type counts as accessible when the data manager returns it while an adviser
     * carrying the given views is current. With a null or empty list or workspace, the map comes
     * back empty.
     */
    public Map<String, Boolean> getAttributTypeRightAccess(String workspaceId,
            List<String> lstAttributeTypeId,
            Map<IGTPViewType, List<IGTPView>> lstViews, boolean isA3d) {
        Map<String, Boolean> res = new HashMap<String, Boolean>();

        if (A3DUtils.listNotNullOrEmpty(lstAttributeTypeId) && A3DStringUtils.stringNotNullOrEmpty(workspaceId)) {
            IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser();
            a3dKnowledgeAdviser.setLstViews(lstViews);
            // setCurrentAdviser hands back a handle to the adviser it replaced; restoreAdviser
            // below puts that one back once the lookups are done.
            UUID savedAdviserUUID = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
            IGTPAttributeType attType = null;
            for (String id : lstAttributeTypeId) {
                attType = isA3d ? GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(workspaceId, id) : GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(id);

                res.put(id, attType != null);
            }
            // Views are cleared from the shared adviser before restoring, so later callers of the
            // factory adviser do not inherit them.
            a3dKnowledgeAdviser.setLstViews(null);
            A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(savedAdviserUUID);
        }
        return res;
    }

    /**
     * Same scheme as the attribute-type access check, applied to object types. isA3d picks between
     * lookup by A3D id within the workspace and lookup by plain id.
     */
    public Map<String, Boolean> getObjectRightAccess(String workspaceId,
            List<String> lstObjectTypeId,
            Map<IGTPViewType, List<IGTPView>> mapViewsByVT, boolean isA3d) {
        Map<String, Boolean> res = new HashMap<String, Boolean>();

        if (A3DUtils.listNotNullOrEmpty(lstObjectTypeId) && A3DStringUtils.stringNotNullOrEmpty(workspaceId)) {
            IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser();
            a3dKnowledgeAdviser.setLstViews(mapViewsByVT);
            UUID savedAdviserUUID = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
            IGTPObjectType objType = null;
            for (String id : lstObjectTypeId) {
                objType = isA3d ? GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(workspaceId, id) : GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(id);

                res.put(id, objType != null);
            }
            a3dKnowledgeAdviser.setLstViews(null);
            A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(savedAdviserUUID);
        }
        return res;
    }

    /**
     * Tells, for each "<category>_<attribute type>" entry, whether the object type's composition
     * holds that attribute type under that category. It returns null, not an empty map, when the
     * object type id, workspace or list is empty, or when the object type is not found.
     */
    public Map<String, Boolean> getAttributeTypeRightAccess(String workspaceId,
            String objTypeId,
            List<String> lstCatWithAttTypeId,
            Map<IGTPViewType, List<IGTPView>> mapViewsByVT, boolean isA3d) {

        Map<String, Boolean> res = null;
        if (A3DStringUtils.stringNotNullOrEmpty(objTypeId) && A3DStringUtils.stringNotNullOrEmpty(workspaceId) && A3DUtils.listNotNullOrEmpty(lstCatWithAttTypeId)) {
            IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser();
            a3dKnowledgeAdviser.setLstViews(mapViewsByVT);
            UUID savedAdviserUUID = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
            // The object type is also pushed into the adviser context before its composition is
            // read, so the composition is the one seen under these views.
            IGTPObjectType objType = isA3d ? GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(workspaceId, objTypeId) : GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(objTypeId);
            LinkedHashMap<String, List<IGTPAttributeType>> compo;
            if (objType != null) {
                a3dKnowledgeAdviser.updateCurrentContext((ObjAction) objType);
                res = new HashMap<String, Boolean>();
                compo = objType.getComposition();
                String curCat = "";
                String curAt = "";
                IGTPAttributeTypeCategory cat = null;
                // Each entry is "<category>_<attribute type>"
                for (String catAttId : lstCatWithAttTypeId) {
                    boolean find = false;
                    // Each entry needs at least one "_". Without one, index [1] throws
                    // ArrayIndexOutOfBoundsException. Only the first two parts are used, so
                    // "CAT1_AT9" yields category "CAT1" and attribute "AT9".
                    curCat = catAttId.split("_")[0];
                    curAt = catAttId.split("_")[1];
                    if (isA3d) {
                        cat = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeTypeCategory(workspaceId, curCat);
                    }
                    // The composition is keyed by category id. An unknown category, or one absent
                    // from the composition, maps the entry to false.
                    if (cat != null && compo.containsKey(cat.getId())) {
                        for (IGTPAttributeType att : compo.get(cat.getId())) {
                            // When isA3d is set and the attribute type has a non-empty A3D id,
                            // that id is compared. Otherwise the plain id is compared.
                            if (isA3d && A3DStringUtils.stringNotNullOrEmpty(att.getA3DId()) ? att.getA3DId().equals(curAt) : att.getId().equals(curAt)) {
                                find = true;
                                break;
                            }
                        }
                        res.put(catAttId, find);
                    } else {
                        res.put(catAttId, false);
                    }
                }
            }
            a3dKnowledgeAdviser.setLstViews(null);
            A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(savedAdviserUUID);
        }
        return res;
    }

    /**
     * Access check with the ids read as A3D ids within the workspace.
     */
    public Map<String, Boolean> getA3DObjectRightAccess(String workspaceId,
            List<String> lstObjectTypeA3dId,
            Map<IGTPViewType, List<IGTPView>> lstViews) {
        return getObjectRightAccess(workspaceId, lstObjectTypeA3dId, lstViews, true);
    }

    /**
     * Access check with the ids read as plain ids; the workspace must still be non-empty.
     */
    public Map<String, Boolean> getObjectRightAccess(String workspaceId,
            List<String> lstObjectTypeA3dId,
            Map<IGTPViewType, List<IGTPView>> lstViews) {
        return getObjectRightAccess(workspaceId, lstObjectTypeA3dId, lstViews, false);
    }

    /**
     * Stores value at map[firstKey][secondKey][thirdKey], creating the inner maps when absent and
     * overwriting any earlier value at that spot.
     */
    private void saveRight(Map<String, Map<String, Map<String, Boolean>>> map, String firstKey, String secondKey, String thirdKey, boolean value) {
        if (map.containsKey(firstKey)) {
            Map<String, Map<String, Boolean>> rigthByViews = map.get(firstKey);
            if (rigthByViews == null) {
                rigthByViews = new HashMap<String, Map<String, Boolean>>();
            }
            if (rigthByViews.containsKey(secondKey)) {
                Map<String, Boolean> rigthByAT = rigthByViews.get(secondKey);
                rigthByAT.put(thirdKey, new Boolean(value));
            } else {
                Map<String, Boolean> rigthByAT = new HashMap<String, Boolean>();
                rigthByAT.put(thirdKey, new Boolean(value));
                rigthByViews.put(secondKey, rigthByAT);
            }
        } else {
            Map<String, Map<String, Boolean>> rigthByViews = new HashMap<String, Map<String, Boolean>>();
            Map<String, Boolean> rigthByAT = new HashMap<String, Boolean>();
            rigthByAT.put(thirdKey, new Boolean(value));
            rigthByViews.put(secondKey, rigthByAT);
            map.put(firstKey, rigthByViews);
        }
    }

    /**
     * True when at least one type in the list has the right, with no views. A null or empty list
     * gives an empty map and so false.
     */
    public boolean haveAtLeastOneObjectRight(List<String> objectTypeA3dIdLst, int action) {
        Map<String, Boolean> map = getObjectRight(objectTypeA3dIdLst, action);
        for (Boolean b : map.values()) {
            if (b) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when at least one type may take the relation action. Types with empty ids count as
     * true, because getObjectRelationRight returns true for them.
     */
    public boolean haveAtLeastOneObjectRightLink(List<String> objectTypeA3dIdLst,
            String relTypeA3dId,
            boolean isDescendant,
            String fatherObjectTypeA3dId,
            int action,
            Map<IGTPViewType, List<IGTPView>> lstViews) {
        Map<String, Boolean> map = getObjectRelationRight(objectTypeA3dIdLst, relTypeA3dId, isDescendant, fatherObjectTypeA3dId, action, lstViews);
        for (Boolean b : map.values()) {
            if (b) {
                return true;
            }
        }
        return false;
    }

    /**
     * Evaluates the action for each type with no attribute type and no views. A null or empty list
     * gives an empty map.
     */
    public Map<String, Boolean> getObjectRight(List<String> objectTypeA3dIdLst,
            int action) {
        Map<String, Boolean> res = new HashMap<String, Boolean>();
        if (A3DUtils.listNotNullOrEmpty(objectTypeA3dIdLst)) {
            for (String curOt : objectTypeA3dIdLst) {
                res.put(curOt, new Boolean(getObjectRight(curOt, null, action, null)));
            }
        }

        return res;
    }

    /**
     * Same as the overload above, but passes the given views, so each distinct view set gets its
     * own cache entry.
     */
    public Map<String, Boolean> getObjectRight(List<String> objectTypeA3dIdLst,
            int action,
            Map<IGTPViewType, List<IGTPView>> mapViews) {
        Map<String, Boolean> res = new HashMap<String, Boolean>();
        if (A3DUtils.listNotNullOrEmpty(objectTypeA3dIdLst)) {
            for (String curOt : objectTypeA3dIdLst) {
                res.put(curOt, new Boolean(getObjectRight(curOt, null, action, mapViews)));
            }
        }
        return res;
    }

    public boolean getObjectRight(String objectTypeA3dId,
            int action,
            Map<IGTPViewType, List<IGTPView>> mapViews
    ) {
        return getObjectRight(objectTypeA3dId, null, action, mapViews);
    }

    /**
     * Cached action right. A null or empty object type id returns true without caching. Keys nest
     * as "<type>_<action>", then the views key, then the attribute type id or DEFAULT_KEY.
     */
    public boolean getObjectRight(String objectTypeA3dId,
            String attributeTypeA3dId,
            int action,
            Map<IGTPViewType, List<IGTPView>> lstViews) {
        boolean res = true;

        if (A3DStringUtils.stringNotNullOrEmpty(objectTypeA3dId)) {

            String firstKey = objectTypeA3dId + SEPARATOR + action;
            String secondKey = convertLstViewsToKey(lstViews);
            String thirdKey = A3DStringUtils.stringNotNullOrEmpty(attributeTypeA3dId) ? attributeTypeA3dId : DEFAULT_KEY;
            if (A3DUtils.mapNotNullOrEmpty(mapObjectTypeRightByViews) && mapObjectTypeRightByViews.containsKey(firstKey)) {
                Map<String, Map<String, Boolean>> rigthByViews = mapObjectTypeRightByViews.get(firstKey);
                if (rigthByViews.containsKey(secondKey)) {
                    Map<String, Boolean> rigthByAT = rigthByViews.get(secondKey);
                    if (rigthByAT.containsKey(thirdKey)) {
                        return rigthByAT.get(thirdKey);
                    }
                }
            }

            // A miss computes in the current workspace, treating the id as an A3D id, and the
            // result is stored even when false.
            res = getObjectRightAction(DeskTopFrame.getCurrentWorkspace().getId(), objectTypeA3dId, attributeTypeA3dId, action, lstViews, true);
            if (mapObjectTypeRightByViews == null) {
                mapObjectTypeRightByViews = new HashMap<String, Map<String, Map<String, Boolean>>>();
            }
            saveRight(mapObjectTypeRightByViews, firstKey, secondKey, thirdKey, res);
        }
        return res;
    }

    /**
     * Wraps a single view into a one-entry map keyed by its view type. A null view means no views.
     */
    public boolean getObjectRightAction(String wkId, String otIdOrA3dId, String atA3dId,
            int action, boolean isOtA3dId, IGTPView view) {
        Map<IGTPViewType, List<IGTPView>> viewMap = null;
        if (view != null) {
            viewMap = new HashMap<IGTPViewType, List<IGTPView>>();
            viewMap.put(view.getViewType(), Arrays.asList(view));

        }
        return getObjectRightAction(wkId, otIdOrA3dId, atA3dId,
                action, viewMap, isOtA3dId);
    }

    /**
     * Computes an action right without the cache. An empty workspace or object type id returns
     * true, and an object type not found returns false. Action codes without a case below, such as
     * ACCESS, ACTION_LINK and ACTION_UNLINK, leave the result true.
     */
    public boolean getObjectRightAction(String workspaceId,
            String objectTypeA3dId,
            String attributeTypeA3dId,
            int action,
            Map<IGTPViewType, List<IGTPView>> lstViews, boolean isA3dIdOt) {
        boolean res = true;
        if (A3DStringUtils.stringNotNullOrEmpty(workspaceId) && A3DStringUtils.stringNotNullOrEmpty(objectTypeA3dId)) {
            IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser();
            // The generic adviser is made current and a restoration point is taken before its
            // views change. Both are undone at the end, in reverse order.
            UUID savedAdviserUUID = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
            UUID cUUID = a3dKnowledgeAdviser.createRestorationPoint();
            a3dKnowledgeAdviser.setLstViews(lstViews);
            IGTPAttributeType attType = null;

            IGTPDataManager dm = GTPDataFactory.getGTPDataFactory().getDataManager();
            // The object type may be looked up by A3D id or plain id, but the attribute type is
            // always looked up by A3D id.
            IGTPObjectType objType = isA3dIdOt ? dm.getA3DObjectType(workspaceId, objectTypeA3dId) : dm.getObjectType(objectTypeA3dId);

            if (A3DStringUtils.stringNotNullOrEmpty(attributeTypeA3dId)) {
                attType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(workspaceId, attributeTypeA3dId);
            }
            if (objType != null) {
                // A second adviser bound to this object type gives the answer. Adding the
                // attribute type to its context narrows the allowed actions to that attribute.
                IA3DBdcGtpAdviser a3dKnowledgeAdviserOt = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(objType, true);

                a3dKnowledgeAdviserOt.setLstViews(lstViews);
                a3dKnowledgeAdviserOt.updateCurrentContext((ObjAction) objType);
                if (attType != null) {
                    a3dKnowledgeAdviserOt.updateCurrentContext((ObjAction) attType);
                }
                // The allowed action ids come from the adviser's filtered actions; each case below
                // then tests for one id.
                Collection<String> allowedActions = a3dKnowledgeAdviserOt.getObjectsIdsFromFilteredActions("BDC_SPECIAL_KEYS", true);
                switch (action) {
                    case (ACTION_CREATE):
                        res = allowedActions.contains("GTP_OBJ_NEW");
                        break;

                    case (ACTION_DELETE):
                        res = allowedActions.contains("GTP_OBJ_DEL");
                        break;

                    case (ACTION_ARCHIVATE):
                        res = allowedActions.contains("GTP_OBJ_ARCH");
                        break;

                    case (ACTION_ACTIVATE):
                        res = allowedActions.contains("GTP_OBJ_ACT");
                        break;

                    case (ACTION_ACTIVATE_REC):
                        res = allowedActions.contains("GTP_OBJ_ACT_REC");
                        break;

                    case (ACTION_ARCHIVATE_REC):
                        res = allowedActions.contains("GTP_OBJ_ARCH_REC");
                        break;

                    case (ACTION_EDIT_ATT_TEMPLATE):
                        res = allowedActions.contains("GTP_ATTRIBUTE_EDIT");
                        break;

                    case (ACTION_VALIDATE):
                        res = allowedActions.contains("ALL_VALIDATE");
                        break;

                    case (ACTION_HIDE_SHOW_ARCHIVES):
                        res = allowedActions.contains("GTP_VIEW_TOGGLE_ARCHIVES");
                        break;
                }
                a3dKnowledgeAdviserOt.setLstViews(null);
                

            } else {
                res = false;
            }

            // Clears the views, rolls the generic adviser back to the saved point, then reinstates
            // whatever adviser was current before the call.
            a3dKnowledgeAdviser.setLstViews(null);
            a3dKnowledgeAdviser.restoreContext(cUUID);
            A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(savedAdviserUUID);
        }
        return res;
    }

    /**
     * Computes a link or unlink right for an object type in a relation to a father type, without
     * the cache. The adviser is built for that relation, direction and father type. Any action
     * other than ACTION_LINK or ACTION_UNLINK returns true.
     */
    public boolean getObjectRight(String workspaceId,
            String objectType,
            String relType,
            boolean isDescendant,
            String fatherObjectType,
            int action,
            boolean isA3dIdOt, Map<IGTPViewType, List<IGTPView>> ctxViewMap) {
        boolean res = true;

        IGTPDataManager dm = GTPDataFactory.getGTPDataFactory().getDataManager();
        IGTPObjectType objType = isA3dIdOt ? dm.getA3DObjectType(workspaceId, objectType) : dm.getObjectType(objectType);
        IGTPObjectType objTypeFather = isA3dIdOt ? dm.getA3DObjectType(workspaceId, fatherObjectType) : dm.getObjectType(fatherObjectType);
        // The relation type is always looked up by A3D id, whatever isA3dIdOt says.
        IGTPRelationType relationType = dm.getA3DRelationType(workspaceId, relType);
        IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(objType, true, relationType, isDescendant, objTypeFather);
        UUID savedAdviserUUID = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
        UUID cUUID = a3dKnowledgeAdviser.createRestorationPoint();
        a3dKnowledgeAdviser.setLstViews(ctxViewMap);
        a3dKnowledgeAdviser.updateCurrentContext((ObjAction) objType);
        Collection<String> allowedActions = a3dKnowledgeAdviser.getObjectsIdsFromFilteredActions("BDC_SPECIAL_KEYS", true);
        switch (action) {

            case (ACTION_LINK):
                res = allowedActions.contains("GTP_OBJ_LNK");
                break;

            case (ACTION_UNLINK):
                res = allowedActions.contains("GTP_OBJ_ULNK");
                break;
        }
        a3dKnowledgeAdviser.setLstViews(null);
        a3dKnowledgeAdviser.restoreContext(cUUID);
        A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(savedAdviserUUID);

        return res;
    }

    /**
     * Returns false when the notification module is absent. A user allowed to choose is asked in a
     * confirmation dialog whether subscribers should be notified, and the answer is returned. Any
     * other user gets true, so notification happens without asking.
     */
    public boolean askToNotify(Frame frame) {

        if (!A3DProperties.haveNFModule()) {
            return false;
        }

        boolean canChoose = GTPDataFactory.getGTPDataFactory().getActionManager().isAllowed("GTP_CHOOSE_NOTIF");
        if (canChoose) {
            return (A3DOptionPane.showConfirmDialog(frame, "Notification", "L'action que vous allez réaliser peut notifier des éventuels"
                    + " abonnés. Voulez-vous les notifier ?", true));
        } else {

            return true;
        }
    }

    /**
     * Called for each workspace change. Both maps are cleared, not replaced, and a map still null
     * is left alone.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (mapObjectTypeRightByViews != null) {
            mapObjectTypeRightByViews.clear();
        }
        if (mapObjectTypeRelationRightByViews != null) {
            mapObjectTypeRelationRightByViews.clear();
        }
    }
}
