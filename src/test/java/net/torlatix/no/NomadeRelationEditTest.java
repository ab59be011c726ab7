/*
 * Checks three offline edits against a local base built once for the whole class: unlinking an
 * object from a relation, removing contents from a relation, and testing whether a table line may
 * be deleted. Each test reads back the stored rows or the returned RES code. The tests share the
 * seeded base but touch different data. The unlink test changes relation 10, the contents test
 * changes relation 11, and the table-line test only reads, so the order in which they run does not
 * matter.
 */
package net.torlatix.no;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import net.torlatix.no.facadeimpl.GTP2NomadeImpl;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.NodeList;

/**
 * Offline edits of relations and table lines on the local H2 base: unlinking a son, removing
 * contents from a relation, and the check made before a table line is deleted.
 */
public class NomadeRelationEditTest {

	/**
	 * Runs once before all tests. The tests change these rows and nothing restores them between
	 * tests.
	 */
	@BeforeClass
	public static void createLocalBase() throws Exception {
		Connection con = NomadeLocalBase.create();
		Statement st = con.createStatement();
		st.execute("INSERT INTO GTP_OBJ (OBJ_NUM_ID, OBJ_TEMPLATE_NUM_ID, OBJ_NAME_FR) VALUES (1, 5, 'Batiment'), (2, 5, 'Etage 1'), (3, 5, 'Etage 2'), (4, 5, 'Site')");
		// relation type 20 of 1 holds 2 and 3; relation type 21 of 4 holds 1, 2 and 3
		st.execute("INSERT INTO GTP_REL (REL_NUM_ID, OBJ_NUM_ID, REL_TEMPLATE_NUM_ID) VALUES (10, 1, 20), (11, 4, 21)");
		// Relation 10 of object 1 holds 2 and 3, and relation 11 of object 4 holds 1, 2 and 3; the
		// tests expect these exact sets.
		st.execute("INSERT INTO GTP_CONTENU_REL (REL_NUM_ID, OBJ_NUM_ID) VALUES (10, 2), (10, 3), (11, 1), (11, 2), (11, 3)");
		// the table attribute 100 of object 1: column 437 (template 31) and column 140 (template 32)
		st.execute("INSERT INTO GTP_OBJ_TEMPLATE (OBJ_TEMPLATE_NUM_ID, OBJ_TEMPLATE_A3D_NUM_ID) VALUES (5, 457)");
		st.execute("INSERT INTO GTP_ATT_TEMPLATE_CATEGORY (ATT_TEMPLATE_CATEGORY_NUM_ID, ATT_TEMP_CATEGORY_A3D_NUM_ID) VALUES (6, 5)");
		st.execute("INSERT INTO GTP_ATT_TEMPLATE (ATT_TEMPLATE_NUM_ID, ATT_TEMPLATE_A3D_NUM_ID) VALUES (30, 600), (31, 437), (32, 140)");
		st.execute("INSERT INTO GTP_ATT_TEMPLATE_REL_TAB (ATT_TEMPLATE_NUM_ID, ATT_TEMPLATE_NUM_ID_COLUMN) VALUES (30, 31), (30, 32)");
		// Attribute 100 uses template 30, the table; 101 to 103 are its cells, whose templates 31
		// and 32 are the table's two columns.
		st.execute("INSERT INTO GTP_OBJ_COMPOSITION (ATT_NUM_ID, ATT_TEMPLATE_CATEGORY_NUM_ID, ATT_TEMPLATE_NUM_ID, OBJ_NUM_ID)"
				+ " VALUES (100, 6, 30, 1), (101, 6, 31, 1), (102, 6, 32, 1), (103, 6, 32, 1)");
		// line 1 has a cell in the column 437, line 2 only in the column 140
		st.execute("INSERT INTO GTP_ATT (ATT_NUM_ID, ATT_NUM_ID_TAB, ATT_LIGNE_TAB_NUM_ID, ATT_VALUE) VALUES (101, 100, 1, '7'), (102, 100, 1, 'a'), (103, 100, 2, 'b')");
		con.close();
	}

	@AfterClass
	public static void dropLocalBase() throws Exception {
		NomadeLocalBase.drop();
	}

	/**
	 * Opens its own connection, so it sees what the facade stored. It returns the relation's
	 * object ids sorted and joined by commas, or an empty string when the relation holds nothing.
	 */
	private static String contents(int relId) throws Exception {
		Connection con = DriverManager.getConnection(NomadeLocalBase.url(), "sa", "");
		ResultSet rs = con.createStatement().executeQuery("SELECT OBJ_NUM_ID FROM GTP_CONTENU_REL WHERE REL_NUM_ID = " + relId + " ORDER BY OBJ_NUM_ID");
		StringBuilder res = new StringBuilder();
		while (rs.next()) {
			// A comma goes only before the second and later ids, so contents 2 and 3 give "2,3".
			res.append(res.length() > 0 ? "," : "").append(rs.getString(1));
		}
		con.close();
		return res.toString();
	}

	/**
	 * Fails unless the facade answered with exactly one row, then returns that row's RES value.
	 */
	private static String res(NodeList rows) {
		assertEquals(1, rows.getLength());
		return A3DXMLUtils.tryToGetValue(rows.item(0), "RES");
	}

	@Test
	public void unlinkObjects() throws Exception {
		// Unlinks object 2 from the type-20 relation of object 1, which leaves only 3 in relation
		// 10.
		NodeList rows = new GTP2NomadeImpl().unlinkObjects("42", "1", "1", "20", "2", false);
		assertEquals("1", res(rows));
		assertEquals("3", contents(10));

		// the site has no relation of type 20: nothing is unlinked
		rows = new GTP2NomadeImpl().unlinkObjects("42", "1", "4", "20", "3", false);
		// Object 4 owns only a type-21 relation, so the answer is the error code -37 and relation
		// 10 still holds 3.
		assertEquals("-37", res(rows));
		assertTrue(A3DUtils.isThereErrorInNodeList(rows));
		assertEquals("3", contents(10));
	}

	@Test
	public void deleteRelationContents() throws Exception {
		// Removing 1 and 2 from relation 11 leaves only 3.
		assertEquals("1", res(new GTP2NomadeImpl().deleteRelationContents("11", "1,2")));
		assertEquals("3", contents(11));

		// Relation 99 does not exist: the code is -37 and relation 11 is unchanged.
		assertEquals("-37", res(new GTP2NomadeImpl().deleteRelationContents("99", "3")));
		assertEquals("3", contents(11));

		// an empty list empties the relation
		assertEquals("1", res(new GTP2NomadeImpl().deleteRelationContents("11", "")));
		assertEquals("", contents(11));
	}

	@Test
	public void isTableLineDeletable() {
		NodeList rows = new GTP2NomadeImpl().isTableLineDeletable("100", "1");
		assertEquals("-57", res(rows));
		assertTrue(A3DXMLUtils.buildErrorMap(rows).containsKey("-57"));

		assertEquals("1", res(new GTP2NomadeImpl().isTableLineDeletable("100", "2")));
		assertTrue(A3DXMLUtils.buildErrorMap(new GTP2NomadeImpl().isTableLineDeletable("100", "2")).isEmpty());
	}
}
