/*
 * JIDE button whose preferred size is fixed at 28 by 27 pixels, whatever its text or icon.
 */
package net.torlatix.shared.graphics.button;

import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

public class A3DJideButton extends JideButton {
	private static final long	serialVersionUID	= -1306082484664816517L;

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(28, 27);
	}
}
