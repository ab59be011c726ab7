/*
 * Static lookup helpers for table-column configuration: a default configuration string per id, and
 * a fixed map from category ids to coordinator attribute names. Both are read-only queries with no
 * setup needed.
 */
package net.torlatix.shared.configuration.tables;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.utils.tablecolumns.ConfigurableTableColumnsConstants;

public class TableColumnsConstants {

	/**
	 * Stays null until the first call to getCoordinatorAttributeMap fills it.
	 */
	private static Map<String,String> coordinatorAttributeMap = null;

	public static String getDefaultConfig(String objA3DId){
		// Returns null unless the id is non-empty and has an entry in the shared default map.
		if(A3DStringUtils.stringNotNullOrEmpty(objA3DId) && ConfigurableTableColumnsConstants.getDefaultConfigMap().containsKey(objA3DId)){
			return ConfigurableTableColumnsConstants.getDefaultConfigMap().get(objA3DId);
		}
		return null;
	}

	/**
	 * Table de conversion des id de catégories en nom d'attributs pour les attributs des coordinateurs
	 * @return
	 */
	public static Map<String,String> getCoordinatorAttributeMap() {
		// Filled once with five entries; later calls return the same mutable map.
		if(coordinatorAttributeMap == null){
			coordinatorAttributeMap = new HashMap<String,String>();
			coordinatorAttributeMap.put("4","Name");
			coordinatorAttributeMap.put("612","ChangePlace");
			coordinatorAttributeMap.put("476","ValidationLevel");
			coordinatorAttributeMap.put("593","FinalValidationAccess");
			coordinatorAttributeMap.put("507","Level");
		}
		return coordinatorAttributeMap;
	}

	public static boolean isCoordinatorAttributeMapped(String attA3DId){
		// True only for the five keys above, so for example "507" gives true and "508" gives
		// false.
		return (getCoordinatorAttributeMap().containsKey(attA3DId));
	}

}
