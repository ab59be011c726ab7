package net.torlatix.client.desktop.ged;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;

import javax.swing.JPanel;

import net.torlatix.DesktopStartTest;
import net.torlatix.client.ged.VisualProjet.VisualProjet;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;

import org.junit.Test;

/**
 * GED's frame hidden while a screen is loaded, then opened again from the desktop: the screen is
 * still shown, and its finish button still brings back the module's home page. Logged in as admin
 * against the stand-in. Needs a display (xvfb-run).
 */
public class GedModuleFrameTest {

	@Test
	public void finishReturnsHomeAfterTheFrameIsShownAgain() throws Exception {
		DesktopStartTest.startAsAdmin();
		try {
			final GedModuleFrame ged = GedIfcViewerTest.openItem("Visual Projet");
			final JPanel screen = ged.getPanel();
			EventQueue.invokeAndWait(() -> {
				ged.setVisible(false);
				DeskTopFrame.getInstance().openModule(GedModuleFrame.class.getName());
			});
			assertEquals(screen, ged.getPanel());
			EventQueue.invokeAndWait(() -> ((VisualProjet) screen).getButton().doClick());
			assertEquals(GedModuleFrame.actuGED, ged.getPanel());
		} finally {
			DesktopStartTest.stopServer();
		}
	}
}
