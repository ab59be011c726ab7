package net.torlatix.client.btnbar;

import java.awt.Component;

import javax.swing.JViewport;

/**
 * Viewport that shows the button bar in the desktop's tool bar, the part that fits its width.
 */
public class TestViewport extends JViewport {

	private static final long serialVersionUID = -2999323582419562613L;

	public TestViewport(Component view) {
		// Left non-opaque so the tool bar's background shows wherever the view does not cover the
		// viewport.
		setOpaque(false);
		setView(view);
	}
}
