package net.torlatix.ifc.editor.event;

/**
 * Notification sent to the property editor's observers: an id from PEventConstants and the
 * object it concerns.
 */
public class PEvent {

	/**
	 * Matched by observers against PEventConstants; the object is a type name, a node, or a Gid
	 * string.
	 */
	private int id;
	private Object object;

	public PEvent(int id, Object object) {
		this.id = id;
		this.object = object;
	}

	public int getId() {
		return id;
	}

	public Object getObject() {
		return object;
	}
}
