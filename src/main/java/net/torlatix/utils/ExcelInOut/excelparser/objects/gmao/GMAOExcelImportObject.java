package net.torlatix.utils.ExcelInOut.excelparser.objects.gmao;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.objects.GMAOObject;
import net.torlatix.utils.ExcelInOut.excelparser.logger.ExcelInOutLogger;
import net.torlatix.utils.ExcelInOut.excelparser.objects.ExcelImportObject;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ObjTemplateMapping;

/**
 * Classe permettant de generer les composants d'un objet GMAO a importer<br>
 *
 */
public abstract class GMAOExcelImportObject extends ExcelImportObject {
    
    //Instance plate-forme GTP
    private IGTPDataManager gtpManager = null;
    
    //Instance plate-forme GMAO
    private GMAODataManager gmaoManager = null;

    //========== CONSTRUCTEURS ==========//
    
    /**
     * Constructeur de GMAOExcelImportObject.<br>
     *
     * @param objectTemplateMapping le mapping objet associe a l'objet a importer
     * @param logger classe gerant les fichiers de log
     */
    public GMAOExcelImportObject(ObjTemplateMapping objectTemplateMapping, ExcelInOutLogger logger) {
        super(objectTemplateMapping, logger);
    }

    //========== GETTERS ==========//
    
    /**
     * Recuperer l'instance de la plate-forme GTP 
     *
     * @return la plate-forme GTP 
     */
    protected IGTPDataManager getGTPDataManager() {
        // The GTP data manager is fetched lazily on first use and then kept for the life of this
        // import object.
        if (gtpManager == null) {
            gtpManager = GTPDataFactory.getGTPDataFactory().getDataManager();
        }
        return gtpManager;
    }

    /**
     * Recuperer l'instance de la plate-forme GMAO
     *
     * @return la plate-forme GMAO
     */
    protected GMAODataManager getGMAODataManager() {
        // The GMAO data manager is fetched lazily the same way, so subclasses always go through
        // this getter instead of the field.
        if (gmaoManager == null) {
            gmaoManager = GMAODataManager.getDataManager();
        }
        return gmaoManager;
    }

    /**
     * Recuperer un objet GTP depuis son id.<br>
     *
     * @param id l'id de l'objet GTP a recuperer
     * @return l'objet GTP recupere
     */
    protected IGTPObject getGTPObject(String id) {
        return getGTPDataManager().getObject(id);
    }
    
    /**
     * Recuperer un objet GMAO depuis son id.<br>
     *
     * @param id l'id de l'objet GMAO a recuperer
     * @return l'objet GMAO recupere
     */
    protected GMAOObject getGMAOObject(String id) {
        return getGMAODataManager().getGMAOObject(id);
    }
    
    /**
     * Recuperer le type d'un objet GTP depuis son id.<br>
     *
     * @param id l'id de l'objet GTP a recuperer
     * @return le type de l'objet recupere
     */
    protected IGTPObjectType getObjectType(String id) {
        // Throws a NullPointerException when no GTP object has this id, so callers must pass the
        // id of an existing object.
        return getGTPObject(id).getTheObjectType();
    }
    
    /**
     * Recuperer un id de type de relation donne a partir d'un autre type de relation via l'id a3d associe.<br>
     *
     * @param workspaceId l'id du workspace de recherche
     * @param a3dId l'id a3d du type de relation
     * @return l'id recupere
     */
    protected String getRelA3DId(String workspaceId, String a3dId) {
        // The relation type returned for the a3d id is dereferenced directly, so an unknown a3d id
        // fails here. Only a null id inside a found type becomes "".
        String relId = getGTPDataManager().getA3DRelationType(workspaceId, a3dId).getId();
        return (relId != null ? relId : "");
    }
    
    /**
     * Recuperer l'id du nouveau type d'objet GMAO associe a l'objet GTP a creer.<br>
     *
     * @return l'id a3d du nouveau type d'objet
     */
    protected abstract String getA3DId();

    //========== AUTRES METHODES PUBLIQUES ==========//
    
    @Override
    protected boolean isGMAOObject() {
        return true;
    }
    
    @Override
    protected boolean manageCreatedObject(String userId, List<IGTPObject> createdObjects, ExcelImportObject excelObj, boolean activateNotif) {
        // Creation notifications are handled by manageObjectCreation, so activateNotif is not
        // forwarded here.
        return manageObjectCreation(userId, createdObjects, excelObj);
    }
    
    @Override
    protected boolean saveObjectHierarchy(List<IGTPObject> createdObjects, String userId, boolean reinitCompo, Map<ExcelImportObject, ExcelImportObject> alreadyDoneObjects, boolean activateNotif, boolean manageFather) {
        // Validation runs only after the whole hierarchy was saved successfully. A failed save
        // skips validation and returns false.
        boolean res = super.saveObjectHierarchy(createdObjects, userId, reinitCompo, alreadyDoneObjects, activateNotif, manageFather);
        if (res) {
            res = manageObjectValidation(userId, activateNotif, this);
        }
        return res;
    }
    
}
