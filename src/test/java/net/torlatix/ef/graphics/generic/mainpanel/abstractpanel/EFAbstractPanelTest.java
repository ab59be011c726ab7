/*
 * Shows an EFAbstractPanel subclass in a frame under workspace 1. It then switches DeskTopFrame's
 * private static currentWorkspace to workspace 2 and sends an update naming the screen's class.
 * Once the event queue drains, the screen's first child must be as wide as the screen, which shows
 * the rebuilt content was laid out. The frame is disposed on the event thread at the end.
 */
package net.torlatix.ef.graphics.generic.mainpanel.abstractpanel;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

import org.junit.Test;

/** An energy screen shown in a window when the workspace changes. Needs a display (xvfb-run). */
public class EFAbstractPanelTest {

	/** A screen of a workspace without energy configuration: it shows the error panel. */
	public static class Screen extends EFAbstractPanel {
		@Override
		protected void initAccess() {
			// Reading the workspace is the screen's only access step; each remaining hook gives
			// null or false.
			getWorkspace();
		}
		@Override protected JPanel getMainPanel() { return null; }
		@Override public String getTitre() { return null; }
		@Override public List<IGTPView> getLstView() { return null; }
		@Override public String getConcernedA3dIdObjectType() { return null; }
		@Override public boolean isArchivable() { return false; }
		@Override public String getConcernedNameObjectType() { return null; }
		@Override protected Map<String, String> getAccessMap() { return null; }
	}

	@Test
	public void aWorkspaceChangeLaysOutTheRebuiltScreen() throws Exception {
		Field current = DeskTopFrame.class.getDeclaredField("currentWorkspace");
		current.setAccessible(true);
		current.set(null, fake(IGTPWorkspace.class, "getId", "1"));
		final JFrame frame = new JFrame();
		final Screen screen = new Screen();
		EventQueue.invokeAndWait(() -> {
			frame.add(screen);
			frame.setSize(300, 200);
			frame.setVisible(true);
		});
		current.set(null, fake(IGTPWorkspace.class, "getId", "2"));
		EventQueue.invokeAndWait(() -> screen.update(null, Screen.class.getName()));
		// This empty task runs after any revalidation that update queued, so the widths are read
		// after layout.
		EventQueue.invokeAndWait(() -> {});
		assertEquals(screen.getWidth(), screen.getComponent(0).getWidth());
		EventQueue.invokeAndWait(() -> frame.dispose());
	}
}
