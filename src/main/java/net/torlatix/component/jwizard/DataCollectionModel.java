package net.torlatix.component.jwizard;

import java.util.HashMap;
import java.util.Map;

/**
 * The values the pages of a wizard collect, by key; every page of the wizard shares it.
 */
public class DataCollectionModel {

	/**
	 * Being a HashMap, it allows null keys and values, and a stored null reads back like a missing
	 * key.
	 */
	private Map<String, Object> values = new HashMap<String, Object>();

	/**
	 * Null when the key was never set or was removed.
	 */
	public Object getValue(String key) {
		return values.get(key);
	}

	public void setValue(String key, Object value) {
		values.put(key, value);
	}

	/**
	 * Removing an absent key does nothing.
	 */
	public void removeValue(String key) {
		values.remove(key);
	}
}
