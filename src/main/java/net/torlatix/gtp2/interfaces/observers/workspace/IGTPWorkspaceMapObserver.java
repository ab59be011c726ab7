package net.torlatix.gtp2.interfaces.observers.workspace;

import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.observers.IObjGTPCoreObserver;

/**
 * Interface de l'observeur associé à la carte des regroupements
 */
public interface IGTPWorkspaceMapObserver extends IObjGTPCoreObserver {
	
	/**
	 * 	Appelée lorsqu'un objet est ajouté à la carte
	 *  @param objGTPCore Objet GTP de base
	 */
	public void onObjectAdded(IObjGTPCore objGTPCore);
	
	/**
	 * 	Appelée lorsqu'un objet est supprimé de la carte
	 *  @param objGTPCore Objet GTP de base
	 */
	public void onObjectRemoved(IObjGTPCore objGTPCore);
	
}
