/*
 * Reads GMAO attribute lists on the local H2 base. The base is seeded once with two objects of
 * type 5 (A3D id 419), one object of another type, and one category holding a text, an enumerated
 * and an array attribute. Each call takes parallel string arrays that give, for each asked
 * attribute, its category, its attribute id, a code, the output tag and, last, a join marker. The
 * tests check which objects get a row and what value lands under each tag.
 */
package net.torlatix.no;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;

import net.torlatix.no.facadeimpl.GMAO2NomadeImpl;
import net.torlatix.shared.A3DXMLUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Offline, the GMAO attribute lists are read on the local base: one OBJECTS_ROW per object of the
 * asked type, the values under the asked tags (enumerated values by their label, arrays by lines).
 */
public class NomadeGmaoAttributeTest {

	@BeforeClass
	public static void createLocalBase() throws Exception {
		Connection con = NomadeLocalBase.create();
		Statement st = con.createStatement();
		// contracts (type 5, A3D 419) 1 and 2, and object 3 of another type
		st.execute("INSERT INTO GTP_OBJ_TEMPLATE (OBJ_TEMPLATE_NUM_ID, OBJ_TEMPLATE_A3D_NUM_ID) VALUES (5, 419), (6, 1)");
		// Object 3 is of type 6, so it never appears among the type 419 rows even when its id is
		// asked.
		st.execute("INSERT INTO GTP_OBJ (OBJ_NUM_ID, OBJ_TEMPLATE_NUM_ID, OBJ_NAME_FR) VALUES (1, 5, 'C1'), (2, 5, 'C2'), (3, 6, 'X')");
		// category 20 (A3D 2): text 30 (A3D 13), enumerated 31 (A3D 379), array 32 (A3D 50) of column 33
		st.execute("INSERT INTO GTP_ATT_TEMPLATE_CATEGORY (ATT_TEMPLATE_CATEGORY_NUM_ID, ATT_TEMP_CATEGORY_A3D_NUM_ID) VALUES (20, 2)");
		st.execute("INSERT INTO GTP_ATT_TEMPLATE (ATT_TEMPLATE_NUM_ID, ATT_TEMPLATE_A3D_NUM_ID, ATT_TEMPLATE_ENUM_NUM_ID) "
				+ "VALUES (30, 13, NULL), (31, 379, 40), (32, 50, NULL), (33, 51, NULL)");
		st.execute("INSERT INTO GTP_ATT_TEMPLATE_ENUM_VALUE (ATT_TEMPLATE_ENUM_VALUE_NUM_ID, ATT_TEMP_ENUM_VALUE_A3D_NUM_ID, "
				+ "ATT_TEMPLATE_ENUM_NUM_ID, ATT_TEMPLATE_ENUM_VALUE_VALUE) VALUES (41, 7, 40, 'Actif'), (42, 8, 40, 'Clos')");
		st.execute("INSERT INTO GTP_ATT (ATT_NUM_ID, ATT_VALUE, ATT_NUM_ID_TAB, ATT_LIGNE_TAB_NUM_ID) VALUES (100, 'Contrat <A>', NULL, NULL), "
				+ "(101, '41', NULL, NULL), (102, NULL, NULL, NULL), (103, 'x1', 102, 1), (104, 'x2', 102, 2), (110, 'Contrat B', NULL, NULL), (120, 'Autre', NULL, NULL)");
		// Object 2 is linked only to the text attribute 110, which is why it has no enumerated
		// value and no array lines in the tests.
		st.execute("INSERT INTO GTP_OBJ_COMPOSITION (ATT_NUM_ID, ATT_TEMPLATE_CATEGORY_NUM_ID, ATT_TEMPLATE_NUM_ID, OBJ_NUM_ID) VALUES "
				+ "(100, 20, 30, 1), (101, 20, 31, 1), (102, 20, 32, 1), (103, 20, 33, 1), (104, 20, 33, 1), (110, 20, 30, 2), (120, 20, 30, 3)");
		con.close();
	}

	@AfterClass
	public static void dropLocalBase() throws Exception {
		NomadeLocalBase.drop();
	}

