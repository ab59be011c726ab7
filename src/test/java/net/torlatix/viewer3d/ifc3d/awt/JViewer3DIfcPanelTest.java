/*
 * Builds the IFC viewer's 3D panel with a null argument, then finds its buttons by their localized
 * tooltip text and clicks them. The tests check that one button opens a colour frame and that
 * another runs with no scene.
 */
package net.torlatix.viewer3d.ifc3d.awt;

import static org.junit.Assert.assertTrue;

import javax.swing.JButton;

import net.torlatix.DesktopStartTest;
import net.torlatix.viewer3d.config.Messages;

import org.junit.Test;

/**
 * The IFC viewer's 3D panel, without its canvas (JOGL's native libraries are not here). Needs a
 * display (xvfb-run).
 */
public class JViewer3DIfcPanelTest {

	@Test
	public void theComponentColourButtonOpensItsColourFrame() {
		JViewer3DIfcPanel panel = new JViewer3DIfcPanel(null);
		// Every button with a matching tooltip is clicked. If none matches, nothing opens and the
		// assertion fails.
		for (JButton button : DesktopStartTest.find(panel, JButton.class))
			if (Messages.getString("JViewer3DIfcPanel.ColorierComposants").equals(button.getToolTipText()))
				button.doClick();
		assertTrue(panel.getColorChooserElement().isVisible());
		// Closes the colour frame that the click opened.
		panel.getColorChooserElement().dispose();
	}

	@Test
	public void theCaptureButtonDoesNothingWithoutAScene() {
		// There is no assertion here: the test passes if the click throws nothing.
		for (JButton button : DesktopStartTest.find(new JViewer3DIfcPanel(null), JButton.class))
			if (Messages.getString("JViewer3DIfcPanel.A3dpaint").equals(button.getToolTipText()))
				button.doClick();
	}
}
