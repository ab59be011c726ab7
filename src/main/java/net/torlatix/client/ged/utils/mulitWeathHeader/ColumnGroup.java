package net.torlatix.client.ged.utils.mulitWeathHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of header columns (or of other groups) shown under one common title.
 */
public class ColumnGroup {

	private final String text;

	private final List<Object> members = new ArrayList<Object>();

	public ColumnGroup(String text) {
		this.text = text;
	}

	/** Adds a TableColumn or a ColumnGroup to the group. */
	public void add(Object member) {
		// Null is skipped; adding the same member twice stores it twice.
		if (member != null) {
			members.add(member);
		}
	}
}
