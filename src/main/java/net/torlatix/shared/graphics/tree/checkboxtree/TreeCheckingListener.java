package net.torlatix.shared.graphics.tree.checkboxtree;

import java.util.EventListener;

/**
 * Told when the checking of a CheckboxTree changes.
 */
public interface TreeCheckingListener extends EventListener {

	/**
	 * Called after the checking model has changed; clearChecking does not call it.
	 */
	public void valueChanged(TreeCheckingEvent e);
}
