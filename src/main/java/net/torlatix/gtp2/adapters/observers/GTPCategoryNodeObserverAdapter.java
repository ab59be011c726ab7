package net.torlatix.gtp2.adapters.observers;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.observers.IGTPCategoryNodeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;

/**
 * Adaptateur par défaut des observateurs de noeud de catégorie : toutes les
 * méthodes sont vides.
 */
public class GTPCategoryNodeObserverAdapter implements IGTPCategoryNodeObserver{

	//Nothing to do
	public void onObjGTPCoreNodeChange(	IGTPObjGTPCoreNode objClass) {
		
	}

	/**
	 * Default answer is false: the clean notification is reported as not handled.
	 */
	public boolean onCleanOjGTPCoreNode(IGTPObjGTPCoreNode objClass) {
		return false;
	}

	/**
	 * Adding a son is ignored by default.
	 */
	public void onNewSonAdded(ObjGTPCore gtpCoreSon) {
		
	}

	/**
	 * This class does not extend GTPObserverAdapter, so it has no generated identifier and returns
	 * null.
	 */
	public String getGuid() {
		return null;
	}
	
}
