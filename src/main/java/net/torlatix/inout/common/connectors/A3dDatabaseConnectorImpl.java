/*
 * Singleton bridge between the import/export code and the data manager obtained from
 * GTPDataFactory. Callers set the user id and the notification flag once; these two fields are
 * then reused by the save, archive, activate, relation and delete calls, so they must be set
 * before data is written. Object creation, lookups and transaction start, commit and rollback
 * delegate straight to the data manager. Several methods report success by checking that the
 * manager returned null.
 */
package net.torlatix.inout.common.connectors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.inout.common.interfaces.IA3dDatabaseConnector;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

import org.apache.log4j.Logger;

public class A3dDatabaseConnectorImpl implements IA3dDatabaseConnector {

    private final Logger logger = Logger.getLogger(A3dDatabaseConnectorImpl.class);

    /**
     * Shared instance created lazily by getInstance; every caller of getInstance then shares
     * userID and withNotification.
     */
    private static A3dDatabaseConnectorImpl pInstance;

    /**
     * Stays null until setUserId receives a non-empty id.
     */
    private String userID = null;

    private boolean withNotification = false;

    /**
     * Define if the creation/update of an object sends notifications.
     * 
     * @param notif
     */
    @Override
    public void setNotification(boolean notif) {
        this.withNotification = notif;
    }

    private A3dDatabaseConnectorImpl() {
    }

    protected static IA3dDatabaseConnector getInstance() {
        if (pInstance == null) {
            pInstance = new A3dDatabaseConnectorImpl();
        }
        return pInstance;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        logger.fatal("Clonage non supporté", new CloneNotSupportedException());
        return null;
    }

    @Override
    public void setUserId(String id) {
        // A null or empty id is ignored and the previous id is kept.
        if (A3DStringUtils.stringNotNullOrEmpty(id)) {
            this.userID = id;
        }
    }

    private String getUserID() {
        return this.userID;
    }

    @Override
    public IGTPWorkspace getWorkspace(String workspaceId) {
        return GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(workspaceId);
    }

    @Override
    public IGTPObject createIGTPObject(String userId, String objetTypeId, String relTypeId, String objectId, boolean isDescRel) {
        // The flag chooses whether objectId becomes the parent or the son of the new object
        // through relTypeId.
        if (isDescRel) {
            return GTPDataFactory.getGTPDataFactory().getDataManager().createObjectWithParent(userId, objetTypeId, relTypeId, objectId);
        }
        return GTPDataFactory.getGTPDataFactory().getDataManager().createObjectWithSon(userId, objetTypeId, relTypeId, objectId);
    }

    @Override
    public IEngineObject createIEngineObject(IGTPObject gtpObj, String objetTypeId, String parentObjectId) {
        // Ignores all three arguments and returns a new unregistered engine object.
        return EngineDataUtils.getInstance().createUnregistredEngineObject();
    }

    @Override
    public boolean createOrUpdateRelationBetweenObjects(String pereId, String relTypeId, String sonId, boolean isDesccRel) {
        // The flag only swaps which id the data manager receives first; for example, with pereId
        // "A" and sonId "B", false passes B then A and true passes A then B. The result is true
        // when the manager returns null.
        if (!isDesccRel)
            return GTPDataFactory.getGTPDataFactory().getDataManager()
                    .createOrUpdateRelationDescBetweenObjects("0", "0", sonId, relTypeId, pereId, withNotification) == null;

        return GTPDataFactory.getGTPDataFactory().getDataManager()
                .createOrUpdateRelationDescBetweenObjects("0", "0", pereId, relTypeId, sonId, withNotification) == null;
    }

    @Override
    public Map<String, Collection<String>> insertDataInDatabases(IGTPObject objectToSave, IEngineObject engobjToSave) {
        Map<String, Collection<String>> result = null;
        if (objectToSave != null) {
            // A null or empty map from save marks the object as no longer in creation; a non-empty
            // map is handed back to the caller unchanged.
            result = objectToSave.save(this.getUserID(), true, this.withNotification, true);
            if (!A3DUtils.mapNotNullOrEmpty(result)) {
                objectToSave.setIsInCreation(false);
            }
        }

        // The engine object is saved whether or not the GTP save returned entries.
        if (engobjToSave != null)
            engobjToSave.save();
        return result;
    }

    @Override
    public boolean deleteDataInDatabases(IGTPObject objectToDelete, IEngineObject engobjToDelete) {
        boolean result = false;
        if (objectToDelete != null)
            result = objectToDelete.delete("0", this.withNotification) == null;

        if (engobjToDelete != null)
            result = engobjToDelete.delete() && result;

        return result;
    }

    @Override
    public boolean archiveDataInDatabases(IGTPObject objectToArchive) {
        return objectToArchive.archivate(this.getUserID(), this.withNotification);
    }

    @Override
    public boolean activeDataInDatabases(IGTPObject objectToArchive) {
        return objectToArchive.activate(this.getUserID(), this.withNotification);
    }

    /**
     * Only the GTP object is cleaned; the engine object argument is ignored.
     */
    @Override
    public void cleanObjectFromMemoryModel(IGTPObject objectToClean, IEngineObject engobjToClean) {
        // Release from memory the created objects
        if (objectToClean != null)
            objectToClean.clean();
    }

    @Override
    public Map<String, IGTPObject> getObjectMap(String otId, String catId, String attTypeId, String value) {
        return GTPDataFactory.getGTPDataFactory().getDataManager().getObjectMap(otId, catId, attTypeId, value, false);
    }

    @Override
    public void startTransaction() {
        GTPDataFactory.getGTPDataFactory().getDataManager().startTransaction();
    }

    @Override
    public void commitTransaction() {
        GTPDataFactory.getGTPDataFactory().getDataManager().commitTransaction();
    }

    @Override
    public void rollbackTransaction() {
        GTPDataFactory.getGTPDataFactory().getDataManager().rollbackTransaction();

    }

    @Override
    public boolean deleteView(IGTPView view) {
        boolean result = view.delete() == null;
        return result;
    }

    @Override
    public boolean deleteViewType(IGTPViewType viewType) {
        boolean result = viewType.delete() == null;
        return result;
    }

    @Override
    public IGTPObjectType getObjectType(String objId) {
        return GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(objId);
    }

    @Override
    public Map<String, IGTPObject> getObjectContainerMap(String objId, String relTypeId) {
        // Wraps the single object id and relation type id into lists for the batch lookup and
        // returns the inner map for objId, which is null when that id has no entry.
        List<String> obj = new ArrayList<>();
        obj.add(objId);
        List<String> relType = new ArrayList<>();
        relType.add(relTypeId);
        Map<String, Map<String, IGTPObject>> res = GTPDataFactory.getGTPDataFactory().getDataManager().getObjRelationContainers(obj, relType);
        return res.get(objId);
    }

}