	@Test
	public void a3dAttributeListGivesValuesAndEnumLabels() {
		NodeList rows = new GMAO2NomadeImpl().getObjectListA3DAttributeList("419", Arrays.asList("1", "2", "3"), new String[] { "2", "2" },
				new String[] { "13", "379" }, new String[] { "0", "1" }, new String[] { "B2_13", "B2_379" }, new String[] { "0", "0" });
		assertEquals(2, rows.getLength());
		assertEquals("1", A3DXMLUtils.tryToGetValue(rows.item(0), "OBJ_ID"));
		// The stored value with angle brackets comes back unchanged as the text under its tag.
		assertEquals("Contrat <A>", A3DXMLUtils.tryToGetValue(rows.item(0), "B2_13"));
		// The stored id 41 is shown as its label, read from GTP_ATT_TEMPLATE_ENUM_VALUE.
		assertEquals("Actif", A3DXMLUtils.tryToGetValue(rows.item(0), "B2_379"));
		assertEquals("2", A3DXMLUtils.tryToGetValue(rows.item(1), "OBJ_ID"));
		assertEquals("Contrat B", A3DXMLUtils.tryToGetValue(rows.item(1), "B2_13"));
		// Object 2 holds no enumerated attribute, so no value is found under its B2_379 tag.
		assertNull(A3DXMLUtils.tryToGetValue(rows.item(1), "B2_379"));
	}

	@Test
	public void joinedAttributeKeepsOnlyObjectsHoldingIt() {
		NodeList rows = new GMAO2NomadeImpl().getObjectListA3DAttributeList("419", Arrays.asList("1", "2"), new String[] { "2", "2" },
				new String[] { "13", "379" }, new String[] { "0", "1" }, new String[] { "B2_13", "B2_379" }, new String[] { "0", "1" });
		assertEquals(1, rows.getLength());
		assertEquals("1", A3DXMLUtils.tryToGetValue(rows.item(0), "OBJ_ID"));
	}

	@Test
	public void joinedAttributeLeavesOutAnObjectHoldingNoAskedAttribute() throws Exception {
		Connection con = DriverManager.getConnection(NomadeLocalBase.url(), "sa", "");
		// Object 4 is added only here, with no attributes, to show that a joined text attribute
		// leaves it out; the other tests of the class do not ask for id 4.
		con.createStatement().execute("INSERT INTO GTP_OBJ (OBJ_NUM_ID, OBJ_TEMPLATE_NUM_ID, OBJ_NAME_FR) VALUES (4, 5, 'C4')");
		con.close();
		NodeList rows = new GMAO2NomadeImpl().getObjectListA3DAttributeList("419", Arrays.asList("1", "4"), new String[] { "2" },
				new String[] { "13" }, new String[] { "0" }, new String[] { "B2_13" }, new String[] { "1" });
		assertEquals(1, rows.getLength());
		assertEquals("1", A3DXMLUtils.tryToGetValue(rows.item(0), "OBJ_ID"));
	}

	@Test
	public void objectListAttributeListGivesArrayLines() {
		// This call uses local ids (type 5, category 20, attributes 30 and 32) rather than A3D
		// ids, and passes null as the last array.
		NodeList rows = new GMAO2NomadeImpl().getObjectListAttributeList("5", Arrays.asList("1", "2"), new String[] { "20", "20" },
				new String[] { "30", "32" }, new String[] { "0", "2" }, new String[] { "A20_30", "A20_32" }, null);
		assertEquals(2, rows.getLength());
		Element text = (Element) ((Element) rows.item(0)).getElementsByTagName("A20_30").item(0);
		// The tag carries the stored attribute id 100 as an XML attribute.
		assertEquals("100", text.getAttribute("ATT_NUM_ID"));
		NodeList lines = ((Element) rows.item(0)).getElementsByTagName("ARRAY_LINES_ROW");
		assertEquals(2, lines.getLength());
		// The second array line has line id 2, and its cell is column attribute 33 holding x2.
		Element cell = (Element) ((Element) lines.item(1)).getElementsByTagName("ATTRIBUTES_ROW").item(0);
		assertEquals("2", ((Element) lines.item(1)).getAttribute("ATT_LIGNE_TAB_NUM_ID"));
		assertEquals("33", cell.getAttribute("ATT_TEMPLATE_NUM_ID"));
		assertEquals("x2", cell.getTextContent());
		assertEquals(0, ((Element) rows.item(1)).getElementsByTagName("A20_32").getLength());
	}

	@Test
	public void a3dAttributeListGivesEnumA3dIdAndOnlyObjectsHoldingValues() {
		NodeList rows = new GMAO2NomadeImpl().getA3dAttributeList("419", Arrays.asList("1", "2", "3"), new String[] { "2" },
				new String[] { "379" }, new String[] { "1" }, new String[] { "STATE" });
		// Only object 1 holds a value for attribute 379, so objects 2 and 3 give no row here,
		// unlike in getObjectListA3DAttributeList.
		assertEquals(1, rows.getLength());
		assertEquals("1", A3DXMLUtils.tryToGetValue(rows.item(0), "OBJ_ID"));
		assertEquals("Actif", A3DXMLUtils.tryToGetValue(rows.item(0), "STATE"));
		// Besides the label, a tag named after the asked attribute gives the chosen value's A3D
		// id: 7 for value 41.
		assertEquals("7", A3DXMLUtils.tryToGetValue(rows.item(0), "B2_379_A3D_ID"));
	}
}
