package net.torlatix.ged2.interfaces.core;

import java.util.Collection;
import java.util.Map;

import net.torlatix.ged2.interfaces.objects.IGEDOperation;

import org.w3c.dom.NodeList;

/**
 * Interface du connecteur de gestion de données du coeur de GED
 */
public interface IGEDCoreDataManager
{
	public IGEDOperation getOperation(String id);
	public Map<String, IGEDOperation> getOperationMap(String userId);
	public void cleanCore();
	/**
	 * Mirrors IGEDDataManager method for method, so both interfaces change together.
	 */
	public NodeList getTableLines(String sqlSelect,String sqlFrom,String sqlWhere,Collection<String> idList);
}
