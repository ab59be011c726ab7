/*
 * Opens the admin module as an administrator, loads its "Supervision SQL" function and finds the
 * SQL panel inside it. The test then focuses the SQL editor, types one character into it on the
 * event thread, and checks that the text arrived and that the run button became enabled.
 */
package net.torlatix.supervision.sql.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import net.torlatix.DesktopStartTest;
import net.torlatix.client.sadminv2.SAdminModuleFrame;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;

import org.junit.AfterClass;
import org.junit.Test;

/** SAdmin "Supervision SQL" as admin against the stand-in (behind the licence check). Needs a display (xvfb-run). */
public class SupervisionSQLGenericPanelTest {

	/**
	 * Runs once after every test in the class.
	 */
	@AfterClass
	public static void stop() {
		DesktopStartTest.stopServer();
	}

	@Test
	public void theFirstCharacterTypedEnablesRun() throws Exception {
		DesktopStartTest.startAsAdmin();
		final SAdminModuleFrame[] sadmin = new SAdminModuleFrame[1];
		EventQueue.invokeAndWait(() -> {
			sadmin[0] = (SAdminModuleFrame) DeskTopFrame.getInstance().openModule(SAdminModuleFrame.class.getName());
			sadmin[0].loadFunction(DesktopStartTest.link(sadmin[0], "Supervision SQL"));
		});
		final SupervisionSQLGenericPanel panel = DesktopStartTest.find((Container) sadmin[0].getPanel(), SupervisionSQLGenericPanel.class).get(0);
		// Focus is granted asynchronously, so the loop polls up to 50 times at 100 ms, about 5
		// seconds at most. If focus never arrives, the test continues anyway and the assertions
		// decide the result.
		EventQueue.invokeAndWait(() -> panel.sqlTextPane.requestFocusInWindow());
		for (int i = 0; i < 50 && !panel.sqlTextPane.isFocusOwner(); i++)
			Thread.sleep(100);
		// A KEY_TYPED event carries only its character, which is why the key code is VK_UNDEFINED.
		EventQueue.invokeAndWait(() -> panel.sqlTextPane.dispatchEvent(
				new KeyEvent(panel.sqlTextPane, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'S')));
		assertEquals("S", panel.sqlTextPane.getText());
		assertTrue(panel.runButton.isEnabled());
	}
}
