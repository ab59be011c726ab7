package net.torlatix.shared.graphics.treetable.model.interfaces;

import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;

/**
 * Interface IAbstractObjectWrapperTreeTableObserver.
 */
public interface IAbstractObjectWrapperTreeTableObserver
{

	/**
	 * Update model.
	 * 
	 * @param objectWrapped
	 *            l'object type ( node) qui a ete modifier
	 */
	public void onRowModified(ITreeTableObjectWrapper objectWrapped);

}
