package net.torlatix.inout.common.interfaces;

import java.util.Collection;
import java.util.Map;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

/**
 * Interface for the communication with the database.
 */
public interface IA3dDatabaseConnector {
    
    /**
     * Fixes the user on behalf of who the database transactions are done.
     *
     */
    public void setUserId(String userId);
    
    /**
     * Gets the workspace corresponding to the provided id.
     * 
     * @param workspaceId the worspace id
     * @return the workspace corresponding to the provided id. (null else)
     */
    public IGTPWorkspace getWorkspace(String workspaceId);
    
    /**
     * Creates an occurence of GTPObject in memory (not with the database).
     * 
     * @param workspaceId
     * @param objectTypeId
     * @param idA3D
     * @param idCAD
     * @param isArchived
     * @return the created object
     */
    public IGTPObject createIGTPObject(String workspaceId,
                                       String objectTypeId,
                                       String idA3D,
                                       String idCAD,
                                       boolean isArchived
                                       );
    /**
     * Creates an occurence of EngineObject in memory (not with the database).
     * 
     * @param objectGTPId the corresponding GTP object
     * @param name
     * @param engineGeometryResourceId the id of the root geometry node
     * @return the created object
     */
    public IEngineObject createIEngineObject(IGTPObject objectGTPId, String name, String engineGeometryResourceId);
    
    /**
     * Inserts the data represented by the provided memory objects in the database.
     * 
     * @param objectGTP memory model of the metadata of the object to insert in the database
     * @param objectEngine memory model of the geometry of the object to insert in the database
     * @return a Map containing all created objects with their corresponding IDs:<BR>
     * - The ID of the created GTPObjectId in the 'GTPObjectId' key of the map <BR>
     * - The ID of the created EngineObjectId in the 'EngineObjectId' key of the map <BR>
     * - The ID of the created D3dObjectId in the 'D3dObjectId' key of the map <BR>
     * - The ID of the created AttachedFileId in the 'AttachedFileId' key of the map <BR>
     * - The IDs of the created EngineChild objects in the 'EngineChildrenId' key of the map <BR>
     * - The IDs of the created D3dChildObject objects in the 'D3dChildrenId' key of the map <BR>
     * - The IDs of the created EngineInstance objects in the 'EngineInstanceId' key of the map <BR>
     * - The IDs of the created D3dInstance objects in the 'D3dInstanceId' key of the map <BR>
     * - The id of the first EngineObject node created in the 'GEOM_ID' key of the map <BR>.
     * 
     * Returns null if an error occurs.
     * 
     */
    public Map<String, Collection<String>> insertDataInDatabases(IGTPObject objectGTP,
                                                                 IEngineObject objectEngine);
    /**
     * Removes the data represented by the provided memory objects from the database.
     * 
     * @param objectGTP memory model of the metadata of the object to delete from the database
     * @param objectEngine memory model of the geometry of the object to delete from the database
     * 
     * @return if the deletion is successful
     */
    public boolean deleteDataInDatabases(IGTPObject objectGTP,
                                         IEngineObject objectEngine);
       
    /**
     * Marks as 'archived' the data represented by the provided memory object.
     * 
     * @param objectGTP memory model of the metadata of the object to mark as 'archived' in the database
     * @return if the operation is successful
     */
    public boolean archiveDataInDatabases(IGTPObject objectGTP);
           
    /**
     * Marks as 'active' the data represented by the provided memory object.
     * 
     * @param objectGTP memory model of the metadata of the object to mark as 'active' in the database
     * @return if the operation is successful
     */
    public boolean activeDataInDatabases(IGTPObject objectGTP);
           
    /**
     * Removes the data represented by the provided the metadata and geometry trees of objects.
     * 
     * (This method recursively removes all the provided child nodes)
     * 
     * @param objectGTP node in the memory model of the metadata of the object to delete
     * @param objectEngine node in the memory model of the geometry of the object to delete
     *            
     */
    public void cleanObjectFromMemoryModel(IGTPObject objectGTP, 
                                           IEngineObject objectEngine);
    /**
     * Makes a simple Import of metadata in the database. Create the relation if it didn't exist or update it if it's
     * new.
     * 
     * @param motherInsertedId
     *            If the father is created or update
     * @param sourceInsertedId
     *            If the child is creater or updated
     * @param idRelationshipgtp
     *            the ID of the object relationship type defining the new relationship
     * @param isActve
     *            for the flag archievedIsnothing
     * @return true if the mere simple insertion of metadata worked
     */
    public boolean createOrUpdateRelationBetweenObjects(String motherInsertedId,
                                                             String sourceInsertedId,
                                                             String idRelationshipgtp,
                                                             boolean isActve);

    /**
     * Prepares the map of IGTPObject based on an SQL query.
     * 
     * @param workspaceId the id of the workspace in which the object is located
     * @param viewId the id of the view to which the object belongs
     * @param objectTypeId the id of the type of the object that we are looking for
     * @param sqlQuery the SQL query which will be integrated in a SQL in clause.
     *      - Example of request: " SELECT id_cad FROM a3d_xv_f_import_conception_dwg_log  WHERE s_id_journal = "+ parameter..."'
     * 
     * @return the map of IGTPObject containing the IGTPObject found
     */
    public Map<String, IGTPObject> getObjectMap(String workspaceId, 
                                                     String viewId, 
                                                     String objectTypeId, 
                                                     String sqlQuery);
        
    /**
     * Starts a transaction.
     */
    public void startTransaction();
    
    /**
     * Commits the current transaction.
     */
    public void commitTransaction();
    
    /**
     * Rolls back the current transaction.
     */
    public void rollbackTransaction();
    
    /**
     * Deletes the provided view's snapshots from the database.
     * 
     * @param view
     */
    public boolean deleteView(IGTPView view);
    
    /**
     * Deletes the provided view type from the database.
     * 
     * @param view
     */
    public boolean deleteViewType(IGTPViewType view);
    
    /**
     * Gets the object type.
     * 
     * @param objectTypeName
     * 
     * @return the object type corresponding to the provided object type name. (null else)
     */
    public IGTPObjectType getObjectType(String objectTypeName);
    

    
    /**
     * Active object notification
     * 
     * @param notification if the notification must be done
     */
    public void setNotification(boolean notification);
    
    /**
     * Has no contract comment; like getObjectMap it is keyed by String and scoped to a workspace
     * and a view.
     */
    Map<String, IGTPObject> getObjectContainerMap(String workspaceId, String viewId);

}
