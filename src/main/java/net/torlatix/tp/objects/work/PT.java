/*
 * Models a work program as a GMAOObject that contains DT objects and annual value objects, and
 * reads or writes its attributes by category id and attribute id. The contained DTs, the concerned
 * objects reached from them, the annual values and the annual values that have an environment are
 * each cached in a field and loaded on first use; a flag or a null check marks whether each cache
 * is filled. The date-shift methods, the cost recomputation and the real-date updates change the
 * PT and its DTs inside one transaction, then commit when the error map is empty and roll back
 * otherwise. save runs its steps in a fixed order: isSavable, a lock and version check, relinking
 * the DTs, linking the concerned objects (new objects only), deleting old annual values, saving
 * the annual values, saving the PT itself, then cost and status propagation. clean and
 * reinitialize empty every cache and reset the flags so that the next getter reloads.
 */
package net.torlatix.tp.objects.work;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import net.torlatix.core.GMAOTPCoreAccess;
import net.torlatix.core.GMAOTPDataFactory;
import net.torlatix.core.GMAOTPDataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpobject.GTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;

/**
 * Every cache field is filled lazily by its getter and emptied by clean or reinitialize. Methods
 * that loop over DTs or annual values always go through the getters, so they trigger a load when
 * it is needed.
 */
public class PT extends GMAOObject {
    /**
     * DT objects keyed by object id, as returned by core access in getDTMap or passed to setDTMap.
     * It stays null until the first load.
     */
    protected Map<String, GMAOObject> mapDT;
    /**
     * Set before the load in getDTMap, so a null or failing load result is not requested again
     * until reinitialize resets the flag.
     */
    protected boolean mapDTLoaded;
    /**
     * Guards concernedObjectMap in the same way that mapDTLoaded guards mapDT.
     */
    private boolean concernedObjectMapLoaded;
    /**
     * Objects reached from the DTs through valid view paths, keyed by GTP object id. save links
     * them only when the PT is new.
     */
    private Map<String, IGTPObject> concernedObjectMap;
    /**
     * Annual value objects keyed by object id. Unlike the other caches, it has no flag, so
     * getAnnualValuePTMap reloads whenever the field is null.
     */
    private Map<String, GMAOObject> mapAnnualValueObjects;
    /**
     * Set once getAnnualValueInEnv has built its subset, which is then reused without being
     * rebuilt.
     */
    private boolean mapAnnualValuePTInEnvLoaded;
    /**
     * The entries of mapAnnualValueObjects whose getEnv() is not null, filled by
     * getAnnualValueInEnv.
     */
    private Map<String, GMAOObject> mapAnnualValuePtInEnv;

    /**
     * The parent constructor runs first, then init resets the cache fields and flags of this
     * class.
     */
    public PT() {
        super();
        init();
    }

    /**
     * Each map is cleared before its reference is dropped, so any other holder of the same map
     * instance also sees it emptied. The parent clean runs last.
     */
    @Override
    public void clean(String objId) {
        if (mapDT != null)
            mapDT.clear();
        mapDT = null;
        if (this.concernedObjectMap != null)
            this.concernedObjectMap.clear();
        this.concernedObjectMap = null;
        this.concernedObjectMapLoaded = false;
        if (this.mapAnnualValueObjects != null)
            this.mapAnnualValueObjects.clear();
        this.mapAnnualValueObjects = null;
        if (this.mapAnnualValuePtInEnv != null)
            this.mapAnnualValuePtInEnv.clear();
        this.mapAnnualValuePtInEnv = null;
        this.mapAnnualValuePTInEnvLoaded = false;
        super.clean(objId);
    }

    /**
     * Leaves every cache empty and unloaded, so the first getter call goes to core access.
     * concernedObjectMap and the annual value maps keep their default null.
     */
    protected void init() {
        mapDT = null;
        mapDTLoaded = false;
        concernedObjectMapLoaded = false;
        mapAnnualValuePTInEnvLoaded = false;
    }

    @Override
    protected String getLibelleCategoryA3DId() {
        return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
    }

    @Override
    public String getXMLTag() {
        // The constant element name used when this object is written to or read from XML.
        return "WORK_PROGRAM";
    }

    @Override
    public boolean isPT() {
        return true;
    }

    @Override
    public boolean isTP() {
        return true;
    }

    @Override
    /**
     * Surcharge de la méthode indicant si l'object coché en unicité peut être en commun dans
     * le contenu de plusieurs objets.
     */
    protected boolean checkObjectIsUniqueAsContent() {
        return false;
    }

    @Override
    protected boolean checkObjLinkedForDelete() {
        return false;
    }

    /**
     * The relation type id used both to load the contained DTs in getDTMap and to relink them in
     * save. Because the method is protected, a subclass can change both uses at once.
     */
    protected String getPTContainA3DRelationTypeId() {
        return "116";
    }

    /**
     * The relation type id that save uses to link the concerned objects of a new PT.
     */
    protected String getPTContainConcernedObjectsRelationTypeId() {
        return "163";
    }

    /**
     * Loads the contents once through the PT-contains relation, using the fixed second id as the
     * content filter. The flag is set before the call, so the result (even null) is kept until
     * setDTMap, reinitialize or init changes it.
     */
    public Map<String, GMAOObject> getDTMap() {
        if (!mapDTLoaded) {
            this.mapDTLoaded = true;
            this.mapDT = coreAccess.getGMAOObjectContents(this, getPTContainA3DRelationTypeId(), "461");
        }
        return mapDT;
    }

    /**
     * Builds the map once and keeps it. It is empty, never null, when there are no DTs. For each
     * view type in the workspace configuration, the method asks core access for every valid path
     * that starts from the DTs. It keeps the paths whose last rule node is a relation type with
     * the fixed A3D id, takes the object node just before that relation, and fetches those objects
     * by id.
     */
    public Map<String, IGTPObject> getConcernedObjectMap() {
        if (!this.concernedObjectMapLoaded) {
            this.concernedObjectMapLoaded = true;
            this.concernedObjectMap = new HashMap<String, IGTPObject>();
            if (A3DUtils.mapNotNullOrEmpty(getDTMap())) {
                // The configuration is looked up per workspace, so PTs in different workspaces can
                // use different DT view maps.
                TravauxProgrammationConfiguration config = GMAOTPDataManager.getTPDataManager().getTravauxProgrammationConfiguration(getWorkspaceId());

                // A set, so an object reached by several paths is fetched only once.
                Set<String> lstObjectId = new HashSet<String>();
                for (Entry<IGTPViewType, List<IGTPView>> entry : config.getDTViewMap().entrySet()) {
                    // Passes the DT objects as starting points together with the same content
                    // filter id that getDTMap uses. The remaining arguments are nulls and fixed
                    // numbers.
                    Map<IObjGTPCore, List<IGTPQuickSearchPath>> tmpMap = coreAccess.getAllValidPaths(entry.getKey(), entry.getValue(), "461",
                            getDTMap().values(), null, null, -1, -1, 0);
                    for (Entry<IObjGTPCore, List<IGTPQuickSearchPath>> dtEntry : tmpMap.entrySet()) {
                        for (IGTPQuickSearchPath path : dtEntry.getValue()) {
                            String relationId = path.getLastRuleNode().getId();
                            IGTPRelationType relationType = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationType(relationId);
                            // The null or empty check comes first, so compareTo is never called on
                            // a missing A3D id.
                            if (A3DStringUtils.stringNotNullOrEmpty(relationType.getA3DId())
                                    && relationType.getA3DId().compareTo("138") == 0)
                                lstObjectId.add(path.getNextToLastObjectNode().getId());
                        }
                    }
                    // This call sits inside the view-type loop while lstObjectId keeps growing.
                    // Ids found under an earlier view type are therefore fetched again, and put
                    // simply overwrites the same key with the fetched object.
                    List<IGTPObject> lstObject = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectList(lstObjectId);
                    for (IGTPObject obj : lstObject) {
                        this.concernedObjectMap.put(obj.getId(), obj);
                    }
                }
            }
        }
        return concernedObjectMap;
    }

