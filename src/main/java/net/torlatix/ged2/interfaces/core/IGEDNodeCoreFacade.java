package net.torlatix.ged2.interfaces.core;

import java.util.Map;

import net.torlatix.ged2.interfaces.objects.IGEDDocument;

/**
 * Interface objet ged
 */
public interface IGEDNodeCoreFacade
{
	/**
	 * Documents keyed by String, for one operation and one node.
	 */
	public Map<String, IGEDDocument> getDocumentMap(String operationId,String nodeId);
}
