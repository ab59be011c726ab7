package net.torlatix.component.tree;

import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

/**
 * Drag side of an A3DTree: the subclass builds the transferable when a drag gesture starts on the
 * tree; the drag source events are ignored unless a subclass needs them.
 */
public abstract class A3DTreeDragAndDropListener implements DragGestureListener, DragSourceListener {

	/**
	 * The tree this listener was made for, for use when a drag gesture starts.
	 */
	protected A3DTree tree;

	public A3DTreeDragAndDropListener(A3DTree tree) {
		this.tree = tree;
	}

	/**
	 * The drag source callbacks do nothing here; a subclass overrides only the ones it needs.
	 */
	public void dragDropEnd(DragSourceDropEvent dsde) {
	}

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	public void dragExit(DragSourceEvent dse) {
	}

	public void dragOver(DragSourceDragEvent dsde) {
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
	}
}
