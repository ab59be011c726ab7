package net.torlatix.shared.graphics.utils;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Shows a frame as a modal window over its owner: the owner takes no input until the frame is
 * closed, then it comes back to the front.
 */
public class ModalFrameUtil {

	public static void showAsModal(final Frame frame, final Window owner) {
		// With no owner the frame is shown without blocking anything.
		if (owner != null) {
			owner.setEnabled(false);
			frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					release();
				}

				@Override
				public void windowClosing(WindowEvent e) {
					release();
				}

				// Closing and closed both call this. Removing the listener here means only the
				// first of them re-enables the owner.
				private void release() {
					owner.setEnabled(true);
					owner.toFront();
					frame.removeWindowListener(this);
				}
			});
		}
		frame.setVisible(true);
		frame.toFront();
	}
}
