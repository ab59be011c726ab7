/*
 * Runs three offline reads against the local H2 base, which is built once for the class and
 * dropped afterwards. The setup inserts two object types that share their categories and
 * attributes: an enumerated attribute with two values, a numeric attribute with a unit, and a
 * table attribute with one column. The first type also gets one constraint of each kind, and one
 * relation holds two objects. The tests read the type composition and the per-object relation maps
 * as nested XML. They also send a view node whose answer must hold no rows.
 */
package net.torlatix.no;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.no.facadeimpl.GTP2NomadeImpl;
import net.torlatix.no.server.services.DelegationGTP41NomadeService;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Offline, the composition of a list of object types and the relation maps of a list of objects
 * are read on the local H2 base, in the shape the client's transformers read, and the next level of
 * a view node is answered when its last relation type has no son types.
 */
public class NomadeCompositionTest {

	@BeforeClass
	public static void createLocalBase() throws Exception {
		// NomadeLocalBase.create runs the creation and alias scripts first, so every table used
		// below already exists; this connection serves only these inserts.
		Connection con = NomadeLocalBase.create();
		Statement st = con.createStatement();
		// types 100 (Porte) and 200 (Fenetre) share their attributes: 21 (enum 31), 24 (unit 51), the table 22 (column 23)
		st.execute("INSERT INTO GTP_OBJ_TEMPLATE (OBJ_TEMPLATE_NUM_ID, OBJ_TEMPLATE_NAME_FR, WORKSPACE_NUM_ID) VALUES (100, 'Porte', 1), (200, 'Fenetre', 1), (300, 'Mur', 1)");
		// Both categories are linked to both types, and the answer nests them under CATEGORIES for
		// each type.
		st.execute("INSERT INTO GTP_ATT_TEMPLATE_CATEGORY (ATT_TEMPLATE_CATEGORY_NUM_ID, ATT_TEMPLATE_CATEGORY_NAME_FR, WORKSPACE_NUM_ID) VALUES (11, 'General', 1), (12, 'Dimensions', 1)");
		// Type 100's category rows are inserted with order 2 before order 1, so the read must sort
		// by OBJ_TEMPLATE_REL_CAT_ATT_ORDER to put category 11 first, as the test asserts.
		st.execute("INSERT INTO GTP_OBJ_TEMPLATE_REL_CAT_ATT (OBJ_TEMPLATE_NUM_ID, ATT_TEMPLATE_CATEGORY_NUM_ID, OBJ_TEMPLATE_REL_CAT_ATT_ORDER) VALUES (100, 12, 2), (100, 11, 1), (200, 11, 1), (200, 12, 2)");
		st.execute("INSERT INTO GTP_ATT_TEMPLATE (ATT_TEMPLATE_NUM_ID, ATT_TEMPLATE_NAME_FR, ATT_TEMPLATE_DOMAIN_CODE, ATT_TEMPLATE_ENUM_NUM_ID, ATT_UNIT_NUM_ID, WORKSPACE_NUM_ID) VALUES "
				+ "(21, 'Couleur', 'ENUM', 31, NULL, 1), (22, 'Releves', 'TABLE', NULL, NULL, 1), (23, 'Largeur', 'NUMBER', NULL, 51, 1), (24, 'Hauteur', 'NUMBER', NULL, 51, 1)");
		// Within category 11, attribute 21 has order 1 and attribute 24 has order 2. The test
		// relies on this when it reads enums from the first attribute row and units from the
		// second.
		st.execute("INSERT INTO GTP_OBJ_TEMPLATE_COMPOSITION (OBJ_TEMPLATE_NUM_ID, ATT_TEMPLATE_CATEGORY_NUM_ID, ATT_TEMPLATE_NUM_ID, OBJ_TEMPLATE_COMPOSITION_ORDER, OBJ_TEMPLATE_COMPOSITION_VISIB) VALUES "
				+ "(100, 11, 21, 1, 1), (100, 11, 24, 2, 0), (100, 12, 22, 1, 0), (200, 11, 21, 1, 1), (200, 11, 24, 2, 0), (200, 12, 22, 1, 0)");
		st.execute("INSERT INTO GTP_ATT_TEMPLATE_ENUM (ATT_TEMPLATE_ENUM_NUM_ID, ATT_TEMPLATE_DOMAIN_CODE) VALUES (31, 'ENUM')");
		// The enum values are inserted with list order 2 first; the test compares them as a set,
		// so it does not fix their order in the answer.
		st.execute("INSERT INTO GTP_ATT_TEMPLATE_ENUM_VALUE (ATT_TEMPLATE_ENUM_VALUE_NUM_ID, ATT_TEMPLATE_ENUM_NUM_ID, ATT_TEMPLATE_ENUM_VALUE_VALUE, ATT_TEMPLATE_ENUM_LIST_ORDER) VALUES (42, 31, 'Vert', 2), (41, 31, 'Rouge', 1)");
		st.execute("INSERT INTO GTP_ATT_UNIT (ATT_UNIT_NUM_ID, ATT_UNIT_NAME, WORKSPACE_NUM_ID) VALUES (51, 'cm', 1)");
		st.execute("INSERT INTO GTP_ATT_TEMPLATE_REL_TAB (ATT_TEMPLATE_NUM_ID, ATT_TEMPLATE_NUM_ID_COLUMN, REL_ATT_TEMPLATE_REL_TAB_ORDER) VALUES (22, 23, 1)");
		// These four constraint inserts each add one row for type 100 only, so each constraint
		// list under Porte has exactly one row.
		st.execute("INSERT INTO GTP_OBJ_COMPO_CSTR (REQ_OBJ_COMPO_CSTR_NUM_ID, OBJ_TEMPLATE_NUM_ID, ATT_TEMPLATE_CATEGORY_NUM_ID, ATT_TEMPLATE_NUM_ID, REQ_OBJ_COMPO_CSTR_FORMULE) VALUES (61, 100, 11, 21, 'x')");
		st.execute("INSERT INTO GTP_OBJ_COMPO_CSTR_MAP (REQ_OBJ_COMPO_CSTR_NUM_ID, ATT_TEMPLATE_NUM_ID, CSTR_MAPPING_ALIAS) VALUES (61, 21, 'x')");
		st.execute("INSERT INTO GTP_OBJ_COMPO_QUERY (OBJ_COMPO_QUERY_NUM_ID, OBJ_TEMPLATE_NUM_ID, ATT_TEMPLATE_CATEGORY_NUM_ID, ATT_TEMPLATE_NUM_ID) VALUES (71, 100, 11, 24)");
		st.execute("INSERT INTO GTP_OBJ_COMPO_ETAT (OBJ_COMPO_ETAT_NUM_ID, OBJ_TEMPLATE_NUM_ID, ATT_TEMPLATE_CATEGORY_NUM_ID, ATT_TEMPLATE_NUM_ID) VALUES (81, 100, 12, 22)");
		st.execute("INSERT INTO GTP_OBJ_COMPO_SEQUENCE (OBJ_COMPO_SEQUENCE_NUM_ID, OBJ_TEMPLATE_NUM_ID, ATT_TEMPLATE_CATEGORY_NUM_ID, ATT_TEMPLATE_NUM_ID) VALUES (91, 100, 11, 21)");
		// object 1 holds 2 and 3 through the relation 10 (type 5)
		st.execute("INSERT INTO GTP_OBJ (OBJ_NUM_ID, OBJ_TEMPLATE_NUM_ID, OBJ_NAME_FR, OBJ_B_VALID) VALUES (1, 100, 'Batiment A', 1), (2, 200, 'Etage 1', 1), (3, 200, 'Etage 2', 1), (4, 200, 'Local vide', 1)");
		// Relation 10 is held by object 1 and contains objects 2 and 3; object 4 takes part in no
		// relation.
		st.execute("INSERT INTO GTP_REL (REL_NUM_ID, OBJ_NUM_ID, REL_TEMPLATE_NUM_ID) VALUES (10, 1, 5)");
		st.execute("INSERT INTO GTP_CONTENU_REL (REL_NUM_ID, OBJ_NUM_ID) VALUES (10, 2), (10, 3)");
		con.close();
	}

