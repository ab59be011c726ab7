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
	 * Parameter names differ from the getTableLines in IGEDDataManager although both take four
	 * strings in the same order of use.
	 */
	public NodeList getTableLines(String UID,String action,String document,String where);
}
