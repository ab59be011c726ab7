package net.torlatix.ged2.interfaces.core;

import java.util.Map;

import net.torlatix.ged2.interfaces.objects.IGEDNode;

/**
 * Interface objet ged
 */
public interface IGEDOperationCoreFacade
{
	/**
	 * Nodes of the hierarchy visible to the given user, keyed by String.
	 */
	public Map<String,IGEDNode> getHierarchy(String userId);
}
