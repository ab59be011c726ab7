/*
 * Gives view-type node observers a base class where every callback returns false, so subclasses
 * override only the events they need. Unlike the adapters built on GTPObserverAdapter, it gets no
 * per-instance guid from a superclass.
 */
package net.torlatix.gtp2.adapters.observers;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.observers.IGTPViewTypeNodeObserver;

/**
 * Adaptateur par défaut des observateurs de noeud de view type : toutes les
 * méthodes sont vides.
 */
public class GTPViewTypeNodeAdapter implements IGTPViewTypeNodeObserver{

	/**
	 * userId is ignored here; an override receives the acting user along with the deleted node.
	 */
	public boolean onDeleteGTPViewTypeNode(String userId,IGTPViewTypeNode viewNode) {
		return false;
	}
	
	public boolean onCleanGTPViewTypeNode(IGTPViewTypeNode gtpViewTypeNode){
		return false;
	}

	public boolean onGTPViewTypeNodeAddSon(IGTPViewTypeNode node,IGTPViewTypeNode son) {
		return false;
	}

	public boolean onGTPViewTypeNodeAddFixedRequest(IGTPViewTypeNode gtpViewTypeNode) {
		return false;
	}

	public boolean onGTPViewTypeNodeRemoveFixedRequest(IGTPViewTypeNode gtpViewTypeNode) {
		return false;
	}

	public boolean onGTPViewTypeNodeVersionChange(IGTPViewTypeNode theNode) {
		return false;
	}

}
