/*
 * Flags for how a scene element may be used: selectable, moveable, protected from data deletion,
 * and whether its descendants may be selected.
 */
package net.torlatix.interfaces.scene;

public interface ISceneSelectable {

	void setSelectable(boolean selectable);
	void setMoveable(boolean moveable);
	boolean isMoveable();
	boolean isSelectable();
	boolean isPreventDataDeletion();
	boolean isDescendantSelectionAllowed();
	void setDescendantSelectionAllowed(boolean descendantSelectionAllowed);
	void setPreventDataDeletion(boolean preventDataDeletion);
}
