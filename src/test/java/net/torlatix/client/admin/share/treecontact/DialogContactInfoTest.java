/*
 * Starts a StandInServer from its bundled settings and points the client's facade factory at it.
 * Then it builds contact 2's info dialog on the event thread and collects each table row with a
 * non-empty value as label=value, in row order. The server is stopped in finally, even if building
 * the dialog throws.
 */
package net.torlatix.client.admin.share.treecontact;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JTable;

import net.torlatix.DesktopStartTest;
import net.torlatix.factory.Factory;
import net.torlatix.standin.server.StandInServer;

import org.junit.Test;

/**
 * A contact's details as the stand-in serves admin's (query 54): each value on the row of its label.
 * Needs a display (xvfb-run).
 */
public class DialogContactInfoTest {

	@Test
	public void theMailIsShownOnTheMailRow() throws Exception {
		Properties settings = StandInServer.loadSettings("stubs/net/torlatix/standin/server/standin.properties");
		// With port 0, the address below uses getPort, read after start, instead of a fixed port
		// number.
		settings.setProperty("server.port", "0");
		StandInServer server = new StandInServer(settings);
		server.start();
		Factory.getFacadeFactory().setServerAdress("http://localhost:" + server.getPort() + settings.getProperty("server.path"));
		final List<String> rows = new ArrayList<String>();
		try {
			EventQueue.invokeAndWait(() -> {
				JTable table = DesktopStartTest.find(new DialogContactInfo(null, 2).getContentPane(), JTable.class).get(0);
				for (int row = 0; row < table.getRowCount(); row++)
					if (!"".equals(table.getValueAt(row, 1)))
						rows.add(table.getValueAt(row, 0) + "=" + table.getValueAt(row, 1));
			});
		} finally {
			server.stop();
		}
		assertEquals("[Civilite=M., Nom=Admin, Prenom=User, Mail=admin@localhost]", rows.toString());
	}
}
