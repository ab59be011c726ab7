/*
 * Declares the business-layer operations on object types: lookups by object type id that return a
 * DOM node, a version string, maps keyed by string id or lists, along with writes and checks.
 * Every is* check returns a DOM NodeList rather than a boolean, delete returns only a boolean, and
 * save returns a single Node, so callers handle each kind of result differently.
 */
package net.torlatix.gtp2.interfaces.core;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Interface du stub de la couche métier pour les ObjectTypes
 *
 */
public interface IGTPCoreObjectType {
	public Node getComposition(String IdNodeObjectType);
	/**
	 * Takes the same object type id as getComposition but returns a String instead of the node.
	 */
	public String getCompositionVersion(String IdNodeObjectType);
	public IGTPAttributeTypeCategory getCategory(String IdCategory);
	public Map<String, IGTPRelationType> getRelationTypeMap(String objectTypeId);
	public Map<String, IGTPObject> getAllObjects(String IdObjectType);
	/**
	 * dateModif is a String here, so its expected format is fixed by the implementation, not by
	 * this signature.
	 */
	public Map<String, IGTPObject> getAllObjectsAfterDateModif(String objectTypeId, String dateModif);
	/**
	 * minIndex and maxIndex select one window of objects; order and archivatedStatus are passed
	 * along with them.
	 */
	public Map<String, IGTPObject> getObjectsByIndex(String IdObjectType, int minIndex,int maxIndex,String order, int archivatedStatus);
	/**
	 * The user id comes first, before the object type being saved.
	 */
	public Node save(String userId, IGTPObjectType newObjecttype);
	public boolean delete(String objectTypeId);
	public NodeList isDeletable(String objectTypeId);
    /**
     * The attribute type is addressed by three ids in a fixed order: object type, then category,
     * then attribute type.
     */
    public NodeList isAttributeTypeDeletable(String objectTypeId, String catId, String attId);
    public NodeList isAttributeTypeUsedInRequest(String objectTypeId, String catId,String attId);
    public NodeList isSavable(IGTPObjectType objectType);
    public Map<String, IGTPObjectTypeConstraint> getConstraintsMap(String objectTypeId);
    public Map<String, IGTPObjectTypeSpecificAction> getSpecificActionMap(String objectTypeId);
    /**
     * This lookup and the next take the whole object type rather than its id.
     */
    public List<IGTPObject> getLoadedObjectList(IGTPObjectType objectType);
    public Map<String,List<String>> getEngineRepresentationMap(IGTPObjectType gtpObjectType);
}
