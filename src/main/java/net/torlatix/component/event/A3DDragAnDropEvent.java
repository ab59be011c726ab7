package net.torlatix.component.event;

/**
 * Listener of drag and drop between the desktop's components: it may refuse a drag or a drop by
 * returning false.
 */
public interface A3DDragAnDropEvent {

	/**
	 * Returning false stops the drag before it starts.
	 */
	public boolean onObjectDragged(Object draggedObject);

	/**
	 * Returning false refuses the drop onto dropTarget.
	 */
	public boolean onObjectDropped(Object sourceComponent, String category, Object draggedObject, Object dropTarget);
}
