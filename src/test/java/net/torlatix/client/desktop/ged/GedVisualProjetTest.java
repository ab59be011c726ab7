package net.torlatix.client.desktop.ged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import net.torlatix.DesktopStartTest;
import net.torlatix.client.ged.VisualProjet.MailPersonne;
import net.torlatix.client.ged.VisualProjet.VisualProjet;
import net.torlatix.shared.ImgResources;

import org.junit.Test;

/**
 * A mail to an actor of admin's project, as a user's clicks send it: logged in as admin against the
 * stand-in, GED's menu item "Visual Projet", its project tab's folder "Documents" selected, which lists
 * its two documents, its actors tab, which lists the project's actors among admin's visible contacts
 * (demo), demo's row, the mail button, a subject and a text typed, "send": the stand-in prints the mail
 * to demo's address with the subject typed. Needs a display (xvfb-run).
 */
public class GedVisualProjetTest {

	/**
	 * Every Swing call below runs inside invokeAndWait, so it happens on the event thread and has
	 * finished before the next assertion reads its result.
	 */
	@Test
	public void aMailTypedToAnActorReachesTheServer() throws Exception {
		DesktopStartTest.startAsAdmin();
		final ByteArrayOutputStream printed = DesktopStartTest.printed();
		final VisualProjet screen = (VisualProjet) GedIfcViewerTest.openItem("Visual Projet").getPanel();
		final JTree folders = (JTree) field(screen, "treeProjectRep");
		final JTable folderDocuments = (JTable) field(screen, "docsRepTable");
		final List<Object> listed = new ArrayList<Object>();
		EventQueue.invokeAndWait(() -> {
			// The selection and the reading of the rows share one event-thread task, so the rows
			// read are the ones this selection listed. Row 1 is the folder "Documents" and column
			// 5 holds the file name.
			folders.setSelectionRow(1);
			for (int row = 0; row < folderDocuments.getRowCount(); row++)
				listed.add(folders.getPathForRow(1).getLastPathComponent() + ": " + folderDocuments.getValueAt(row, 5));
		});
		assertEquals("[Documents: notice.txt, Documents: Maquette PSI.ifc]", listed.toString());
		// Tab index 2 is the actors tab, and column 11 of its table holds the mail address.
		EventQueue.invokeAndWait(() -> ((JTabbedPane) field(screen, "jTabbedPane1")).setSelectedIndex(2));
		final JTable actors = (JTable) field(screen, "intervsTable");
		final List<Object> mails = new ArrayList<Object>();
		EventQueue.invokeAndWait(() -> {
			for (int row = 0; row < actors.getRowCount(); row++)
				mails.add(actors.getValueAt(row, 11));
		});
		assertEquals("[demo@localhost]", mails.toString());
		EventQueue.invokeAndWait(() -> {
			actors.setRowSelectionInterval(0, 0);
			// The mail button is matched by icon identity (==). This only works if getImageIcon
			// hands back the same instance for the same key.
			for (JButton button : DesktopStartTest.find((Container) field(screen, "panelIntervs"), JButton.class))
				if (button.getIcon() == ImgResources.getImageIcon(ImgResources.F_SEND_MAIL))
					EventQueue.invokeLater(button::doClick);
		});
		MailPersonne mail = null;
		// This polls for up to 50 × 200 ms = 10 s. If no dialog shows in that time, mail stays
		// null and the next task fails with a NullPointerException.
		for (int i = 0; i < 50 && mail == null; i++) {
			Thread.sleep(200);
			for (Window window : Window.getWindows())
				if (window instanceof MailPersonne && window.isShowing())
					mail = (MailPersonne) window;
		}
		final MailPersonne dialog = mail;
		EventQueue.invokeAndWait(() -> {
			DesktopStartTest.find(dialog.getContentPane(), JTextField.class).get(0).setText("Visite du chantier");
			DesktopStartTest.find(dialog.getContentPane(), JEditorPane.class).get(0).setText("Rendez-vous lundi.");
			for (JButton button : DesktopStartTest.find(dialog.getContentPane(), JButton.class))
				button.doClick();
		});
		String sent = null;
		// This is the same 10 s poll, over everything printed so far. If several lines match, the
		// last one wins.
		for (int i = 0; i < 50 && sent == null; i++) {
			Thread.sleep(200);
			for (String line : printed.toString("UTF-8").split("\n"))
				if (line.startsWith("stand-in: GedService.envoiMail "))
					sent = line;
		}
		// The server is stopped before the assertion, so it stops even when the assertion fails.
		DesktopStartTest.stopServer();
		assertTrue(String.valueOf(sent), sent != null && sent.contains("ADRESSE=demo@localhost") && sent.contains("SUJET=Visite du chantier"));
	}

	/** The value of the screen's private field of that name. */
	static Object field(Object screen, String name) {
		// getDeclaredField looks only at the runtime class itself, so the field must be declared
		// there and not in a superclass. Reflective failures are rethrown unchecked so that
		// Runnable lambdas can call this method.
		try {
			Field field = screen.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
