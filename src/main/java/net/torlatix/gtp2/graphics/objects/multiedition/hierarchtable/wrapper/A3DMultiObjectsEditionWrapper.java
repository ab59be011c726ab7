package net.torlatix.gtp2.graphics.objects.multiedition.hierarchtable.wrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.torlatix.gtp2.graphics.objects.multiedition.shared.A3DMultiEditionCategoryAttributs;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.graphics.shared.ObjectWrapper;

/**
 * Wrapper pour l'affichage sous forme de table multiple des différents objets.
 * 
 */
public class A3DMultiObjectsEditionWrapper extends ObjectWrapper {

	/** Container type */
	private IGTPObjectType containerType;

	/** Container of edited objects */
	private Collection<IGTPObject> editedObjects;

	/** Hollow object */
	private IGTPObject hollowObject;

	/** All attributes values for each categories from user modifications */
	private Map<IGTPAttributeTypeCategory, A3DMultiEditionCategoryAttributs> allAttributesPerCategories;

	/** All attributes values from user modifications */
	private Map<IGTPAttribute, IGTPAttributeValue> allUserModifs;

	/** Boolean indiquant si l'objet (line) est modifié ou non */
	private boolean editedWrapper;

	/**
	 * Constructeur
	 * 
	 */
	public A3DMultiObjectsEditionWrapper(final IGTPObjectType currentType, final Collection<IGTPObject> lstObejcts) {
		// The given objects are added to an initially empty set, so duplicates collapse and later
		// changes to the caller's collection are not seen.
		setContainerType(currentType);
		setEditedObjects(lstObejcts);
	}

	/**
	 * @param pContainerType
	 *            the containerType to set
	 */
	public void setContainerType(IGTPObjectType pContainerType) {
		containerType = pContainerType;
	}

	/**
	 * @param pEditedObjects
	 *            the editedObjects to add
	 */
	public void setEditedObjects(Collection<IGTPObject> pEditedObjects) {
		getEditedObjects().addAll(pEditedObjects);
	}

	/**
	 * @param pEditedWrapper
	 *            the editedWrapper to set
	 */
	public void setEditedWrapper(boolean pEditedWrapper) {
		editedWrapper = pEditedWrapper;
	}

	/**
	 * @return the containerType
	 */
	public IGTPObjectType getContainerType() {
		return containerType;
	}

	/**
	 * @return the editedObjects
	 */
	public Collection<IGTPObject> getEditedObjects() {
		// Created lazily so the collection is never null for callers and for the instance count
		// column.
		if (editedObjects == null) {
			editedObjects = new HashSet<IGTPObject>();
		}
		return editedObjects;
	}

	/**
	 * @return the edited objects by id, or null when there is none
	 */
	public Map<String, IGTPObject> getMapEditedObjects() {
		// Returns null rather than an empty map when nothing is edited, so callers must check for
		// null.
		if (getEditedObjects().isEmpty()) {
			return null;
		}
		Map<String, IGTPObject> mapEdition = new HashMap<String, IGTPObject>();
		for (IGTPObject cObj : getEditedObjects()) {
			mapEdition.put(cObj.getId(), cObj);
		}
		return mapEdition;
	}

	/**
	 * @return the allUserModifs
	 */
	public Map<IGTPAttribute, IGTPAttributeValue> getAllUserModifs() {
		return allUserModifs;
	}

	/**
	 * @param pAllUserModifs
	 *            the allUserModifs to set
	 */
	public void setAllUserModifs(Map<IGTPAttribute, IGTPAttributeValue> pAllUserModifs) {
		allUserModifs = pAllUserModifs;
	}

	/**
	 * @return the allAttributesPerCategories
	 */
	public Map<IGTPAttributeTypeCategory, A3DMultiEditionCategoryAttributs> getAllAttributesPerCategories() {
		return allAttributesPerCategories;
	}

	/**
	 * @param pAllAttributesPerCategories
	 *            the allAttributesPerCategories to set
	 */
	public void setAllAttributesPerCategories(Map<IGTPAttributeTypeCategory, A3DMultiEditionCategoryAttributs> pAllAttributesPerCategories) {
		allAttributesPerCategories = pAllAttributesPerCategories;
	}

	/**
	 * @return the number of edited objects
	 */
	public int getEditedObjectsSize() {
		return getEditedObjects().size();
	}

	/**
	 * @return the editedWrapper
	 */
	public boolean getIsEditedWrapper() {
		return this.editedWrapper;
	}

	/**
	 * @return the hollowObject
	 */
	public IGTPObject getHollowObject() {
		return hollowObject;
	}

	/**
	 * @param pHollowObject
	 *            the hollowObject to set
	 */
	public void setHollowObject(IGTPObject pHollowObject) {
		hollowObject = pHollowObject;
	}

}
