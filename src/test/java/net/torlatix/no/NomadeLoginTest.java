package net.torlatix.no;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import net.torlatix.no.facadeimpl.GtpNomadeImpl;
import net.torlatix.no.facadeimpl.RightsManagementNomadeImpl;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DNOConstants;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.NodeList;

/**
 * The offline login reads the user on the local H2 base: the right password gives the user's data,
 * a wrong one a refusal; the rights step names no archive.
 */
public class NomadeLoginTest {

	private static String url() {
		return "jdbc:h2:" + A3DSystemConstants.USRDIR + A3DNOConstants.NO_BDD_FOLDER + "A3D_NOMADE_MINDEF";
	}

	private static String xml(String login, String password) {
		return "<root><login>" + login + "</login><password>" + password + "</password></root>";
	}

	@BeforeClass
	public static void createLocalBase() throws Exception {
		A3DUtils.setModeNomade(true);
		if (System.getProperty("deployment.user.home") == null) {
			System.setProperty("deployment.user.home", Files.createTempDirectory("nomade").toFile().getAbsolutePath());
		}
		GtpNomadeImpl gtpNomade = new GtpNomadeImpl();
		assertTrue(gtpNomade.execCreationScript());
		assertTrue(gtpNomade.execAliasScript());
		Connection con = DriverManager.getConnection(url(), "sa", "");
		Statement st = con.createStatement();
		st.execute("INSERT INTO A3D_COMPANY (COMPANY_NUM_ID, COMPANY_NAME) VALUES (7, 'Societe')");
		st.execute("INSERT INTO A3D_USER (USER_NUM_ID, COMPANY_NUM_ID, USER_FIRSTNAME, USER_LOGIN, USER_MAIL, USER_NAME, USER_PASSWORD)"
				+ " VALUES (42, 7, 'Anne', 'anne', 'anne@local', 'Durand', 'secret')");
		con.close();
	}

	@AfterClass
	public static void dropLocalBase() throws Exception {
		Connection con = DriverManager.getConnection(url(), "sa", "");
		con.createStatement().execute("DROP ALL OBJECTS");
		con.close();
	}

	@Test
	public void offlineLogin() {
		RightsManagementNomadeImpl rights = new RightsManagementNomadeImpl();
		NodeList rows = rights.getUserCompressedKnowledge(true, xml("anne", "secret"), "", null);
		assertEquals(1, rows.getLength());
		assertEquals("1", A3DXMLUtils.tryToGetValue(rows.item(0), "RETURN"));
		assertEquals("42", A3DXMLUtils.tryToGetValue(rows.item(0), "USER_NUM_ID"));
		assertEquals("anne", A3DXMLUtils.tryToGetValue(rows.item(0), "USER_LOGIN"));
		assertEquals("Societe", A3DXMLUtils.tryToGetValue(rows.item(0), "COMPANY_NAME"));

		rows = rights.getUserCompressedKnowledge(true, xml("anne", "faux"), "", null);
		assertEquals("0", A3DXMLUtils.tryToGetValue(rows.item(0), "RETURN"));

		rows = rights.getUserCompressedKnowledge(false, xml("anne", "secret"), "", null);
		assertEquals(1, rows.getLength());
		assertEquals(null, A3DXMLUtils.tryToGetValue(rows.item(0), "file"));
	}
}
