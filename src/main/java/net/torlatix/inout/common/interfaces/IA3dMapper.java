package net.torlatix.inout.common.interfaces;

import java.io.File;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.mapping.ObjectMapping;

/**
 * Maps between A3D data and external formats. Prepares the object model for export and exposes the
 * settings that importers read.
 */
public interface IA3dMapper {

    /**
     * Gets the table of object mappings.
     * 
     * @return the {@link ObjectMapping}s indexed by key
     */
    public Map<String, ObjectMapping> getObjectTypeTable();

    /**
     * 
     * @param log
     * @param objectMapping
     * @return
     */
    public ObjectMapping createObjectMapping(ManagerLog log, ObjectMapping objectMapping);
    
    /**
     * 
     * @param log
     * @param mappingType The type of the mapping (see {@link MappingConstants})
     * @return
     */
    public ObjectMapping createObjectMapping(ManagerLog log, int mappingType);
    
    /**
     * 
     * @param log
     * mapping file already initialized
     * @return
     */
    public ObjectMapping createObjectMapping(ManagerLog log);

    
    /**
     * Set the mapping file
     * @param mappingFile
     */
    public void setMappingFile(File mappingFile);

    /**
     * <p>Prepares data for export, by retrieving the informations and representing them in an internal  object model. 
     * <p>The objects are retrieved from the A3D database depending on the GTP workspace.
     * <p>This process does not generate files.
     */
    public <T> void start();

    /**
     * Returns the object managing all the logs of the mapper.
     * 
     * @return the manager of logs. (the method doesn't create any new one)
     */
    public ManagerLog getManagerLog();

    /**
     * Initializes the database connector used to retrieve data from the A3D database.

     * @param databaseConnector the interface with the database.
     */
    public void setDatabaseConnector(IA3dDatabaseConnector databaseConnector);

    /**
     * @return the workspace id
     */
    public String getWorkspaceId();

    /**
     * @return the workspace
     */
    public IGTPWorkspace getWorkspace();

    /**
     * Cleans the Mapper's variables (except the logs and the mapping)
     * 
     */
    public void clean();

    /**
     * When true, importers build their Transaction with database transactions turned off.
     */
    public boolean getIsTransactionDesactivated();
    
    /**
     * Flag read by implementations; its effect is not defined by this interface.
     */
    public boolean getIsEnumerationDifError();
    
    /**
     * Flag read by implementations; its effect is not defined by this interface.
     */
    public boolean getIsWithoutMissingAttributeWarning();

    /**
     * Create a map of object corresponding to the object that must be exported. The map is indexed by the corresponding
     * object type.
     * 
     */
    public void createListForExport();

    /**
     * If must add date on file name after the parameter
     * 
     * @return true or false
     */
    public boolean isAddDate();

    /**
     * Get the format of date that must be added to the file name
     * 
     * @return the format of date as a String
     */
    public String getDateFormat();

    /**
     * Get the type of saving :
     * <ul>
     * <li> none = 0 </li>
     * <li> update = 1 </li>
     * <li> creation = 2</li>
     * </ul>
     * @return the type of saving
     */
    public int getSavingType();

    /**
     * Set the type of saving :
     * <ul>
     * <li> none = 0 </li>
     * <li> update = 1 </li>
     * <li> creation = 2</li>
     * </ul>
     * @param savingType
     */
    public void setSavingType(int savingType);
}
