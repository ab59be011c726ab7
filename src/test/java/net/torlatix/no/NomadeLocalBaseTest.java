package net.torlatix.no;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import net.torlatix.no.facadeimpl.GTP2NomadeImpl;
import net.torlatix.shared.A3DXMLUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.NodeList;

/**
 * The offline mode's local services answer on the local H2 base (in a temporary user folder):
 * an object that still holds others through a relation can't be deleted.
 */
public class NomadeLocalBaseTest {

	private static File userHome;

	@BeforeClass
	public static void createLocalBase() throws Exception {
		userHome = Files.createTempDirectory("nomade").toFile();
		System.setProperty("deployment.user.home", userHome.getAbsolutePath());
		String url = "jdbc:h2:" + userHome.getAbsolutePath() + "/.active3d/nomade/bdd/A3D_NOMADE_MINDEF";
		Connection con = DriverManager.getConnection(url, "sa", "");
		Statement st = con.createStatement();
		st.execute("CREATE TABLE GTP_OBJ (OBJ_NUM_ID INT PRIMARY KEY, OBJ_NAME_FR VARCHAR(100))");
		st.execute("CREATE TABLE GTP_REL (REL_NUM_ID INT PRIMARY KEY, OBJ_NUM_ID INT)");
		st.execute("CREATE TABLE GTP_CONTENU_REL (REL_NUM_ID INT, OBJ_NUM_ID INT)");
		st.execute("INSERT INTO GTP_OBJ VALUES (1, 'Batiment A'), (2, 'Etage 1'), (3, 'Etage 2'), (4, 'Local vide')");
		st.execute("INSERT INTO GTP_REL VALUES (10, 1)");
		st.execute("INSERT INTO GTP_CONTENU_REL VALUES (10, 2), (10, 3)");
		con.close();
	}

	@AfterClass
	public static void dropLocalBase() {
		System.clearProperty("deployment.user.home");
	}

	@Test
	public void objectHoldingOthersIsNotDeletable() {
		NodeList rows = new GTP2NomadeImpl().isObjectDeletable("1");
		assertEquals(2, rows.getLength());
		assertEquals("0", A3DXMLUtils.tryToGetValue(rows.item(0), "RES"));
		assertEquals(1, A3DXMLUtils.buildErrorMap(rows).size());

		assertEquals(0, new GTP2NomadeImpl().isObjectDeletable("4").getLength());
		assertEquals(0, new GTP2NomadeImpl().isObjectDeletable("2").getLength());
	}
}
