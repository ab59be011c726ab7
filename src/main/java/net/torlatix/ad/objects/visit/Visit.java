/*
 * Models an audit-diagnostic visit. Its status, type, dates and model file are kept in
 * identity-category attributes. Its perimeter-derived campaign, visitor and place, and its
 * contained PRT objects, are loaded lazily and cached. The workflow is prepare, then terminate,
 * then validate. prepare fills an Excel model for the place and uploads it onto the visit.
 * terminate stamps the real date and sets status 1350. validate, allowed only from 1350, reads the
 * workbook back, sets 1351 and saves. Saving runs in a transaction and then propagates status to
 * the PRT objects and possibly the campaign. Results are error maps: null or empty means success,
 * and each key is an error code.
 */
package net.torlatix.ad.objects.visit;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.ad.objects.campain.AuditDiagnosticCampain;
import net.torlatix.ad.objects.campain.AuditDiagnosticCampainPerimeter;
import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.core.GMAOADDataManager;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.utils.ExcelInOut.excelparser.ExcelFileParser;
import net.torlatix.utils.ExcelInOut.excelparser.jxcell.AuditDiagnosticExcelFileReader;
import net.torlatix.utils.ExcelInOut.excelparser.jxcell.JXCellFileWriter;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelInOutObserver;
import net.torlatix.utils.GMAOUtils;

public class Visit extends GMAOObject {

    /**
     * Each cached relation has a loaded flag, so a null lookup result is also cached and not
     * queried again until unloadRelations or reinitialize clears the flag; the setters raise the
     * flag themselves.
     */
    protected boolean mapPRTLoaded = false;
    protected Map<String, GMAOObject> mapPRT;

    protected boolean campainLoaded = false;
    protected AuditDiagnosticCampain campain;

    protected boolean visitorLoaded = false;
    protected UserAccount visitor;

    protected boolean placeLoaded = false;
    protected IGTPObject place;

    public Visit() {
        mapPRT = null;
        campain = null;
        visitor = null;
        place = null;
    }

    @Override
    public void clean(String objId) {
        // The PRT map is emptied in place before the reference is dropped, then the base class
        // cleans the rest.
        if (mapPRT != null) {
            mapPRT.clear();
        }
        mapPRT = null;
        campain = null;
        visitor = null;
        place = null;
        super.clean(objId);
    }

    @Override
    public boolean isAD() {
        return true;
    }

    @Override
    public boolean isVisit() {
        return true;
    }

    @Override
    protected String getLibelleCategoryA3DId() {
        return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
    }

    @Override
    public String getXMLTag() {
        return "AUDIT_DIAGNOSTIC_VISIT";
    }

    @Override
    protected boolean checkObjectIsUniqueAsContent() {
        return false;
    }

