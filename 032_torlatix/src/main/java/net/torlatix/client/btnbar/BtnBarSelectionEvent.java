package net.torlatix.client.btnbar;

import java.util.EventObject;

/**
 * Pressed button's index in the bar with the link of its module.
 */
public class BtnBarSelectionEvent extends EventObject {

	private static final long serialVersionUID = -1418533785215474733L;

	private final int index;

	private final String link;

	public BtnBarSelectionEvent(Object source, int index, String link) {
		super(source);
		this.index = index;
		this.link = link;
	}

	public int getIndex() {
		return index;
	}

	public String getLink() {
		return link;
	}
}
