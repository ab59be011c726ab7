package net.torlatix.gtp2.interfaces.objects;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.observers.IGTPRelationTypeObserver;

/**
 * Defines an edge of the hierarchy structure. This information do not need to be transformed because this
 * object contains the label of the relation, which we find on the edge in the hierarchy. Main used in
 * relation for creation and in viewNode because this is the only object which has here a name (other objects
 * in the hierarchy are unique, names are at ViewTypeNode level).
 * 
 */
public interface IGTPRelationType extends IObjGTPCore {

    /**
     * Sets the target of the relation type group.
     * 
     * @param relationTypeGroupId
     */
    public void setRelationTypeGroupId(String relationTypeGroupId);

    /**
     * Gets the container of this type of relation.
     * 
     * @return ObjectType
     */
    public IGTPObjectType getContainer();

    /**
     * Sets the relation type name
     */
    public void setName(String name);

    /**
     * Returns the relation type's content
     * 
     * @return Map
     */
    public Map<String, IGTPObjectType> getContentMap();

    /**
     * Gets the relation type's content (a field).
     * 
     * @return Map
     */
    public Map<String, IGTPObjectType> getRealContentMap();

    /**
     * Checks whether the content is in the list of fixed contents.
     * 
     * @return Boolean
     */
    public boolean isFixedContent(String id);

    /**
     * Gets the target's identifier for the composition of the children of this GTPRelationType.
     * 
     * @return String
     */
    public String getRelationTypeGroupId();

    /**
     * Gets the relation type identifier.
     * 
     * @return String
     */
    public String getId();

    /**
     * Gets the relation type name.
     * 
     * @return String
     */
    public String getName();

    /**
     * Gets the relation type identifier in the dashboard DB.
     * 
     * @return String
     */
    public String getA3DId();

    /**
     * Returns true if it is a new relation type which doesn't exist yet into the databse
     * 
     * @return boolean
     */
    public boolean isNew();

    /**
     * Sets the container of this relation type object.
     * 
     * @param conteneur
     */
    public void setConteneur(IGTPObjectType conteneur);

    /**
     * Adds a content for this GTPRelationType.
     * 
     * @param newCont
     * @return boolean True if it was added to the map.
     */
    public boolean addContenu(IGTPObjectType newCont);

    /**
     * Adds an observer for the current GTPRelationType.
     * 
     * @param obs
     * @return boolean True if it was set as an observer.
     */
    public boolean addObserver(IGTPRelationTypeObserver obs);

    /**
     * Disconnects the object from the listener.
     */
    public boolean removeObserver(IGTPRelationTypeObserver obs);

    /**
     * Checks as to whether the object can be deleted.
     * 
     * @return Map
     */
    public Map<String, Collection<String>> isDeletable();

    /**
     * Deletes the object.
     * 
     * @return Map
     */
    public Map<String, Collection<String>> delete();

    /**
     * Saves the object. Adds the relation type to the user's configuration file.
     * 
     * @return Map
     */
    public Map<String, Collection<String>> save(String userId);

    /**
     * Checks first whether there are not already relations contains amongst the list of contained objects.
     * 
     * @return Map
     */
    public Map<String, Collection<String>> isSavable();

    /**
     * Checks whether the containers are deletable.
     * 
     * @param objectTypeToDeleteList
     * @return Map
     */
    public Map<String, Collection<String>> areContenusDeletable(List<IGTPObjectType> objectTypeToDeleteList);

    /**
     * Deletes an array of objects.
     * 
     * @param objectTypeToDeleteList
     * @return Map
     */
    public Map<String, Collection<String>> deleteContenus(List<IGTPObjectType> objectTypeToDeleteList);

    /**
     * True once the content map has been loaded; getContentMap and getRealContentMap depend on
     * that load.
     */
    public boolean isContentLoaded();
}