    @Override
    public Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean checkVersion, boolean checkRessAvailable, boolean incrementVersion) {
        // statut 1347 => remis au statut 1349 avant la sauvegarde
        if (getStatus().getA3DId().equals("1347")) {
            setStatus(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(getWorkspaceId(), "1349"));
        }
        // Version and resource checks happen once, through manageLockAndCheckIsInConflict, so the
        // base save runs with every check and the increment turned off; the version is incremented
        // only if both the base save and the propagation return no error.
        Map<String, Collection<String>> res = null;
        if (startTransaction()) {
            try {
                int ret = manageLockAndCheckIsInConflict(checkVersion, checkRessAvailable);
                if (ret == 1) {
                    res = super.save(userId, reinitCompo, false, false, false);
                    if (!A3DUtils.mapNotNullOrEmpty(res)) {
                        res = propagateStatusChange(userId);
                        if (!A3DUtils.mapNotNullOrEmpty(res)) {
                            manageIncrementGMAOObjVersion(incrementVersion);
                        }
                    }
                } else {
                    // Any lock result other than 1 becomes the error key itself, for example a
                    // return of -3 gives the key "-3".
                    res = A3DUtils.createAndcompleteErrorMap(res, null);
                    res.put(ret + "", null);
                }
            } catch (Exception e) {
                logger.error("Erreur pendant la sauvegarde de la visite : " + getName(), e);
                res = new HashMap<String, Collection<String>>();
                // Any exception is reported under the generic key "0".
                res.put("0", null);
            } finally {
                // The flag is true only when res is null or empty, so the transaction outcome
                // follows the result map; manageConflictError then receives the same map.
                manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
                manageConflictError(res);
            }
        } else {
            res = new HashMap<String, Collection<String>>();
            res.put("0", null);
            logger.error("Erreur pendant le démarrage de la transaction lors de la sauvegarde de la visite : " + getName());
        }
        return res;
    }

    /**
     * Returns null or an empty map on success, otherwise the error map of the first step that
     * failed.
     */
    public Map<String, Collection<String>> propagateStatusChange(String userId) {
        Map<String, Collection<String>> res = null;
        // le statut de la campagne passe à terminée si TOUTES les visites sont terminées ou saisies
        if (getStatus().getA3DId().equals("1351")) {
            // Only a visit in status 1351 pushes status 1353 onto its PRT objects; for any other
            // status res stays null and the campaign check below still runs.
            res = GMAODataManager.getADDataManager().changePRTMapStatus(userId, getPRTMap(), GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(getWorkspaceId(), "1353"), true);
        }
        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            boolean terminateCampain = true;
            // The check applies only to a campaign in status 1344. It scans every visit of the
            // campaign, this one included, and stops at the first whose status is neither 1351 nor
            // 1348. If none is found, only that campaign is moved to 1345. Each value in the visit
            // map is cast to Visit.
            if (getCampain().getStatus().getA3DId().equals("1344")) {
                for (GMAOObject o : getCampain().getVisitMap().values()) {
                    if (!((Visit) o).getStatus().getA3DId().equals("1351") && !((Visit) o).getStatus().getA3DId().equals("1348")) {
                        terminateCampain = false;
                        break;
                    }
                }
                if (terminateCampain) {
                    Map<String, GMAOObject> mapCampain = new HashMap<String, GMAOObject>();
                    mapCampain.put(getCampain().getObjectId(), getCampain());
                    res = GMAOADDataManager.getADDataManager().changeCampainMapStatus(userId, mapCampain, GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(getWorkspaceId(), "1345"));
                }
            }
        }
        return res;
    }

    /**
     * Both the export mapping and the model path are chosen from the visit type and the place's
     * object type. Any failed step returns key "-119": no mapping, no model, a failed temporary
     * copy, or a writer error.
     */
    public Map<String, Collection<String>> prepare(String userId, IExcelInOutObserver observer) {
        Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
        AuditDiagnosticConfiguration adConfiguration = GMAOADDataManager.getADDataManager().getAuditDiagnosticConfiguration(getWorkspaceId());
        // recup du mapping d'export du mappeur excel en fonction du type de visite et du type du lieu
        String xmlExportFile = GMAOADDataManager.getADDataManager().getAuditDiagnosticConfiguration(getWorkspaceId()).getMappingExportFilePath(getVisitType(), getPlace().getTheObjectType(),userId);
        if (A3DStringUtils.stringNotNullOrEmpty(xmlExportFile)){
            JXCellFileWriter excelWriter = new JXCellFileWriter(observer, userId);
            excelWriter.setXmlMappingFile(xmlExportFile);
            // recup du chemin du modele selon la configuration
            String excelModel = adConfiguration.getVisitModelFilePath(getVisitType(), getPlace().getTheObjectType(),userId);
            if (A3DStringUtils.stringNotNullOrEmpty(excelModel)){
                // copie du modele dans un fichier temporaire
                String tmpExcelModel = A3DFileUtils.copyFileToTempFile(excelModel, "visit", ".xls");
                if (A3DStringUtils.stringNotNullOrEmpty(tmpExcelModel)) {
                    if (excelWriter.start(getPlace(), tmpExcelModel, false, false, false) == ExcelFileParser.ERROR_CODES.NO_ERROR){
                        // on upload le fichier et on enregistre ainsi la visite
                        res = uploadFile(userId, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "538", tmpExcelModel);
                    } else {
                        res.put("-119", null);
                    }
                } else {
                    res.put("-119", null);
                }
            } else {
                res.put("-119", null);
            }
        } else {
            res.put("-119", null);
        }
        return res;
    }

    /**
     * Downloads the file referenced by the visit model attribute under the "visit" prefix and
     * ".xls" suffix and returns the resulting path string; validate treats a null or empty result
     * as error "-112".
     */
    private String downloadExcelFile(String userId) {
        return GMAOUtils.downloadFile(userId, getVisitModelAttribute().getValue().getFileId(), "visit", ".xls");
    }

    /**
     * Error keys: "-114" when the status is not 1350, "-117" when there is no import mapping or
     * the reader fails, "-112" when the download fails, and "0" on an exception or when the
     * transaction cannot start.
     */
    public Map<String, Collection<String>> validate(String userId, IExcelInOutObserver observer) {
        Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
        if (getStatus().getA3DId().equals("1350")) {
            String xmlImportFile = GMAOADDataManager.getADDataManager().getAuditDiagnosticConfiguration(getWorkspaceId()).getMappingImportFilePath(getVisitType(), getPlace().getTheObjectType(), userId);
            if (A3DStringUtils.stringNotNullOrEmpty(xmlImportFile)) {
                // on download ensuite le fichier excel de cette visite
                String excelFile = downloadExcelFile(userId);
                if (A3DStringUtils.stringNotNullOrEmpty(excelFile)) {
                    AuditDiagnosticExcelFileReader excelReader = new AuditDiagnosticExcelFileReader(observer, userId, getWorkspaceId());
                    // Before parsing, the reader is handed this visit, its visitor and its place,
                    // and the mapping is chosen by visit type and place type just as in prepare.
                    excelReader.setPRTObjects(this, getVisitor(), getPlace());
                    excelReader.setXmlMappingFile(xmlImportFile);
                    if (startTransaction()) {
                        try {
                            if (excelReader.start(getPlace(), excelFile, false, false, false) == ExcelFileParser.ERROR_CODES.NO_ERROR) {
                                // Status 1351 must be set before save, because
                                // propagateStatusChange only pushes PRT status and checks the
                                // campaign once the visit is in 1351.
                                setStatus(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(getWorkspaceId(), "1351"));
                                // on currera l'appel de la méthode de save qui va propager les status des PRT et de la visite si nécessaire
                                res = save(userId,false,true,true,true);
                            } else {
                                res.put("-117", null);
                            }
                        } catch (Exception e) {
                            logger.error("Erreur pendant la validation de la visite : " + getName(), e);
                            res = new HashMap<String, Collection<String>>();
                            res.put("0", null);
                        } finally {
                            // The outer transaction is validated only when the nested save
                            // returned an empty or null map.
                            manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
                        }
                    } else {
                        res = new HashMap<String, Collection<String>>();
                        res.put("0", null);
                        logger.error("Erreur pendant le démarrage de la transaction lors de la validation de la visite : " + getName());
                    }
                } else {
                    res.put("-112", null);
                }
            } else {
                res.put("-117", null);
            }
        } else {
            res.put("-114", null);
        }
        return res;
    }

    public Map<String, Collection<String>> terminate(String userId) {
        // The real date goes into attribute 524 and status becomes 1350, the only status validate
        // accepts; the save checks version and resources and increments the version.
        setRealDate(new Date());
        setStatus(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(getWorkspaceId(), "1350"));
        return save(userId, false, true, true, true);
    }

    public IGTPEnumValue getVisitType() {
        // Returns the first enum value of the visit type attribute, or null when the value is
        // missing or holds no enum values; any further values are ignored.
        IGTPEnumValue res = null;
        IGTPAttributeValue value = getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_VISIT_TYPE_A3D_ID);
        if (value != null && A3DUtils.listNotNullOrEmpty(value.getLstEnumValue())) {
            res = value.getLstEnumValue().get(0);
        }
        return res;
    }

    public IGTPAttribute getVisitModelAttribute() {
        return getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_AUDIT_DIAGNOSTIC_VISIT_FILE_A3D_ID);
    }

    public Map<String, GMAOObject> getPRTMap() {
        // The flag is set before the lookup, so even a null contents map is kept until the flag is
        // cleared.
        if (!mapPRTLoaded) {
            mapPRTLoaded = true;
            mapPRT = coreAccess.getGMAOObjectContents(this, A3DFixedConstants.A3D_REL_AD_VISIT_CONTAIN_PRT_A3D_ID, A3DFixedConstants.A3D_OBJ_PRT_A3D_ID);
        }
        return mapPRT;
    }

    /**
     * Returns the first enum value of the status attribute, or null when it has no value; save,
     * propagateStatusChange and validate call getA3DId on the result directly.
     */
    public IGTPEnumValue getStatus() {
        IGTPEnumValue res = null;
        IGTPAttributeValue val = getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_AUDIT_DIAGNOSTIC_VISIT_STATUS_A3D_ID).getValue();
        if (val != null) {
            List<IGTPEnumValue> lst = val.getLstEnumValue();
            if (A3DUtils.listNotNullOrEmpty(lst)) {
                res = lst.get(0);
            }
        }
        return res;
    }

    public AuditDiagnosticCampain getCampain() {
        // Resolved from the containing perimeter; getCampain, getVisitor and getPlace each call
        // getPerimeter separately, so loading all three queries the containers up to three times.
        if (!campainLoaded) {
            campainLoaded = true;
            AuditDiagnosticCampainPerimeter perimeter = getPerimeter();
            if (perimeter != null) {
                campain = perimeter.getCampain();
            }
        }
        return campain;
    }

    public Date getDateStart() {
        // Reads the alert planned-date attribute as a stored string and converts it with
        // createDateFromBDDDate.
        return A3DDateUtils.createDateFromBDDDate(getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_ALERT_PLANNED_DATE));
    }

    public UserAccount getVisitor() {
        if (!visitorLoaded) {
            visitorLoaded = true;
            AuditDiagnosticCampainPerimeter perimeter = getPerimeter();
            if (perimeter != null) {
                visitor = perimeter.getDiagnostiqueur();
            }
        }
        return visitor;
    }

    public IGTPObject getPlace() {
        if (!placeLoaded) {
            placeLoaded = true;
            AuditDiagnosticCampainPerimeter perimeter = getPerimeter();
            if (perimeter != null) {
                place = perimeter.getPlace();
            }
        }
        return place;
    }

    /**
     * Returns null when no container is found through relation 148. With several containers a
     * warning is logged and the first value the map yields is used. That value is cast, so each
     * container under this relation must be a perimeter.
     */
    public AuditDiagnosticCampainPerimeter getPerimeter(){
        AuditDiagnosticCampainPerimeter perimeter = null;
        Map<String, GMAOObject> perimMap = coreAccess.getGMAOObjectContainers(this, "148");
        if (A3DUtils.mapNotNullOrEmpty(perimMap)) {
            if (perimMap.values().size() > 1) {
                logger.warn("il y a plusieurs périmètres associés à la visite. Seul le premier sera pris en compte.");
            }
            // normalement il y a un périmètre et un seul qui contient la visite
            perimeter = (AuditDiagnosticCampainPerimeter) perimMap.values().iterator().next();
        }
        return perimeter;
    }

    public void setRealDate(Date realDate) {
        // Formats the date as yyyyMMdd into attribute 524; a null date stores an empty string
        // instead.
        String attVal = "";
        if (realDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            attVal = sdf.format(realDate);
        }
        setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "524", attVal);
    }

    public void setPlannedDate(Date plannedDate) {
        // Same formatting as setRealDate, written into attribute 6; a null date stores an empty
        // string.
        String attVal = "";
        if (plannedDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            attVal = sdf.format(plannedDate);
        }
        setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "6", attVal);
    }

    public void setStatus(IGTPEnumValue status) {
        setObjectAttributeEnumValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "525", status);
    }

    public void setVisitType(IGTPEnumValue type) {
        setObjectAttributeEnumValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "518", type);
    }

    public void setCampain(AuditDiagnosticCampain campain) {
        // Marks the relation as loaded, so later getCampain calls return this value, even null,
        // without resolving the perimeter.
        campainLoaded = true;
        this.campain = campain;
    }

    public void setVisitor(UserAccount visitor) {
        // Raising the flag stops getVisitor from looking up the perimeter's diagnostiqueur.
        visitorLoaded = true;
        this.visitor = visitor;
    }

    public void setPlace(IGTPObject place) {
        // Raising the flag stops getPlace from looking up the perimeter's place; prepare and
        // validate then use this object for the mapping choice and the Excel run.
        placeLoaded = true;
        this.place = place;
    }


    // décharge les relations chargées
    public void unloadRelations() {
        // Only the flags are reset, so the next getter call reloads each relation; the underlying
        // object is also told to treat its relation maps as first-load.
        mapPRTLoaded = false;
        placeLoaded = false;
        visitorLoaded = false;
        campainLoaded = false;
        getObject().changeRelationMapStateToFirstLoad();
    }

    @Override
    public void reinitialize() {
        // Unlike unloadRelations, this also empties the PRT map and drops every cached reference
        // before the base reinitialization runs.
        if (mapPRT != null) {
            mapPRT.clear();
        }
        mapPRTLoaded = false;

        campainLoaded = false;
        campain = null;
        visitorLoaded = false;
        visitor = null;
        placeLoaded = false;
        place = null;

        super.reinitialize();
    }
}
