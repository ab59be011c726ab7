package net.torlatix.client.btnbar;

import java.util.EventListener;

import net.torlatix.client.desktop.A3DInternalFrame;

/**
 * Receives an event each time a button of the bar is pressed, and gives back the module's frame
 * it opened.
 */
public interface BtnBarSelectionListener extends EventListener {
	/**
	 * BtnBar discards the returned frame, so returning null is accepted there.
	 */
	public A3DInternalFrame valueChanged(BtnBarSelectionEvent btnBarSelectionEvent);
}
