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

/**
 * Low-level persistence operations; several mirror IGTPDataManager but return raw XML Node or
 * NodeList results.
 */
public interface IGTPDataSave
{
	public Node saveObject(String workspaceId, String objectTypeId, String objectId, boolean createImage);

	public Node saveObjectType(String workspaceId, IGTPObjectType objectType);

	public boolean saveViewRootNodes(String viewId, String workspaceId);

	/**
	 * Asc and Desc create or update the relation from the child side or the parent side
	 * respectively.
	 */
	public NodeList createOrUpdateRelationAsc(String pcommand, String pObjectTypeParentInternalName,
			String pObjectChildInternalName, String pChildObjectType, String pParentObjectType, boolean pBydefault);

	public NodeList createOrUpdateRelationDesc(String pcommand, String pObjectTypeParentInternalName,
			String pObjectChildInternalName, String pChildObjectType, String pParentObjectType, boolean pBydefault);

	public NodeList unlinkObjects(String cmdInternalName, String objectTypeParentInternalName,
			String objectChildInternalName, String objectType, String relationTypeInternalName, boolean idObjectLink);

	public NodeList saveView(String workspaceId, IGTPView view);

	public NodeList isViewSavable(IGTPView view);

	/**
	 * isRelation chooses whether the identifier names a relation or an object.
	 */
	public NodeList deleteObjects(String workspaceId, String objectTypeToDelete, String objectToDeleteId,
			boolean isRelation);

	public NodeList deleteView(String viewId);

	/**
	 * The isXxxDeletable methods return a NodeList describing blockers; call them before the
	 * matching delete.
	 */
	public NodeList isViewDeletable(String viewId);

	/**
	 * position orders the new node among its siblings under parentId.
	 */
	public NodeList saveViewTypeNode(final String workspaceId, final String vmInstance, final String vtInstance,
			final String vtInstanceLabel, final String vtInstanceType, final String vtObjectId, final String parentId,
			final String position);

	public boolean addObjectTypeToObjectTypeCategory(String objectTypeId, String categoryId);

	public String saveObjectTypeCategory(String objectTypeId, String categoryId, String name, String description);

	public boolean addAttributeTypeToAttributeTypeCategory(String attributeTypeId, String workspaceId,
			String attributeTypeCategoryId);

	public String saveAttributeTypeCategory(String workspaceId, String attributeTypeCategoryId, String description,
			String attributeTypeId);

	public String deleteObjectTypeCategory(String objectTypeCategoryId);

	public boolean deleteObjectType(String objectTypeId);

	public NodeList isObjectTypeDeletable(String objectTypeId);

	public NodeList isObjectTypeAttributeTypeDeletable(String workspaceId, String objectTypeId, String attributeTypeId);

	public NodeList isObjectTypeAttributeTypeUsedInRequest(String workspaceId, String objectTypeId,
			String attributeTypeId);

	public NodeList isObjectTypeSavable(IGTPObjectType objectType);

	public Node saveCalculConstraint(IGTPCalculConstraint constraint);

	public NodeList saveSpecificAction(IGTPObjectTypeSpecificAction specificAction);

	public boolean deleteCalculConstraint(String calculConstraintId);

	public Node saveQueryConstraint(IGTPQueryConstraint constraint);

	public Node saveReportConstraint(IGTPReportConstraint constraint);

	public boolean deleteQueryConstraint(String queryConstraintId);

	public boolean deleteReportConstraint(String reportConstraintId);

	public Node uploadFile(String pWorkspaceId, String pObjectId, File fichier, List<Observer> observers);

	public NodeList isViewTypeDeletable(String viewTypeId);

	public NodeList deleteViewType(String viewTypeId);

	public NodeList saveViewType(String workspaceId, IGTPViewType viewType);

	public NodeList isViewTypeSavable(IGTPViewType viewType);

	boolean saveDynamicViewParams(String viewTypeId);

	public NodeList deleteViewTypeNode(IGTPViewTypeNode viewTypeNode);

	public NodeList isViewTypeNodeDeletable(IGTPViewTypeNode viewTypeNode);

