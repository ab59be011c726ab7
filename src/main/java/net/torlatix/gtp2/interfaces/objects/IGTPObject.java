package net.torlatix.gtp2.interfaces.objects;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objectversionresponse.IGTPObjectVersionResponse;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectObserver;

/**
 * Runtime instance of an object type, carrying its composition, relations and save or delete
 * state.
 */
public interface IGTPObject extends IObjGTPCore {

	/**
	 * Sets the object's ID
	 */
	public void setId(String id);

	/**
	 * Returns a true if the object is being created
	 * 
	 * @return boolean
	 */
	public boolean isInCreation();

	/**
	 * Sets the object as being created
	 */
	public void setIsInCreation(boolean isInCreation);

	/**
	 * Sets the object's name
	 */
	public void setName(String name);

	/**
	 * Returns the object's IFCGUID
	 * 
	 * @return String
	 */
	public String getIFCGuid();

	/**
	 * Sets the object's database GUID
	 */
	public void setBddGuid(String bddGuid);

	/**
	 * Gets the main cards associated with the object, its composition.
	 * 
	 * @return composition
	 */
	public Map<String, Map<String, IGTPAttribute>> getComposition();

	/**
	 * Gets the the object type of this object.
	 * 
	 * @return IGTPObjectType
	 */
	public IGTPObjectType getTheObjectType();

	/**
	 * Saves the attributes and informations of this object to the data base. Save the contained objects of
	 * the object being created. Makes or modifies the composition of the object Updates the user
	 * configuration file.
	 * 
	 * @param relationTypeId
	 * @param toui
	 * @param dryRun
	 * @param graphiccommand
	 * @return Map
	 */
	public Map<String, Collection<String>> save(String relationTypeId, boolean toui, boolean dryRun, boolean graphiccommand);

	/**
	 * Checks whether the object can be saved.
	 * 
	 * @param toui
	 * @return Map
	 */
	public Map<String, Collection<String>> isSavable(boolean toui);

	/**
	 * Checks whether the object can be deleted.
	 * 
	 * @return Map
	 */
	public Map<String, Collection<String>> isDeletable();

	/**
	 * Puts an object in a state of "to archivate" and lets the clients (eg: GTPobjcard) ask: "you archivate
	 * GTPObjCore.object ?" and therefore do whatwerver they need to when this actually happens. boolean
	 * deleteFromContainer is here to delete the relation to container when archivatting an object (parameters
	 * relationsFrom is used only if object is displayed from something else than the object types view)
	 * 
	 * @param relationsFrom
	 * @param deleteFromContainer
	 * @return boolean
	 */
	public boolean archivate(String relationsFrom, boolean deleteFromContainer);

	/**
	 * Puts an object in a state of "to activate" and lets the clients (eg: GTPobjcard) ask you "Are you
	 * activating GTPObjCore.object ?" and do whatwerver they need to when this actually happens.
	 * 
	 * @param relationsFrom
	 * @param deleteFromContainer
	 * @return boolean
	 */
	public boolean activate(String relationsFrom, boolean deleteFromContainer);

	/**
	 * Sets the itemType of this object
	 * 
	 * @param objectType
	 */
	public void setObjectType(IGTPObjectType objectType);

	/**
	 * Checks whether the object is to be saved.
	 * 
	 * @return boolean
	 */
	public boolean isValid();

	/**
	 * Disconnects from the composition, sets it to null and reallocates the object to the buffer.
	 */
	public void clean();

	/**
	 * Adds a card to the observer GTPObjCard.
	 * 
	 * @param observer
	 * @return boolean True if OK false otherwise (synchronisation of card).
	 */
	public boolean addObserver(IGTPObjectObserver observer);

	/**
	 * Records a relation in which this object is the container; the boolean reports whether it was
	 * added.
	 */
	public boolean addContentRelation(IGTPRelation contentRel);

	/**
	 * Removes an observer.
	 * 
	 * @param observer
	 */
	public boolean removeObserver(IGTPObjectObserver observer);

	/**
	 * Gets the creation date the object.
	 * 
	 * @return String
	 */
	public String getCreationDate();

	/**
	 * Gets the creator's name.
	 * 
	 * @return String name of user.
	 */
	public String getCreationUserId();

	/**
	 * Gets the modification date the object.
	 * 
	 * @return String
	 */
	public String getModificationDate();

