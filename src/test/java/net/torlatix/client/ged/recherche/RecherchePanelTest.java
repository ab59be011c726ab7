package net.torlatix.client.ged.recherche;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.lang.reflect.Field;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JTextField;

import net.torlatix.DesktopStartTest;
import net.torlatix.client.desktop.ged.GedModuleFrame;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;

import org.junit.Test;

/**
 * GED's search of the documents that one person deposited, as a user makes it: logged in as admin
 * against the stand-in, GED's menu item "Recherche", the depositor typed, "Rechercher". The
 * stand-in counts 1 document of that depositor and 25 in all. Needs a display (xvfb-run).
 */
public class RecherchePanelTest {

	@Test
	public void theTotalOfASearchByDepositorCountsOnlyHisDocuments() throws Exception {
		DesktopStartTest.startAsAdmin();
		Properties settings = DesktopStartTest.settings();
		settings.setProperty("answer.search_countDepositor.call", "1090");
		settings.setProperty("answer.search_countDepositor.when.DEPOT", "Admin");
		settings.setProperty("answer.search_countDepositor.element.xml", "<ROWSET><ROW><NB>1</NB></ROW></ROWSET>");
		settings.setProperty("answer.search_countZall.call", "1090");
		settings.setProperty("answer.search_countZall.element.xml", "<ROWSET><ROW><NB>25</NB></ROW></ROWSET>");
		final String[] total = new String[1];
		EventQueue.invokeAndWait(() -> {
			GedModuleFrame ged = (GedModuleFrame) DeskTopFrame.getInstance().openModule(GedModuleFrame.class.getName());
			ged.loadFunction(DesktopStartTest.link(ged, "Recherche"));
			RecherchePanel search = DesktopStartTest.find(ged.getPanel(), RecherchePanel.class).get(0);
			((JTextField) field(search, "jTextField3")).setText("Admin");
			search.search();
			total[0] = ((JLabel) field(search, "jLabel1")).getText();
		});
		DesktopStartTest.stopServer();
		assertEquals(" / 1 Nb res : 1", total[0]);
	}

	private static Object field(Object screen, String name) {
		try {
			Field field = screen.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
