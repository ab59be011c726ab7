/*
 * Drives the offline object writes of GTP2NomadeImpl against the local H2 base, which is seeded
 * once for the class. The seed holds two buildings and three rooms, relation type 300 from
 * buildings to rooms, and one text attribute held by rooms 2 and 3. Object and relation ids can
 * come from the two sequences created in the setup. The tests create objects on either side of a
 * relation, change statuses and change an attribute on a list of objects. They check the rows
 * written and the GTP_OBJ_MAJ_NO change log.
 */
package net.torlatix.no;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import net.torlatix.no.facadeimpl.GTP2NomadeImpl;
import net.torlatix.shared.A3DXMLUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The offline mode's object writes on the local H2 base: creation (linked to a parent or to a son),
 * status change, attribute change on a list of objects.
 */
public class NomadeObjectWriteTest {

	/**
	 * Runs the statements in the given order on one new connection, which is closed at the end.
	 */
	private static void sql(String... statements) throws Exception {
		Connection con = DriverManager.getConnection(NomadeLocalBase.url(), "sa", "");
		for (String st : statements) {
			con.createStatement().execute(st);
		}
		con.close();
	}

	/**
	 * Returns the first column of the first row, or null when the query returns no row.
	 */
	private static String value(String query) throws Exception {
		Connection con = DriverManager.getConnection(NomadeLocalBase.url(), "sa", "");
		ResultSet rs = con.createStatement().executeQuery(query);
		String res = rs.next() ? rs.getString(1) : null;
		con.close();
		return res;
	}

	@BeforeClass
	public static void createLocalBase() throws Exception {
		// Only the scripts' tables are needed from create, so its connection is closed at once and
		// the rows go through sql.
		NomadeLocalBase.create().close();
		// a building (type 100) holds rooms (type 101) through the relation type 300; rooms have the attribute 85 of category 7
		sql("CREATE SEQUENCE S_OBJ_NUM_ID START WITH 500", "CREATE SEQUENCE S_REL_NUM_ID START WITH 600",
				"INSERT INTO GTP_OBJ_TEMPLATE (OBJ_TEMPLATE_NUM_ID, OBJ_TEMPLATE_NAME_FR, WORKSPACE_NUM_ID) VALUES (100, 'Batiment', 1), (101, 'Local', 1)",
				"INSERT INTO GTP_REL_TEMPLATE (REL_TEMPLATE_NUM_ID, OBJ_TEMPLATE_NUM_ID) VALUES (300, 100)",
				"INSERT INTO GTP_CONTENU_REL_TEMPLATE (REL_TEMPLATE_NUM_ID, OBJ_TEMPLATE_NUM_ID) VALUES (300, 101)",
				"INSERT INTO GTP_OBJ (OBJ_NUM_ID, OBJ_TEMPLATE_NUM_ID, OBJ_NAME_FR, OBJ_B_VALID, OBJ_STATUS) VALUES "
						+ "(1, 100, 'Batiment A', 1, 1), (2, 101, 'Local 1', 1, 1), (3, 101, 'Local 2', 1, 1), (4, 100, 'Batiment B', 1, 1), (5, 101, 'Local 3', 1, 1)",
				"INSERT INTO GTP_ATT_TEMPLATE_CATEGORY (ATT_TEMPLATE_CATEGORY_NUM_ID, ATT_TEMP_CATEGORY_A3D_NUM_ID, WORKSPACE_NUM_ID) VALUES (20, 7, 1)",
				"INSERT INTO GTP_ATT_TEMPLATE (ATT_TEMPLATE_NUM_ID, ATT_TEMPLATE_A3D_NUM_ID, ATT_TEMPLATE_DOMAIN_CODE) VALUES (30, 85, 'TXT')",
				"INSERT INTO GTP_OBJ_TEMPLATE_COMPOSITION (ATT_TEMPLATE_CATEGORY_NUM_ID, ATT_TEMPLATE_NUM_ID, OBJ_TEMPLATE_NUM_ID) VALUES (20, 30, 101)",
				"INSERT INTO GTP_OBJ_COMPOSITION (ATT_NUM_ID, ATT_TEMPLATE_CATEGORY_NUM_ID, ATT_TEMPLATE_NUM_ID, OBJ_NUM_ID) VALUES (40, 20, 30, 2), (41, 20, 30, 3)",
				"INSERT INTO GTP_ATT (ATT_NUM_ID, ATT_VALUE) VALUES (40, 'ancien'), (41, 'ancien')");
	}

	@AfterClass
	public static void dropLocalBase() throws Exception {
		NomadeLocalBase.drop();
	}