	/**
	 * Gets the user's name who modified the object.
	 * 
	 * @return String
	 */
	public String getModificationUserId();

	/**
	 * Determines whether this object is still living.
	 * 
	 * @return boolean
	 */
	public boolean isArchived();

	/**
	 * Returns a boolean "true" whether the object was modified.
	 * 
	 * @return boolean
	 */
	public boolean isModified();

	/**
	 * True when the database GUID was changed since loading, as set through setBddGuid.
	 */
	public boolean isBddGuidModified();

	/**
	 * Deleted and archived are separate flags, each set through its own setter below.
	 */
	public boolean isDeleted();

	/**
	 * Sets the archived flag only; archivate also takes the containing relation and container
	 * handling into account.
	 */
	public void setIsArchived(boolean value);

	public void setIsDeleted(boolean value);

	/**
	 * Returns the attribute for the corresponding attributeType. Error case null
	 * 
	 * @param attributeTypeId
	 * @param objectTypeId
	 * @return IGTPAttribute
	 */
	public IGTPAttribute getAttribute(String attributeTypeId, String objectTypeId);

	/**
	 * The A3D variants read the attribute indexed by the current object type ID, as
	 * getA3DComposition does; the plain variants use getComposition.
	 */
	public IGTPAttribute getA3DAttribute(String attributeTypeId, String objectTypeId);

	/**
	 * Maps each attribute of the object to its current value.
	 */
	public Map<IGTPAttribute, IGTPAttributeValue> getAttributeValueMap();

	/**
	 * Deletes the GTPobject.
	 * 
	 * @param relationTypeId
	 * @param toUI
	 * @return Map
	 */
	public Map<String, Collection<String>> delete(String relationTypeId, boolean toUI);

	/**
	 * Returns the object's XML element.
	 * 
	 * @param deep
	 * @return XMLElement
	 */
	public XMLElement toXML(boolean deep);

	/**
	 * Checks the validity of all the edited values.
	 * 
	 * @return Map
	 */
	public Map<String, Collection<String>> checkValues();

	/**
	 * Returns the attributes indexed with the current objectType ID.
	 * 
	 * @return Map
	 */
	public Map<String, Map<String, IGTPAttribute>> getA3DComposition();

	/**
	 * Gets the relations where this object points to other objects.
	 * 
	 * @return Map
	 */
	public Map<String, IGTPRelation> getContentRelationMap();

	/**
	 * Gets the relations where this object is contained BY other objects.
	 * 
	 * @return Map
	 */
	public Map<String, IGTPRelation> getContainerRelationMap();

	/**
	 * Gets the relation corresponding to the corresponding relationType among those where the current object
	 * is contained.
	 * 
	 * @param relationType
	 * @return IGTPRelation
	 */
	public IGTPRelation getContainerRelation(IGTPRelationType relationType);

	/**
	 * Gets the relation corresponding to the corresponding relationType identifier among those where the
	 * current object is contained.
	 * 
	 * @param relationTypeId
	 * @return IGTPRelation
	 */
	public IGTPRelation getContainerRelation(String relationTypeId);

	/**
	 * Gets the relations where is contained the object for all the relationType of the hierarchy. The map is
	 * build as follows: key = relationType Id, value = that relation.
	 * 
	 * @param relationType
	 * @return Map
	 */
	public Map<String, IGTPRelation> getContentRelationMap(IGTPRelationType relationType);

	/**
	 * Gets the relations where the object contains contents.
	 * 
	 * @param relationTypeId
	 * @return Map
	 */
	public Map<String, IGTPRelation> getContentRelationMap(String relationTypeId);

	/**
	 * Gets the object which are in the array for all the relationType of the hierarchy. The map is build as
	 * follows: key = relationType Id, value = that relation.
	 * 
	 * @param lstRelationType
	 * @return Map
	 */
	public Map<String, IGTPRelation> getContentRelationMap(List<IGTPRelationType> lstRelationType);

	/**
	 * Identifier of the workspace the object belongs to.
	 */
	public String getWorkspaceId();

	/**
	 * Note the argument order: the getters take objectTypeId first, while the setters further down
	 * take attributeTypeId first.
	 */
	public String getA3DAttributeStringValue(String objectTypeId, String attributeTypeId);

	/**
	 * Returns the value of the attribute as text, looked up through the composition.
	 */
	public String getAttributeStringValue(String objectTypeId, String attributeTypeId);

