/*
 * Checks that a length typed in the max-size field of TextConstraintPanel reaches the constraint
 * through setLength. The constraint's getter and setter share the one-element length array, so the
 * assertion reads what the panel stored. The whole class runs between an admin start and a server
 * stop.
 */
package net.torlatix.gtp2.graphics.attributestype.constraintspanel;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import net.torlatix.DesktopStartTest;
import net.torlatix.gtp2.Fakes.Answer;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The length of a text attribute type, as admin against the stand-in (its number field reads the
 * workspace's separators). Needs a display (xvfb-run).
 */
public class TextConstraintPanelTest {

	@BeforeClass
	public static void start() throws Exception {
		DesktopStartTest.startAsAdmin();
	}

	@AfterClass
	public static void stop() {
		DesktopStartTest.stopServer();
	}

	@Test
	public void aLengthTypedWithTheTopRowDigitsIsStored() throws Exception {
		final String[] length = { "15" };
		final IGTPConstraint constraint = fake(IGTPConstraint.class, "getLength", (Answer) args -> length[0],
				"setLength", (Answer) args -> length[0] = (String) args[0]);
		EventQueue.invokeAndWait(() -> {
			TextConstraintPanel panel = new TextConstraintPanel();
			panel.setConstraint(constraint);
			panel.getMaxSizeField().setText("27");
			// After the text is set, a synthetic release of the top-row 7 key is handed to every
			// key listener of the field, as typing would trigger.
			KeyEvent released = new KeyEvent(panel.getMaxSizeField(), KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
					KeyEvent.VK_7, '7');
			for (KeyListener listener : panel.getMaxSizeField().getKeyListeners()) {
				listener.keyReleased(released);
			}
		});
		assertEquals("27", length[0]);
	}
}
