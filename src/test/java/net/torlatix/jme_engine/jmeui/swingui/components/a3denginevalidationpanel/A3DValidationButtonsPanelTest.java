/*
 * Checks that a second call to addComponentInLastPosition replaces the component added by the
 * first call instead of appending it, so the OK and Cancel buttons are kept in front.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginevalidationpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.swing.JButton;
import javax.swing.JLabel;

import net.torlatix.shared.lang.Resources;

import org.junit.Test;

/** The OK and Cancel buttons stay on the panel when its last component is replaced. */
public class A3DValidationButtonsPanelTest {

	@Test
	public void replacingTheLastComponentKeepsOkAndCancel() {
		A3DValidationButtonsPanel panel = new A3DValidationButtonsPanel();
		panel.addComponentInLastPosition(new JLabel("first"), false);
		JLabel second = new JLabel("second");

		panel.addComponentInLastPosition(second, false);

		// Three children means OK at index 0, Cancel at 1 and the second label at 2; a fourth
		// child would mean the first label was kept.
		assertEquals(3, panel.getComponentCount());
		assertSame(panel.getJOKButton(), panel.getComponent(0));
		assertEquals(Resources.getString("net.torlatix.component.A3DValidationButtonsPanel.cancel"),
				((JButton) panel.getComponent(1)).getText());
		assertSame(second, panel.getComponent(2));
	}
}
