package net.torlatix.no;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.Statement;

import net.torlatix.no.facadeimpl.RightsManagementNomadeImpl;
import net.torlatix.shared.A3DXMLUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.NodeList;

/**
 * The offline login reads the user on the local H2 base: the right password gives the user's data,
 * a wrong one a refusal; the rights step names no archive.
 */
public class NomadeLoginTest {

	private static String xml(String login, String password) {
		return "<root><login>" + login + "</login><password>" + password + "</password></root>";
	}

	@BeforeClass
	public static void createLocalBase() throws Exception {
		Connection con = NomadeLocalBase.create();
		Statement st = con.createStatement();
		st.execute("INSERT INTO A3D_COMPANY (COMPANY_NUM_ID, COMPANY_NAME) VALUES (7, 'Societe')");
		st.execute("INSERT INTO A3D_USER (USER_NUM_ID, COMPANY_NUM_ID, USER_FIRSTNAME, USER_LOGIN, USER_MAIL, USER_NAME, USER_PASSWORD)"
				+ " VALUES (42, 7, 'Anne', 'anne', 'anne@local', 'Durand', 'secret')");
		con.close();
	}

	@AfterClass
	public static void dropLocalBase() throws Exception {
		NomadeLocalBase.drop();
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