    /**
     * Returns the stored string as is. getValidationLevel reads the same attribute and parses it.
     */
    public String getValidationLevelAsString() {
        return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_VALIDATION_LEVEL_A3D_ID);
    }

    public String getCodePT() {
        return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PT_CODE_A3D_ID);
    }

    /**
     * Returns the raw string of attribute "480" in category "20". setCostDT writes the same
     * attribute, and recomputeCosts fills it with the DT total.
     */
    public String getCostDT() {
        return getA3DAttributeStringValue("20", "480");
    }

    public Double getCostDTAsDouble() {
        // Null or empty gives 0.0. A non-numeric text makes Double.valueOf throw
        // NumberFormatException. The int 0 is widened, so the result is a Double in both cases.
        return A3DStringUtils.stringNotNullOrEmpty(getCostDT()) ? Double.valueOf(getCostDT()) : 0 ;
    }

    /**
     * Returns the attribute object itself rather than its value, so the caller can inspect or
     * change it directly.
     */
    public IGTPAttribute getListActionAttribute() {
        return getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_ACTION_LIST_A3D_ID);
    }


    /**
     * Attribute "504" of category "20" holds the PT cost adjustment. isAllAnnualPTValuesValid and
     * recomputeCosts keep it equal to the sum over the annual values.
     */
    public String getCostAdjustment() {
        return getA3DAttributeStringValue("20", "504");
    }

    /**
     * Attribute "633" of category "20", written by setEngagement with the DT total in
     * recomputeCosts.
     */
    public String getEngagement() {
        return getA3DAttributeStringValue("20", "633");
    }

    public Double getEngagementAsDouble() {
        // Same parsing rule as getCostDTAsDouble: empty gives 0.0 and non-numeric text throws.
        return A3DStringUtils.stringNotNullOrEmpty(getEngagement()) ? Double.valueOf(getEngagement()) : 0 ;
    }

    public Double getCostAdjustmentAsDouble() {
        return A3DStringUtils.stringNotNullOrEmpty(getCostAdjustment()) ? Double.valueOf(getCostAdjustment()) : 0 ;
    }

    /**
     * Returns the planned start in database format, which is the form the string setters store
     * after formatDateToBDD. shiftPlannedDates parses it back with createCalendarFromBDDDate.
     */
    public String getPlannedDateStart() {
        return getA3DAttributeStringValue("16", "464");
    }

    /**
     * The planned period is stored as text and later added to a calendar with addTimeToCalendar to
     * derive the planned end.
     */
    public String getPlannedPeriod() {
        return getA3DAttributeStringValue("16", "465");
    }

    public String getPlannedDateEnd() {
        return getA3DAttributeStringValue("16", "466");
    }

    /**
     * The real dates and period are maintained by updateRealDateStart, updateRealDateEnd and
     * preparePTStatusComeBack.
     */
    public String getRealDateStart() {
        return getA3DAttributeStringValue("16", "467");
    }

    public String getRealPeriod() {
        return getA3DAttributeStringValue("16", "468");
    }

    public String getRealDateEnd() {
        return getA3DAttributeStringValue("16", "469");
    }

    /**
     * Returns the first enum value of the status attribute, or null when the attribute has no
     * value or an empty list. Any further values in the list are ignored.
     */
    public IGTPEnumValue getStatus() {
        IGTPEnumValue res = null;
        IGTPAttributeValue val = getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PT_STATUS_A3D_ID).getValue();
        if (val != null) {
            List<IGTPEnumValue> lst = val.getLstEnumValue();
            if (A3DUtils.listNotNullOrEmpty(lst))
                res = lst.get(0);
        }
        return res;
    }

    /**
     * Empty or null gives 0. A non-numeric text makes Integer.valueOf throw NumberFormatException.
     */
    public int getValidationLevel() {
        String level = getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_VALIDATION_LEVEL_A3D_ID);
        return A3DStringUtils.stringNotNullOrEmpty(level) ? Integer.valueOf(level) : 0;
    }

    public boolean isUrgent() {
        // Only the exact text "OUI" counts as urgent. "oui", "NON", an empty string and null all
        // give false, matching the two values that setIsUrgent writes.
        String urgent = getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_DT_URGENT_A3D_ID);
        if (urgent != null && urgent.compareTo("OUI") == 0)
            return true;
        return false;
    }

    /**
     * Each of the status predicates below compares the A3D id of getStatus with one fixed id. A
     * null status, or one without an A3D id, gives false.
     */
    public boolean isRunningStatus() {
        IGTPEnumValue val = getStatus();
        return (val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1326"));
    }

    public boolean isProposedStatus() {
        IGTPEnumValue val = getStatus();
        return (val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1321"));
    }

    public boolean isToProgramStatus() {
        IGTPEnumValue val = getStatus();
        return (val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1320"));
    }

    public boolean isTriggered() {
        IGTPEnumValue val = getStatus();
        return (val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1325"));
    }

    public boolean isProgrammed() {
        IGTPEnumValue val = getStatus();
        return (val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1322"));
    }

    public boolean isRefused() {
        IGTPEnumValue val = getStatus();
        return (val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1319"));
    }

    public boolean isRealised() {
        IGTPEnumValue val = getStatus();
        return (val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1327"));
    }

    public boolean isPlannedWithoutBudget() {
        IGTPEnumValue val = getStatus();
        return (val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1323"));
    }

    public boolean isPlanned() {
        IGTPEnumValue val = getStatus();
        return (val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1324"));
    }

    /**
     * The general form of the fixed-id predicates above. An empty or null argument gives false
     * even when the status itself has no id.
     */
    public boolean hasStatus(String status) {
        IGTPEnumValue val = getStatus();
        return A3DStringUtils.stringNotNullOrEmpty(status) && (val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId())
                && val.getA3DId().equals(status));
    }

    /**
     * Marks the cache as loaded, so getDTMap returns this map instead of fetching from core
     * access. save then relinks the PT to exactly these DTs.
     */
    public void setDTMap(Map<String, GMAOObject> dtMap) {
        this.mapDT = dtMap;
        this.mapDTLoaded = true;
    }

    /**
     * Converts the given date to database format before storing it. A null or empty argument
     * stores "" and so clears the attribute. The returned map holds the errors of the write.
     */
    public Map<String, Collection<String>> setPlannedDateStart(String date) {
        String bddDate = A3DStringUtils.stringNotNullOrEmpty(date) ? A3DDateUtils.formatDateToBDD(date) : "";
        return setObjectA3DAttributeStringValue("16", "464", bddDate);
    }

    public Map<String, Collection<String>> setPlannedDateEnd(String date) {
        String bddDate = A3DStringUtils.stringNotNullOrEmpty(date) ? A3DDateUtils.formatDateToBDD(date) : "";
        return setObjectA3DAttributeStringValue("16", "466", bddDate);
    }

    /**
     * The period is stored without conversion, unlike the date setters.
     */
    public Map<String, Collection<String>> setPlannedPeriod(String period) {
        return setObjectA3DAttributeStringValue("16", "465", period);
    }

    public Map<String, Collection<String>> setRealDateStart(String date) {
        String bddDate = A3DStringUtils.stringNotNullOrEmpty(date) ? A3DDateUtils.formatDateToBDD(date) : "";
        return setObjectA3DAttributeStringValue("16", "467", bddDate);
    }

    public Map<String, Collection<String>> setRealDateEnd(String date) {
        String bddDate = A3DStringUtils.stringNotNullOrEmpty(date) ? A3DDateUtils.formatDateToBDD(date) : "";
        return setObjectA3DAttributeStringValue("16", "469", bddDate);
    }

    public Map<String, Collection<String>> setRealPeriod(String period) {
        return setObjectA3DAttributeStringValue("16", "468", period);
    }

    /**
     * The Date overloads pass through setDateValueToAttribute instead of formatDateToBDD. The
     * shift methods use them with calendar results.
     */
    public Map<String, Collection<String>> setPlannedDateStart(Date date) {
        return setDateValueToAttribute("16", "464", date);
    }

    public Map<String, Collection<String>> setPlannedDateEnd(Date date) {
        return setDateValueToAttribute("16", "466", date);
    }

    /**
     * Each call fetches the TP core access through its static getter rather than caching it in a
     * field.
     */
    private GMAOTPCoreAccess getGMAOTPCoreAccess() {
        return GMAOTPCoreAccess.getTPCoreAccess();
    }

    /**
     * Shifts the planned dates forward or back by the shift text inside one transaction, and
     * optionally first shifts every DT of the PT. When a DT or the PT has both a planned end and a
     * period, the end is recomputed as the new start plus the period. For example, a start shifted
     * to day 12 with a period of 3 days gives an end on day 15. Any error or exception rolls back
     * every change, and the returned map is null or empty on success.
     */
    public Map<String, Collection<String>> shiftPlannedDates(String userId, boolean advance, String shift, boolean shiftDT) {
        Map<String, Collection<String>> err = null;

        if (getGMAOTPCoreAccess().startTransaction()) {
            try {
                if (shiftDT) {
                    // Collects only the DTs whose new dates were set without error, so the saved
                    // list never holds a half-updated DT.
                    List<GMAOObject> dtModifiedMap = new ArrayList<GMAOObject>();
                    for (Iterator<GMAOObject> dtIterator = getDTMap().values().iterator(); dtIterator.hasNext(); ) {
                        GMAOObject dtObj = dtIterator.next();
                        // Every DT entry is cast to DT. DTs with no planned start are skipped, and
                        // a non-DT entry throws and ends in the catch block.
                        if (A3DStringUtils.stringNotNullOrEmpty(((DT) dtObj).getPlannedDateStart())) {
                            GregorianCalendar tmpBeginDate = A3DDateUtils.createCalendarFromBDDDate(((DT) dtObj).getPlannedDateStart());
                            if (A3DStringUtils.stringNotNullOrEmpty(((DT) dtObj).getPlannedDateEnd())
                                && A3DStringUtils.stringNotNullOrEmpty(((DT) dtObj).getPlannedPeriod())) {
                                // The same calendar is shifted here and then extended by the
                                // period below, so the planned end follows the new start and not
                                // the old end.
                                if (advance)
                                    A3DDateUtils.addTimeToCalendar(tmpBeginDate, shift);
                                else
                                    A3DDateUtils.substractTimeToCalendar(tmpBeginDate, shift);
                                err = ((DT) dtObj).setPlannedDateStart(tmpBeginDate.getTime());
                                // The first failing setter breaks out of the loop, leaving err
                                // non-empty. The DT list is then not saved and the finally block
                                // rolls back.
                                if (!A3DUtils.mapNotNullOrEmpty(err)) {
                                    A3DDateUtils.addTimeToCalendar(tmpBeginDate, ((DT) dtObj).getPlannedPeriod());
                                    err = ((DT) dtObj).setPlannedDateEnd(tmpBeginDate.getTime());
                                    if (!A3DUtils.mapNotNullOrEmpty(err))
                                        dtModifiedMap.add(dtObj);
                                    else
                                        break;
                                } else
                                    break;
                            } else {
                                // This branch handles a DT without an end or a period: only the
                                // start moves, and no end is derived.
                                if (advance)
                                    A3DDateUtils.addTimeToCalendar(tmpBeginDate, shift);
                                else
                                    A3DDateUtils.substractTimeToCalendar(tmpBeginDate, shift);
                                err = ((DT) dtObj).setPlannedDateStart(tmpBeginDate.getTime());
                                if (!A3DUtils.mapNotNullOrEmpty(err))
                                    dtModifiedMap.add(dtObj);
                                else
                                    break;
                            }
                        }
                    }
                    // The DTs are saved in a single call, only after every DT was updated without
                    // error.
                    if (!A3DUtils.mapNotNullOrEmpty(err))
                        err = getGMAOTPCoreAccess().saveObjectList(userId, getWorkspaceId(), dtModifiedMap);
                }

                if (!A3DUtils.mapNotNullOrEmpty(err)) {
                    // The PT's own start is shifted only after the DTs were saved, or right away
                    // when shiftDT is false.
                    GregorianCalendar tmpBeginDate = A3DDateUtils.createCalendarFromBDDDate(getPlannedDateStart());
                    if (advance)
                        A3DDateUtils.addTimeToCalendar(tmpBeginDate, shift);
                    else
                        A3DDateUtils.substractTimeToCalendar(tmpBeginDate, shift);
                    err = setPlannedDateStart(tmpBeginDate.getTime());
                    if (!A3DUtils.mapNotNullOrEmpty(err) && A3DStringUtils.stringNotNullOrEmpty(getPlannedDateEnd())
                        && A3DStringUtils.stringNotNullOrEmpty(getPlannedPeriod())) {
                        // Reads back the start that was just written, in database format, so the
                        // end is derived from the shifted value.
                        GregorianCalendar tmpEndDate = A3DDateUtils.createCalendarFromBDDDate(getPlannedDateStart());
                        A3DDateUtils.addTimeToCalendar(tmpEndDate, getPlannedPeriod());
                        err = setPlannedDateEnd(tmpEndDate.getTime());
                    }
                }

                if (!A3DUtils.mapNotNullOrEmpty(err)) {
                    // The full save runs inside the open transaction, with version and resource
                    // checks and a version increment. Its errors decide the outcome of the finally
                    // block.
                    err = save(userId, false, true, true, true);
                }
            } catch (Exception e) {
                logger.error("Erreur pendant le décalage des dates prévues du programme de travaux : " + this.getName(), e);
                // A map holding key "0" with a null value is the generic failure result that every
                // method of this type returns on an exception or a failed transaction start.
                err = new HashMap<String, Collection<String>>();
                err.put("0", null);
            } finally {
                // The decision depends only on whether err is empty. A failure at any step,
                // including the final save, therefore undoes the DT changes as well.
                if (A3DUtils.mapNotNullOrEmpty(err))
                    getGMAOTPCoreAccess().rollbackTransaction();
                else
                    getGMAOTPCoreAccess().commitTransaction();
            }
        } else {
            logger
                    .error("Erreur du démarrage de la transaction lors du décalage des dates prévues du programme de travaux : "
                            + this.getName());
            err = new HashMap<String, Collection<String>>();
            err.put("0", null);
        }
        return err;
    }

    /**
     * Runs the same per-DT shift and DT list save as shiftPlannedDates with shiftDT true, but
     * leaves the PT's own dates and the PT object unsaved.
     */
    public Map<String, Collection<String>> shiftDT(String userId, boolean advance, String shift) {
        Map<String, Collection<String>> err = null;

        if (getGMAOTPCoreAccess().startTransaction()) {
            try {

                List<GMAOObject> dtModifiedMap = new ArrayList<GMAOObject>();
                for (Iterator<GMAOObject> dtIterator = getDTMap().values().iterator(); dtIterator.hasNext(); ) {
                    GMAOObject dtObj = dtIterator.next();
                    if (A3DStringUtils.stringNotNullOrEmpty(((DT) dtObj).getPlannedDateStart())) {
                        GregorianCalendar tmpBeginDate = A3DDateUtils.createCalendarFromBDDDate(((DT) dtObj).getPlannedDateStart());
                        if (A3DStringUtils.stringNotNullOrEmpty(((DT) dtObj).getPlannedDateEnd())
                            && A3DStringUtils.stringNotNullOrEmpty(((DT) dtObj).getPlannedPeriod())) {
                            if (advance)
                                A3DDateUtils.addTimeToCalendar(tmpBeginDate, shift);
                            else
                                A3DDateUtils.substractTimeToCalendar(tmpBeginDate, shift);
                            err = ((DT) dtObj).setPlannedDateStart(tmpBeginDate.getTime());
                            if (!A3DUtils.mapNotNullOrEmpty(err)) {
                                A3DDateUtils.addTimeToCalendar(tmpBeginDate, ((DT) dtObj).getPlannedPeriod());
                                err = ((DT) dtObj).setPlannedDateEnd(tmpBeginDate.getTime());
                                if (!A3DUtils.mapNotNullOrEmpty(err))
                                    dtModifiedMap.add(dtObj);
                                else
                                    break;
                            } else
                                break;
                        } else {
                            if (advance)
                                A3DDateUtils.addTimeToCalendar(tmpBeginDate, shift);
                            else
                                A3DDateUtils.substractTimeToCalendar(tmpBeginDate, shift);
                            err = ((DT) dtObj).setPlannedDateStart(tmpBeginDate.getTime());
                            if (!A3DUtils.mapNotNullOrEmpty(err))
                                dtModifiedMap.add(dtObj);
                            else
                                break;
                        }
                    }
                }
                // The DTs are saved only when every DT setter succeeded. Otherwise err keeps the
                // first error, and the finally block rolls back.
                if (!A3DUtils.mapNotNullOrEmpty(err))
                    err = getGMAOTPCoreAccess().saveObjectList(userId, getWorkspaceId(), dtModifiedMap);

            } catch (Exception e) {
                logger.error("Erreur pendant le décalage des dates prévues du programme de travaux : " + this.getName(), e);
                err = new HashMap<String, Collection<String>>();
                err.put("0", null);
            } finally {
                if (A3DUtils.mapNotNullOrEmpty(err))
                    getGMAOTPCoreAccess().rollbackTransaction();
                else
                    getGMAOTPCoreAccess().commitTransaction();
            }
        } else {
            logger
                    .error("Erreur du démarrage de la transaction lors du décalage des dates prévues du programme de travaux : "
                            + this.getName());
            err = new HashMap<String, Collection<String>>();
            err.put("0", null);
        }
        return err;
    }

    /**
     * The void cost setters discard the error map of the write. The callers that need the result
     * use setCostAdjustement, which returns it.
     */
    public void setCostDT(String cost) {
        setObjectA3DAttributeStringValue("20", "480", cost);
    }

    public Map<String, Collection<String>> setCostAdjustement(String val) {
        return setObjectA3DAttributeStringValue("20", "504", val);
    }

    public void setAdjustedCost(String cost) {
        setObjectA3DAttributeStringValue("20", "481", cost);
    }

    public void setRealCost(String cost) {
        setObjectA3DAttributeStringValue("20", "463", cost);
    }

    public String getRealCost() {
        return getA3DAttributeStringValue("20", "463");
    }

    /**
     * Same parsing rule as the other AsDouble getters, but the result is a primitive double.
     */
    public double getRealCostAsDouble() {
        return A3DStringUtils.stringNotNullOrEmpty(getRealCost()) ? Double.valueOf(getRealCost()) : 0;
    }

    public String getAjustedCost() {
        return getA3DAttributeStringValue("20", "481");
    }

    public double getAjustedCostAsDouble() {
        return A3DStringUtils.stringNotNullOrEmpty(getAjustedCost()) ? Double.valueOf(getAjustedCost()) : 0;
    }

    public void setIsUrgent(boolean urgent) {
        // Writes the only two texts that isUrgent distinguishes, "OUI" or "NON". Note that it
        // writes attribute "459", while isUrgent reads the constant attribute id.
        String isUrgent = urgent ? "OUI" : "NON";
        setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "459", isUrgent);
    }

    /**
     * Looks up the enum value by its A3D id in this PT's workspace. When no value is found, the
     * attribute is left unchanged and the key "0" error is returned.
     */
    protected Map<String, Collection<String>> setStatus(String a3dId) {
        Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
        IGTPEnumValue val = coreAccess.getA3DEnumValue(getWorkspaceId(), a3dId);
        if (val != null)
            res = setObjectAttributeEnumValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "477", val);
        else
            res.put("0", null);
        return res;
    }

    /**
     * The public status setters each pass one fixed enum A3D id to setStatus. The matching is*
     * predicates compare against the same ids.
     */
    public Map<String, Collection<String>> setStatusToPlanned() {
        return setStatus("1324");
    }

    public Map<String, Collection<String>> setStatusToPlannedWithoutBudget() {
        return setStatus("1323");
    }

    public Map<String, Collection<String>> setStatusToProgrammed() {
        return setStatus("1322");
    }

    public Map<String, Collection<String>> setStatusToToProgram() {
        return setStatus("1320");
    }

    /**
     * Replaces the whole enum list of attribute "460" with the given list.
     */
    public Map<String, Collection<String>> setOrigins(List<IGTPEnumValue> lst) {
        return setObjectAttributeEnumValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "460", lst);
    }

    public Map<String, Collection<String>> setValidationLevel(String level) {
        return setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "476", level);
    }

    /**
     * Writes through the underlying object cast to GTPObject rather than through
     * setObjectA3DAttributeStringValue, and returns no error map.
     */
    public void setValidationLevelWithoutModify(String level) {
        ((GTPObject) object).setA3DAttributeStringValueWithoutModify(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "476", level);
    }

    @Override
    public Map<String, Collection<String>> isSavable() {
        // A null parent result becomes an empty map, so putAll below always has a target. The
        // caller treats an empty map as savable.
        Map<String, Collection<String>> res = super.isSavable();

        if (res == null)
            res = new HashMap<String, Collection<String>>();

        // The annual check runs on every isSavable call, including the one at the start of save,
        // and it can modify the PT or an annual value as a side effect.
        res.putAll(isAllAnnualPTValuesValid());
        return res;
    }

    /**
     * Keeps the PT cost adjustment and the annual cost adjustments in step. The returned map is
     * always empty, so this check never blocks a save. It only writes values.
     */
    private Map<String, Collection<String>> isAllAnnualPTValuesValid() {
        Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
        Map<String, GMAOObject> annualMap = getAnnualValuePTMap();
        if (A3DUtils.mapNotNullOrEmpty(annualMap)) {
            Double ptCostAdjustment = getCostAdjustmentAsDouble();
            Double sumCostAdjustement = null;

            for (GMAOObject annualValue : annualMap.values()) {
                // The sum starts at the first annual value that has a non-empty adjustment. Empty
                // values before that one are skipped, and later empty ones add 0.0. For "", "5",
                // "" and "3" the sum is 8.0. When every value is empty, the sum stays null.
                if (sumCostAdjustement == null && A3DStringUtils.stringNotNullOrEmpty(((AnnualValuePT) annualValue).getCostAdjustment()))
                    sumCostAdjustement = (double) 0;
                if (sumCostAdjustement != null)
                    sumCostAdjustement += ((AnnualValuePT) annualValue).getCostAdjustmentAsDouble();

            }

            // This condition compares the two Double references. When it holds, only a PT with
            // exactly one annual value and a modified adjustment attribute copies its adjustment
            // down to that annual value.
            if (sumCostAdjustement != ptCostAdjustment) {
                if (annualMap.size() == 1 && getA3DAttribute("20", "504").isModified())
                    ((AnnualValuePT) annualMap.values().iterator().next()).setCostAdjustment(getCostAdjustment());
            } else {
                // On the other branch, the PT adjustment is overwritten with the sum, or cleared
                // with "" when no annual value had one.
                if (sumCostAdjustement != null)
                    setCostAdjustement(sumCostAdjustement.toString());
                else
                    setCostAdjustement("");
            }

        }

        return res;

    }

    /**
     * Mise à jour des valeurs annuelles du PT en fonction des DT rattachées
     */
    public Map<String, IGTPObject> rebuildPTAnnualValues(String userId) {

        // Nothing is saved here. recomputeCosts saves the returned objects together with the PT.
        Map<String, IGTPObject> res = new HashMap<String, IGTPObject>();
        Map<String, GMAOObject> currDTMap = getDTMap();

        // recherche des exercices présents dans les DT
        // On récupère tous les annuals values des DT
        Map<String, List<GMAOObject>> allVADTPerFiscalYear = new HashMap<String, List<GMAOObject>>();
        // Groups the annual values of all DTs by fiscal year. Each DT is cast to DT and each of
        // its annual values to AnnualValueDT.
        for (GMAOObject currDT : currDTMap.values()) {
            if (A3DUtils.mapNotNullOrEmpty(((DT) currDT).getAnnualValueDTMap())) {
                for (GMAOObject currVADT : ((DT) currDT).getAnnualValueDTMap().values()) {
                    // The fiscal year text is copied into a new String before it is used as a map
                    // key.
                    String fiscalYear = new String(((AnnualValueDT) currVADT).getFiscalYear());
                    if (!allVADTPerFiscalYear.containsKey(fiscalYear)) {
                        allVADTPerFiscalYear.put(fiscalYear, new ArrayList<GMAOObject>());
                    }
                    allVADTPerFiscalYear.get(fiscalYear).add(currVADT);
                }
            }
        }
        // On prend en compte les annual value PT qui ne sont pas contenue dans
        // les DT
        for (GMAOObject currVAPT : getAnnualValuePTMap().values()) {
            // Years that exist only on the PT get an empty list, so their DT cost is cleared below
            // instead of being left stale.
            if (!allVADTPerFiscalYear.keySet().contains(((AnnualValuePT) currVAPT).getFiscalYear())) {
                allVADTPerFiscalYear.put(((AnnualValuePT) currVAPT).getFiscalYear(), new ArrayList<GMAOObject>());
            }
        }

        // Pour chaque exercice calcul des valeur AVDT et création/mise à jour
        // des valeurs annuelles PT
        for (Entry<String, List<GMAOObject>> currFiscalYear : allVADTPerFiscalYear.entrySet()) {
            String fiscalYear = currFiscalYear.getKey();
            AnnualValuePT correspondingVAPT = null;

            // Looks for an existing PT annual value of the same year. When several match, the
            // first one found in map order is used.
            for (GMAOObject currVAPT : getAnnualValuePTMap().values()) {
                if (fiscalYear.compareTo(((AnnualValuePT) currVAPT).getFiscalYear()) == 0) {
                    correspondingVAPT = (AnnualValuePT) currVAPT;
                    break;
                }
            }

            if (correspondingVAPT == null) {
                // A missing year gets a new annual value created with this PT as owner and added
                // to the cache map, so the later loops and save include it.
                correspondingVAPT = (AnnualValuePT) GMAOTPDataFactory.getTPDataFactory().createAnnualValuePT(getWorkspaceId(), userId, this);
                correspondingVAPT.setFiscalYear(fiscalYear);
                getAnnualValuePTMap().put(correspondingVAPT.getObjectId(), correspondingVAPT);
            }

            Double newCostDT = null;
            Double newRealCost = null;
            Double newEngagement = null;
            // on calcule la somme des valeurs de l'exercice en cour pour les DT
            // courantes
            for (GMAOObject currentGMAOObj : currFiscalYear.getValue()) {
                AnnualValueDT currentDT = (AnnualValueDT) currentGMAOObj;

                // Each sum stays null until a DT value for the year is non-empty, so a year with
                // no DT values stores "" rather than "0.0".
                if (A3DStringUtils.stringNotNullOrEmpty(currentDT.getRevisedCost())) {
                    if (newCostDT == null)
                        newCostDT = 0d;
                    newCostDT += currentDT.getRevisedCostAsDouble();
                }
                if (A3DStringUtils.stringNotNullOrEmpty(currentDT.getRealCost())) {
                    if (newRealCost == null)
                        newRealCost = 0d;
                    newRealCost += currentDT.getRealCostAsDouble();
                }
                if (A3DStringUtils.stringNotNullOrEmpty(currentDT.getEngagement())) {
                    if (newEngagement == null)
                        newEngagement = 0d;
                    newEngagement += currentDT.getEngagementAsDouble();
                }
            }
            // For revised costs of 100 and 50, the DT cost becomes "150.0", the Double.toString
            // form.
            correspondingVAPT.setDtCost(newCostDT == null ? "" : newCostDT.toString());
            // AdjustedCost
            Double newAdjustedCost = null;
            // The adjusted cost is the DT cost plus the year's own adjustment. With a DT cost of
            // 150 and an adjustment of "-20", it is 130.0. With no DT cost and no adjustment, it
            // is stored as "".
            if (newCostDT != null || A3DStringUtils.stringNotNullOrEmpty(correspondingVAPT.getCostAdjustment())) {
                newAdjustedCost = (newCostDT != null ? (double) newCostDT : 0) + correspondingVAPT.getCostAdjustmentAsDouble();
            }
            correspondingVAPT.setAdjustedCost(newAdjustedCost == null ? "" : newAdjustedCost.toString());
            correspondingVAPT.setRealCost(newRealCost == null ? "" : newRealCost.toString());
            correspondingVAPT.setEngagement(newEngagement == null ? "" : newEngagement.toString());
        }

        // Includes every annual value in the cache, also those whose year had no change.
        for (GMAOObject currVAPT : getAnnualValuePTMap().values()) {
            res.put(currVAPT.getObjectId(), currVAPT.getObject());
        }
        return res;
    }

    /**
     * Recalcule des coûts du programme de travaux en fonction des DT
     * 
     * @param mustPropagateCosts : true si les coûts doivent être propagés
     */
    public Map<String, Collection<String>> recomputeCosts(String userId, boolean mustPropagateCosts) {
        Map<String, Collection<String>> res = null;

        if (startTransaction()) {

            try {
                Map<String, IGTPObject> objModified = rebuildPTAnnualValues(userId);
                if (!A3DUtils.mapNotNullOrEmpty(res)) {

                    Double newCostDT = null;
                    Double newRealCost = null;
                    Double newEngagement = null;

                    // These totals use the DT-level values, not the per-year annual sums, so the
                    // PT figures come from getDTMap directly.
                    for (GMAOObject currentGMAOObj : getDTMap().values()) {
                        DT currentDT = (DT) currentGMAOObj;

                        if (A3DStringUtils.stringNotNullOrEmpty(currentDT.getRevisedCost())) {
                            if (newCostDT == null)
                                newCostDT = 0d;
                            newCostDT += currentDT.getRevisedCostAsDouble();
                        }
                        if (A3DStringUtils.stringNotNullOrEmpty(currentDT.getRealCost())) {
                            if (newRealCost == null)
                                newRealCost = 0d;
                            newRealCost += currentDT.getRealCostAsDouble();
                        }
                        if (A3DStringUtils.stringNotNullOrEmpty(currentDT.getEngagement())) {
                            if (newEngagement == null)
                                newEngagement = 0d;
                            newEngagement += currentDT.getEngagementAsDouble();
                        }
                    }

                    // CostAdjustment
                    Double newCostAdjustment = null;
                    // The PT adjustment becomes the sum of the annual adjustments, mirroring the
                    // sync in isAllAnnualPTValuesValid.
                    for (GMAOObject currentGMAOObj : getAnnualValuePTMap().values()) {
                        AnnualValuePT currentAVPT = (AnnualValuePT) currentGMAOObj;
                        if (A3DStringUtils.stringNotNullOrEmpty(currentAVPT.getCostAdjustment())) {
                            if (newCostAdjustment == null)
                                newCostAdjustment = 0d;
                            newCostAdjustment += currentAVPT.getCostAdjustmentAsDouble();
                        }
                    }

                    setCostDT(newCostDT == null ? "" : newCostDT.toString());
                    setRealCost(newRealCost == null ? "" : newRealCost.toString());
                    setEngagement(newEngagement == null ? "" : newEngagement.toString());
                    setCostAdjustement(newCostAdjustment == null ? "" : newCostAdjustment.toString());

                    Double adjustedCost = null;
                    // With no DT cost and annual adjustments summing to 30, the adjusted cost is
                    // 30.0. When both are null, it is stored as "".
                    if (newCostDT != null || newCostAdjustment != null) {
                        adjustedCost = (newCostDT != null ? (double) newCostDT : 0) + (newCostAdjustment != null ? (double) newCostAdjustment : 0);
                    }
                    setAdjustedCost(adjustedCost == null ? "" : adjustedCost.toString());

                    // The PT object joins the modified annual values, so all of them are saved in
                    // one saveObjectList call.
                    objModified.put(getObjectId(), getObject());

                    res = GTPDataFactory.getGTPDataFactory().getDataManager()
                            .saveObjectList(userId, getWorkspaceId(), objModified.values(), false);

                    // Propagation runs only after a save without errors. Its result then becomes
                    // the method result.
                    if (!A3DUtils.mapNotNullOrEmpty(res))
                        res = propagateCostsChange(userId, mustPropagateCosts);

                }

            } catch (Exception e) {
                logger.error("Erreur pendant le recalcul des cout du programme de travaux : " + this.getName(), e);
                res = new HashMap<String, Collection<String>>();
                res.put("0", null);
            } finally {
                // manageTransactionValidation receives the success flag, and manageSaveEnd runs
                // only when it returns true.
                if (manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res)))
                    manageSaveEnd();
            }
        } else {
            logger.error("Erreur du démarrage de la transaction lors du recalcul des cout du programme de travaux : " + this.getName());
            res = new HashMap<String, Collection<String>>();
            res.put("0", null);
        }
        return res;
    }

    /**
     * Moves the PT real end date to the latest real end among its DTs and recomputes the real
     * period from the real start. Nothing is written and null is returned when no DT changes the
     * date.
     */
    public Map<String, Collection<String>> updateRealDateEnd(String userId) {
        Map<String, Collection<String>> res = null;
        String realDateEndPT = getRealDateEnd();
        boolean changeRealDate = false;
        for (GMAOObject currentObj : getDTMap().values()) {
            String realDateEndDT = ((DT) currentObj).getRealDateEnd();
            // While the PT has no end, the current DT's end is taken as it is, even if it is
            // empty, so a later DT with a date replaces it.
            if (!A3DStringUtils.stringNotNullOrEmpty(realDateEndPT)) {
                realDateEndPT = realDateEndDT;
                changeRealDate = true;
            } else
                try {
                    // A DT date that cannot be compared throws, and the empty catch leaves the
                    // current latest date in place. For DT ends on days 10 and 14 and a PT end on
                    // day 12, the result is day 14.
                    if (A3DDateUtils.compareDate(realDateEndDT, realDateEndPT) > 0) {
                        realDateEndPT = new String(realDateEndDT);
                        changeRealDate = true;
                    }
                } catch (Exception e) {}
        }
        if (changeRealDate) {
            if (startTransaction()) {
                try {
                    setRealDateEnd(realDateEndPT);
                    String realDateStartPT = getRealDateStart();
                    if (A3DStringUtils.stringNotNullOrEmpty(realDateStartPT) && A3DStringUtils.stringNotNullOrEmpty(realDateEndPT)) {
                        // The period is recomputed only when both real dates are present, and it
                        // is stored as the text that substractDates returns.
                        String realPeriod = A3DDateUtils.substractDates(realDateEndPT, realDateStartPT);
                        setRealPeriod(realPeriod);
                    }
                    // Saves only this object, not the DTs, inside the transaction opened above.
                    res = saveObject(userId, true);

                } catch (Exception e) {
                    logger.error("Erreur pendant la mise à jour de la date de fin réelle du programme de travaux : " + this.getName(), e);
                    res = new HashMap<String, Collection<String>>();
                    res.put("0", null);
                } finally {
                    if (manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res)))
                        manageSaveEnd();
                }
            } else {
                logger.error("Erreur du démarrage de la transaction lors de la mise à jour de la date de fin réelle du programme de travaux : "
                        + this.getName());
                res = new HashMap<String, Collection<String>>();
                res.put("0", null);
            }
        }
        return res;
    }

    /**
     * Moves the PT real start back to the given DT start when that date is earlier, or sets it
     * when the PT has none. A later or equal date changes nothing and returns null.
     */
    public Map<String, Collection<String>> updateRealDateStart(String userId, String realDateStartDT) {
        Map<String, Collection<String>> res = null;
        String realDateStartPT = getRealDateStart();
        boolean changeRealDate = false;
        if (A3DStringUtils.stringNotNullOrEmpty(realDateStartPT)) {
            try {
                // For a DT start on day 5 and a PT start on day 8, compareDate is negative, so the
                // PT start becomes day 5. A compare failure is printed and leaves the date
                // unchanged.
                if (A3DDateUtils.compareDate(realDateStartDT, realDateStartPT) < 0) {
                    changeRealDate = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            changeRealDate = true;
        if (changeRealDate) {
            if (startTransaction()) {
                try {
                    setRealDateStart(new String(realDateStartDT));
                    res = saveObject(userId, true);
                } catch (Exception e) {
                    logger.error("Erreur pendant la mise à jour de la date de début réelle du programme de travaux : " + this.getName(), e);
                    res = new HashMap<String, Collection<String>>();
                    res.put("0", null);
                } finally {
                    if (manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res)))
                        manageSaveEnd();
                }
            } else {
                logger.error("Erreur du démarrage de la transaction lors de la mise à jour de la date de début réelle du programme de travaux : "
                        + this.getName());
                res = new HashMap<String, Collection<String>>();
                res.put("0", null);
            }
        }
        return res;
    }

    /**
     * Surcharge pour gérer le contenu TP
     */
    @Override
    public Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean checkVersion, boolean checkRessAvailable,
            boolean incrementVersion) {
        Map<String, Collection<String>> res = isSavable();
        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            if (startTransaction()) {

                try {
                    // The result 1 means no version conflict. Any other code is put into the error
                    // map as its own key.
                    int ret = manageLockAndCheckIsInConflict(checkVersion, checkRessAvailable);
                    if (ret == 1) // Pas de conflit de version
                    {
                        // Unlinks and relinks the PT to the current DT map, which getDTMap may
                        // load here.
                        res = manageGMAOObjectMapUnlinkAndLink(userId, getPTContainA3DRelationTypeId(), getDTMap());

                        if (!A3DUtils.mapNotNullOrEmpty(res)) {
                            // The concerned objects are linked only for a new PT. Later saves
                            // leave those links as they are.
                            if (isNew()) // Nouvel objet : on enregistre les équipements concernés
                            {
                                res = manageGTPObjectMapUnlinkAndLink(userId, this.getPTContainConcernedObjectsRelationTypeId(),
                                        getConcernedObjectMap());
                            }

                            if (!A3DUtils.mapNotNullOrEmpty(res)) {
                                // Annual values no longer in the cache are deleted before the
                                // remaining ones are saved.
                                res = deleteOldAnnualValue(userId);
                                if (!A3DUtils.mapNotNullOrEmpty(res)) {
                                    res = saveAnnualValues(userId, reinitCompo);
                                    if (!A3DUtils.mapNotNullOrEmpty(res)) {
                                        // The three modification flags are read before saveObject,
                                        // so they reflect the changes made before this save call.
                                        boolean mustPropagateRealCost = this.getA3DAttribute("20", "463").isModified();
                                        boolean mustPropagateCostAdjustment = this.getA3DAttribute("20", "504").isModified();
                                        boolean mustPropagateStatus = this.getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PT_STATUS_A3D_ID)
                                                .isModified();
                                        res = saveObject(userId, reinitCompo);
                                        if (!A3DUtils.mapNotNullOrEmpty(res)) {
                                            // Costs are propagated only when the real cost or the
                                            // cost adjustment was modified.
                                            res = propagateCostsChange(userId, (mustPropagateRealCost || mustPropagateCostAdjustment));

                                            if (!A3DUtils.mapNotNullOrEmpty(res)) {
                                                // A modified status is handed to the status manager
                                                // with the current status A3D id and three false
                                                // options.
                                                if (mustPropagateStatus)
                                                    res = PTStatusManager.getPTStatusManager().managePTStatusChange(userId, this,
                                                            this.getStatus().getA3DId(), false, false, false);

                                                if (!A3DUtils.mapNotNullOrEmpty(res)) {
                                                    // The version is incremented only after every step
                                                    // succeeded and only when incrementVersion is true.
                                                    manageIncrementGMAOObjVersion(incrementVersion);

                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }

                    } else {
                        res = A3DUtils.createAndcompleteErrorMap(res, null);
                        res.put(ret + "", null);
                    }
                } catch (Exception e) {
                    logger.error("Erreur pendant la sauvegarde du programme de travaux : " + this.getName(), e);
                    res = new HashMap<String, Collection<String>>();
                    res.put("0", null);
                } finally {
                    if (manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res)))
                        manageSaveEnd();
                    // Conflict handling runs on every outcome, after commit or rollback.
                    manageConflictError(res);
                }
            } else {
                logger.error("Erreur du démarrage de la transaction lors de la sauvegarde du programme de travaux : " + this.getName());
                res = new HashMap<String, Collection<String>>();
                res.put("0", null);
            }
        }
        return res;
    }

    /**
     * Clears the real dates, real period and real cost of the PT and the real cost of each annual
     * value. It returns those objects keyed by id for the caller to save, and saves nothing
     * itself.
     */
    protected Map<String, IGTPObject> preparePTStatusComeBack() {
        Map<String, IGTPObject> objMap = new HashMap<String, IGTPObject>();
        setRealDateStart("");
        setRealDateEnd("");
        setRealPeriod("");
        setRealCost("");
        objMap.put(this.getId(), this.getObject());
        Map<String, GMAOObject> annualMap = getAnnualValuePTMap();
        if (A3DUtils.mapNotNullOrEmpty(annualMap)) {
            for (GMAOObject annualValue : annualMap.values()) {
                ((AnnualValuePT) annualValue).setRealCost("");
                objMap.put(annualValue.getObjectId(), annualValue.getObject());
            }
        }
        return objMap;

    }

    /**
     * Propagation du changement des coûts sur les valeurs annuelles du PT
     * 
     * @param propageCosts : true si les coûts doivent être propagés
     */
    private Map<String, Collection<String>> propagateCostsChange(String userId, boolean propageCosts) {
        Map<String, Collection<String>> res = null;

        for (GMAOObject currVAPT : getAnnualValuePTMap().values()) {
            ((AnnualValuePT) currVAPT).propagateCostsChange(userId, propageCosts);
        }
        return res;
    }

    /**
     * Loads the annual values through the annual value relation when the field is null, and
     * returns the same map instance afterwards.
     */
    public Map<String, GMAOObject> getAnnualValuePTMap() {
        if (this.mapAnnualValueObjects == null)
            this.mapAnnualValueObjects = coreAccess.getGMAOObjectContents(this, A3DFixedConstants.A3D_REL_PT_CONTAIN_ANNUAL_VALUE, A3DFixedConstants.A3D_OBJ_ANNUAL_VALUE_PT_A3D_ID);
        return this.mapAnnualValueObjects;
    }

    public void setEngagement(String val) {
        setObjectA3DAttributeStringValue("20", "633", val);
    }

    /**
     * Built once from getAnnualValuePTMap. Annual values added later, such as those created by
     * rebuildPTAnnualValues, are not included until reinitialize resets the flag.
     */
    public Map<String, GMAOObject> getAnnualValueInEnv() {
        if (!this.mapAnnualValuePTInEnvLoaded) {
            this.mapAnnualValuePTInEnvLoaded = true;
            this.mapAnnualValuePtInEnv = new HashMap<String, GMAOObject>();
            for (GMAOObject annVal : getAnnualValuePTMap().values())
                if (((AnnualValuePT) annVal).getEnv() != null)
                    this.mapAnnualValuePtInEnv.put(annVal.getObjectId(), annVal);
        }
        return this.mapAnnualValuePtInEnv;
    }

    /**
     * The complement of getAnnualValueInEnv within the annual map, computed again on every call.
     */
    public Map<String, GMAOObject> getAnnualValueNotInEnv() {
        Map<String, GMAOObject> mapNotInEnv = new HashMap<String, GMAOObject>();
        for (String annValId : getAnnualValuePTMap().keySet()) {
            if (getAnnualValueInEnv().containsKey(annValId))
                continue;
            else
                mapNotInEnv.put(annValId, getAnnualValuePTMap().get(annValId));
        }
        return mapNotInEnv;
    }

    public boolean isMapAnnualValuePTInEnvLoaded() {
        return this.mapAnnualValuePTInEnvLoaded;
    }

    /**
     * Passes the cached field directly rather than calling getAnnualValuePTMap, so this call never
     * triggers a load of the annual values.
     */
    public Map<String, Collection<String>> deleteOldAnnualValue(String userId) {
        return coreAccess.deleteOldObjects(this, A3DFixedConstants.A3D_REL_PT_CONTAIN_ANNUAL_VALUE, A3DFixedConstants.A3D_OBJ_ANNUAL_VALUE_PT_A3D_ID, this.mapAnnualValueObjects, userId, true);
    }

    /**
     * Saves each annual value in turn and stops at the first error map. Returns null when there
     * are no annual values.
     */
    protected Map<String, Collection<String>> saveAnnualValues(String userId, boolean reinitCompo) {
        Map<String, Collection<String>> res = null;
        if (A3DUtils.mapNotNullOrEmpty(getAnnualValuePTMap())) {
            for (GMAOObject current : getAnnualValuePTMap().values()) {
                res = current.save(userId, reinitCompo);
                if (A3DUtils.mapNotNullOrEmpty(res))
                    break;
            }
        }
        return res;
    }

    /**
     * Returns the modification date stored on the attribute itself.
     */
    public String getLastModificationAttributValue(String a3dCatId, String a3dAttId) {
        return getA3DAttribute(a3dCatId, a3dAttId).getModificationDate();
    }

    /**
     * Reinitializes each cached annual value, then clears every map so that other holders of the
     * same instances see them emptied. It then drops the references and resets all loaded flags
     * before the parent reinitialize runs.
     */
    @Override
    public void reinitialize() {
        if (concernedObjectMap != null)
            concernedObjectMap.clear();

        if (mapAnnualValueObjects != null) {
            for (GMAOObject annualValue : mapAnnualValueObjects.values()) {
                annualValue.reinitialize();
            }
            mapAnnualValueObjects.clear();
        }
        if (mapAnnualValuePtInEnv != null) {
            for (GMAOObject annualValue : mapAnnualValuePtInEnv.values()) {
                annualValue.reinitialize();
            }
            mapAnnualValuePtInEnv.clear();

        }

        if (mapDT != null)
            mapDT.clear();

        concernedObjectMap = null;
        mapDT = null;
        mapAnnualValuePtInEnv = null;
        mapAnnualValueObjects = null;
        mapDTLoaded = false;
        concernedObjectMapLoaded = false;
        mapAnnualValuePTInEnvLoaded = false;

        super.reinitialize();
    }


}
