package net.torlatix.gtp2.adapters.observers;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.observers.IGTPViewNodeObserver;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNode;

/**
 * Adaptateur par défaut des observateurs de noeud de vue : toutes les
 * méthodes sont vides.
 */
public class GTPViewNodeAdapter implements IGTPViewNodeObserver{

	/**
	 * Receives the concrete GTPViewNode rather than the interface; the default ignores it.
	 */
	public void onDeleteGTPViewNode(GTPViewNode viewNode) {
		//Nothing to do		
	}

	/**
	 * Receives the replacement node after reinitialisation; ignored by default.
	 */
	public void onReinitializeGTPViewNode(IGTPViewNode newViewNode){
		//Nothing to do
	}
	
}