	public Node removeFile(String fileId);

	/**
	 * recursive spreads the new status to the linked objects as well.
	 */
	public boolean changeObjectsStatus(String workspaceId, String objectTypeId, String objectId, String newStatus,
			boolean recursive);

	public void cancelFileTransfer();

	public void pauseFileTransfer(long delay);

	public void resumeFileTransfer();

	public Node generateAuditCampainGedProject(String campainId);

	public Node uploadFileToServer(String workspaceId, String objectId, File file, List<Observer> observers);

	public NodeList isAttributTypeDeletable(String attributeTypeId);

	/**
	 * indexInTableList picks the line within the table attribute.
	 */
	public NodeList isTableLineDeletable(String tableAttId, String indexInTableList);

	public NodeList saveObjectList(String workspaceId, String objectType, String attributTypeId, boolean isTable);

	public NodeList createNewObject(String workspaceId, String string, String attributTypeId, String string2,
			String string3);

	public boolean deleteWorkspace(String workspaceId);

	public Node saveWorkspace(String string, String name, String description);

	public String deleteAttributeTypeCategory(String id);

	public String deleteUnitCategory(String id);

	public String saveUnitCategory(String string, String name, String description, String parentId);

	public Node saveRelationTypeGroup(String string, String name, String description, String parentId);

	public NodeList isRelationTypeGroupDeletable(String id);

	public NodeList deleteRelationTypeGroup(String id);

	public NodeList isRelationTypeDeletable(String id);

	public NodeList deleteRelationType(String id);

	public NodeList isRelationTypeSavable(IGTPRelationType relationType);

	public NodeList saveRelationType(IGTPRelationType relationType, String workspaceId);

	public NodeList areRelationTypeContenusDeletable(IGTPRelationType relationType, List<IGTPObjectType> lstLiaisons);

	public NodeList deleteRelationTypeContenus(IGTPRelationType relationType, List<IGTPObjectType> lstLiaisons);

	/**
	 * Two overloads: this one takes the identifier alone, the next one scopes the deletion to a
	 * workspace.
	 */
	public NodeList deleteAttributeType(String id);

	public NodeList isAttributeTypeDeletable(String attributeTypeId, String workspaceId);

	public NodeList deleteAttributeType(String workspaceId, String attributeTypeId);

	public NodeList isEnumValueSavable(String enumId, String attributeTypeId, String value, String workspaceId);

	public NodeList isEnumValueDeletable(String enumId);

	public NodeList isAttributeTypeSavable(IGTPAttributeType attributeType);

	public NodeList saveAttributeType(IGTPAttributeType attributeType, String workspaceId);

	/**
	 * Checks a column against its array attribute type before it is added or changed.
	 */
	public NodeList isAttributeTypeArrayColumnSavable(IGTPAttributeType array, IGTPAttributeType column,
			String workspaceId);

	public NodeList isAttributeTypeArrayColumnDeletable(IGTPAttributeType array, IGTPAttributeType column);

	public NodeList isUnitDeletable(String id);

	public NodeList deleteUnit(String id);

	public NodeList isUnitSavable(String categoryId, String attributeTypeId, String value, String value2, String value3);

	public NodeList saveUnit(String id, String categoryId, String attributeTypeId, String value, String symbol,
			String value2, String value3);

	public NodeList deleteRelation(IGTPRelation relation);

	public NodeList deleteRelationContents(IGTPRelation relation, List<IGTPObject> lstContenus);

	public NodeList isObjectDeletable(IGTPObject obj);

	public NodeList isRelationContentDeletable(String workspaceId, String relationTypeId, String objectId);

	public NodeList changeAttributeObjectList(String workspaceId);

	public void updateQuickSearchCache(String objectType, Collection<String> objectList);

	public Node saveObjectTypeSequence(IGTPObjectTypeSequence objectTypeSequence);

	public boolean deleteObjectTypeSequence(String string);

	public boolean deleteSpecificAction(String id);

	public NodeList lockObjList(final String nomLibRef);


}
