package net.torlatix.ef.graphics.generic.mainpanel.leftpanel.observers;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;

/**
 * Told of the actions made in the energy main panel's tree: selection, creation, deletion,
 * archiving and activation.
 */
public interface IEFLeftMainPanelObserver {

	void onLeftMainPanelNodeSelected(IGTPViewNode node);

	void onCreateObject(IGTPObject object);

	/**
	 * Deletion is reported two ways: with the deleted object, or with the tree node that showed
	 * it.
	 */
	void onDeleteObject(GMAOObject object);

	void onDeleteObject(IGTPViewNode viewNodeObject);

	void onArchivateObject(GMAOObject object);

	void onActivateObject(GMAOObject object);
}
