package net.torlatix.utils.ExcelInOut.excelparser.objects.gmao.cw;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.objects.contract.Contract;
import net.torlatix.cw.objects.provider.Contact;
import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.utils.ExcelInOut.excelparser.logger.ExcelInOutLogger;
import net.torlatix.utils.ExcelInOut.excelparser.objects.ExcelImportObject;
import net.torlatix.utils.ExcelInOut.excelparser.objects.gmao.GMAOExcelImportObject;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ObjTemplateMapping;

/**
 * Classe permettant de generer les composants d'un objet a importer de type Contract
 *
 */
public class ContractExcelImportObject extends GMAOExcelImportObject {

    //Instance Contract associe a l'objet a importer
    private Contract contract;
    //Liste des Providers pouvant etre associes au contrat
    private Collection<Provider> providerList;

    //========== CONSTRUCTEURS ==========//
    
    /**
     * Constructeur de ContractExcelImportObject.<br>
     *
     * @param objectTemplateMapping le mapping objet associe a l'objet a importer
     * @param logger classe gerant les fichiers de log
     */
    public ContractExcelImportObject(ObjTemplateMapping objectTemplateMapping, ExcelInOutLogger logger) {   
        super(objectTemplateMapping, logger);
    }
    
    //========== GETTERS ==========//
    
    /**
     * Recuperer le contrat associe a l'objet a importer
     *
     * @return le contrat associe a l'objet a importer
     */
    public Contract getContract() {
        return contract;
    }

    public void setContract(Contract contract) {
        this.contract = contract;
    }
    
    /**
     * Recuperer la liste des providers pouvant etre associes a l'objet a importer.<br>
     * Si aucun provider n'existe dans la liste et qu'un provider est deja associe au contrat,
     * la methode ajoute le provider existant a la liste puis la retourne.
     *
     * @return la liste des providers pouvant etre associes a l'objet
     */
    public Collection<Provider> getProviderList() {
        // Built only once. The contract's current provider is added at that point, so a provider
        // set on the contract afterwards is not added to the list.
        if (providerList == null) {
            providerList = new HashSet<Provider>();
            // Requires the contract to be set, otherwise this throws a NullPointerException.
            if (getContract().getProvider() != null) {
                providerList.add((Provider) getContract().getProvider());
            }
        }
        return providerList;
    }
    
    //========== SETTERS ==========//
    
    /**
     * Ajouter un doc rattache au contrat a l'objet a importer
     *
     * @param id l'id du nouveau doc a rattacher au contrat
     */
    protected void addRattachment(String id) {
        IGTPObject rattachment = getGTPObject(id);
        if (rattachment != null) {
            Map<String, IGTPObject> rattachmentMap = new HashMap<String, IGTPObject>();
            // The existing attachments are copied into a new map before one is added, and that map
            // then replaces the contract's map. An id already present keeps its earlier entry.
            if (A3DUtils.mapNotNullOrEmpty(getContract().getRattachmentMap())) {
                rattachmentMap.putAll(getContract().getRattachmentMap());
            }
            if (!rattachmentMap.containsKey(id)) {
                rattachmentMap.put(rattachment.getId(), rattachment);
            }
            getContract().setRattachmentMap(rattachmentMap);
        }
    }
    
    /**
     * Apppeler la methode setProvider(GMAOObject provider) en lui passant le fournisseur associe a l'id en parametre
     *
     * @param id l'id du fournisseur a associer au contrat
     */ 
    protected void setProvider(String id) {
        GMAOObject provider = getGMAOObject(id);
        setProvider(provider);
    }
    
    /**
     * Modifier le fournisseur associe au contrat
     *
     * @param provider le nouveau fournisseur a associer au contrat
     */ 
    protected void setProvider(GMAOObject provider) {
        // A null provider is ignored, and the same provider is not set again.
        if (provider != null && !provider.equals(getContract().getProvider())) {
            getContract().setProvider(provider);
        }
    }
    
    /**
     * Apppeler la methode setContact(GMAOObject contact) en lui passant le contact associe a l'id en parametre
     *
     * @param id l'id du contact a associer au contrat
     */ 
    protected void setContact(String id) {
        GMAOObject contact = getGMAOObject(id);
        setContact(contact);
    }
    
    /**
     * Associer un nouveau contact a l'objet a importer
     *
     * @param contact le nouveau contact a associer au contrat
     */ 
    protected void setContact(GMAOObject contact) {
        if (contact != null) {
            // The contract's own map is changed in place. A new map is set on the contract only
            // when it has none, and a contact already in the map is replaced by id.
            Map<String, GMAOObject> contactMap = getContract().getContactMap();
            if (contactMap == null) {
                contactMap = new HashMap<String, GMAOObject>();
                getContract().setContactMap(contactMap);
            }
            contactMap.put(contact.getObjectId(), contact);
        }
    }

