package net.torlatix.gtp2.interfaces.objects;

import java.util.Collection;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.observers.IGTPRelationTypeGroupObserver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * GTPRElationTypeGroup is in charge of the management of the metamodel relations. This enables the separate
 * logics and significance of local templates Each composition of an objectType is tied to a relationtypeID
 * which tells its significance in the runtime.
 * 
 * Each relationTypeGroup has the same number of attributeRelation than the count of objectTypeComposition if
 * the relationTypeGroup is for objectType Object type is a fact and there is no object creation (no
 * instanciation) so we do not need to keep it for information as an XMLCE class.
 * 
 */
public interface IGTPRelationTypeGroup extends IObjGTPCore {

    /**
     * Sets the name of the relationTypeGroup
     * 
     * @param name
     */
    public void setName(String name);

    /**
     * Sets the workspace identifier of the relationTypeGroup
     * 
     * @param workspaceId
     */
    public void setWorkspaceId(String workspaceId);

    /**
     * Gets the list of the relationen types.
     */
    public Map<String, IGTPRelationType> getRelationTypeMap();

    /**
     * Gets the list of relationen types only for the corresponding object type.
     * 
     * @param objectType
     * @return Map
     */
    public Map<String, IGTPRelationType> getRelationTypeMap(IGTPObjectType objectType);

    /**
     * Gets the list of the relationen types only for the corresponding object type.
     * 
     * @param objectType
     * @return Map
     */
    public Map<String, IGTPRelationType> getRelationTypeMapWithoutRight(IGTPObjectType objectType);

    /**
     * Returns true if it is a new relation group type.
     * 
     * @return boolean
     */
    public boolean isNew();

    /**
     * Gets the name of the relationTypeGroup.
     * 
     * @return String
     */
    public String getName();

    /**
     * Gets the identifier of the relationTypeGroup.
     * 
     * @return String ID.
     */
    public String getId();

    /**
     * Builds this group's node from the template data and returns the owning document, as the
     * other getRootNode(doc, node) methods do.
     */
    public Document getRootNode(Document doc, Node node);

    /**
     * Returns an element owned by the given document, so it can be appended to that document's
     * tree.
     */
    public Element getRootNode(Document doc);

    /**
     * Adds an observer to this object.
     * 
     * @param obs The given observer
     */
    public boolean addObserver(IGTPRelationTypeGroupObserver obs);

    /**
     * Removes an oberver to this object.
     * 
     * @param obs The given observer
     */
    public boolean removeObserver(IGTPRelationTypeGroupObserver obs);

    /**
     * Creates a new GTPRelationTypeGroup in the DB.
     * 
     * @param userId
     * @return RelationTypeGroup Identifier
     */
    public String save(String userId);

    /**
     * Checks if the GTPRelationTypeGroup can be destroyed. Detects if there is no content in relation in
     * corresponding relationTypeGroup
     * 
     * @return Map
     */
    public Map<String, Collection<String>> isDeletable();

    /**
     * Deletes the relationTypeGroup and its content if this one is empty.
     * 
     * @return Map
     */
    public Map<String, Collection<String>> delete();

    /**
     * Gets the relation matching the source object. Returns null if it can't find the relation type.
     * 
     * @param objectType
     * @return IGTPRelationType
     */
    public IGTPRelationType getRelationType(IGTPObjectType objectType);

    /**
     * Gets the relation type matching the source and target objects. Returns null if it can't find the
     * relation type.
     * 
     * @param source
     * @param destination
     * @return IGTPRelationType
     */
    public IGTPRelationType getRelationType(IGTPObjectType source, IGTPObjectType destination);

}
