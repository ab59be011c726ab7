/*
 * Opens the A3DEngineModuleFrame through the desktop as admin and loads the A3DEnginePanel
 * function. It then checks that the frame's content pane and title change in that order, both on
 * the event dispatch thread.
 */
package net.torlatix.moduleframe;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JInternalFrame;

import net.torlatix.DesktopStartTest;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;

import org.junit.Test;

/** Logged in as admin against the stand-in. Needs a display (xvfb-run). */
public class A3DEngineModuleFrameTest {

	@Test
	public void theEngineEntryAttachesTheEngineOnTheEventThread() throws Exception {
		DesktopStartTest.startAsAdmin();
		try {
			// Synchronized because the listeners add to the list while the test thread reads its
			// size.
			final List<String> changes = Collections.synchronizedList(new ArrayList<String>());
			EventQueue.invokeAndWait(() -> {
				A3DEngineModuleFrame frame = (A3DEngineModuleFrame) DeskTopFrame.getInstance().openModule(A3DEngineModuleFrame.class.getName());
				PropertyChangeListener l = e -> changes.add(e.getPropertyName() + " " + EventQueue.isDispatchThread());
				frame.addPropertyChangeListener(JInternalFrame.TITLE_PROPERTY, l);
				frame.addPropertyChangeListener(JInternalFrame.CONTENT_PANE_PROPERTY, l);
				frame.loadFunction(A3DEnginePanel.class.getName());
			});
			// Polls every 100 ms, for 30 seconds at most, until both changes have arrived.
			for (int i = 0; i < 300 && changes.size() < 2; i++) {
				Thread.sleep(100);
			}
			// Each entry is the property name and whether it fired on the event thread.
			assertEquals("[contentPane true, title true]", changes.toString());
		} finally {
			DesktopStartTest.stopServer();
		}
	}
}
