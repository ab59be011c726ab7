/*
 * Declares the write side of the data layer: saving, deleting and linking objects, as well as
 * object types, views, view types, attribute types, units, categories, relation types, constraints
 * and sequences, plus file transfer. Results come back as org.w3c.dom Node or NodeList values,
 * with a few booleans or strings. Many writes have a matching isXSavable or isXDeletable check
 * that takes the same model or key identifiers. Object and relation writes carry userId,
 * workspaceId and a useTarget flag. Several methods also appear in IGTPDataManager, where some
 * return a different type: unlinkObjects returns a map there and a NodeList here.
 */
package net.torlatix.gtp2.interfaces;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Observer;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public interface IGTPDataSave
{
	/**
	 * The object arrives as an XML string, not as an IGTPObject, and a single Node comes back;
	 * saveObjectList takes the same arguments for several objects and returns a NodeList.
	 */
	public Node saveObject(String userId, String workspaceId, String xml, boolean useTarget);

	public Node saveObjectType(String userId, IGTPObjectType objectType);

	/**
	 * All root node ids are packed into the one string lstIds, and the result is only a success
	 * flag.
	 */
	public boolean saveViewRootNodes(String viewId, String lstIds);

	/**
	 * Ascending form: one son, sonId, is linked through relTypeId to every father packed in
	 * lstPereId.
	 */
	public NodeList createOrUpdateRelationAsc(String userId, String workspaceId,
			String relTypeId, String sonId, String lstPereId, boolean useTarget);

	/**
	 * Descending form, the mirror of the one above: one father, pereId, is linked to every son
	 * packed in lstSonId.
	 */
	public NodeList createOrUpdateRelationDesc(String userId, String workspaceId,
			String pereId, String relTypeId, String lstSonId, boolean useTarget);

	/**
	 * Removes a single father-to-son link of type relTypeId.
	 */
	public NodeList unlinkObjects(String userId, String workspaceId,
			String fatherId, String relTypeId, String sonId, boolean useTarget);

	public NodeList saveView(String userId, IGTPView view);

	public NodeList isViewSavable(IGTPView view);

	/**
	 * xml carries the objects to delete; useTarget chooses whether the targets are taken into account.
	 */
	public NodeList deleteObjects(String userId, String workspaceId, String xml,
			boolean useTarget);

	public NodeList deleteView(String viewId);

	public NodeList isViewDeletable(String viewId);

	/**
	 * position orders the new node among its siblings under pereId.
	 */
	public NodeList saveViewTypeNode(final String viewTypeId, final String viewTypeNodeId, final String pereId,
			final String type, final String contenuId, final String requestId, final String position,
			final String desc);

	public boolean addObjectTypeToObjectTypeCategory(String catId, String objId);

	public String saveObjectTypeCategory(String id, String workspaceId, String name, String userId);

	/**
	 * order is passed as a String, like the position argument of saveViewTypeNode.
	 */
	public boolean addAttributeTypeToAttributeTypeCategory(String catId, String objId,
			String order);

	public String saveAttributeTypeCategory(String id, String workspaceId, String name,
			String userId);

	public String deleteObjectTypeCategory(String objectTypeCategoryId);

	public boolean deleteObjectType(String objectTypeId);

	public NodeList isObjectTypeDeletable(String objectTypeId);

	/**
	 * An attribute of an object type is named by three keys: the type (objId), its category
	 * (catId) and the attribute (attId).
	 */
	public NodeList isObjectTypeAttributeTypeDeletable(String objId, String catId, String attId);

	public NodeList isObjectTypeAttributeTypeUsedInRequest(String objId, String catId,
			String attId);

	public NodeList isObjectTypeSavable(IGTPObjectType objectType);

	public Node saveCalculConstraint(IGTPCalculConstraint constraint);

	public NodeList saveSpecificAction(IGTPObjectTypeSpecificAction specificAction);

	public boolean deleteCalculConstraint(String calculConstraintId);

	public Node saveQueryConstraint(IGTPQueryConstraint constraint);

	public Node saveReportConstraint(IGTPReportConstraint constraint);

	public boolean deleteQueryConstraint(String queryConstraintId);

	public boolean deleteReportConstraint(String reportConstraintId);

	/**
	 * uploadFile and uploadFileToServer share one signature, and both return a Node.
	 */
	public Node uploadFile(String userId, String extension, File file, List<Observer> observers);

	public NodeList isViewTypeDeletable(String viewTypeId);

	public NodeList deleteViewType(String viewTypeId);

	public NodeList saveViewType(String userId, IGTPViewType viewType);

	public NodeList isViewTypeSavable(IGTPViewType viewType);

	boolean saveDynamicViewParams(String xml);

	public NodeList deleteViewTypeNode(IGTPViewTypeNode viewTypeNode);

	public NodeList isViewTypeNodeDeletable(IGTPViewTypeNode viewTypeNode);

	public Node removeFile(String fileId);

	/**
	 * xml carries the object ids; status is the new status ("0" archives, "1" activates).
	 */
	public boolean changeObjectsStatus(String xml, String status, String userId, String workspaceId,
			boolean useTarget);

	/**
	 * The cancel, pause and resume calls take no transfer identifier.
	 */
	public void cancelFileTransfer();

	public void pauseFileTransfer(long delay);

	public void resumeFileTransfer();

	public Node generateAuditCampainGedProject(String campainId);

	public Node uploadFileToServer(String userId, String extension, File file, List<Observer> observers);

	public NodeList isAttributTypeDeletable(String attributeTypeId);

	/**
	 * indexInTableList is a String, not an int.
	 */
	public NodeList isTableLineDeletable(String tableAttId, String indexInTableList);

	public NodeList saveObjectList(String userId, String workspaceId, String xml, boolean useTarget);

	/**
	 * A new object of objTypeId is created with a father link given by relTypeId and pereId in the
	 * same call; objId is the id to use.
	 */
	public NodeList createNewObject(String userId, String objTypeId, String relTypeId, String pereId,
			String objId);

	public boolean deleteWorkspace(String workspaceId);

	public Node saveWorkspace(String id, String name, String userId);

	public String deleteAttributeTypeCategory(String id);

	public String deleteUnitCategory(String id);

	public String saveUnitCategory(String id, String workspaceId, String name, String userId);

	public Node saveRelationTypeGroup(String workspaceId, String id, String name, String userId);

	public NodeList isRelationTypeGroupDeletable(String id);

	public NodeList deleteRelationTypeGroup(String id);

	public NodeList isRelationTypeDeletable(String id);

	public NodeList deleteRelationType(String id);

	public NodeList isRelationTypeSavable(IGTPRelationType relationType);

	public NodeList saveRelationType(IGTPRelationType relationType, String userId);

	/**
	 * lstLiaisons are the object types to check or remove from the relation type's contents.
	 */
	public NodeList areRelationTypeContenusDeletable(IGTPRelationType relationType, List<IGTPObjectType> lstLiaisons);

	public NodeList deleteRelationTypeContenus(IGTPRelationType relationType, List<IGTPObjectType> lstLiaisons);

	/**
	 * Two overloads: this one takes the identifier alone, the next one the category and the
	 * attribute.
	 */
	public NodeList deleteAttributeType(String id);

	public NodeList isAttributeTypeDeletable(String catId, String attId);

	public NodeList deleteAttributeType(String catId, String attId);

	public NodeList isEnumValueSavable(String enumId, String enumValId, String value, String parentId);

	public NodeList isEnumValueDeletable(String enumValId);

	public NodeList isAttributeTypeSavable(IGTPAttributeType attributeType);

	public NodeList saveAttributeType(IGTPAttributeType attributeType, String userId);

	/**
	 * Array columns are checked as a pair of attribute types, and order places the column.
	 */
	public NodeList isAttributeTypeArrayColumnSavable(IGTPAttributeType array, IGTPAttributeType column,
			String order);

	public NodeList isAttributeTypeArrayColumnDeletable(IGTPAttributeType array, IGTPAttributeType column);

	public NodeList isUnitDeletable(String id);

	public NodeList deleteUnit(String id);

	public NodeList isUnitSavable(String unitId, String workspaceId, String unitName, String unitRefId, String unitFactor);

	public NodeList saveUnit(String id, String workspaceId, String unitName, String unitRefId, String unitFactor,
			String unitInfo, String catId);

	public NodeList deleteRelation(IGTPRelation relation);

	/**
	 * Unlike deleteRelation, only the listed contents are removed from the relation.
	 */
	public NodeList deleteRelationContents(IGTPRelation relation, List<IGTPObject> lstContenus);

	public NodeList isObjectDeletable(IGTPObject obj);

	/**
	 * The IGTPDataManager version adds two flags and returns a map.
	 */
	public NodeList isRelationContentDeletable(String pereId, String relTypeId, String sonId);

	/**
	 * Objects, attribute and new value all travel inside xml, whereas the IGTPDataManager variant
	 * takes them as separate arguments.
	 */
	public NodeList changeAttributeObjectList(String xml);

	public void updateQuickSearchCache(String viewTypeId, Collection<String> lstObjectTypeA3dId);

	public Node saveObjectTypeSequence(IGTPObjectTypeSequence objectTypeSequence);

	public boolean deleteObjectTypeSequence(String id);

	public boolean deleteSpecificAction(String id);

	/**
	 * Locks the objects whose ids are packed in objIdsLst.
	 */
	public NodeList lockObjList(final String objIdsLst);


}
