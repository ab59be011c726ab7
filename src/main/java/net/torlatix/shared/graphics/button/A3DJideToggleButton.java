/*
 * JIDE toggle button whose preferred size is fixed at 28 by 27 pixels, whatever its text or icon.
 */
package net.torlatix.shared.graphics.button;

import com.jidesoft.swing.JideToggleButton;

import java.awt.Dimension;

public class A3DJideToggleButton extends JideToggleButton {
	private static final long	serialVersionUID	= 3276009916547353927L;

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(28, 27);
	}

}
