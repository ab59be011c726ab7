package net.torlatix.ef.graphics.generic.mainpanel.observers;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

/**
 * Told by the energy main panel's data model when an object is created, deleted, archived or
 * activated.
 */
public interface IEFMainPanelDataModelObserver {

	/**
	 * Only creation passes the object; the other callbacks have no argument.
	 */
	void onValidatedCreationObject(IGTPObject gtpObject);

	void onDeletedObject();

	void onArchivatedObject();

	void onActivatedObject();
}