	@AfterClass
	public static void dropLocalBase() throws Exception {
		NomadeLocalBase.drop();
	}

	private static String value(Node node, String tag) {
		return A3DXMLUtils.tryToGetValue(node, tag);
	}

	@Test
	public void objectTypeListComposition() {
		// The types are asked as one comma-separated id string.
		NodeList types = new GTP2NomadeImpl().getObjectTypeListComposition("100,200");
		assertEquals(2, types.getLength());
		// The test does not assume the order of the two types in the answer, so it picks Porte by
		// its id.
		Node porte = "100".equals(value(types.item(0), "OBJ_TEMPLATE_NUM_ID")) ? types.item(0) : types.item(1);
		assertEquals("Porte", value(porte, "OBJ_TEMPLATE_NAME_FR"));

		List<Node> categories = A3DXMLUtils.getNodeList(porte, "CATEGORIES", "CATEGORIES_ROW");
		assertEquals(2, categories.size());
		assertEquals("11", value(categories.get(0), "CATEGORY_NUM_ID"));
		List<Node> attributes = A3DXMLUtils.getNodeList(categories.get(0), "ATTRIBUTES_TYPE", "ATTRIBUTES_TYPE_ROW");
		assertEquals(2, attributes.size());
		List<Node> enums = A3DXMLUtils.getNodeList(attributes.get(0), "ENUMS", "ENUMS_ROW");
		assertEquals(1, enums.size());
		List<Node> values = A3DXMLUtils.getNodeList(enums.get(0), "ENUM_VALUES", "ENUM_VALUES_ROW");
		assertEquals(2, values.size());
		assertEquals(new HashSet<String>(Arrays.asList("Rouge", "Vert")),
				new HashSet<String>(Arrays.asList(value(values.get(0), "ATT_TEMPLATE_ENUM_VALUE_VALUE"), value(values.get(1), "ATT_TEMPLATE_ENUM_VALUE_VALUE"))));
		List<Node> units = A3DXMLUtils.getNodeList(attributes.get(1), "UNITS", "UNITS_ROW");
		assertEquals(1, units.size());
		assertEquals("cm", value(units.get(0), "ATT_UNIT_NAME"));

		// Category 12 holds only the table attribute 22, so its first attribute row is the table,
		// whose columns come from GTP_ATT_TEMPLATE_REL_TAB.
		Node table = A3DXMLUtils.getNodeList(categories.get(1), "ATTRIBUTES_TYPE", "ATTRIBUTES_TYPE_ROW").get(0);
		List<Node> columns = A3DXMLUtils.getNodeList(table, "TAB_COLS", "TAB_COLS_ROW");
		assertEquals(1, columns.size());
		assertEquals("Largeur", value(columns.get(0), "ATT_TEMPLATE_NAME_FR"));
		// The column carries its own unit rows, here unit 51 of attribute 23.
		assertEquals("cm", value(A3DXMLUtils.getNodeList(columns.get(0), "UNITS", "UNITS_ROW").get(0), "ATT_UNIT_NAME"));

		List<Node> calculs = A3DXMLUtils.getNodeList(porte, "CALCUL_CONSTRAINTS", "CALCUL_CONSTRAINTS_ROW");
		assertEquals(1, calculs.size());
		assertEquals("x", value(A3DXMLUtils.getNodeList(calculs.get(0), "MAPPINGS", "MAPPINGS_ROW").get(0), "CSTR_MAPPING_ALIAS"));
		assertEquals(1, A3DXMLUtils.getNodeList(porte, "QUERY_CONSTRAINTS", "QUERY_CONSTRAINTS_ROW").size());
		assertEquals(1, A3DXMLUtils.getNodeList(porte, "REPORT_CONSTRAINTS", "REPORT_CONSTRAINTS_ROW").size());
		assertEquals(1, A3DXMLUtils.getNodeList(porte, "SEQUENCE_CONSTRAINTS", "SEQUENCE_CONSTRAINTS_ROW").size());

		// an empty list asks for no type (not the default one)
		assertEquals(0, new GTP2NomadeImpl().getObjectTypeListComposition("").getLength());
	}

