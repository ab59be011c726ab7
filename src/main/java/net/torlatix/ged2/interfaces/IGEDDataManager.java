/*
 * Contract that GEDDataManager fulfils by forwarding every call to its core connector.
 */
package net.torlatix.ged2.interfaces;

import java.util.Collection;
import java.util.Map;

import net.torlatix.ged2.interfaces.objects.IGEDOperation;

import org.w3c.dom.NodeList;

/**
 * Interface externe du gestionnaire de données de GED
 */
public interface IGEDDataManager
{
	public IGEDOperation getOperation(String id);
	public Map<String, IGEDOperation> getOperationMap(String userId);
	public void cleanCore();
	/**
	 * Takes the id list as a Collection, where the IGEDDataLoad variant takes it as one String.
	 */
	public NodeList getTableLines(String sqlSelect,String sqlFrom,String sqlWhere,Collection<String> idList);
}
