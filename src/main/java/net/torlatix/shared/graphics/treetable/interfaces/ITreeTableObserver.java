/*
 * Callback told, with a flag, whether the tree has been modified.
 */
package net.torlatix.shared.graphics.treetable.interfaces;

public interface ITreeTableObserver {
	
	public void onTreeModified(boolean isModified);

}