	@Test
	public void createdUnderItsParent() throws Exception {
		// The arguments are user 42, new type 101, relation type 300, existing object 1 and a null
		// last argument. The expected id 500 is where S_OBJ_NUM_ID starts.
		NodeList rows = new GTP2NomadeImpl().createNewObject("42", "101", "300", "1", null);
		assertEquals(1, rows.getLength());
		assertEquals("500", A3DXMLUtils.tryToGetValue(rows.item(0), "OBJ_NUM_ID"));
		assertEquals("101", A3DXMLUtils.tryToGetValue(rows.item(0), "OBJ_TEMPLATE_NUM_ID"));
		assertEquals("42", A3DXMLUtils.tryToGetValue(rows.item(0), "OBJ_CREATOR"));
		// the parent had no relation of that type yet: it is created, with the new object as content
		String relId = A3DXMLUtils.tryToGetValue(rows.item(0), "REL_NUM_ID");
		assertEquals("1", value("SELECT OBJ_NUM_ID FROM GTP_REL WHERE REL_TEMPLATE_NUM_ID = 300 AND REL_NUM_ID = " + relId));
		assertEquals("500", value("SELECT OBJ_NUM_ID FROM GTP_CONTENU_REL WHERE REL_NUM_ID = " + relId));
		// The creation is logged in GTP_OBJ_MAJ_NO with change type C.
		assertEquals("C", value("SELECT TYPE_MODIF_OBJ FROM GTP_OBJ_MAJ_NO WHERE REF_OBJ_ID = 500"));
	}

	@Test
	public void createdAboveItsSon() throws Exception {
		// the relation type is the new object's type's own: the given object is its content
		NodeList rows = new GTP2NomadeImpl().createNewObject("42", "100", "300", "5", "700");
		// The given 700 becomes the new object's id.
		assertEquals("700", A3DXMLUtils.tryToGetValue(rows.item(0), "OBJ_NUM_ID"));
		String relId = A3DXMLUtils.tryToGetValue(rows.item(0), "REL_NUM_ID");
		assertEquals("700", value("SELECT OBJ_NUM_ID FROM GTP_REL WHERE REL_NUM_ID = " + relId));
		assertEquals("5", value("SELECT OBJ_NUM_ID FROM GTP_CONTENU_REL WHERE REL_NUM_ID = " + relId));
	}

	@Test
	public void statusChanged() throws Exception {
		// Objects 2 and 3 are read from OBJ_ID_LIST in the XML; both get status 0 and modifier 42,
		// and the change is logged with type AR.
		Node res = new GTP2NomadeImpl().changeObjectsStatus("<RES><OBJ_ID_LIST>2,3</OBJ_ID_LIST></RES>", "0", "42", "1", false);
		assertEquals("1", A3DXMLUtils.tryToGetValue(res, "RES"));
		assertEquals("2", value("SELECT COUNT(*) FROM GTP_OBJ WHERE OBJ_STATUS = 0 AND OBJ_MODIFIER = '42'"));
		assertEquals("AR", value("SELECT TYPE_MODIF_OBJ FROM GTP_OBJ_MAJ_NO WHERE REF_OBJ_ID = 3"));
		// Statuses are reset to 1 so that the other tests, whose order is not fixed, see the
		// seeded state.
		sql("UPDATE GTP_OBJ SET OBJ_STATUS = 1");
	}

	/**
	 * Builds the request XML: the object ids, user 42, category A3D id 7 and attribute A3D id 85,
	 * which the seed maps to local category 20 and attribute 30.
	 */
	private static String changeAttributeXml(String objIds, String value) {
		return "<ROOT><OBJ_ID_LIST>" + objIds + "</OBJ_ID_LIST><USER_NUM_ID>42</USER_NUM_ID><CATEGORY_A3D_NUM_ID>7</CATEGORY_A3D_NUM_ID>"
				+ "<ATT_TEMPLATE_A3D_NUM_ID>85</ATT_TEMPLATE_A3D_NUM_ID><ATT_VALUE>" + value + "</ATT_VALUE><WORKSPACE_NUM_ID>1</WORKSPACE_NUM_ID></ROOT>";
	}

	@Test
	public void attributeChangedOnAllObjectsOrNone() throws Exception {
		NodeList res = new GTP2NomadeImpl().changeAttributeObjectList(changeAttributeXml("2,3", "OUI"));
		assertEquals(1, res.getLength());
		assertTrue(A3DXMLUtils.buildErrorMap(res).isEmpty());
		// Both rooms now hold OUI, each marked with modifier 42.
		assertEquals("2", value("SELECT COUNT(*) FROM GTP_ATT WHERE ATT_VALUE = 'OUI' AND ATT_MODIFIER = '42'"));

		// the building has no such attribute: nothing changes and the caller gets an error
		res = new GTP2NomadeImpl().changeAttributeObjectList(changeAttributeXml("2,4", "NON"));
		// Building 4 lacks attribute 85, so the call returns an error whose first key is 0 and no
		// row gets NON, not even room 2's.
		assertEquals("0", A3DXMLUtils.buildErrorMap(res).keySet().iterator().next());
		assertEquals("0", value("SELECT COUNT(*) FROM GTP_ATT WHERE ATT_VALUE = 'NON'"));
	}
}
