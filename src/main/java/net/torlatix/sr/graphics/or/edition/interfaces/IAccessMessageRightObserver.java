package net.torlatix.sr.graphics.or.edition.interfaces;

/**
 * Told the text explaining the user's missing rights on the edited regulation; an empty text
 * means no message.
 */
public interface IAccessMessageRightObserver {

	/**
	 * Receives the whole message text, which is empty when no right is missing.
	 */
	public void manageToolTip(String text);
}
