/*
 * Collects the objects of one object type reachable from a set of views, using a quick search run
 * once and then filtered per view. While the search runs, the current knowledge context is
 * switched to each view and its view type and restored afterwards. Other helpers group views by
 * view type and flatten such groupings back into a list.
 */
package net.torlatix.shared.gtputils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DUtils;

public abstract class GTPUtils {
    /**
     * Fills objList with distinct objects and objToViewMap with each object id mapped to the ids
     * of the views containing it; for example, object X found in V1 and V2 gives X→[V1, V2] and X
     * appears once in objList.
     */
    public static boolean findAllObjectsInViews(String objTypeId, List<IGTPView> viewList, List<IGTPObject> objList, Map<String, List<String>> objToViewMap) {
        Map<String, IGTPObject> finalObjList = new HashMap<>();
        boolean first = true;
        IGTPObjectType objType = null;
        IGTPQuickSearchManager quickSearchManager = null;
        // The restoration point lets both return paths undo the context changes made inside the
        // loop.
        UUID uuid = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().createRestorationPoint();
        for (IGTPView view : viewList) {
            A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjAction) view.getViewType()); // View Type
            A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjAction) view); // View
            // The quick search runs only for the first view, with that view's view type, and its
            // result is reused for all later views.
            if (first) {
                objType = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(objTypeId);
                if (objType != null) {
                    quickSearchManager = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(DeskTopFrame.getCurrentWorkspace().getId(), view.getViewType().getId(), "", "", "", objType.getId(), "0", "1", false, false, -1);
                    first = false;
                }
            }
            if (objType != null) {
                List<String> tmpObjList = getValidPath(view, quickSearchManager);
                GTPDataFactory.getGTPDataFactory().getDataManager().getObjectList(tmpObjList);
                for (String objId: tmpObjList) {
                    // The first time an id is seen it gets an empty view list and its object is
                    // fetched; later sightings only append the view id, so an id listed twice by
                    // one view records that view twice.
                    if (!finalObjList.containsKey(objId)) {
                        objToViewMap.put(objId, new ArrayList<>());
                        IGTPObject obj = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objId);
                        finalObjList.put(obj.getId(), obj);
                    }
                    objToViewMap.get(objId).add(view.getId());
                }
            } else {
                // This branch can only be reached on the first view, because objType is only
                // looked up while first is still true, so neither output has been touched before
                // false is returned.
                A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Aucun objet de type CAMPAGNE D'AUDIT trouvé dans la base ou bien aucun droit attribué pour consulter ce type d'objet. Veuillez contacter Orbalis.");
                A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(uuid);
                return false;
            }
        }
        // Objects are added only after every view has been processed.
        objList.addAll(finalObjList.values());

        A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(uuid);
        return true;
    }

    /**
     * Wraps a single view; the returned flag and the id-to-view map are discarded, so an unknown
     * object type gives an empty list.
     */
    public static List<IGTPObject> findAllObjectsInView(String objTypeId, IGTPView view) {
        List<IGTPObject> objList = new ArrayList<>();
        Map<String, List<String>> mapOfObjId = new HashMap<>();
        List<IGTPView> viewList = new ArrayList<>();
        viewList.add(view);
        findAllObjectsInViews(objTypeId, viewList, objList, mapOfObjId);
        return objList;
    }

    // Recherche des composants avec la requête Quick Search de la view
    // Retourne la liste des id des derniers noeuds objets des chemins valides
    public static List<String> getValidPath(IGTPView view, IGTPQuickSearchManager quickSearchManager) {
        // For each path the view reports as valid, records the id of the path's last object node;
        // duplicates are kept, and null or empty path lists give an empty result.
        List<String> objList = new ArrayList<>();
        List<IGTPQuickSearchPath> lstPath = view.getValidPathList(quickSearchManager.getPathList());

        if (lstPath != null && lstPath.size() > 0) {
            String idNode = null;
            for (IGTPQuickSearchPath currentPath : lstPath) {
                int cptNode = 1;
                IGTPQuickSearchPathNode foundNode = currentPath.getLastObjectNode();
                idNode = foundNode.getId();
                objList.add(idNode);
                cptNode++;
            }
        }
        return objList;
    }

    public static Map<IGTPViewType, List<IGTPView>> convertViewToMapOfView(IGTPView view) {
        Map<IGTPViewType, List<IGTPView>> res = new HashMap<>();
        // A null view gives an empty map; otherwise the view sits in a fixed-size Arrays.asList
        // list, so adding to that list throws.
        if (view != null) res.put(view.getViewType(), Arrays.asList(view));
        return res;
    }

    public static Map<IGTPViewType, List<IGTPView>> convertListOfViewsToMapOfViews(Collection<IGTPView> lstView) {
        Map<IGTPViewType, List<IGTPView>> res = new HashMap<>();
        if (A3DUtils.listNotNullOrEmpty(lstView)) {
            for (IGTPView tmpView : lstView) {
                if (tmpView != null) {
                    // Groups views under their view type, skipping null entries and views already
                    // present by equals.
                    if (!res.containsKey(tmpView.getViewType())) res.put(tmpView.getViewType(), new ArrayList<>());
                    if (!res.get(tmpView.getViewType()).contains(tmpView)) res.get(tmpView.getViewType()).add(tmpView);
                }
            }
        }
        return res;
    }

    public static List<IGTPView> convertMapOfViewToListOfView(Map<IGTPViewType, List<IGTPView>> mapOfView) {
        List<IGTPView> lstView = new ArrayList<>();
        if(A3DUtils.mapNotNullOrEmpty(mapOfView)) {
            // Concatenates every group; the order follows the map's key iteration, which for a
            // HashMap is unspecified.
            for(IGTPViewType vt : mapOfView.keySet()) {
                lstView.addAll(mapOfView.get(vt));
            }
        }
        return lstView;
    }
}
