/*
 * Keeps one manager per table attribute in a static registry, each recording which enumeration
 * attribute of that table is the parent of which others. add creates the table's manager on demand
 * and then stores the link in both directions; getChilds and getParent read those maps back and
 * return null when nothing is known. unregister empties a manager's maps before dropping it from
 * the registry.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3denumerationfield;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;

/**
 * Manage parent/child links between enumeration fields of a table attribute.
 */
public class FilteredEnumerationManager {
	/**
	 * Keyed by the table attribute's equals/hashCode and shared by every caller in the JVM.
	 */
	private static Map<IGTPAttribute, FilteredEnumerationManager> registered = new HashMap<>();
	private IGTPAttribute attributeTable;
	private Collection<IGTPAttribute> allAttributeEnum;
	private Map<IGTPAttribute, Collection<IGTPAttribute>> childByMotherEnumMap;
	private Map<IGTPAttribute, IGTPAttribute> parentByChildMap;

	/**
	 * Register for stackTable field value
	 * @param attributeTable
	 */
	public static void register(IGTPAttribute attributeTable) {
		// A second register for the same table keeps the existing manager and its links.
		if (!registered.containsKey(attributeTable)) {
			registered.put(attributeTable, new FilteredEnumerationManager(attributeTable));
		}
	}

	/**
	 * UnRegister for stackTable field value
	 * @param attributeTable
	 */
	public static void unregister(IGTPAttribute attributeTable) {
		if (registered.containsKey(attributeTable)) {
			registered.get(attributeTable).clean();
			registered.remove(attributeTable);
		}
	}

	/**
	 * add relation between two enumeration fields
	 * @param attTable
	 * @param attParent
	 * @param attChild
	 */
	public static void add(IGTPAttribute attTable, IGTPAttribute attParent, IGTPAttribute attChild) {
		register(attTable);
		// The register call above guarantees the lookup here is non-null.
		registered.get(attTable).register(attParent, attChild);
	}

	public static Collection<IGTPAttribute> getChilds(IGTPAttribute table, IGTPAttribute attParent) {
		if (registered.containsKey(table)) {
			// Returns the manager's own set, not a copy, or null when the parent has no recorded
			// children.
			return registered.get(table).childByMotherEnumMap.get(attParent);
		}

		return null;
	}

	/**
	 * get enum parent of the attribute
	 */
	public static IGTPAttribute getParent(IGTPAttribute attChild) {
		FilteredEnumerationManager manager = null;
		// Scans every table; if the same attribute appears under two tables, the first one met in
		// HashMap order is used.
		for (FilteredEnumerationManager fem : registered.values()) {
			if (fem.allAttributeEnum.contains(attChild)) {
				manager = fem;
				break;
			}
		}

		if (manager != null) {
			return manager.parentByChildMap.get(attChild);
		}

		return null;
	}

	private FilteredEnumerationManager (IGTPAttribute attTable) {
		attributeTable = attTable;
		allAttributeEnum = new HashSet<>();
		childByMotherEnumMap = new HashMap<>();
		parentByChildMap = new HashMap<>();
	}

	private void clean() {
		attributeTable = null;
		allAttributeEnum.clear();
		allAttributeEnum =null;
		childByMotherEnumMap.clear();
		childByMotherEnumMap = null;
		parentByChildMap.clear();
		parentByChildMap = null;
	}

	private void register(IGTPAttribute attParent, IGTPAttribute attChild) {
		allAttributeEnum.add(attParent);
		allAttributeEnum.add(attChild);
		if (!childByMotherEnumMap.containsKey(attParent)) {
			childByMotherEnumMap.put(attParent, new HashSet<>());
		}
		childByMotherEnumMap.get(attParent).add(attChild);
		// put overwrites, so a child linked to a second parent keeps only the latest parent here
		// while staying in both parents' child sets.
		parentByChildMap.put(attChild, attParent);
	}
}
