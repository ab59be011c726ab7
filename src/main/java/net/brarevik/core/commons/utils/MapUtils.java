package net.brarevik.core.commons.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Utilities over the maps of extracted values.
 */
public class MapUtils {

	/**
	 * @return the first key under which the value is stored, null when it is not in the map
	 */
	public static <K, V> K getKeyMapFromValue(V value, Map<K, V> map) {
		// This is a linear scan, and "first" follows the iteration order of the given map.
		for (Map.Entry<K, V> entry : map.entrySet()) {
			// The match is null-safe: a null value finds the first key that is mapped to null.
			if (entry.getValue() == null ? value == null : entry.getValue().equals(value)) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * @return the values of the map, in the order of their keys
	 */
	public static <K extends Comparable<? super K>, V> List<V> sortValuesFromMap(Map<K, V> map) {
		List<V> values = new ArrayList<V>();
		for (K key : sortKeyMap(map)) {
			// A key mapped to null adds a null element, so the list always has exactly one entry
			// per key.
			values.add(map.get(key));
		}
		return values;
	}

	/**
	 * @return the keys of the map, sorted
	 */
	public static <K extends Comparable<? super K>, V> List<K> sortKeyMap(Map<K, V> map) {
		List<K> keys = new ArrayList<K>(map.keySet());
		Collections.sort(keys);
		return keys;
	}
}
