package net.torlatix.client.admin.droit;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;

import net.torlatix.DesktopStartTest;
import net.torlatix.client.admin.share.DialogProject;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rights screen, logged in as admin against the stand-in, his project 1 chosen in its project
 * selector's dialog: the project's folder tree (query 1053, answered here with the stand-in's project tree,
 * and its actors, query 1045, with admin) and the tree of a participant picked in the verification
 * tab (query 1051). Needs a display (xvfb-run).
 */
public class DroitTest {

	private static Droit screen;

	@BeforeClass
	public static void chooseTheProject() throws Exception {
		DesktopStartTest.startAsAdmin();
		Properties settings = DesktopStartTest.settings();
		settings.setProperty("answer.droit_tree.call", "1053");
		settings.setProperty("answer.droit_tree.element.xml", "@answers/project/project_tree.xml");
		settings.setProperty("answer.droit_actors.call", "1045");
		settings.setProperty("answer.droit_actors.element.xml", "<ROWSET><ROW><IDINT>2</IDINT><NOMINT>Admin</NOMINT></ROW></ROWSET>");
		EventQueue.invokeAndWait(() -> screen = new Droit("2"));
		// the project selector's button opens its dialog on the user's projects (query 1000), the
		// first preselected; closing it chooses that project
		EventQueue.invokeLater(() -> DesktopStartTest.find(Droit.pCP, JButton.class).get(0).doClick());
		Window dialog = null;
		for (int i = 0; i < 300 && dialog == null; i++) {
			Thread.sleep(200);
			for (Window window : Window.getWindows())
				if (window instanceof DialogProject && window.isShowing())
					dialog = window;
		}
		final Window chosen = dialog;
		EventQueue.invokeAndWait(() -> chosen.setVisible(false));
		EventQueue.invokeAndWait(() -> { });
		assertEquals(1, Droit.pCP.idOpe);
	}

	@AfterClass
	public static void stop() {
		DesktopStartTest.stopServer();
	}

	@Test
	public void theChosenProjectShowsItsFolders() throws Exception {
		assertEquals("[Projet Stand-in]", topFolders("treePhase"));
	}

	@Test
	public void aPickedParticipantShowsHisFolders() throws Exception {
		EventQueue.invokeAndWait(() -> ((JComboBox) field("comboIntervenant")).setSelectedIndex(1));
		assertEquals("[Projet Stand-in]", topFolders("treeVerifInter"));
	}

	/** The names of the first level of the screen's tree of that name. */
	private static String topFolders(String tree) throws Exception {
		final List<Object> names = new ArrayList<Object>();
		EventQueue.invokeAndWait(() -> {
			A3DTreeNode root = ((A3DTree) field(tree)).getRootNode();
			for (int i = 0; i < root.getChildCount(); i++)
				names.add(root.getChildAt(i));
		});
		return names.toString();
	}

	private static Object field(String name) {
		try {
			Field field = Droit.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
