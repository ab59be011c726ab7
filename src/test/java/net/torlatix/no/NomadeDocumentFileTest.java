/*
 * Exercises the offline document file services against the local H2 base, which is set up once for
 * the class. The setup stores two documents with the same bytes: one under node 5 to download, and
 * one under node 7, with a user link and node rights, to remove. A second node 8 with rights must
 * survive, and one web link is mapped to a local file name. The tests upload a temporary file and
 * download it back, download a seeded document, remove the other, and look up the local copy of
 * the link.
 */
package net.torlatix.no;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observer;

import net.torlatix.no.core.manager.OtherNomadeManager;
import net.torlatix.no.facadeimpl.GTP2NomadeImpl;
import net.torlatix.shared.A3DXMLUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Node;

/**
 * Offline GED files on the local H2 base: an uploaded file is stored as a valid document under a
 * valid node, downloaded back byte for byte, and removed with its node, links and rights; a web link
 * of an object, https as well, opens the copy brought with the local data.
 */
public class NomadeDocumentFileTest {

	/**
	 * The content of both seeded documents, compared byte for byte with what downloadFile writes.
	 */
	private static final byte[] STORED = "plan du local 12".getBytes();

	/**
	 * Runs a single-value query on its own connection and returns the first column of the first
	 * row as text; it assumes one row exists, as COUNT(*) always gives.
	 */
	private static String count(String sql) throws Exception {
		Connection con = DriverManager.getConnection(NomadeLocalBase.url(), "sa", "");
		ResultSet rs = con.createStatement().executeQuery(sql);
		rs.next();
		String res = rs.getString(1);
		con.close();
		return res;
	}

	@BeforeClass
	public static void createLocalBase() throws Exception {
		Connection con = NomadeLocalBase.create();
		Statement st = con.createStatement();
		// documents brought from the server: 500 to download, 600 (node 7 of operation 3) to remove
		PreparedStatement ps = con.prepareStatement("INSERT INTO GED_DOCUMENT (DOCUMENT_NUM_ID, NODE_NUM_ID, OPERATION_NUM_ID,"
				+ " DOCUMENT_NAME, DOCUMENT_CONTENT, DOCUMENT_B_VALID) VALUES (?, ?, 3, 'plan.txt', ?, 1)");
		for (int id : new int[] {500, 600}) {
			ps.setInt(1, id);
			// Document 500 goes under node 5, which has no GED_NODE row, and document 600 goes
			// under node 7; both use operation 3.
			ps.setInt(2, id == 500 ? 5 : 7);
			ps.setBytes(3, STORED);
			ps.executeUpdate();
		}
		st.execute("INSERT INTO GED_NODE (NODE_NUM_ID, OPERATION_NUM_ID, TYPE_NODE_CODE, NODE_B_VALID) VALUES (7, 3, 'DOC', 1), (8, 3, 'DOC', 1)");
		st.execute("INSERT INTO GED_DOC_USER (DOCUMENT_NUM_ID) VALUES (600)");
		st.execute("INSERT INTO GED_RIGHT_USER (NODE_NUM_ID) VALUES (7), (8)");
		st.execute("INSERT INTO GTP_URL_NO_MAP (URL_A3D_PATH, URL_FILE_NAME, URL_ID, URL_LOCAL_PATH) "
				+ "VALUES ('https://plans.example/local12.pdf', 'URL_FILE_NO_1.pdf', '1', 'URL_FILE_NO_1.pdf')");
		con.close();
	}

	@AfterClass
	public static void dropLocalBase() throws Exception {
		NomadeLocalBase.drop();
	}

