package net.torlatix.ged2.interfaces;

import java.util.Map;

import net.torlatix.ged2.interfaces.objects.IGEDDocument;
import net.torlatix.ged2.interfaces.objects.IGEDNode;
import net.torlatix.ged2.interfaces.objects.IGEDOperation;

import org.w3c.dom.NodeList;

/**
 * Interface externe pour les coreDataLoad de GED
 */
public interface IGEDDataLoad
{
	public IGEDOperation getOperation(String id);
	public Map<String, IGEDNode> getOperationHierarchy(String id);
	public Map<String, IGEDDocument> getDocumentNodeDocumentMap(String operationId,String nodeId);
	public Map<String, IGEDOperation> getOperationMap(String userId);
	/**
	 * Same parameters as the getTableLines in IGEDDataManager, in the same order, with the id list
	 * passed as one String.
	 */
	public NodeList getTableLines(String sqlSelect,String sqlFrom,String sqlWhere,String idList);
}
