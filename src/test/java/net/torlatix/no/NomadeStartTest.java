/*
 * Covers the first steps of the offline mode on a local base seeded once for the class. Offline
 * login checks the password and returns the path of the contexts archive found in the user's work
 * folder. An object's composition comes back compressed, types are found by their A3D id within a
 * workspace, and the client version is stored and read back.
 */
package net.torlatix.no;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import net.torlatix.bdc.conf.A3DKnowledgeNomadeConstants;
import net.torlatix.no.facadeimpl.GTP2NomadeImpl;
import net.torlatix.no.facadeimpl.GtpNomadeImpl;
import net.torlatix.no.facadeimpl.RightsManagementNomadeImpl;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.NodeList;

/**
 * The first steps of the offline mode on the local base: the local data keep the client's version, the
 * login names the archive of the user's contexts left by the synchronisation, the types are found by
 * their A3D id, and an object's sheet gets its composition compressed.
 */
public class NomadeStartTest {

	/**
	 * Attribute types 21 and 22 share A3D id 2 but sit in workspaces 1 and 2, so a lookup in
	 * workspace 1 must pick 21 only.
	 */
	@BeforeClass
	public static void createLocalBase() throws Exception {
		Connection con = NomadeLocalBase.create();
		Statement st = con.createStatement();
		st.execute("INSERT INTO A3D_COMPANY (COMPANY_NUM_ID, COMPANY_NAME) VALUES (7, 'Societe')");
		st.execute("INSERT INTO A3D_USER (USER_NUM_ID, COMPANY_NUM_ID, USER_LOGIN, USER_PASSWORD) VALUES (42, 7, 'anne', 'secret')");
		st.execute("INSERT INTO GTP_OBJ_TEMPLATE (OBJ_TEMPLATE_NUM_ID, OBJ_TEMPLATE_NAME_FR, WORKSPACE_NUM_ID) VALUES (100, 'Batiment', 1)");
		st.execute("INSERT INTO GTP_OBJ (OBJ_NUM_ID, OBJ_TEMPLATE_NUM_ID, OBJ_NAME_FR) VALUES (1, 100, 'Batiment A')");
		st.execute("INSERT INTO GTP_ATT_TEMPLATE_CATEGORY (ATT_TEMPLATE_CATEGORY_NUM_ID, ATT_TEMP_CATEGORY_A3D_NUM_ID, ATT_TEMPLATE_CATEGORY_NAME_FR, WORKSPACE_NUM_ID) VALUES (11, 4, 'Compte', 1)");
		st.execute("INSERT INTO GTP_ATT_TEMPLATE (ATT_TEMPLATE_NUM_ID, ATT_TEMPLATE_A3D_NUM_ID, ATT_TEMPLATE_NAME_FR, ATT_TEMPLATE_DOMAIN_CODE, WORKSPACE_NUM_ID) VALUES (21, 2, 'Login', 'TXT', 1), (22, 2, 'Autre espace', 'TXT', 2)");
		con.close();
	}

	@AfterClass
	public static void dropLocalBase() throws Exception {
		NomadeLocalBase.drop();
	}

	@Test
	public void offlineLoginNamesTheContextsArchive() throws Exception {
		// The folder is named company id, underscore, user id ("7_42" for user 42 of company 7).
		// The empty archive and .vers file stand where a synchronisation leaves its output.
		File work = new File(A3DKnowledgeNomadeConstants.WORK_FOLDER + "7_42");
		work.mkdirs();
		File archive = new File(work, "bdcknowledges1.zip");
		archive.createNewFile();
		new File(work, "7_42.vers").createNewFile();

		// With the right password the answer is RETURN 1, and its file value is the archive's
		// absolute path.
		NodeList rows = new RightsManagementNomadeImpl().getUserCompressedKnowledge(true,
				"<root><login>anne</login><password>secret</password></root>", "", null);
		assertEquals("1", A3DXMLUtils.tryToGetValue(rows.item(0), "RETURN"));
		assertEquals(archive.getAbsolutePath(), A3DXMLUtils.tryToGetValue(rows.item(0), "file"));

		// A wrong password gives RETURN 0.
		rows = new RightsManagementNomadeImpl().getUserCompressedKnowledge(true,
				"<root><login>anne</login><password>faux</password></root>", "", null);
		assertEquals("0", A3DXMLUtils.tryToGetValue(rows.item(0), "RETURN"));
	}

	@Test
	public void objectSheetGetsTheCompressedComposition() {
		// The OBJECT value holds the composition compressed. Unzipping it gives XML that holds
		// object 1's id and name.
		NodeList rows = new GTP2NomadeImpl().getObjectComposition("1");
		assertEquals(1, rows.getLength());
		String composition = A3DZipUtils.unzip(A3DXMLUtils.tryToGetValue(rows.item(0), "OBJECT"), "1");
		assertTrue(composition.contains("<OBJ_NUM_ID>1</OBJ_NUM_ID>"));
		assertTrue(composition.contains("<OBJ_NAME_FR>Batiment A</OBJ_NAME_FR>"));
	}

	@Test
	public void typesFoundByTheirA3DIdInTheWorkspace() {
		// A3D id 2 in workspace 1 gives template 21, not 22. A3D id 3 matches no type and gives no
		// row.
		NodeList rows = new GTP2NomadeImpl().loadA3DAttributeType("1", "2");
		assertEquals(1, rows.getLength());
		assertEquals("21", A3DXMLUtils.tryToGetValue(rows.item(0), "ATT_TEMPLATE_NUM_ID"));
		assertEquals(0, new GTP2NomadeImpl().loadA3DAttributeType("1", "3").getLength());

		// Category A3D id 4 in workspace 1 maps to category 11.
		rows = new GTP2NomadeImpl().loadA3DAttributeTypeCategory("1", "4");
		assertEquals(1, rows.getLength());
		assertEquals("11", A3DXMLUtils.tryToGetValue(rows.item(0), "CATEGORY_NUM_ID"));
	}

	@Test
	public void localDataKeepTheVersionOfTheClient() {
		GtpNomadeImpl gtpNomade = new GtpNomadeImpl();
		// rapatVersion answers -1 on failure. After it succeeds, the stored version is the one
		// passed in.
		assertTrue(gtpNomade.rapatVersion("4_1_8") != -1);
		assertEquals("4_1_8", gtpNomade.getNomadeSoftwareVersion());
	}
}