	/**
	 * Function to be used in toString (no value, use displayable value instead)
	 * 
	 * @return String
	 */
	public String getVisibleAttributeStringValue();

	/**
	 * Method returning the composed of the visible attribute value. eg car{Y3T4} where car is the object name
	 * and Y3T4 the attribute value
	 */
	public String getVisibleAttributeDiplayableValue();

	/**
	 * Checks the value of the attribute whether it actually corresponds to a unique item.
	 * 
	 * @param attrTypeId
	 * @param objectTypeId
	 * @param lstAttributeValues
	 * @return Map
	 */
	public Map<String, Collection<String>> isAttributeValueUnique(String attrTypeId, String objectTypeId,
	        Map<String, String> lstAttributeValues);

	/**
	 * Change the loading state of this node and its children to FIRST_LOADED.
	 */
	public void changeCompositionStateToFirstLoad();

	/**
	 * Change the loading state of this node and its children to FIRST_LOADED.
	 */
	public void changeRelationMapStateToFirstLoad();

	/**
	 * Argument order is attributeTypeId then objectTypeId, the reverse of getAttributeStringValue.
	 */
	public void setAttributeStringValue(String attributeTypeId, String objectTypeId, String value);

	public void setA3DAttributeStringValue(String attributeTypeId, String objectTypeId, String value);

	/**
	 * Drops the loaded composition so that it is rebuilt on the next access.
	 */
	public void reinitializeComposition();

	/**
	 * Rebuilds the composition only when the last save requires it.
	 */
	public void reinitializeCompositionAfterSaveIfNeeded();

	/**
	 * With deep set, the reinitialization also reaches the contained objects.
	 */
	public void reinitializeComposition(boolean deep);

	/**
	 * Executes the calculation contstraints which has the "AUTOMATIC" property to "true" Constraints can be
	 * stacked
	 */
	public void executeAutomaticCalculConstraints();

	/**
	 * Executes the calculation constraints which have to be activated after the creation of this object.
	 * Constraints cannot be stacked. They can be managed client side.
	 */
	public void executeOnCreateCalculConstraints();

	/**
	 * Executes the calculation constraints which have to be activated, either after the creation of this
	 * object, or when one of its attributes is manually set.
	 */
	public void executeOnCreateAndAutomaticCalculConstraints();

	/**
	 * Executes the calculation constraints which have to be activated after the definition of an attribute.
	 * Constraints can be stacked. The relevant contraints to execute have to be determined at interface level
	 * prior to call this method.
	 */
	public void executeOnInterfaceCalculConstraints();

	/**
	 * Returns the 3D position of the object in the context of the 3D view.
	 */
	public String getEnginePosition(IGTPObject nodeId);

	/**
	 * to indicate if this object has a 3d referential
	 */
	public boolean hasEnginePosition();

	/**
	 * Site the current object somewhere in the 3D view.
	 */
	public void addEnginePosition(IGTPObject gtpNode, String positionString);

	/**
	 * Remove the current object from the 3D view application.
	 */
	public void removeEnginePosition(IGTPObject gtpNode);

	/**
	 * Remove the current object from the 3D view application.
	 */
	public void removeAllEnginePosition();

	/**
	 * Gets the object's type identifier
	 * 
	 * @return String
	 */
	public String getObjectTypeId();

	/**
	 * Uploads a file to the server for the corresponding attribute.
	 * 
	 * @param attributeId
	 * @param fileName
	 * @param filePath
	 * @param comment
	 * @return Map
	 */
	public Map<String, Collection<String>> uploadFile(String attributeId, String fileName, String filePath, String comment);

	/**
	 * Compares the loaded version with the stored one and reports a conflict through the returned
	 * response.
	 */
	public IGTPObjectVersionResponse isInConflict();

	/**
	 * Clears the version information kept for the conflict check.
	 */
	public void cleanVersion();

	/**
	 * Builds a composition for an object not yet registered in the database, filling in default
	 * values.
	 */
	public void initiateUnregisteredComposition();

	/**
	 * Same as initiateUnregisteredComposition but leaves attributes without default values.
	 */
	public void initiateUnregisteredCompositionWoDefaultValue();

	/**
	 * Runs each constraint of the map against the attribute it is keyed to.
	 */
	public void executeConstraintMap(Map<IGTPCalculConstraint, IGTPAttribute> calculConstraintMap);

}
