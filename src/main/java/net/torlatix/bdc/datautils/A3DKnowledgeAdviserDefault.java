package net.torlatix.bdc.datautils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.interfaces.core.IA3DCoreAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.ObjCurrentContextInfos;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * <p>DataUtils, defined to ease the use of Active3D - BDC (Business Data Content)<br>Classe d'utilitaires utilisée comme passerelle pour
 * l'utilisation de l'API
 * de gestion des données de droits utilisateur dans Active3D.
 * <br>
 */
public class A3DKnowledgeAdviserDefault implements IA3DBdcAdviser {

    /** Context logger. */
    protected static final Logger logger = Logger.getLogger(A3DKnowledgeAdviser.class);
    /**
     * Central adviser holding the shared context informations.
     */
    protected A3DKnowledgeAdviser adviserCentral;

    /** Caching capacities for realIds repartition (The ones that are authorized) */
    private Map<String, Set<ObjActionRealIdsCont>> realIdsContCache;
    /**
     * Caching capacities for Map of realIdsCont By group<String><br> Repartition
     * (The ones that are authorized).
     */
    private Map<String, Map<String, ObjActionRealIdsCont>> realMapIdsContCache;
    /** AdviserUUID instance, null by default (generated only once). */
    private UUID internalUuid;

    /**
     * Instantiates a new adviser bound to the given central adviser.
     */
    protected A3DKnowledgeAdviserDefault(A3DKnowledgeAdviser adviserCtr) {
        this.adviserCentral = adviserCtr;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize()
            throws Throwable {
        if (this.realIdsContCache != null) {
            for (Map.Entry<String, Set<ObjActionRealIdsCont>> cEntry : this.realIdsContCache.entrySet()) {
                cEntry.getValue().clear();
            }
            this.realIdsContCache.clear();
        }
        if (this.realMapIdsContCache != null) {
            for (Map.Entry<String, Map<String, ObjActionRealIdsCont>> cEntry : this.realMapIdsContCache.entrySet()) {
                cEntry.getValue().clear();
            }
            this.realMapIdsContCache.clear();
        }
        this.realMapIdsContCache = null;
        this.realIdsContCache = null;
        this.adviserCentral = null;
        super.finalize();
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#compareTo(net.torlatix.bdc
     * .interfaces.IA3DBdcAdviser)
     */
    @Override
    public int compareTo(IA3DBdcAdviser o) {
        return getAdviserUUID().compareTo(o.getAdviserUUID());
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#getAdviserUUID()
     */
    @Override
    public UUID getAdviserUUID() {
        // Generated lazily and kept, so compareTo stays stable for this instance; the check is not
        // synchronized.
        if (this.internalUuid == null) {
            this.internalUuid = UUID.randomUUID();
        }
        return this.internalUuid;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The string form is the key set of the current context parts, and it prefixes both cache
        // keys, so the cached results are per context; any change to this format changes cache
        // hits.
        return getAdviserCentral().getCurrentContexteParts().keySet().toString();
    }

    /**
     * A3DBDC adviser central. Classe parente des Experts capables de traiter les
     * datas utilisateurs.
     * 
     * @return the internal instance of AdviserCentral
     */
    private synchronized A3DKnowledgeAdviser getAdviserCentral() {
        return this.adviserCentral;
    }

    /*
     * *********************************** Actors necessary for gathering informations
     * needed
     */
    /**
     * Real ids containers Cache getter.
     * <p>
     * Automatically generated if not yet existant.
     * 
     * @return whole cache informations
     */
    protected Map<String, Set<ObjActionRealIdsCont>> getRealIdsContCache() {
        // Lazy creation is not synchronized, so two threads may each create a map on first use.
        if (this.realIdsContCache == null) {
            this.realIdsContCache = new ConcurrentHashMap<String, Set<ObjActionRealIdsCont>>();
        }
        return this.realIdsContCache;
    }

    /**
     * Real map ids containers cache getter.
     * <p>
     * Automatically generated if not yet existant.
     *
     * @return whole cache informations
     */
    protected Map<String, Map<String, ObjActionRealIdsCont>> getRealMapIdsContCache() {
        if (this.realMapIdsContCache == null) {
            this.realMapIdsContCache = new ConcurrentHashMap<String, Map<String, ObjActionRealIdsCont>>();
        }
        return this.realMapIdsContCache;
    }

    /**
     * Checks if the targeted action is included in current authorized actions.
     * 
     * @return true, if the targeted action IS in current authorized actions.
     */
    private boolean isIncluded(String idAction) {
        // Without a core adviser, nothing is considered allowed.
        boolean res = false;
        if (getAdviserCentral().getKnowledgeAdviserImpl() != null) {
            Set<ObjActionRealIdsCont> lstAct = getObjectsInfosWithAuthorizedActions();
            // The returned set is built fresh on each call, so clearing it afterwards touches no
            // shared state.
            for (ObjActionRealIdsCont ctn : lstAct) {
                // Single quotes are stripped before comparing, so a quoted non numeric id such as
                // "'ab'" still matches "ab".
                if (ctn.getActionRealId().replaceAll("'", "").equals(idAction)) {
                    res = true;
                    break;
                }
            }
            // The set was already iterated above, so this null check never protects the loop.
            if (lstAct != null) {
                lstAct.clear();
            }
            return res;
        }
        return res;
    }

    /**
     * Detect if the provided container corresponds to user's connected action.
     *
     * @param container the container
     * @param userId the user id
     * @return true if the concerned container is indeed connected user's action,
     * false otherwise.
     */
    @SuppressWarnings("boxing")
    private boolean isUserConnectedAction(ObjActionRealIdsCont container, int userId) {
        // A container matches only when its filter is exactly "A3D_USER" and its real id is the
        // decimal form of the user id, e.g. user 42 matches "42" but not "'42'".
        return container.getActionFilter().equals("A3D_USER")
                && container.getActionRealId().equals(String.valueOf(userId));
    }

    /**
     * Extract table from raw data string.<p>Suppose the following <String> type
     * pattern : "TABLE_NAME.ObjRealId"
     * 
     * @param rawData the raw data
     * @return just the A3D TABLE_NAME info<br>or null in case of error.
     */
    private String extractTableFromRawData(String rawData) {
        // Returns the part before the first dot, e.g. "A3D_SITE.12" gives "A3D_SITE"; a value with
        // no dot is returned whole, and null or empty input gives null.
        if (A3DStringUtils.stringNotNullOrEmpty(rawData)) {
            if (!rawData.contains(".")) {
                return rawData;
            } else {
                StringTokenizer stTok = new StringTokenizer(rawData, ".");
                return stTok.nextToken();
            }
        }
        return null;
    }

    /**
     * Get current context ObjElementContextuel informations from the current
     * Context.
     * 
     * @param tableType the table type
     * @return One and Unique drop down element describing the
     * {@link net.torlatix.bdc.objects.base.ObjElementContextuel} for the
     * provided @param tableType<br> or null if none.
     */
    protected ObjElementContextuel extractCurrentContextElement(String tableType) {
        // Returns the first context part whose table value starts with tableType; the map's
        // iteration order decides which one when several match, and the prefix test also matches
        // longer table names.
        ObjElementContextuel res = null;
        boolean trouve = false;
        Map.Entry<ObjElementContextuel, String> cParts = null;
        for (Iterator<Map.Entry<ObjElementContextuel, String>> i =
                getAdviserCentral().getCurrentContexteParts().entrySet().iterator(); i.hasNext() && !trouve;) {
            cParts = i.next();
            trouve = cParts.getValue().startsWith(tableType);
            if (trouve) {
                res = cParts.getKey();
            }
        }
        return trouve ? res : null;
    }

    /**
     * Extract ObjRealId from a rawData string.<p>Suppose the following <String>
     * type pattern : "TABLE_NAME.ObjRealId"
     * 
     * @param rawData the raw data
     * @param overrideStringQuote flag indicating that no String Quote has to be added to a non numeric retrieved id.
     * @return just the A3D ObjRealId info<br>
     * surrounded with String quotes if not numeric and overrideStringQuote is false.<br>
     * or null in case of error.
     */
    private String extractIdFromRawData(String rawData, boolean overrideStringQuote) {
        // Only a value with exactly two dot-separated parts yields an id: "A3D_SITE.12" gives
        // "12", "A3D_SITE.ab" gives "'ab'" unless overrideStringQuote is set, and "A3D_SITE" or
        // "a.b.c" give null.
        if (A3DStringUtils.stringNotNullOrEmpty(rawData)) {
            StringTokenizer stTok = new StringTokenizer(rawData, ".");
            String realId = null;
            if (stTok.countTokens() == 2) {
                while (stTok.hasMoreTokens()) {
                    realId = stTok.nextToken();
                }
                // Only all-digit ids stay unquoted, so "12" stays as is while "-3" or "1.5" would
                // be quoted.
                if (!overrideStringQuote && !realId.matches("[0-9]+")) {
                    return "'" + realId + "'";
                } else {
                    return realId;
                }
            }
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * net.torlatix.bdc.interfaces.IA3DBdcAdviser#saveCurrentContexteParts()
     */
    @Override
    public void saveCurrentContexteParts() {
        // The new restoration point id replaces the single rollback id held by the central
        // adviser, so nested saves overwrite each other and only the last one is rolled back.
        getAdviserCentral().setRollbackContexteUUID(createRestorationPoint());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * net.torlatix.bdc.interfaces.IA3DBdcAdviser#rollBackCurrentContexteParts()
     */
    @Override
    public void rollBackCurrentContexteParts() {
        // Restores and discards the point, so a second rollback without a new save does nothing.
        restoreContext(getAdviserCentral().getRollbackContexteUUID());
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#isAllowed(java.lang.String)
     */
    @Override
    public boolean isAllowed(String idAction) {
        return isIncluded(idAction);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#isGedAllowed()
     */
    @Override
    public boolean isGedAllowed() {
        // GED Full context : we'll clean the current context to avoid any hidden
        // filters
        saveCurrentContexteParts();
        resetCurrentContext();
        // /////////////////////////////////////////
        boolean test = isIncluded(A3DConstants.GedMenu);
        // Restoring current context
        rollBackCurrentContexteParts();
        // ////////////////////////////////////////
        return test;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#isGtpAllowed()
     */
    @Override
    public boolean isGtpAllowed() {
        // GTP Full context : we'll clean the current context to avoid any hidden
        // filters
        saveCurrentContexteParts();
        resetCurrentContext();
        // /////////////////////////////////////////
        boolean test = isIncluded(A3DConstants.GtpMenu);
        // Restoring current context
        rollBackCurrentContexteParts();
        // ////////////////////////////////////////
        return test;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#isAuditAllowed()
     */
    @Override
    public boolean isAuditAllowed() {
        // Same save, reset, test and roll back sequence as the other module checks.
        saveCurrentContexteParts();
        resetCurrentContext();
        // /////////////////////////////////////////
        boolean test = isIncluded(A3DConstants.DiagnosticMenu);
        // Restoring current context
        rollBackCurrentContexteParts();
        // ////////////////////////////////////////
        return test;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#isTPAllowed()
     */
    @Override
    public boolean isTPAllowed() {
        // TP Full context : we'll clean the current context to avoid any hidden
        // filters
        saveCurrentContexteParts();
        resetCurrentContext();
        // /////////////////////////////////////////
        boolean test = isIncluded(A3DConstants.GestTech);
        // Restoring current context
        rollBackCurrentContexteParts();
        // ////////////////////////////////////////
        return test;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#isEFAllowed()
     */
    @Override
    public boolean isEFAllowed() {
        saveCurrentContexteParts();
        resetCurrentContext();
        // /////////////////////////////////////////
        boolean test = isIncluded(A3DConstants.EnergyMenu);
        // Restoring current context
        rollBackCurrentContexteParts();
        // ////////////////////////////////////////
        return test;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#isCicAllowed()
     */
    @Override
    public boolean isCicAllowed() {
        saveCurrentContexteParts();
        resetCurrentContext();
        // /////////////////////////////////////////
        boolean test = isIncluded(A3DConstants.GmaoMenu);
        // Restoring current context
        rollBackCurrentContexteParts();
        // ////////////////////////////////////////
        return test;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#isReportingAllowed()
     */
    @Override
    public boolean isReportingAllowed() {
        saveCurrentContexteParts();
        resetCurrentContext();
        // /////////////////////////////////////////
        boolean test = isIncluded(A3DConstants.ReportingAnalysis);
        // Restoring current context
        rollBackCurrentContexteParts();
        // ////////////////////////////////////////
        return test;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#isGestTechAllowed()
     */
    @Override
    public boolean isGestTechAllowed() {
        saveCurrentContexteParts();
        resetCurrentContext();
        // /////////////////////////////////////////
        boolean test = isIncluded(A3DConstants.GestTech);
        // Restoring current context
        rollBackCurrentContexteParts();
        // ////////////////////////////////////////
        return test;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#isIFCAllowed()
     */
    @Override
    public boolean isIFCAllowed() {
        saveCurrentContexteParts();
        resetCurrentContext();
        // /////////////////////////////////////////
        boolean test = isIncluded(A3DConstants.IfcMenu);
        // Restoring current context
        rollBackCurrentContexteParts();
        // ////////////////////////////////////////
        return test;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#isSadminAllowed()
     */
    @Override
    public boolean isSadminAllowed() {
        saveCurrentContexteParts();
        resetCurrentContext();
        // /////////////////////////////////////////
        boolean test = isIncluded(A3DConstants.SadmMenu);
        // Restoring current context
        rollBackCurrentContexteParts();
        // ////////////////////////////////////////
        return test;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#userIsDisconnected()
     */
    @Override
    public void userIsDisconnected() {
        // Cleaning user context informations.
        // ///////////////////////////////////////////
        getAdviserCentral().setRollbackContexteUUID(null);
        // Clearing the parts while the rollback id is null leaves no restoration point to bring
        // the old context back.
        getAdviserCentral().getCurrentContexteParts().clear();
        // ///////////////////////////////////////////
        // Relaunch a new login sequence
        getAdviserCentral().getKnowledgeAdviserImpl().launchUserLogin();
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#getConnectionActions(java.
     * lang.String, java.lang.String)
     */
    @Override
    public synchronized boolean getConnectionActions(String userID, String groupID) {
        // The log ids are stored first because later rights and version queries read them back
        // from the central adviser.
        getAdviserCentral().setLogCmpId(groupID);
        getAdviserCentral().setLogUsrId(userID);
        // Creating a filtersSet of Object ids designed for the very first
        // initializing stage of the RegKnowdledgeAdviser.
        List<String> ensFiltres = new ArrayList<String>();
        // Filters follow the "TABLE_NAME.ObjRealId" pattern read by the extract helpers.
        ensFiltres.add("A3D_USER." + userID);
        ensFiltres.add("A3D_COMPANY." + groupID);
        // //////////////////////////
        // Getting the initiating set of actions
        // //////////////////////////
        Collection<ObjAction> cxnActions = getStrictListOfActionsByObj(ensFiltres);
        // Applying the connection actions builds the first context; it is then copied as the user
        // and group baseline that resetCurrentContext returns to.
        updateCurrentContext(cxnActions);
        // Keeping a copy of user Groups and Elements Ids
        getAdviserCentral().getUserGroupEltIds().putAll(getAdviserCentral().getCurrentContexteParts());
        return true;
    }

    /**
     * Gets the log cmp id.
     *
     * @return the log cmp id
     */
    final private String getLogCmpId() {
        return getAdviserCentral().getLogCmpId();
    }

    /**
     * Gets the log usr id.
     *
     * @return the log usr id
     */
    final private String getLogUsrId() {
        return getAdviserCentral().getLogUsrId();
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#lauchUserKnowledgeDownload(
     * org.w3c.dom.Document)
     */
    @Override
    public Map<A3DKnowledgeAdviser.A3DBDCLockState, NodeList> lauchUserKnowledgeDownload(Document primaryInformations) {
        // The current context is cleared and a login is relaunched before the download, so any
        // context built earlier is lost.
        userIsDisconnected();
        return getAdviserCentral().getKnowledgeAdviserImpl().launchUserBdcData(primaryInformations);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#getClientModulesActions()
     */
    @Override
    public boolean getClientModulesActions() {
        return getAdviserCentral().getKnowledgeAdviserImpl().launchModulesBdcData();
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#reloadBdcDataFromBdd()
     */
    @Override
    public boolean reloadBdcDataFromBdd() {
        // ///////////////////////////////////////
        // CLEARING CACHES
        // ///////////////////////////////////////
        getAdviserCentral().getUserData().cleanCaches();
        return getAdviserCentral().getKnowledgeAdviserImpl().reloadModulesBdcData(getLogUsrId(), getLogCmpId());
    }

    /*
     * ********************* SPECIFIC TOOLS for ObjActionRealIdsCont instantiations
     * ***************
     */
    /**
     * Builds a container for the action found for the given table filter and id.
     *
     * @param tableFilter the table filter
     * @param id the id
     * @return the container, or null if no action was found
     */
    protected synchronized ObjActionRealIdsCont buildContainerFromRealId(String tableFilter, String id) {
        ObjActionRealIdsCont ctn = null;
        ObjAction foundAction = getAdviserCentral().getKnowledgeAdviserImpl().getDesiredAction(tableFilter, id);
        if (foundAction != null) {
            ctn = new ObjActionRealIdsCont(foundAction);
            ctn.putRealId(foundAction.getAssociatedElement().getAssociatedObject());
        }
        return ctn;
    }

    /**
     * Build set of containers from a Collection of ObjAction instantiations.
     * 
     * @param lstActions the Collection of ObjAction instantiations
     * @param overrideQuote the override quote
     * @return the set of {@link ObjActionRealIdsCont}
     */
    private Set<ObjActionRealIdsCont> buildSetOfContainersFromLst(Collection<ObjAction> lstActions, boolean overrideQuote) {
        Set<ObjActionRealIdsCont> ensActObj = new HashSet<ObjActionRealIdsCont>();
        IA3DCoreAdviser centralAdviser = getAdviserCentral().getKnowledgeAdviserImpl();
        ObjElementContextuel associatedElement = null;
        ObjActionRealIdsCont ctn = null;
        for (ObjAction itAc : lstActions) {
            associatedElement = itAc.getAssociatedElement();
            // Actions without an associated element, or whose element is not a valid real id for
            // the core adviser, are left out.
            if (associatedElement != null && centralAdviser.isValidRealId(associatedElement)) {
                ctn = new ObjActionRealIdsCont(itAc, overrideQuote);
                ctn.putRealId(associatedElement.getAssociatedObject());
                ensActObj.add(ctn);
            }
        }
        return ensActObj;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getObjectsInfosWithFilteredActions(java.lang.String)
     */
    @Override
    public synchronized Set<ObjActionRealIdsCont> getObjectsInfosWithFilteredActions(String filterTable) {
        // Cache consultation
        Set<ObjActionRealIdsCont> ensActObj = getRealIdsContCache().get(toString() + filterTable);
        if (ensActObj == null) {
            // Object association for each action couple
            ensActObj = new HashSet<ObjActionRealIdsCont>();
            Collection<ObjAction> actions = getListOfAuthorisedActionsWithFilter(filterTable);
            IA3DCoreAdviser centralAdviser = getAdviserCentral().getKnowledgeAdviserImpl();
            ObjElementContextuel associatedElement = null;
            ObjActionRealIdsCont ctn = null;
            for (ObjAction itAc : actions) {
                associatedElement = itAc.getAssociatedElement();
                // Unlike the shared builder, no null check on the associated element is made here
                // before asking the core adviser.
                if (centralAdviser.isValidRealId(associatedElement)) {
                    ctn = new ObjActionRealIdsCont(itAc);
                    ctn.putRealId(associatedElement.getAssociatedObject());
                    ensActObj.add(ctn);
                }
            }
            getRealIdsContCache().put(toString() + filterTable, ensActObj);
        }
        // Returning a copy so that the cached content is not exposed
        return new HashSet<ObjActionRealIdsCont>(ensActObj);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getObjectsMapInfosWithFilteredActions(java.lang.String)
     */
    @Override
    public synchronized Map<String, ObjActionRealIdsCont> getObjectsMapInfosWithFilteredActions(String filterTable) {
        // Cache consultation
        Map<String, ObjActionRealIdsCont> res = getRealMapIdsContCache().get(toString() + filterTable);
        if (res == null) {
            // Object association for each action couple
            res = new HashMap<String, ObjActionRealIdsCont>();
            Collection<ObjAction> actions = getListOfAuthorisedActionsWithFilter(filterTable);
            IA3DCoreAdviser centralAdviser = getAdviserCentral().getKnowledgeAdviserImpl();
            ObjElementContextuel associatedElement = null;
            ObjActionRealIdsCont ctn = null;
            for (ObjAction itAc : actions) {
                associatedElement = itAc.getAssociatedElement();
                if (centralAdviser.isValidRealId(associatedElement)) {
                    ctn = new ObjActionRealIdsCont(itAc);
                    ctn.putRealId(associatedElement.getAssociatedObject());
                    // Map key is the action filter, an underscore and the real id, e.g. "A3D_SITE"
                    // and "12" give "A3D_SITE_12"; two containers with the same pair keep only the
                    // last one.
                    res.put(ctn.getActionFilter() + '_' + ctn.getActionRealId(), ctn);
                }
            }
            getRealMapIdsContCache().put(toString() + filterTable, res);
        }
        // Returning a copy so that the cached content is not exposed
        return new HashMap<String, ObjActionRealIdsCont>(res);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getObjectsInfosGroupCarelessWithFilteredActions(java.util.Set,
     * java.lang.String)
     */
    @Override
    public synchronized Set<ObjActionRealIdsCont> getObjectsInfosGroupCarelessWithFilteredActions(
            Set<ObjActionRealIdsCont> globalMap, String filterTable) {
        // If null, we must create it
        if (globalMap == null) {
            // With no set given, the full authorized set for the current context is built and
            // filtered.
            globalMap = getObjectsInfosWithAuthorizedActions();
        }
        Set<ObjActionRealIdsCont> filteredMap = new HashSet<ObjActionRealIdsCont>();
        for (ObjActionRealIdsCont currCtn : globalMap) {
            // The filter is a prefix test, so "A3D_SITE" also keeps filters that only start with
            // it.
            if (currCtn.getActionFilter().startsWith(filterTable)) {
                filteredMap.add(currCtn);
            }
        }
        return filteredMap;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getObjectsInfosWithFilteredActions
     * (java.util.Set, java.lang.String, boolean, int)
     */
    @SuppressWarnings("boxing")
    @Override
    public synchronized Set<ObjActionRealIdsCont> getObjectsInfosWithFilteredActions(
            Set<ObjActionRealIdsCont> globalMap, String filterTable, boolean overrideQuote, int userId) {
        // If null, we must create it
        if (globalMap == null) {
            globalMap = getObjectsInfosWithAuthorizedActions(overrideQuote);
        }
        Set<ObjActionRealIdsCont> filteredMap = new HashSet<ObjActionRealIdsCont>();
        for (ObjActionRealIdsCont currCtn : globalMap) {
            // Containers marked "CONT_NO_DATA" and the connected user's own container are left out
            // of the result.
            if (!currCtn.getActionRealId().equals("CONT_NO_DATA")
                    && !isUserConnectedAction(currCtn, userId) && currCtn.getActionFilter().startsWith(filterTable)) {
                filteredMap.add(currCtn);
            }
        }
        return filteredMap;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getObjectsInfosWithFilteredActions
     * (java.util.Set, java.lang.String, int)
     */
    @SuppressWarnings("boxing")
    @Override
    public synchronized Set<ObjActionRealIdsCont> getObjectsInfosWithFilteredActions(
            Set<ObjActionRealIdsCont> globalMap, String filterTable, int userId) {
        return getObjectsInfosWithFilteredActions(globalMap, filterTable, false, userId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getObjectsInfosWithChildrenFilteredActions(net
     * .active3d.bdc.objects.base.ObjAction, java.lang.String, boolean, int)
     */
    @SuppressWarnings("boxing")
    @Override
    public synchronized Set<ObjActionRealIdsCont> getObjectsInfosWithChildrenFilteredActions(ObjAction groupOfActions,
            String filterTable, boolean overrideQuote, int userId) {

        Set<ObjActionRealIdsCont> globalMap = buildSetOfContainersFromLst(
                getListOfAuthorisedChildrenActionsWithFilter(groupOfActions, filterTable), overrideQuote);

        Set<ObjActionRealIdsCont> filteredMap = new HashSet<ObjActionRealIdsCont>();
        for (ObjActionRealIdsCont currCtn : globalMap) {
            if (!currCtn.getActionRealId().equals("CONT_NO_DATA")
                    && !isUserConnectedAction(currCtn, userId) && currCtn.getActionFilter().startsWith(filterTable)) {
                filteredMap.add(currCtn);
            }
        }
        // GlobalMap content is not usable anymore, we'll
        // clear it to free some memory.
        globalMap.clear();
        return filteredMap;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getObjectsInfosWithChildrenFilteredActions(net.torlatix
     * .bdc.objects.base.ObjAction, java.lang.String, int)
     */
    @SuppressWarnings("boxing")
    @Override
    public synchronized Set<ObjActionRealIdsCont> getObjectsInfosWithChildrenFilteredActions(ObjAction groupOfActions,
            String filterTable, int userId) {
        return getObjectsInfosWithChildrenFilteredActions(groupOfActions, filterTable, false, userId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getObjectsInfosWithChildrenFilteredActions(net.torlatix
     * .bdc.objects.base.ObjAction, java.lang.String)
     */
    @Override
    public Set<ObjActionRealIdsCont> getObjectsInfosWithChildrenFilteredActions(ObjAction groupOfActions,
            String filterTable) {
        Set<ObjActionRealIdsCont> filteredMap = new HashSet<ObjActionRealIdsCont>();
        ObjCurrentContextInfos infosReceived = getAdviserCentral().getKnowledgeAdviserImpl()
                .getPopulatedActions(getAdviserCentral().getUserData(),
                        getAdviserCentral().getCurrentContexteParts().keySet(), filterTable,
                        getAdviserCentral().getCurrentContexteParts().size(), false);
        // /////////////////////////////////////////////////////////////////////////
        // Cleaning forbidden actions from strict Authorised children collection
        for (ObjAction negAct : infosReceived.getLstForbiddenActions()) {
            // Forbidden actions are removed from the given group's own children list, so the
            // caller's ObjAction is changed in place.
            if (groupOfActions.getChildrenList().contains(negAct)) {
                groupOfActions.getChildrenList().remove(negAct);
            }
        }

        Set<ObjActionRealIdsCont> globalMap = buildSetOfContainersFromLst(groupOfActions.getChildrenList(), false);
        // Verifying the set is filled before going further.
        if (A3DUtils.collectionNotNullOrEmpty(globalMap)) {
            // Building the filteredSubset
            int cUsrId = Integer.valueOf(this.getLogUsrId()).intValue();
            for (ObjActionRealIdsCont currCtn : globalMap) {
                if (!currCtn.getActionRealId().equals("CONT_NO_DATA")
                        && !isUserConnectedAction(currCtn, cUsrId) && currCtn.getActionFilter().startsWith(filterTable)) {
                    filteredMap.add(currCtn);
                }
            }
            // GlobalMap content is not usable anymore, we'll
            // clear it to free some memory.
            globalMap.clear();
        }
        return filteredMap;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getObjectsInfosWithAuthorizedActions(boolean)
     */
    @Override
    public synchronized Set<ObjActionRealIdsCont> getObjectsInfosWithAuthorizedActions(boolean overrideQuote) {
        return buildSetOfContainersFromLst(getListOfAuthorisedActions(), overrideQuote);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getObjectsInfosWithAuthorizedActions()
     */
    @Override
    public synchronized Set<ObjActionRealIdsCont> getObjectsInfosWithAuthorizedActions() {
        return getObjectsInfosWithAuthorizedActions(false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getObjectsIdsFromFilteredActions(java .lang.String)
     */
    @Override
    public synchronized Collection<String> getObjectsIdsFromFilteredActions(
            String filterTable, boolean overrideQuote) {
        Collection<ObjAction> actions = getListOfAuthorisedActionsWithFilter(filterTable);
        return getObjectsIdsFromFilteredActions(actions, filterTable, overrideQuote);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#getObjectsIdsFromContainersSet
     * (java.util.Set)
     */
    @Override
    public synchronized List<String> getObjectsIdsFromContainersSet(Set<ObjActionRealIdsCont> lstCtn) {
        List<String> lstIds = new ArrayList<String>();
        if (lstCtn != null) {
            for (ObjActionRealIdsCont ctn : lstCtn) {
                if (!ctn.getActionRealId().equals("CONT_NO_DATA")) {
                    lstIds.add(ctn.getActionRealId());
                }
            }
        }
        return lstIds;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getObjectsIdsFromFilteredActions(java. util.Collection, java.lang.String)
     */
    @Override
    public synchronized Collection<String> getObjectsIdsFromFilteredActions(Collection<ObjAction> actions,
            String filterTable, boolean overrideQuote) {
        // Object association for each action couple
        Set<String> hSIds = new HashSet<String>();
        ObjElementContextuel associatedElement;
        String pId = null;
        for (ObjAction itAc : actions) {
            associatedElement = itAc.getAssociatedElement();
            // Only associated objects starting with the filter table are kept; a null associated
            // element would throw here.
            if (associatedElement.getAssociatedObject().startsWith(filterTable)) {
                pId = extractIdFromRawData(associatedElement.getAssociatedObject(), overrideQuote);
                // Values not matching the "TABLE.id" pattern give null and are skipped, and the
                // set removes duplicate ids.
                if (A3DStringUtils.stringNotNullOrEmpty(pId)) {
                    hSIds.add(pId);
                }
            }
        }
        return hSIds;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#getListOfActionsByObj
     * (java.lang.String)
     */
    @SuppressWarnings("javadoc")
    @Override
    public Collection<ObjAction> getListOfActionsByObj(String tableFilter) {
        return getAdviserCentral().getKnowledgeAdviserImpl().getDesiredActions(tableFilter);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getStrictListOfActionsByObj(java.lang .String)
     */
    @SuppressWarnings("javadoc")
    @Override
    public Collection<ObjAction> getStrictListOfActionsByObj(String tableFilter) {
        return getAdviserCentral().getKnowledgeAdviserImpl().getDesiredActions(tableFilter, true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#getListOfActionsByObj
     * (java.util.Collection)
     */
    @Override
    public Collection<ObjAction> getListOfActionsByObj(Collection<String> tableFilter) {
        return getAdviserCentral().getKnowledgeAdviserImpl().getDesiredActions(tableFilter);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getStrictListOfActionsByObj(java.util .Collection)
     */
    @Override
    public Collection<ObjAction> getStrictListOfActionsByObj(Collection<String> tableFilter) {
        return getAdviserCentral().getKnowledgeAdviserImpl().getDesiredActions(tableFilter, true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#getListOfAuthorisedActions()
     */
    @Override
    public Collection<ObjAction> getListOfAuthorisedActions() {
        // Here we have to rebuild the current set of objects in order to know if
        // actions are currently allowed.
        ObjCurrentContextInfos infosReceived = getAdviserCentral().getKnowledgeAdviserImpl().getPopulatedActions(
                getAdviserCentral().getUserData(), getAdviserCentral().getCurrentContexteParts().keySet(),
                Integer.valueOf(getAdviserCentral().getCurrentContexteParts().size()));

        return infosReceived.getLstAllowedActions();
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getListOfAuthorisedActionsWithFilter(java .lang.String)
     */
    @SuppressWarnings("javadoc")
    @Override
    public Collection<ObjAction> getListOfAuthorisedActionsWithFilter(String tableFilter) {
        // Here we have to rebuild the current set of objects in order to know if
        // actions are currently allowed.
        ObjCurrentContextInfos infosReceived = getAdviserCentral().getKnowledgeAdviserImpl().getPopulatedActions(
                getAdviserCentral().getUserData(), getAdviserCentral().getCurrentContexteParts().keySet(),
                tableFilter, getAdviserCentral().getCurrentContexteParts().size(), false);

        return infosReceived.getLstAllowedActions();
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getListOfAuthorisedChildrenActionsWithFilter(net .active3d.bdc.objects.base.ObjAction,
     * java.lang.String)
     */
    @Override
    public synchronized Collection<ObjAction> getListOfAuthorisedChildrenActionsWithFilter(ObjAction groupAction,
            String tableFilter) {
        // Here we have to rebuild the current set of objects in order to know if
        // actions are currently allowed.
        ObjCurrentContextInfos usrRights = getCachelessCurrentRightsInformations(tableFilter);

        // Cleaning forbidden actions from strict Authorised children collection
        for (ObjAction negAct : usrRights.getLstForbiddenActions()) {
            // As with the other children method, forbidden actions are removed from the caller's
            // group itself, and that same list is returned.
            if (groupAction.getChildrenList().contains(negAct)) {
                groupAction.getChildrenList().remove(negAct);
            }
        }
        return groupAction.getChildrenList();
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getListOfAuthorisedActionsWithFilter(
     * net.torlatix.bdc.objects.base.ObjElementContextuel, java.lang.String)
     */
    @SuppressWarnings("javadoc")
    @Override
    public Collection<ObjAction> getListOfAuthorisedActionsWithFilter(ObjElementContextuel specifiedElement, String tableFilter) {
        List<ObjElementContextuel> idUser = new ArrayList<ObjElementContextuel>();
        idUser.add(specifiedElement);
        // Here we have to rebuild the current set of objects in order to know if
        // actions are currently allowed.
        ObjCurrentContextInfos infosReceived = getAdviserCentral().getKnowledgeAdviserImpl()
                .getPopulatedActionsCacheLess(getAdviserCentral().getUserData(), idUser, tableFilter, idUser.size());
        return infosReceived.getLstAllowedActions();

    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getListOfAuthorisedActionsWithFilter(
     * java.util.Collection, java.lang.String)
     */
    @Override
    public synchronized Collection<ObjAction> getListOfAuthorisedActionsWithFilter(
            Collection<ObjElementContextuel> eltIds, String tableFilter) {
        // Here we have to rebuild the current set of objects in order to know if
        // actions are currently allowed.
        ObjCurrentContextInfos infosReceived = getCachelessCurrentRightsInformations(eltIds, tableFilter);
        return infosReceived.getLstAllowedActions();

    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#getCurrentRightsInformations
     * (java.lang.String)
     */
    @SuppressWarnings("javadoc")
    @Override
    public synchronized ObjCurrentContextInfos getCurrentRightsInformations(String tableFilter) {
        return getCurrentRightsInformations(tableFilter, false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#getCurrentRightsInformations
     * (java.lang.String,boolean)
     */
    @SuppressWarnings("javadoc")
    @Override
    public synchronized ObjCurrentContextInfos getCurrentRightsInformations(String tableFilter,
            boolean authInheritanceOnly) {
        return getAdviserCentral().getKnowledgeAdviserImpl().getPopulatedActions(getAdviserCentral().getUserData(),
                getAdviserCentral().getCurrentContexteParts().keySet(), tableFilter,
                Integer.valueOf(getAdviserCentral().getCurrentContexteParts().size()), authInheritanceOnly);
    }

    /**
     * Gets the cacheless current rights informations.
     * 
     * @param tableFilter the table filter
     * @return the cacheless current rights informations
     */
    protected synchronized ObjCurrentContextInfos getCachelessCurrentRightsInformations(String tableFilter) {
        return getAdviserCentral().getKnowledgeAdviserImpl().getPopulatedActionsCacheLess(
                getAdviserCentral().getUserData(), getAdviserCentral().getCurrentContexteParts().keySet(), tableFilter,
                getAdviserCentral().getCurrentContexteParts().size());
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getCachelessCurrentRightsInformations(java.util .Collection, java.lang.String)
     */
    @Override
    public ObjCurrentContextInfos getCachelessCurrentRightsInformations(Collection<ObjElementContextuel> eltIds,
            String tableFilter) {
        return getAdviserCentral().getKnowledgeAdviserImpl().getPopulatedActionsCacheLess(
                getAdviserCentral().getUserData(), eltIds, tableFilter, eltIds.size());
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * getCachelessCurrentStrictRightsInformations(java.util.Collection,
     * java.lang.String)
     */
    @Override
    public ObjCurrentContextInfos getCachelessCurrentStrictRightsInformations(Collection<ObjElementContextuel> elts,
            String tableFilter) {
        return getAdviserCentral().getKnowledgeAdviserImpl().getStrictUserInfosCacheLess(
                getAdviserCentral().getUserData(), elts, tableFilter, elts.size());
    }

    /**
     * Return the first ObjAction whose associated object equals the desired
     * group filter.<br>
     * Return null if not found.
     * 
     * @param ensAct
     *            ObjAction Collection to search in
     * @param grpFilter
     *            Object filter (ex :"A3D_COMPANY")
     * @return ObjAction instance : null if not found
     */
    @Override
    public ObjAction extractGroupOfActions(Collection<ObjAction> ensAct, String grpFilter) {
        ObjAction desGrp = null;
        boolean stop = false;
        Iterator<ObjAction> itActCnt = ensAct.iterator();
        while (!stop && itActCnt.hasNext()) {
            ObjAction currAction = itActCnt.next();
            ObjElementContextuel associatedElement = currAction.getAssociatedElement();
            // Uses exact equality on the whole associated object, not a prefix test; the first
            // match in iteration order wins.
            if (associatedElement.getAssociatedObject().equals(grpFilter)) {
                stop = true;
                desGrp = currAction;
            }
        }
        return desGrp;
    }

    /**
     * Split elements to add or modify current context.
     *
     * @param reqAction the req action
     */
    private void splitElementsToAddKeep(ObjAction reqAction) {
        // Temporary copy of current Context
        Map<ObjElementContextuel, String> precCtx = new HashMap<ObjElementContextuel, String>();
        // The loop walks this copy while removing from the live context, so the live map is not
        // changed under its own iterator.
        precCtx.putAll(getAdviserCentral().getCurrentContexteParts());
        // An empty negative element list means no context part is removed; otherwise only parts
        // whose table appears among those elements are kept.
        if (!reqAction.getAssociatedNegativeElt().isEmpty()) {
            // Removing from current Context the parts whose table is not among the elements to keep.
            for (Map.Entry<ObjElementContextuel, String> currSet : precCtx.entrySet()) {
                // Spotting the current Table to know if it is expected
                boolean trouve = false;
                Iterator<ObjElementContextuel> itKeepElt = reqAction.getAssociatedNegativeElt().iterator();
                String currTable = extractTableFromRawData(currSet.getValue());
                String desTable;
                while (!trouve && itKeepElt.hasNext()) {
                    desTable = extractTableFromRawData(itKeepElt.next().getAssociatedObject());
                    // A kept element whose associated object is null or empty gives a null table
                    // here and would throw.
                    if (desTable.equals(currTable)) {
                        trouve = true;
                    }
                }
                if (!trouve) {
                    getAdviserCentral().getCurrentContexteParts().remove(currSet.getKey());
                }
            }
        }

        // The main element is added to the context too
        ObjElementContextuel assocElt = reqAction.getAssociatedElement();
        if (assocElt != null) {
            // The main element is always put, replacing any entry for the same key.
            getAdviserCentral().getCurrentContexteParts().put(assocElt, assocElt.getAssociatedObject());
        }
        if (reqAction.getAssociatedPositiveElt() != null) {
            String ctxPart;
            for (ObjElementContextuel cElt : reqAction.getAssociatedPositiveElt()) {
                if (cElt != null) {
                    ctxPart = cElt.getAssociatedObject();
                    // A positive element is added only if no existing part already has the same
                    // value, so the first element seen for a value is kept.
                    if (!getAdviserCentral().getCurrentContexteParts().containsValue(ctxPart)) {
                        getAdviserCentral().getCurrentContexteParts().put(cElt, ctxPart);
                    }
                }
            }
        }
        // Cleaning temporary local resources
        precCtx.clear();
    }

    /**
     * Update current context for a given new element.
     *
     * @param element the element
     * @param table the table
     */
    protected void updateCurrentContext(ObjElementContextuel element, String table) {
        getAdviserCentral().getCurrentContexteParts().put(element, table);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * updateCurrentContext(net.torlatix
     * .bdc.objects.base.ObjAction)
     */
    @SuppressWarnings("javadoc")
    @Override
    public void updateCurrentContext(ObjAction reqAction) {
        if (reqAction != null) {
            splitElementsToAddKeep(reqAction);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#
     * updateCurrentContext(java.util .Collection)
     */
    @SuppressWarnings("javadoc")
    @Override
    public void updateCurrentContext(Collection<ObjAction> reqAction) {
        if (reqAction != null) {
            for (ObjAction cAct : reqAction) {
                splitElementsToAddKeep(cAct);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#resetCurrentContext()
     */
    @SuppressWarnings("javadoc")
    @Override
    public void resetCurrentContext() {
        // Back to the user and group elements only
        getAdviserCentral().getCurrentContexteParts().clear();
        // The baseline is the copy taken at connection; without it the reset leaves an empty
        // context.
        getAdviserCentral().getCurrentContexteParts().putAll(getAdviserCentral().getUserGroupEltIds());

    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#getCurrentContext()
     */
    @SuppressWarnings("javadoc")
    @Override
    public String getCurrentContext() {
        return A3DUtils.collectionToString(getAdviserCentral().getCurrentContexteParts().values());
    }

    /**
     * Creates a restoration point holding a copy of the current context, stored
     * under a newly generated ID.
     * 
     * @return The ID which can be thereafter used to refer to the created Point.
     */
    @SuppressWarnings("javadoc")
    @Override
    public UUID createRestorationPoint() {
        // Creating the Key
        UUID cId = UUID.randomUUID();
        // Creating the list of saved parts
        Map<ObjElementContextuel, String> rollbackPoint = new ConcurrentSkipListMap<ObjElementContextuel, String>();
        // Saving current context
        rollbackPoint.putAll(getAdviserCentral().getCurrentContexteParts());
        // Applying
        getAdviserCentral().getMultiRollbackContextesParts().put(cId, rollbackPoint);
        return cId;
    }

    /**
     * Restoring current context with an ID given as parameter. The restoration
     * point is then removed.
     * 
     * @param id
     *            The restoration point ID to be used.
     */
    @SuppressWarnings("javadoc")
    @Override
    public void restoreContext(UUID id) {
        if (id != null) {
            // Get the desired rollBack point parts
            Map<ObjElementContextuel, String> rollPoint = getAdviserCentral().getMultiRollbackContextesParts().get(id);
            Map<ObjElementContextuel, String> currentContexteParts;
            // An unknown id leaves the current context untouched but is still removed from the
            // stack.
            if (rollPoint != null) {
                // Reverting
                currentContexteParts = getAdviserCentral().getCurrentContexteParts();
                currentContexteParts.clear();
                currentContexteParts.putAll(rollPoint);
                // Cleaning local and temporary resources
                rollPoint.clear();
            }
            // Removing from stack
            getAdviserCentral().getMultiRollbackContextesParts().remove(id);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#getNomadeUserRights()
     */
    @Override
    public File getNomadeUserRights() {
        String cmpId = getLogCmpId();
        String usrId = getLogUsrId();
        File res = null;
        res = getAdviserCentral().getKnowledgeAdviserImpl().getNomadeUserRights(cmpId, usrId);
        return res;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#getNomadeVersions()
     */
    @Override
    public File getNomadeVersions() {
        String cmpId = getLogCmpId();
        String usrId = getLogUsrId();

        File res = null;
        res = getAdviserCentral().getKnowledgeAdviserImpl().getNomadeVersions(getAdviserCentral().getUserData(), cmpId,
                usrId);

        return res;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#checkSyncVersions()
     */
    @Override
    public boolean checkSyncVersions() {
        String cmpId = getLogCmpId();
        String usrId = getLogUsrId();

        return getAdviserCentral().getKnowledgeAdviserImpl().checkSyncVersions(getAdviserCentral().getUserData(), cmpId,
                usrId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.bdc.interfaces.IA3DBdcAdviser#bdcWasUpdated()
     */
    @Override
    public boolean bdcWasUpdated() {
        return getAdviserCentral().getKnowledgeAdviserImpl().bdcSegmentsUpdated();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * net.torlatix.bdc.interfaces.IA3DBdcAdviser#getWebAuthorizedObjectsIds(java
     * .lang.String, java.lang.String[])
     */
    @Override
    public Collection<String> getWebAuthorizedObjectsIds(String tableFilter, String... currentCtxObjIds) {
        Collection<String> res = null;
        // Resetting context
        resetCurrentContext();
        // Flag indicating if current context exists
        boolean currCtxNeeded = (currentCtxObjIds != null && currentCtxObjIds.length > 0);

        // Building current context
        Collection<ObjElementContextuel> nContextualElements = (currentCtxObjIds != null)
                ? getAdviserCentral().getKnowledgeAdviserImpl().getElementsContextuelsFromRealIds(currentCtxObjIds)
                : null;
        boolean eltFetched = A3DUtils.collectionNotNullOrEmpty(nContextualElements);
        if (eltFetched) {
            Map<ObjElementContextuel, String> currentMap = getAdviserCentral().getCurrentContexteParts();
            for (ObjElementContextuel cElt : nContextualElements) {
                currentMap.put(cElt, cElt.getAssociatedObject());
            }
        }

        // Context not needed, or context correctly filled ?
        if (!currCtxNeeded || (currCtxNeeded && eltFetched)) {
            // Getting the desired IDs
            res = getObjectsIdsFromFilteredActions(tableFilter, true);
        }
        // /////////////////////////////////////////
        return res;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * net.torlatix.bdc.interfaces.IA3DBdcAdviser#getWebAuthorizedObjectsIds(java
     * .lang.String)
     */
    @Override
    public Collection<String> getWebAuthorizedObjectsIds(String tableFilter) {
        Collection<String> res = null;
        // Resetting context
        resetCurrentContext();
        // ***************

        // Getting the desired IDs
        res = getObjectsIdsFromFilteredActions(tableFilter, true);
        // ***************
        return res;
    }
}
