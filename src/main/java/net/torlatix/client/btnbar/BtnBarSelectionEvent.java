package net.torlatix.client.btnbar;

import java.util.EventObject;

/**
 * Pressed button of the bar: the link of its module.
 */
public class BtnBarSelectionEvent extends EventObject {

	private static final long serialVersionUID = -1418533785215474733L;

	private final String link;

	/**
	 * When fired by BtnBar, the source is the bar whose button was pressed.
	 */
	public BtnBarSelectionEvent(Object source, String link) {
		super(source);
		this.link = link;
	}

	public String getLink() {
		return link;
	}
}
