package net.torlatix.sr.graphics.lastor;

import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;

import javax.swing.JComboBox;
import javax.swing.JFrame;

import net.torlatix.DesktopStartTest;
import net.torlatix.shared.graphics.quicksearch.tree.ViewTypeQuickSearchTreePanel;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The latest regulations panel as admin against the stand-in (behind the licence check), shown in a window of its own.
 * Needs a display (xvfb-run).
 */
public class SelectORMainPanelTest {

	@AfterClass
	public static void stop() {
		DesktopStartTest.stopServer();
	}

	@Test
	public void anotherCountLaysOutTheNewTree() throws Exception {
		DesktopStartTest.startAsAdmin();
		final SelectORMainPanel[] select = new SelectORMainPanel[1];
		final JFrame frame = new JFrame();
		EventQueue.invokeAndWait(() -> {
			select[0] = new SelectORMainPanel();
			frame.add(select[0]);
			frame.setSize(400, 400);
			frame.setVisible(true);
		});
		// the window's own first resizes lay it out again: let them pass
		Thread.sleep(1000);
		EventQueue.invokeAndWait(() -> {
			for (JComboBox<?> count : DesktopStartTest.find(select[0], JComboBox.class))
				if ("5".equals(count.getItemAt(0)))
					count.setSelectedItem("10");
		});
		EventQueue.invokeAndWait(() -> {});
		ViewTypeQuickSearchTreePanel tree = DesktopStartTest.find(select[0], ViewTypeQuickSearchTreePanel.class).get(0);
		int width = tree.getWidth();
		EventQueue.invokeAndWait(frame::dispose);
		assertTrue(width > 0);
	}
}
