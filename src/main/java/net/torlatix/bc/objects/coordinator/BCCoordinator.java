/*
 * Loads the budgets a coordinator covers, filtered by the coordinator's own minimal rank, and can
 * relink them into mother/daughter trees. getBudgetMap builds a filter string with
 * getCoordinatorLoadingFilter, fetches objects through the inherited getCoordinateObjects,
 * flattens each key's nested result with convertMap, then reduces each flat map to its root
 * budgets with rebuildBudgetHierarchy. getAllBudgetMapWithoutHierarchy stops after flattening. The
 * two managers are fetched in the constructor and set to null by clean, so extractGmaoObject and
 * rebuildBudgetHierarchy must not run after clean.
 */
package net.torlatix.bc.objects.coordinator;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.core.GMAOBCDataManager;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public class BCCoordinator extends Coordinator {
	private IGTPDataManager gtpManager = null;
    private GMAOBCDataManager bcDataManager = null;

    public BCCoordinator() {
    	super();
    	// Both managers are cached for the instance's lifetime; getCoordinatorLoadingFilter
    	// fetches its own GTP manager instead, so it does not depend on these fields.
    	gtpManager = GTPDataFactory.getGTPDataFactory().getDataManager();
        bcDataManager = GMAODataManager.getBCDataManager();
    }

    @Override
	public void clean(String objId) {
    	// The managers are dropped before the parent cleanup; any later call that reaches
    	// extractGmaoObject or rebuildBudgetHierarchy would hit a NullPointerException.
    	gtpManager = null;
        bcDataManager = null;
    	super.clean(objId);
    }

	@Override
    public boolean isBC() {
        return true;
    }

    @Override
    public String getXMLTag() {
        return "BC_COORDINATOR";
    }

    @Override
    protected String getContainPerimeterA3DRelId() {
        return "144";
    }

    @Override
    protected String getCoordinateObjectA3DId() {
        return "482";
    }

    @Override
    protected String getPerimeterA3DObjTypeId() {
        return "481";
    }

    @Override
    public String getLevel() {
        // Yields null when the identity category constant is null or empty; otherwise the
        // minimal-rank attribute value read from that category on this coordinator.
        return (A3DStringUtils.stringNotNullOrEmpty(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID) ?
            getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_BUDGET_MINIMAL_RANK):null);
    }

    /**
     * Builds a dotted path to the budget's rank attribute, compared against getLevel(). For type
     * id 10, category id 20, attribute id 30 and level 2 the result is
     * "A3D_OT_10.A3D_CAT_20.A3D_AT_30 >= <![CDATA[2]]>". It returns null if the budget type is not
     * found in the view's workspace, or if the category is found without the attribute. If no
     * category matches, only "A3D_OT_<id>" is returned.
     */
    public String getCoordinatorLoadingFilter(final IGTPViewType viewType) {
        final IGTPDataManager manager = GTPDataFactory.getGTPDataFactory().getDataManager();
        String filterBud = null;
        IGTPObjectType budgetType = manager.getA3DObjectType(viewType.getWorkspaceId(), A3DFixedConstants.A3D_OBJ_BUDGET_A3D_ID);
        if(budgetType != null) {
            final LinkedHashMap<String, List<IGTPAttributeType>> typeComposition = budgetType.getComposition();
            filterBud = "A3D_OT_" + budgetType.getId();
            IGTPAttributeTypeCategory categ = null;
            // Only the first category whose A3D id is "17" is used, because the loop breaks after
            // it; the category lookup is assumed to return non-null.
            for(final Map.Entry<String, List<IGTPAttributeType>> cCatEntry : typeComposition.entrySet()) {
                categ = manager.getAttributeTypeCategory(cCatEntry.getKey());
                if(A3DStringUtils.stringNotNullOrEmpty(categ.getA3DId()) && categ.getA3DId().equals("17")) {
                    filterBud += "." + "A3D_CAT_" + categ.getId();
                    boolean lastFound = false;
                    for(final IGTPAttributeType cAttType : cCatEntry.getValue()) {
                        if(A3DStringUtils.stringNotNullOrEmpty(cAttType.getA3DId()) && cAttType.getA3DId().equals("508")) {
                            filterBud += "." + "A3D_AT_" + cAttType.getId() + " >= " + "<![CDATA[" + getLevel() + "]]>";
                            lastFound = true;
                            break;
                        }
                    }
                    // A matching category without the "508" attribute discards the whole filter,
                    // type prefix included.
                    if(!lastFound) {
                        filterBud = null;
                    }
                    break;
                }
                categ = null;
            }
        }
        return filterBud;
    }

    /**
     * Returns null when the GTP object is not found; otherwise the business object that
     * bcDataManager builds for it.
     */
    private GMAOObject extractGmaoObject(final String objId) {
        IGTPObject gtpObj = gtpManager.getObject(objId);
        if(gtpObj != null) {
            return bcDataManager.getGMAOObject(gtpObj);
        } else {
            return null;
        }
    }

    /**
     * Walks every quick-search path of every budget. A last relation with A3D id "160" marks the
     * last object as a root candidate. "146" links the next-to-last and last objects as mother and
     * daughter and attaches the daughter with addSubBudget. After each view type's path list, its
     * final mother is filed by rank in possiblesRoots, unless it was already seen as a daughter.
     * Only these roots are returned, keyed by object id.
     */
    private Map<String, GMAOObject> rebuildBudgetHierarchy(final Map<String, GMAOObject> unfoldedHierarchy) {
        final Map<String, GMAOObject> resRebuild = new HashMap<>();
        final Map<Integer, Collection<GMAOObject>> possiblesRoots = new HashMap<>();
        final Collection<GMAOObject> allRootsDetected = new HashSet<>();
        final Collection<GMAOObject> allChildrenDetected = new HashSet<>();
        Map<IGTPViewType, List<IGTPQuickSearchPath>> unfoldedPaths = null;
        GMAOObject daughter = null;
        GMAOObject mother = null;
        String lastRuleId = null, lastRuledA3DId = null;
        for(final Map.Entry<String, GMAOObject> cUnfoldedEntry : unfoldedHierarchy.entrySet()) {
            unfoldedPaths = cUnfoldedEntry.getValue().getPathMap();
            for(final Map.Entry<IGTPViewType, List<IGTPQuickSearchPath>> cUnfoldedPathsEntry : unfoldedPaths.entrySet()) {
                // Reset per view type, so the candidate checked after the inner loop is the mother
                // left by that view's last relevant path.
                daughter = null;
                mother = null;
                for(final IGTPQuickSearchPath cUnfoldedPath : cUnfoldedPathsEntry.getValue()) {
                    lastRuleId = cUnfoldedPath.getLastRuleNode().getId();
                    lastRuledA3DId = gtpManager.getRelationType(lastRuleId).getA3DId();
                    if(A3DStringUtils.stringNotNullOrEmpty(lastRuledA3DId)) {
                        if(lastRuledA3DId.equals("160")) {
                            // An existing mother from an earlier path of the same view type is
                            // kept, so only the first root candidate in the list is extracted.
                            mother = (mother == null ? extractGmaoObject(cUnfoldedPath.getLastObjectNode().getId()) : mother);
                            allRootsDetected.add(mother);
                        } else if(lastRuledA3DId.equals("146")) {
                            daughter = extractGmaoObject(cUnfoldedPath.getLastObjectNode().getId());
                            if(daughter != null) {
                                mother = extractGmaoObject(cUnfoldedPath.getNextToLastObjectNode().getId());
                                // Ranks are parsed as integers, so a non-numeric rank throws
                                // NumberFormatException, and both objects are cast to Budget.
                                // Example: mother rank "3", daughter rank "1" gives a swap, so the
                                // rank-1 object becomes the mother.
                                if( mother != null && Integer.parseInt(((Budget) mother).getBudgetRank()) > Integer.parseInt(((Budget) daughter).getBudgetRank()) ) {
                                    // if budget levels of mother is higher than daughter budget, this constitute a reversed path
                                    GMAOObject tmp = daughter;
                                    daughter = mother;
                                    mother = tmp;
                                }
                                allChildrenDetected.add(daughter);
                                // A budget registered earlier as a root and now found as a
                                // daughter leaves its rank bucket. It stays in allRootsDetected,
                                // which is why the bucket must be looked up by its rank.
                                if(allRootsDetected.contains(daughter)) {
                                    final int daughtLevel = Integer.parseInt(((Budget) daughter).getBudgetRank());
                                    final Collection<GMAOObject> rootsNodes = possiblesRoots.get(daughtLevel);
                                    if(rootsNodes != null) {
                                        rootsNodes.remove(daughter);
                                    }
                                }
                                if(mother != null && mother instanceof Budget) {
                                    ((Budget) mother).addSubBudget((Budget) daughter, true);
                                }
                            }
                        }
                    }
                }
                // Only a mother never seen as a daughter so far becomes a root. The check depends
                // on visit order: a mother filed here and later met as a daughter is removed again
                // at the check above.
                if(mother != null && !allChildrenDetected.contains(mother)) {
                    final int mothLevel = Integer.parseInt(((Budget) mother).getBudgetRank());
                    Collection<GMAOObject> rootsNodes = possiblesRoots.get(mothLevel);
                    if(rootsNodes == null) {
                        rootsNodes = new HashSet<>();
                        possiblesRoots.put(mothLevel, rootsNodes);
                    }
                    rootsNodes.add(mother);
                    allRootsDetected.add(mother);
                }
            }
        }
        // Buckets are merged by object id, so the same budget under two ranks appears once;
        // HashMap gives no ordering of roots.
        for(final Map.Entry<Integer, Collection<GMAOObject>> cRootEntry : possiblesRoots.entrySet()) {
            for(final GMAOObject cRoot : cRootEntry.getValue()) {
                resRebuild.put(cRoot.getObjectId(), cRoot);
            }
        }
        return resRebuild;
    }

    public Map<IObjGTPCore, Map<String, GMAOObject>> getBudgetMap(final IGTPViewType viewType,
            final List<IGTPView> viewList,
            final List<IGTPObject> placeList,
            final int archivedStatus) {
        // The filter may be null, for example when the rank attribute is missing, and is passed to
        // getCoordinateObjects as is.
        final String filterBud = getCoordinatorLoadingFilter(viewType);
        final Map<IObjGTPCore, Map<String, GMAOObject>> allPathsBudget = convertMap(getCoordinateObjects(
                viewType, 
                viewList, 
                "482", 
                null, 
                placeList, 
                filterBud, 
                -1, 
                -1, 
                archivedStatus));
        final Map<IObjGTPCore, Map<String, GMAOObject>> res = new HashMap<>();
        for(final Map.Entry<IObjGTPCore, Map<String, GMAOObject>> cAllEntry : allPathsBudget.entrySet()) {
            // Each key keeps only root budgets; the others are reachable through the sub-budgets
            // attached during the rebuild.
            res.put(cAllEntry.getKey(), rebuildBudgetHierarchy(cAllEntry.getValue()));
        }
        return res;
    }

    /**
     * Same load and filter as getBudgetMap, but every loaded budget is returned flat, with no
     * links added and no roots selected.
     */
    public Map<IObjGTPCore, Map<String, GMAOObject>> getAllBudgetMapWithoutHierarchy(final IGTPViewType viewType,
            final List<IGTPView> viewList,
            final List<IGTPObject> placeList,
            final int archivedStatus) {
        final String filterBud = getCoordinatorLoadingFilter(viewType);
        final Map<IObjGTPCore, Map<String, GMAOObject>> allPathsBudget = convertMap(getCoordinateObjects(
                viewType, 
                viewList, 
                "482", 
                null, 
                placeList, 
                filterBud, 
                -1, 
                -1, 
                archivedStatus));
        return allPathsBudget;
    }

    /**
     * Drops the two IGTPObject levels and merges the innermost maps per outer key, keyed by object
     * id; a later duplicate id overwrites an earlier one. A null or empty input yields an empty
     * map, and each outer key gets a map even when all its inner maps are empty.
     */
    private Map<IObjGTPCore, Map<String, GMAOObject>> convertMap(final Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> map) {
        final Map<IObjGTPCore, Map<String, GMAOObject>> res = new HashMap<>();
        if(A3DUtils.mapNotNullOrEmpty(map)) {
            for(final Map.Entry<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> currentObj : map.entrySet()) {
                res.put(currentObj.getKey(), new HashMap<>());
                for(final Map.Entry<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>> entry : currentObj.getValue().entrySet()) {
                    if(A3DUtils.mapNotNullOrEmpty(entry.getValue())) {
                        for(final Map<String, GMAOObject> current : entry.getValue().values()) {
                            for(final GMAOObject budget : current.values()) {
                                res.get(currentObj.getKey()).put(budget.getObjectId(), budget);
                            }
                        }
                    }
                }
            }
        }
        return res;
    }
}
