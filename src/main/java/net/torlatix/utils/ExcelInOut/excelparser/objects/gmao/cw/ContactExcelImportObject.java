package net.torlatix.utils.ExcelInOut.excelparser.objects.gmao.cw;

import java.util.Collection;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.objects.provider.Contact;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.utils.ExcelInOut.excelparser.logger.ExcelInOutLogger;
import net.torlatix.utils.ExcelInOut.excelparser.objects.gmao.GMAOExcelImportObject;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ObjTemplateMapping;

/**
 * Classe permettant de generer les composants d'un objet a importer de type Contact
 *
 */
public class ContactExcelImportObject extends GMAOExcelImportObject {

    //Instance Contact associe a l'objet a importer
    private Contact contact;

    //========== CONSTRUCTEURS ==========//
    
    /**
     * Constructeur de ContactExcelImportObject.<br>
     *
     * @param objectTemplateMapping le mapping objet associe a l'objet a importer
     * @param logger classe gerant les fichiers de log
     */
    public ContactExcelImportObject(ObjTemplateMapping objectTemplateMapping, ExcelInOutLogger logger) {   
        super(objectTemplateMapping, logger);
    }
    
    //========== GETTERS ==========//
    
        /**
     * Recuperer le contact associe a l'objet a importer
     *
     * @return le contact associe a l'objet a importer
     */
    public Contact getContact() {
        return contact;
    }
    
    //========== SETTERS ==========//
    
        /**
     * Modifier le contact associe a l'objet a importer
     *
     * @param contact nouveau contact associe a l'objet a importer
     */
    public void setContact(Contact contact) {
        this.contact = contact;
    }

    //========== AUTRES METHODES PUBLIQUES ==========//

    @Override
    protected String getA3DId() {
        return A3DFixedConstants.A3D_OBJ_CONTACT_A3D_ID;
    }

    @Override
    protected Map<String, Collection<String>> isSavable() {
        // The contact is set only through setGTPObject with a non-null object. Until then this and
        // save throw a NullPointerException.
        return getContact().isSavable();
    }

    @Override
    protected Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean activateNotif) {
        return getContact().save(userId, reinitCompo, true, true, true);
    }
    
    @Override
    public void setGTPObject(IGTPObject gtpObject) {
        super.setGTPObject(gtpObject);
        
        if (gtpObject != null) {
            // The contact comes from the CW data manager, so the object must be a contact for this
            // cast to succeed.
            setContact((Contact) GMAODataManager.getCWDataManager().getGMAOObject(gtpObject));
        }
    }

}
