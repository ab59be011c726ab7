package net.torlatix.utils.ExcelInOut.excelparser.objects.gmao.cw;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.utils.ExcelInOut.excelparser.logger.ExcelInOutLogger;
import net.torlatix.utils.ExcelInOut.excelparser.objects.ExcelImportObject;
import net.torlatix.utils.ExcelInOut.excelparser.objects.gmao.GMAOExcelImportObject;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ObjTemplateMapping;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.RelationTypeMapping;

/**
 * Classe permettant de generer les composants d'un objet a importer de type Provider
 *
 */
public class ProviderExcelImportObject extends GMAOExcelImportObject {

    //Instance Provider associe a l'objet a importer
    private Provider provider;

    //========== CONSTRUCTEURS ==========//
    
    /**
     * Constructeur de ProviderExcelImportObject.<br>
     *
     * @param objectTemplateMapping le mapping objet associe a l'objet a importer
     * @param logger classe gerant les fichiers de log
     */
    public ProviderExcelImportObject(ObjTemplateMapping objectTemplateMapping, ExcelInOutLogger logger) {   
        super(objectTemplateMapping, logger);
    }
    
    //========== GETTERS ==========//
    
    /**
     * Recuperer le fournisseur associe a l'objet a importer
     *
     * @return le fournisseur associe a l'objet a importer
     */
    public Provider getProvider() {
        return provider;
    }
    
    //========== SETTERS ==========//
    
    /**
     * Modifier le fournisseur associe a l'objet a importer
     *
     * @param provider nouveau fournisseur associe a l'objet a importer
     */
    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    /**
     * Associer un nouveau contact a l'objet a importer
     *
     * @param id l'id du nouveau contact a associer a l'objet a importer
     */ 
    protected void setContact(String id) {
        GMAOObject contact = getGMAOObject(id);
        if (contact != null) {
            // Requires the provider to be set. The contact is added to the provider's own map in
            // place, keyed by object id.
            Map<String, GMAOObject> contactMap = getProvider().getContactMap();
            if (contactMap == null) {
                contactMap = new HashMap<String, GMAOObject>();
                getProvider().setContactMap(contactMap);
            }
            contactMap.put(contact.getObjectId(), contact);
        }
    }

    //========== AUTRES METHODES PUBLIQUES ==========//
    
    @Override
    protected String getA3DId() {
        return A3DFixedConstants.A3D_OBJ_PROVIDER_A3D_ID;
    }
    
    @Override
    protected Map<String, Collection<String>> createOrUpdateRelationDescBetweenObjects(String userId, String workspaceId, String fatherId, String relTypeId, String sonId, boolean activateNotification) {
        // A relation "49" from a provider to a contact is added to the provider's contacts and not
        // written as a GTP relation.
        if (getObjectType(fatherId).getA3DId().equals(getA3DId())) {
            if (getProvider() != null && relTypeId.equals(getRelA3DId(workspaceId, A3DFixedConstants.A3D_REL_PROVIDER_CONTAIN_CONTACT_A3D_ID))) {
                setContact(sonId);//Provider -> contact
                return null;
            }
        } else if (getObjectType(fatherId).getA3DId().equals(A3DFixedConstants.A3D_OBJ_CONTRACT_A3D_ID)) {
            GMAOObject sonObj = getGMAOObject(sonId);
            if (sonObj != null && sonObj instanceof Provider && A3DUtils.mapNotNullOrEmpty(getMapOfFatherObjects())) {
                for (Map.Entry<RelationTypeMapping, Set<ExcelImportObject>> fathersEntry : getMapOfFatherObjects().entrySet()) {
                    for (ExcelImportObject fatherObj : fathersEntry.getValue()) {
                        // Only the father import object whose GTP object has the same id as
                        // fatherId receives the provider. If none matches, the relation is written
                        // through the GTP manager.
                        if (fatherObj != null && fatherObj instanceof ContractExcelImportObject && 
                                fatherObj.getGTPObject() != null && fatherObj.getGTPObject().getId().equals(fatherId)) {
                            ((ContractExcelImportObject) fatherObj).getProviderList().add((Provider) sonObj);
                            return null;
                        }
                    }
                }
            }
        }
        return getGTPDataManager().createOrUpdateRelationDescBetweenObjects(userId, workspaceId, fatherId, relTypeId, sonId, activateNotification);
    }

    @Override
    protected Map<String, Collection<String>> isSavable() {
        // Throws a NullPointerException until setGTPObject has set the provider.
        return getProvider().isSavable();
    }
    
    @Override
    protected Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean activateNotif) {
        return getProvider().save(userId, reinitCompo, true, true, true);
    }
    
    @Override
    public void setGTPObject(IGTPObject gtpObject) {
        super.setGTPObject(gtpObject);
        
        if (gtpObject != null) {
            setProvider((Provider) GMAODataManager.getCWDataManager().getGMAOObject(gtpObject));
        }
    }
}
