package net.torlatix.ged2.interfaces.core;

import java.util.Map;

import net.torlatix.ged2.interfaces.objects.IGEDDocument;

/**
 * Interface objet ged
 */
public interface IGEDNodeCoreFacade
{
	/**
	 * Documents keyed by String, for one user and one operation name.
	 */
	public Map<String, IGEDDocument> getDocumentMap(String userId,String operationName);
}
