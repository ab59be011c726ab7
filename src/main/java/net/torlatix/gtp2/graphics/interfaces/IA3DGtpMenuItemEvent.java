/*
 * Callback contract for tree menu actions. Each method receives the target of the action typed as
 * Object, and the implementation casts and handles it. The new and link actions also carry a
 * relation type, whether the relation is descending, and a map of object types that are not
 * allowed. A3DGtpMenuItemAdapter supplies empty bodies for every method, so listeners can override
 * only the actions they need.
 */
package net.torlatix.gtp2.graphics.interfaces;

import java.util.Map;

import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public interface IA3DGtpMenuItemEvent {

	/**
	 * Same parameters as onLinkActionEvent, used for the new-object action rather than for
	 * linking.
	 */
	public void onNewActionEvent(Object object, IGTPRelationTypeNode realtionType, boolean descendingRelation,
			Map<String, IGTPObjectType> notAllowedObjectsType);

	public void onDeleteActionEvent(Object object);

	public void onRecursiveDeleteActionEvent(Object object);

	public void onLinkActionEvent(Object object, IGTPRelationTypeNode realtionType, boolean descendingRelation,
			Map<String, IGTPObjectType> notAllowedObjectsType);

	public void onAddObjectsTypesInViewType(Object object);

	public void onEditActionEvent(Object object);

	public void onUnlinkActionEvent(Object object);

	/**
	 * The parameter holds the object being moved.
	 */
	public void onMoveActionEvent(Object move);

	public void onCopyPasteActionEvent(Object object);

	public void onActivateActionEvent(Object object);

	public void onRecursiveActivateActionEvent(Object object);

	public void onArchiveActionEvent(Object object);

	public void onRecursiveArchivateActionEvent(Object object);

	public void onGanttPlanningActionEvent(Object target);

	public void onSortChildrenAsc(Object object);

	public void onSortChildrenDesc(Object object);

	public void onViewTypeRootNode(Object object);

	/**
	 * Like the new and link actions, it also receives the map of object types that are not
	 * allowed.
	 */
	public void onViewNewRootNode(Object object, Map<String, IGTPObjectType> notAllowedObjectsType);

	public void onEngineDisplayActionEvent(Object target);

	public void onEngineAddRepresActionEvent(Object target);

	public void onEngineRemoveRepresActionEvent(Object object);

	/**
	 * The import callbacks differ only by file format (IFC, DWG, DGN, DXF, Excel); each receives
	 * just the target object.
	 */
	public void onIfcImportActionEvent(Object object);
	
	public void onDwgImportActionEvent(Object object);

	public void onDgnImportActionEvent(Object object);
	
	public void onDxfImportActionEvent(Object object);
	
	public void onExcelImportActionEvent(Object object);
}
