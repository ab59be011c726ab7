package net.torlatix.component.event;

/**
 * Listener of the hyperlinks of an HTML view: a link clicked, or a link the mouse entered.
 */
public interface A3DHTMLLinkEvent {

	/**
	 * Called when the link is clicked, with its name.
	 */
	public void onLinkActivated(String linkName);

	/**
	 * Called when the mouse enters the link.
	 */
	public void onLinkSelected(String linkName);
}
