/*
 * Callbacks for category cleanup, renaming, and son removal or addition. Every callback receives
 * the category, and the son events also receive the ObjGTPCore son.
 */
package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.category.IGTPCategory;
import net.torlatix.gtp2.objects.ObjGTPCore;

public interface IGTPCategoryObserver extends IObjGTPCoreObserver {

	boolean onCleanCategory(IGTPCategory category);
	boolean onUpdateCategoryName(IGTPCategory caegory);
	boolean onCategorySonDeleted(IGTPCategory category, ObjGTPCore son);
	/**
	 * Unlike the other three callbacks, this one returns no boolean.
	 */
	void onCategorySonAdded(IGTPCategory category, ObjGTPCore son);

}
