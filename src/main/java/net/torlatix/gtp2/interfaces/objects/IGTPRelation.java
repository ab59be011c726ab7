package net.torlatix.gtp2.interfaces.objects;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.observers.IGTPRelationObserver;

/**
 * Corresponds to GTPRelations which bind objects at runtime The table relation contents object at runtime
 * -> it is an instance. As an instance, this object is unique seen from 'super-container' and we keep this
 * uniciness inside the ContainingRelation list of ObjGTPNode.
 * 
 * Cards are not visible in GTPRelation because no card can be associated, only relationTypeNode can be seen
 * from objectType.
 */
public interface IGTPRelation extends IObjGTPCore {

    /**
     * Gets the container object of this relation
     */
    public IGTPObject getContainer();

    /**
     * Sets the container of this relation No observer needed here, only at the midlle of the relation
     */
    public void setContainer(IGTPObject container);

    /**
     * Gets the relationTypenodeId of the relation containing this relation.
     * 
     * @return String
     */
    public String getRelationTypeId();

    /**
     * Gets the map of contained objects.
     * 
     * @return Map
     */
    public Map<String, IGTPObject> getContentMap();

    /**
     * Method used to delete the current relation according to its identifier. Notice that the object is not
     * deleted, it only removes the relation.
     * 
     * @return Map
     */
    public Map<String, Collection<String>> delete();

    /**
     * Destroy the link with the contained object in parameter.
     * 
     * @param obj
     * @return Map
     */
    public Map<String, Collection<String>> deleteContent(IGTPObject obj);

    /**
     * Destroy the link for all the contained objects.
     * 
     * @param objectToDeleteList
     * @return Map
     */
    public Map<String, Collection<String>> deleteContents(List<IGTPObject> objectToDeleteList);

    /**
     * Adds an object to the list.
     * 
     * @param newCont
     */
    public void addContent(IGTPObject newCont);

    /**
     * Adds an observer to this object.
     * 
     * @param obs
     */
    public void addObserver(IGTPRelationObserver obs);

    /**
     * Change the loading state of this node and its children to FIRST_LOADED.
     */
    public void changeContentMapStateToFirstLoad();

    /**
     * Checks whether the object is contained in the map of fixed objects for the current relation.
     * 
     * @param objectId
     * @return boolean
     */
    public boolean isFixedContent(String objectId);

    /**
     * Sets up all the containers which are fixe relative to an object in a current relation.
     * 
     * @param fixedMap
     */
    public void setFixedMap(Map<String, String> fixedMap);
}
