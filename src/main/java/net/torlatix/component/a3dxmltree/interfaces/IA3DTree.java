package net.torlatix.component.a3dxmltree.interfaces;

/**
 * The tree view of an XML tree panel (a tree or a tree table). Its event status tells whether
 * selection events are to be handled (ACTIVATED) or muted while the code changes the selection
 * itself (DEACTIVATED).
 */
public interface IA3DTree {

	public enum TreeEventStatus {
		ACTIVATED, DEACTIVATED
	}

	public TreeEventStatus getEventStatus();

	/**
	 * Code that sets DEACTIVATED must set ACTIVATED again afterwards, or user selections stay
	 * unhandled.
	 */
	public void setEventStatus(TreeEventStatus nStatus);

	public void clearA3dXmlTreeNodeSelection();

	public void repaintTree();

	public void expandAllTree();

	public void collapseAllTree();

	public boolean stopEditing();

	public void cancelEditing();
}