	@Test
	public void uploadStoresTheFileAsAValidDocument() throws Exception {
		File file = File.createTempFile("releve", ".txt");
		file.deleteOnExit();
		byte[] bytes = "releve du compteur : 1234".getBytes();
		Files.write(file.toPath(), bytes);

		Node row = new GTP2NomadeImpl().uploadFile("42", "TXT", file, new ArrayList<Observer>());
		assertNotNull(row);
		String idDoc = A3DXMLUtils.tryToGetValue(row, "DOC_NUM_ID");
		// The new id must differ from both seeded ids, so the upload did not reuse an existing
		// document row.
		assertFalse("500".equals(idDoc) || "600".equals(idDoc));
		// Exactly one row must join the new document to a valid node of the same operation, with
		// extension TXT, user 42, the written byte count and the temporary file's name.
		assertEquals("1", count("SELECT COUNT(*) FROM GED_DOCUMENT gd INNER JOIN GED_NODE gn ON gd.NODE_NUM_ID = gn.NODE_NUM_ID"
				+ " AND gd.OPERATION_NUM_ID = gn.OPERATION_NUM_ID WHERE gd.DOCUMENT_NUM_ID = " + idDoc + " AND gd.DOCUMENT_B_VALID = 1"
				+ " AND gn.NODE_B_VALID = 1 AND gd.EXTENSION_CODE = 'TXT' AND gd.USER_NUM_ID = 42 AND gd.DOCUMENT_SIZE = " + bytes.length
				+ " AND gd.DOCUMENT_NAME = '" + file.getName() + "'"));

		File dir = Files.createTempDirectory("recup").toFile();
		// The folder is passed with a trailing separator and the file name is passed apart; the
		// written copy must equal the uploaded bytes.
		assertTrue(new GTP2NomadeImpl().downloadFile("42", idDoc, "copie.txt", dir.getAbsolutePath() + File.separator));
		assertArrayEquals(bytes, Files.readAllBytes(new File(dir, "copie.txt").toPath()));
	}

	@Test
	public void downloadWritesTheStoredContent() throws Exception {
		File dir = Files.createTempDirectory("recup").toFile();
		String dstPath = dir.getAbsolutePath() + File.separator;
		assertTrue(new GTP2NomadeImpl().downloadFile("42", "500", "plan.txt", dstPath));
		assertArrayEquals(STORED, Files.readAllBytes(new File(dir, "plan.txt").toPath()));

		// an unknown document writes nothing
		assertFalse(new GTP2NomadeImpl().downloadFile("42", "999", "absent.txt", dstPath));
	}

	@Test
	public void removeDeletesTheDocumentWithItsNode() throws Exception {
		Node row = new GTP2NomadeImpl().removeFile("600");
		assertEquals("600", A3DXMLUtils.tryToGetValue(row, "DOC_NUM_ID"));
		assertEquals("0", count("SELECT COUNT(*) FROM GED_DOCUMENT WHERE DOCUMENT_NUM_ID = 600"));
		assertEquals("0", count("SELECT COUNT(*) FROM GED_DOC_USER WHERE DOCUMENT_NUM_ID = 600"));
		// Removing document 600 also deletes node 7, which the document pointed to, and the rights
		// rows on that node.
		assertEquals("0", count("SELECT COUNT(*) FROM GED_NODE WHERE NODE_NUM_ID = 7"));
		assertEquals("0", count("SELECT COUNT(*) FROM GED_RIGHT_USER WHERE NODE_NUM_ID = 7"));
		// the other node and its rights stay
		assertEquals("1", count("SELECT COUNT(*) FROM GED_NODE WHERE NODE_NUM_ID = 8"));
		assertEquals("1", count("SELECT COUNT(*) FROM GED_RIGHT_USER WHERE NODE_NUM_ID = 8"));
	}

	@Test
	public void httpsLinkFindsItsLocalCopy() {
		// The result map is keyed by the asked link and gives a File made from the mapped local
		// path as a relative name.
		assertEquals(new File("URL_FILE_NO_1.pdf"), OtherNomadeManager.getOtherNomadeManager()
				.getDynamicVisualizationFiles(Arrays.asList("https://plans.example/local12.pdf")).get("https://plans.example/local12.pdf"));
	}
}
