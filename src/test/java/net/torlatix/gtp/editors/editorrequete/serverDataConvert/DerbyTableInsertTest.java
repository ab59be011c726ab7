/*
 * Checks DerbyTableInsert against an in-memory Derby database. createTable loads the rows of a
 * result into a new table and reports each stage to an EventDerbyConvertProgress listener. The
 * listener's onInsertItem can return false to stop loading. Here the listener stops at the first
 * item, and the test expects -2, a single end report, and the connection back in auto-commit.
 */
package net.torlatix.gtp.editors.editorrequete.serverDataConvert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

import net.torlatix.gtp.editors.editorrequete.dataType.XmlResult.XMLResultDocument;
import net.torlatix.gtp.editors.editorrequete.event.EventDerbyConvertProgress;

/**
 * Loading a result into a local Derby table, row by row, with a listener that can stop it.
 */
public class DerbyTableInsertTest {

	@Test
	public void aCancelledInsertEndsItsTransactionAndReportsTheEnd() throws Exception {
		// Derby's error log goes to the temp folder, so the run leaves no log file in the working
		// directory.
		System.setProperty("derby.stream.error.file", new File(System.getProperty("java.io.tmpdir"), "derbyTableInsertTest.log").getPath());
		Connection con = DriverManager.getConnection("jdbc:derby:memory:derbyTableInsertTest;create=true");
		// A one-element array lets the anonymous listener count its onEnd calls.
		final int[] ended = { 0 };
		DerbyTableInsert insert = new DerbyTableInsert();
		insert.setEventDerbyConvertProgress(new EventDerbyConvertProgress() {
			public void onDbConnectStart() {
			}

			public void onCreateTableStart() {
			}

			public void onStartInsert() {
			}

			public boolean onInsertItem(int loadCurrent, int loadTotal) {
				// Returning false cancels the insert at the first item.
				return false;
			}

			public void onEnd(int totalSize) {
				ended[0]++;
			}
		});
		XMLResultDocument result = new XMLResultDocument("<result><resFormat><alias NAME=\"Nom\" TYPE=\"TXT\"/></resFormat>"
				+ "<resData><data><attribute>Paris</attribute></data><data><attribute>Lyon</attribute></data></resData></result>");

		// A cancelled insert returns -2 and must still call onEnd once.
		assertEquals(-2, insert.createTable(con, result, "cancelled"));
		assertEquals(1, ended[0]);
		// The cancelled insert must end its transaction and switch auto-commit back on.
		assertTrue(con.getAutoCommit());
		con.close();
	}
}