    //========== AUTRES METHODES PUBLIQUES ==========//
    
    @Override
    protected String getA3DId() {
        return A3DFixedConstants.A3D_OBJ_CONTRACT_A3D_ID;
    }
    
    @Override
    protected Map<String, Collection<String>> createOrUpdateRelationDescBetweenObjects(String userId, String workspaceId, String fatherId, String relTypeId, String sonId, boolean activateNotification) {
        // Contract links to documents ("90") and to contacts or providers ("51") are kept in
        // memory and checked at validation, not written as GTP relations. Null tells the caller no
        // relation was saved.
        if (getContract() != null && getObjectType(fatherId).getA3DId().equals(getA3DId())) {
            if (relTypeId.equals(getRelA3DId(workspaceId, A3DFixedConstants.A3D_REL_CONTRAT_RATTACHED_A3D_ID))) { //Contrat -> doc
                addRattachment(sonId);
                return null;
            } else if (relTypeId.equals(getRelA3DId(workspaceId, A3DFixedConstants.A3D_REL_CONTRACT_CONTAIN_A3D_ID))) { //Contrat -> contact ou fournisseur
                GMAOObject sonObj = getGMAOObject(sonId);
                if (sonObj != null) {
                    if (sonObj instanceof Provider) {
                        // Providers are only collected here. The single allowed provider is set on
                        // the contract in manageObjectValidation.
                        getProviderList().add((Provider) sonObj);
                    } else if (sonObj instanceof Contact) {
                        setContact(sonObj);
                    }
                }
                return null;
            }
        }
        return getGTPDataManager().createOrUpdateRelationDescBetweenObjects(userId, workspaceId, fatherId, relTypeId, sonId, activateNotification);
    }

    @Override
    protected Map<String, Collection<String>> isSavable() {
        return getContract().isSavable();
    }
    
    @Override
    protected Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean activateNotif) {
        return getContract().save(userId, reinitCompo, true, true, true);
    }
    
    @Override
    public void setGTPObject(IGTPObject gtpObject) {
        super.setGTPObject(gtpObject);
        
        if (gtpObject != null) {
            setContract((Contract) GMAODataManager.getCWDataManager().getGMAOObject(gtpObject));
        }
    }
    
    @Override
    protected boolean manageObjectValidation(String userId, boolean activateNotif, ExcelImportObject excelObj) {
        if (getContract() != null) {
            if (A3DUtils.collectionNotNullOrEmpty(getProviderList())) {
                // A contract may have only one provider. With two or more, the object is rejected
                // and not validated.
                if (getProviderList().size() > 1) {
                    logger.addErrorLog("Erreur lors de la sauvegarde d'un objet de type " +
                            getGTPObject().getTheObjectType().getName() + " ayant pour identifiant \"" + getId() +
                            "\" : Le contrat est lié à plus d'un fournisseur.<br>" +
                            getVisibleFoundIdLocation(), null, true);
                    return false;
                }
                // The only provider left is written into the contract before the contact checks
                // below, because they read it back.
                setProvider((GMAOObject) getProviderList().iterator().next());
            }
            
            // Contacts need a provider on the contract.
            if (A3DUtils.mapNotNullOrEmpty(getContract().getContactMap())) {
                if (getContract().getProvider() == null) {
                    logger.addErrorLog("Erreur lors de la sauvegarde d'un objet de type " +
                            getGTPObject().getTheObjectType().getName() + " ayant pour identifiant \"" + getId() +
                            "\" : Impossible de lier un contact à un contrat ne possédant pas de fournisseur.<br>" +
                            getVisibleFoundIdLocation(), null, true);
                    return false;
                } else {
                    Provider provider = (Provider) getContract().getProvider();
                    // When the provider has no contacts, any contact is accepted. Otherwise every
                    // contact of the contract must be one of the provider's contacts.
                    if (A3DUtils.mapNotNullOrEmpty(provider.getContactMap())) {
                        for (GMAOObject contact : getContract().getContactMap().values()) {
                            if (!provider.getContactMap().containsValue(contact)) {
                                logger.addErrorLog("Erreur lors de la sauvegarde d'un objet de type " +
                                        getGTPObject().getTheObjectType().getName() + " ayant pour identifiant \"" + getId() +
                                        "\" : Impossible de lier un contact n'appartenant pas au fournisseur du contrat.<br>" +
                                        getVisibleFoundIdLocation(), null, true);
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return super.manageObjectValidation(userId, activateNotif, excelObj);
    }
}
