package net.torlatix.utils.ExcelInOut.excelparser.objects.gmao.ad;

import java.util.Collection;
import java.util.Map;

import net.torlatix.ad.objects.visit.PRT;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.utils.ExcelInOut.excelparser.logger.ExcelInOutLogger;
import net.torlatix.utils.ExcelInOut.excelparser.objects.gmao.GMAOExcelImportObject;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ObjTemplateMapping;

/**
 * Classe permettant de generer les composants d'un objet a importer de type PRT
 *
 */
public class PRTExcelImportObject extends GMAOExcelImportObject {

    /**
     * These four fields are set only by the full constructor. With the short constructor they stay
     * null, and creating a PRT would fail on visitorAccount or build the type lookup with a null
     * workspace.
     */
    private Visit visit;
    private UserAccount visitorAccount;
    private IGTPObject concernedObject;
    private String workspaceId;
    
    //Instance PRT nouvellement creee
    private PRT prt;

    //========== CONSTRUCTEURS ==========//
    
    /**
     * Constructeur de PRTExcelImportObject.<br>
     *
     * @param objectTemplateMapping le mapping objet associe a l'objet a importer
     * @param logger classe gerant les fichiers de log
     */
    public PRTExcelImportObject(ObjTemplateMapping objectTemplateMapping, ExcelInOutLogger logger) {     
        super(objectTemplateMapping, logger);
    }
    
    /**
     * Constructeur de PRTExcelImportObject.<br>
     *
     * @param objectTemplateMapping le mapping objet associe a l'objet a importer
     * @param logger classe gerant les fichiers de log
     * @param visit la visite a laquelle l'objet est attache
     * @param visitorAccount le compte du visiteur de la visite
     * @param concernedObject l'objet GMAO associe a l'objet a importer
     * @param workspaceId id du workspace associe a l'objet a importer
     */
    public PRTExcelImportObject(ObjTemplateMapping objectTemplateMapping, ExcelInOutLogger logger, Visit visit, UserAccount visitorAccount, IGTPObject concernedObject, String workspaceId) {
        super(objectTemplateMapping, logger);
        this.visit = visit;
        this.visitorAccount = visitorAccount;
        this.concernedObject = concernedObject;
        this.workspaceId = workspaceId;
    }

    //========== AUTRES METHODES PUBLIQUES ==========//
    
    @Override
    protected IGTPObject createObject(String userId, String objTypeId) {
        // Only the PRT object type is built through the audit diagnostic factory. Any other type
        // falls back to the generic creation.
        if (objTypeId.equals(getGTPDataManager().getA3DObjectType(workspaceId, getA3DId()).getId())) {
            // The PRT is created under the visitor's account rather than userId, and the prt field
            // is set before the object is returned so later relation and save calls work on it.
            prt = (PRT) GMAODataFactory.getADDataFactory().createAuditDiagnosticPRT(workspaceId, visitorAccount.getUserId(), visit);
            // Every imported PRT starts with status "1353".
            prt.setStatus(A3DFixedConstants.A3D_ENU_VAL_PRT_STATUS_IN_WAIT);
            prt.setConcernedObj(concernedObject);
            return prt.getObject();
        } else {
            return super.createObject(userId, objTypeId);
        }
    }

    @Override
    protected IGTPObject createObjectWithParent(String userId, String objTypeId, String relTypeId, String parentId, boolean activateNotification) {
        if (objTypeId.equals(getGTPDataManager().getA3DObjectType(workspaceId, getA3DId()).getId())) {
            // Like createObject, this path creates the PRT under the visitor's account, and it
            // links it to its parent under the same account.
            prt = (PRT) GMAODataFactory.getADDataFactory().createAuditDiagnosticPRT(workspaceId, visitorAccount.getUserId(), visit);
            prt.setStatus(A3DFixedConstants.A3D_ENU_VAL_PRT_STATUS_IN_WAIT);
            prt.setConcernedObj(concernedObject);
            getGTPDataManager().createOrUpdateRelationDescBetweenObjects(visitorAccount.getUserId(), workspaceId, parentId, relTypeId, prt.getObjectId(), activateNotification);
            return prt.getObject();
        } else {
            return super.createObjectWithParent(userId, objTypeId, relTypeId, parentId, activateNotification);
        }
    }
    
    @Override
    protected Map<String, Collection<String>> createOrUpdateRelationDescBetweenObjects(String userId, String workspaceId, String fatherId, String relTypeId, String sonId, boolean activateNotification) {
        // The link from a PRT to its concerned asset (a3d relation "154") is not stored as a GTP
        // relation. It is written into the PRT's concerned object and saved.
        if (prt != null && getObjectType(fatherId).getA3DId().equals(getA3DId()) && relTypeId.equals(getRelA3DId(workspaceId, A3DFixedConstants.A3D_REL_PRT_CONCERN_A3D_ID))) { //PRT -> actif concerne
            // When the asset is already the concerned object, nothing is saved and null is
            // returned.
            if (!getGTPObject(sonId).equals(prt.getConcernedObject())) {
                prt.setConcernedObj(getGTPObject(sonId));
                return prt.save(userId, false, true, true, true);
            }
            return null;
        } else {
            return getGTPDataManager().createOrUpdateRelationDescBetweenObjects(userId, workspaceId, fatherId, relTypeId, sonId, activateNotification);
        }
    }

    @Override
    protected Map<String, Collection<String>> isSavable() {
        // Assumes prt was set by createObject, createObjectWithParent or setGTPObject. Otherwise
        // this throws a NullPointerException.
        return prt.isSavable();
    }
    
    @Override
    protected Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean activateNotif) {
        return prt.save(userId, reinitCompo, true, true, true);
    }
    
    @Override
    public void setGTPObject(IGTPObject gtpObject) {
        super.setGTPObject(gtpObject);
        
        if (gtpObject != null) {
            // Keeps prt in step with the GTP object, so save and isSavable act on the PRT that
            // wraps it.
            prt = (PRT) GMAODataManager.getADDataManager().getGMAOObject(gtpObject);
        }
    }
    
    @Override
    protected String getA3DId() {
        return A3DFixedConstants.A3D_OBJ_PRT_A3D_ID;
    }

}
