/*
 * Serializable base that holds a map of arbitrary data by string key, created on first write;
 * subclasses override destroy to clear their own fields.
 */
package net.torlatix.shared.utils.quicksearch;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SimpleProperty implements Serializable {

	private static final long serialVersionUID = 2961109431995585217L;

	private Map<String, Object> dataMap;

	public void setData(String key, Object data) {
		initMap();
		dataMap.put(key, data);
	}

	public String addData(Object data) {
		initMap();
		String key;
		Random random = new Random();
		// Random long keys are drawn until one is unused, so addData never overwrites an existing
		// entry.
		do {
			key = String.valueOf(random.nextLong());
		} while(hasData(key));

		setData(key, data);
		return key;
	}

	private void initMap() {
		if(dataMap == null) {
			dataMap = new HashMap<String, Object>();
		}
	}

	@SuppressWarnings("unchecked")
	public <X> X getData(String key) {
		// The cast is unchecked, so a wrong X fails only where the caller uses the value.
		if(dataMap == null) return null;
		else return (X) dataMap.get(key);
	}

	public boolean hasData(String key) {
		return dataMap != null ? dataMap.containsKey(key) : false;
	}

	public void destroy() {
		if(dataMap != null) {
			dataMap.clear();
			dataMap = null;
		}
	}

}
