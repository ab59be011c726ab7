package net.torlatix.ged2.interfaces.core;

import java.util.Map;

import net.torlatix.ged2.interfaces.objects.IGEDNode;

/**
 * Interface objet ged
 */
public interface IGEDOperationCoreFacade
{
	/**
	 * Nodes of the hierarchy of the given operation, keyed by String.
	 */
	public Map<String,IGEDNode> getHierarchy(String operationId);
}
