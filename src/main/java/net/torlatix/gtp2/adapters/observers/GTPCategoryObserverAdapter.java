package net.torlatix.gtp2.adapters.observers;

import net.torlatix.gtp2.interfaces.objects.category.IGTPCategory;
import net.torlatix.gtp2.interfaces.observers.IGTPCategoryObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;

/**
 * Adaptateur par défaut des observateurs de catégorie : toutes les
 * méthodes sont vides.
 */
public class GTPCategoryObserverAdapter extends GTPObserverAdapter implements IGTPCategoryObserver{

	/**
	 * Default answer is false: the rename is reported as not handled.
	 */
	public boolean onUpdateCategoryName(IGTPCategory cat) {
		return false;
	}
	
	/**
	 * Returns false so the clean notification counts as not handled by default.
	 */
	public boolean onCleanCategory(IGTPCategory cat) {
		return false;
	}
	
	/**
	 * Default answer to a deleted son is false, with no side effect.
	 */
	public boolean onCategorySonDeleted(IGTPCategory cat, ObjGTPCore son){
		return false;
	}

	/**
	 * A son added to the category is ignored unless a subclass overrides this.
	 */
	public void onCategorySonAdded(IGTPCategory cat, ObjGTPCore son){
		//Nothing to do
	}
	
}
