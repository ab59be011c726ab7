package net.torlatix.component.jwizard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The order of a wizard's pages: by default the order they were added in, unless setNext gives a
 * page another next page; an empty or null next id makes the page the last one.
 */
public class WizardManager {

	private List<String> ids = new ArrayList<String>();
	private Map<String, String> nextIds = new HashMap<String, String>();

	void addId(String id) {
		// A repeated id keeps its first position.
		if (!ids.contains(id)) {
			ids.add(id);
		}
	}

	public void setNext(String id, String nextId) {
		// Overrides the added order for id only. A null or empty nextId makes id the last page.
		nextIds.put(id, nextId);
	}

	/**
	 * The page after id, or null when id is the last page.
	 */
	public String getNext(String id) {
		String next;
		// containsKey is used, so an explicit null still means last rather than falling back to
		// the added order.
		if (nextIds.containsKey(id)) {
			next = nextIds.get(id);
		} else {
			int i = ids.indexOf(id);
			// With ids A, B, C, B follows A and C has no next page. An unknown id also gives null.
			next = (i >= 0 && i + 1 < ids.size()) ? ids.get(i + 1) : null;
		}
		return (next == null || next.length() == 0) ? null : next;
	}

	public String getFirst() {
		return ids.isEmpty() ? null : ids.get(0);
	}
}