	@Test
	public void objectMapRelationMap() {
		// Id 99 has no row in GTP_OBJ, so only objects 1 and 2 come back, with object 1 first.
		NodeList objects = new GTP2NomadeImpl().loadObjectMapRelationMap("1,2,99", true);
		assertEquals(2, objects.getLength());
		assertEquals("1", value(objects.item(0), "OBJ_NUM_ID"));
		assertEquals("Batiment A", value(objects.item(0), "OBJ_NAME_FR"));

		for (int i = 0; i < 2; i++) {
			// RELATIONS holds zipped XML text. A3DZipUtils unzips it, and the parsed document's
			// first child holds the relation rows.
			Node relations = A3DXMLUtils.stringToDocument(A3DZipUtils.unzip(value(objects.item(i), "RELATIONS"), "1")).getFirstChild();
			List<Node> rows = A3DXMLUtils.getNodeList(relations, "RELATIONS_ROW");
			// Object 1, the container, and object 2, one of the contents, both see the single
			// relation 10 with one container and two contents.
			assertEquals(1, rows.size());
			assertEquals("10", value(rows.get(0), "REL_NUM_ID"));
			assertEquals("1", value(A3DXMLUtils.getNodeList(rows.get(0), "CONTENEURS", "CONTENEURS_ROW").get(0), "OBJ_NUM_ID"));
			assertEquals(2, A3DXMLUtils.getNodeList(rows.get(0), "CONTENUS", "CONTENUS_ROW").size());
		}
	}

	@Test
	public void viewNodeNextLevelWithARelationWithoutSonTypes() {
		// The view node has two relation rows. Type 5 leads to object 3 and node 6, while type 7
		// has empty next-object and next-node ids. The answer must hold no child row.
		String xml = "<ROOT><VIEW_NUM_ID>1</VIEW_NUM_ID><OBJ_NUM_ID>1</OBJ_NUM_ID><RELATIONS>"
				+ "<RELATIONS_ROW><NODE_TREE_TYPE_NUM_ID>5</NODE_TREE_TYPE_NUM_ID><REL_SENS>1</REL_SENS>"
				+ "<NEXT_OBJ_IDS>3</NEXT_OBJ_IDS><NEXT_NODE_IDS>6</NEXT_NODE_IDS></RELATIONS_ROW>"
				+ "<RELATIONS_ROW><NODE_TREE_TYPE_NUM_ID>7</NODE_TREE_TYPE_NUM_ID><REL_SENS>0</REL_SENS>"
				+ "<NEXT_OBJ_IDS></NEXT_OBJ_IDS><NEXT_NODE_IDS></NEXT_NODE_IDS></RELATIONS_ROW></RELATIONS></ROOT>";
		// The rows are read from the value of the QueryNomade element, taken as a nanoxml
		// XMLElement whose child count is the number of rows.
		XMLElement rows = (XMLElement) new DelegationGTP41NomadeService().getViewNodeNextLevel(xml).getElement("QueryNomade").getValue();
		assertEquals(0, rows.countChildren());
	}
}
