/*
 * No-op implementation of every IA3DGtpMenuItemEvent callback, so a listener can extend it and
 * override only the menu actions it handles. Every method body is empty, so an action whose
 * callback is not overridden does nothing. Each method added to the interface needs an empty body
 * here too, or subclasses that rely on these defaults stop compiling.
 */
package net.torlatix.gtp2.graphics.interfaces;

import java.util.Map;

import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public class A3DGtpMenuItemAdapter implements IA3DGtpMenuItemEvent {

	public void onAddObjectsTypesInViewType(Object object) {

	}

	public void onActivateActionEvent(Object object) {

	}

	public void onArchiveActionEvent(Object object) {

	}

	public void onDeleteActionEvent(Object object) {

	}

	public void onEditActionEvent(Object object) {

	}

	public void onGanttPlanningActionEvent(Object target) {

	}

	/**
	 * The relation type, direction flag and map of disallowed object types are ignored here;
	 * overriding classes receive them with each link action.
	 */
	public void onLinkActionEvent(Object pere, IGTPRelationTypeNode relationType, boolean descendingRelation,
			Map<String, IGTPObjectType> notAllowedObjectsType) {

	}

	/**
	 * Takes the same parameters as onLinkActionEvent and is likewise ignored here.
	 */
	public void onNewActionEvent(Object pere, IGTPRelationTypeNode relationType, boolean descendingRelation,
			Map<String, IGTPObjectType> notAllowedObjectsType) {

	}

	public void onRecursiveActivateActionEvent(Object object) {

	}

	public void onRecursiveArchivateActionEvent(Object object) {

	}

	public void onRecursiveDeleteActionEvent(Object object) {

	}

	public void onSortChildrenAsc(Object object) {

	}

	public void onSortChildrenDesc(Object object) {

	}

	public void onUnlinkActionEvent(Object object) {

	}

	public void onMoveActionEvent(Object move) {

	}

	public void onCopyPasteActionEvent(Object object) {

	}

	public void onViewTypeRootNode(Object object) {

	}

	public void onViewNewRootNode(Object object, Map<String, IGTPObjectType> notAllowedObjectsType) {

	}

	public void onEngineDisplayActionEvent(Object object) {

	}

	public void onEngineAddRepresActionEvent(Object object) {

	}

	public void onEngineRemoveRepresActionEvent(Object object) {

	}

	public void onDgnImportActionEvent(Object object) {

	}

	public void onDwgImportActionEvent(Object object) {

	}

	@Override
	public void onDxfImportActionEvent(Object object) {
		
	}

	@Override
	public void onExcelImportActionEvent(Object object) {
		
	}

	@Override
	public void onIfcImportActionEvent(Object object) {
		
	}
}
