package net.torlatix.component.tree;

import javax.swing.event.TreeSelectionListener;

/**
 * Selection listener that keeps the A3DTree it listens to, so the handler can ask it for the
 * selected node.
 */
public abstract class A3DTreeSelectionListener implements TreeSelectionListener {

	/**
	 * The tree whose selection this listener reports, fixed at construction.
	 */
	protected A3DTree tree;

	public A3DTreeSelectionListener(A3DTree tree) {
		this.tree = tree;
	}
}
