/*
 * Represents a notification as a GMAOObject whose fields are all written into the identity
 * category under fixed attribute ids, through setters that each return the base class's result
 * map. save runs saveObject inside a transaction, turning any failure into a non-empty result map.
 * An attached file is kept on the instance after upload until clean releases it.
 */
package net.torlatix.rp.objects.notification;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public class Notification extends GMAOObject {

    /**
     * Last file given to setFile, including null; it is reset by clean.
     */
    private File file;

    @Override
    public void clean(String classNameFrom) {
        // The file reference is dropped before the parent cleanup runs.
        this.file = null;
        super.clean(classNameFrom);
    }

    @Override
    protected boolean checkObjLinkedForDelete() {
        return false;
    }

    @Override
    public boolean isNotification() {
        return true;
    }

    @Override
    public boolean isRP() {
        return true;
    }

    @Override
    protected String getLibelleCategoryA3DId() {
        return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
    }

    @Override
    public String getXMLTag() {
        return "NOTIFICATION";
    }

    @Override
    protected boolean checkObjectIsUniqueAsContent() {
        return false;
    }

    @Override
    public Map<String, Collection<String>> save(String userId, boolean updateUpdateFlag) {
        Map<String, Collection<String>> res = isSavable();
        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            if (startTransaction()) {
                try {
                    if (!A3DUtils.mapNotNullOrEmpty(res)) {
                        res = saveObject(userId, updateUpdateFlag);
                    }
                } catch (Exception e) {
                    logger.error("Erreur pendant la sauvegarde de la notification : " + getName(), e);
                    // On any exception the result becomes a map with key "0" mapped to null, so
                    // callers testing for a non-empty map see a failure.
                    res = new HashMap<String, Collection<String>>();
                    res.put("0", null);
                } finally {
                    // The success flag is whether the result is still empty; manageSaveEnd runs
                    // only when manageTransactionValidation returns true.
                    if (manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res))) {
                        manageSaveEnd();
                    }
                }
            } else {
                logger.error("Erreur du démarrage de la transaction lors de la sauvegarde de la notification : " + getName());
                // A transaction that fails to start is reported with the same "0" marker map as a
                // save exception.
                res = new HashMap<String, Collection<String>>();
                res.put("0", null);
            }
        }
        return res;
    }
    
    public Map<String, Collection<String>> setActionDate(Date actionDate) {
    	return this.setDateValueToAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "600", actionDate);
    }

    public Map<String, Collection<String>> setActionType(String actionType) {
		return this.setObjectAttributeEnumValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "603", actionType);
    }

    public Map<String, Collection<String>> setObjectType(IGTPObjectType category) {
    	// category must not be null; only its name is stored, as a string attribute.
    	return this.setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "532", category.getName());
    }

    public Map<String, Collection<String>> setObjectName(String objectName) {
    	return this.setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "602", objectName);
    }

    public Map<String, Collection<String>> setObjectId(String objectId) {
    	return this.setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "2", objectId);
    }

    public Map<String, Collection<String>> setUser(String user) {
    	return this.setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "604", user);
    }

    public Map<String, Collection<String>> setFile(String userId, File forceOneDocumentPath) {
        // The field is replaced even when the argument is null.
        this.file = forceOneDocumentPath;
        if (this.file != null) {
            // Uploads from the file's absolute path into attribute 350; a null file skips the
            // upload and the method returns null.
            return uploadFile(userId, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "350", this.file.getAbsolutePath());
        }
        return null;
    }

    public IGTPAttributeValue getReadAttribute() {
        IGTPAttributeValue res = null;
        IGTPAttribute read = getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_READ_A3D_ID);
        // Yields null both when the read attribute is absent and when it has no value.
        if (read != null && read.getValue() != null) {
            res = read.getValue();
        }
        return res;
    }

    public IGTPEnumValue getActionTypeValue() {
        // Reads back the enum value written by setActionType under the same attribute id.
        return this.getA3DAttributeEnumValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "603");
    }

}
