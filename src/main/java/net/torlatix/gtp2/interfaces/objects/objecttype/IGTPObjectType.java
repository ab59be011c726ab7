/*
 * Declares the contract for an object type, a named, identified element within a workspace. Its
 * composition maps category ids to lists of attribute types. It owns calculated, query, report and
 * sequence constraints, specific actions, relation types and a set of objects. Constraints can be
 * fetched one at a time by category and attribute type, or as whole maps by kind. save, isSavable,
 * isDeletable and isAttributeTypeDeletable all report through maps from strings to string
 * collections, while delete returns only a boolean. Observers can be attached and removed.
 */
package net.torlatix.gtp2.interfaces.objects.objecttype;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeObserver;

public interface IGTPObjectType extends IObjGTPCore {
	
	public void setId(String pObjTypeId);

	public boolean isNew();

	public boolean isCIC();

	public void setName(String pName);

	public void setWorkspaceId(String pWorkspaceId);

	public String getWorkspaceId();

	public void setCICId(String pA3DIdCatCIC);

	public String getCICId();

	public void setMaintenanceStrategyId(String pMaitenanceStrategyID);

	public String getMaintenanceStrategyId();

	public String getIcon();

	public String getUrlIcon();

	public void setIcon(String pIcon);

	public String getUrlIconInstance();

	/**
	 * The LinkedHashMap return type keeps category ids in insertion order. getRealComposition and
	 * setComposition use the same shape.
	 */
	public LinkedHashMap<String, List<IGTPAttributeType>> getComposition();

	public LinkedHashMap<String, List<IGTPAttributeType>> getRealComposition();

	public boolean isFixedCompo(String pCategoryId, String pAttributeTypeId);

	public List<IGTPAttributeTypeCategory> getLstAttributeTypeCategory();

	public Map<String, IGTPRelationType> getContainerRelationTypeMap();

	public Map<String, IGTPRelationType> getContentRelationTypeMap();

	public Map<String, IGTPRelationType> getLstAllRelationType();

	public Map<String, IGTPObject> getAllObjects();
	
	public Map<String, IGTPObject> getAllObjectsAfterDateModif(String dateModif);

	public void unlinkCIC();

	/**
	 * The visible attribute type is set as a category id plus an attribute type.
	 * getVisibleAttributeTypeCategoryId and getVisibleAttributeType read those two parts back
	 * separately.
	 */
	public void setVisibleAttributeType(String pCategoryId, IGTPAttributeType pAttributeType);

	public boolean isVisibleAttributeType(String pCategoryId, IGTPAttributeType pAttributeType);

	public Map<String, Collection<String>> save(String pUserId);

	public void setComposition(LinkedHashMap<String, List<IGTPAttributeType>> pComposition);

	public String getVisibleAttributeTypeCategoryId();

	public IGTPAttributeType getVisibleAttributeType();

	/**
	 * Per-attribute constraint lookups take the category and the attribute type as a pair. The
	 * composition map does not prevent one attribute type from appearing under several category
	 * ids.
	 */
	public IGTPCalculConstraint getCalculConstraint(IGTPAttributeTypeCategory pAttributeTypeCategory, IGTPAttributeType pAttributeType);

	public IGTPObjectTypeSequence getSequence(IGTPAttributeTypeCategory pAttributeTypeCategory, IGTPAttributeType pAttributeType);

	public boolean isSequenced(IGTPAttributeTypeCategory pAttributeTypeCategory, IGTPAttributeType pAttributeType);

	/**
	 * This overload of isSequenced accepts the category id in place of the category object.
	 */
	public boolean isSequenced(String pAttributeTypeCategoryId, IGTPAttributeType pAttributeType);

	public boolean isSequencedVisibleAttributeType();

	public IGTPQueryConstraint getQueryConstraint(IGTPAttributeTypeCategory pAttributeTypeCategory, IGTPAttributeType pAttributeType);

	public IGTPReportConstraint getReportConstraint(IGTPAttributeTypeCategory pAttributeTypeCategory, IGTPAttributeType pAttributeType);


	/**
	 * Constraints of every kind are added through this one method, typed as the base constraint
	 * interface. Each constraint's own is...Constraint predicates tell them apart.
	 */
	public boolean addObjectTypeConstraint(IGTPObjectTypeConstraint pNewConstraint);

	public boolean addObserver(IGTPObjectTypeObserver pObserver);

	public boolean removeObserver(IGTPObjectTypeObserver pObserver);

	public boolean delete();

	/**
	 * isDeletable, isSavable and isAttributeTypeDeletable share the return shape of save, so
	 * checks and saving report problems in the same form.
	 */
	public Map<String, Collection<String>> isDeletable();

	public Map<String, Collection<String>> isAttributeTypeDeletable(String pCatId, String pIdAttType);

	public Map<String, Collection<String>> isSavable();

	public String getCreationDate();

	public String getCreationUserId();

	public String getModificationDate();

	public String getModificationUserId();

	public String getA3DId();

	public Map<String, IGTPCalculConstraint> getCalculConstraintMap();

	public Map<String, IGTPObjectTypeSequence> getSequenceMap();

	public Map<String, IGTPObjectTypeConstraint> getConstraintMap();

	public Map<String, IGTPQueryConstraint> getQueryConstraintMap();

	public Map<String, IGTPReportConstraint> getReportConstraintMap();

	/**
	 * changeStateToFirstLoad takes no arguments and returns nothing, so any effect shows only
	 * through the other accessors.
	 */
	public void changeStateToFirstLoad();

	public String getCompositionVersion();

	public String getCurrentCompositionVersion();
	
	public String getVersion();

	/**
	 * Objects are reachable one by id here, as a string-keyed map through getAllObjects, or as a
	 * list through getLoadedObjectList. addObject takes an IGTPObject with no separate key.
	 */
	public IGTPObject getObject(String id);

	public void addObject(IGTPObject object);

	public List<IGTPObject> getLoadedObjectList();

	public List<String> getEngineRepresentationList();

	public boolean addObjectTypeSpecificAction(IGTPObjectTypeSpecificAction objectTypeSpecificAction);

	public Map<String, IGTPObjectTypeSpecificAction> getSpecificActionMap();

}
