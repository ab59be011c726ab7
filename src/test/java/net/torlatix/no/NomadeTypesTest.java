/*
 * Checks the offline answers to type queries against a local base seeded once with a small model.
 * Batiment contains Etage and Etage contains Piece, with one Batiment mesh, a calculation
 * constraint and a query constraint. The seed also holds a compressed view type hierarchy, an
 * attribute type whose name has an ampersand, and two views with fixed objects. Each test reads
 * the XML rows, including nested _ROW lists, returned by GTP2NomadeImpl and compares them to the
 * seeded values.
 */
package net.torlatix.no;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;

import net.torlatix.no.facadeimpl.GTP2NomadeImpl;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The offline mode answers the type operations (relation types of an object type, engine
 * representations of a workspace, constraints of an object type, view type hierarchy) on the
 * local H2 base.
 */
public class NomadeTypesTest {

	/**
	 * All rows go in before any test. The tests only read them, so one seeding serves every test.
	 */
	@BeforeClass
	public static void createLocalBase() throws Exception {
		Connection con = NomadeLocalBase.create();
		Statement st = con.createStatement();
		// Batiment contient Etage (relation 60), Etage contient Piece (relation 61)
		st.execute("INSERT INTO GTP_OBJ_TEMPLATE (OBJ_TEMPLATE_NUM_ID, OBJ_TEMPLATE_NAME_FR, WORKSPACE_NUM_ID) VALUES (100, 'Batiment', 1), (101, 'Etage', 1), (102, 'Piece', 1)");
		st.execute("INSERT INTO GTP_REL_GROUP_TEMPLATE (REL_GROUP_TEMPLATE_NUM_ID, REL_GROUP_TEMPLATE_NAME_FR, WORKSPACE_NUM_ID) VALUES (50, 'Structure', 1)");
		// Relation type 60 belongs to Batiment (100) and relation type 61 to Etage (101); both are
		// in group 50.
		st.execute("INSERT INTO GTP_REL_TEMPLATE (REL_TEMPLATE_NUM_ID, OBJ_TEMPLATE_NUM_ID, REL_GROUP_TEMPLATE_NUM_ID) VALUES (60, 100, 50), (61, 101, 50)");
		// Each row names the object type that may be a content: Etage for 60, Piece for 61.
		st.execute("INSERT INTO GTP_CONTENU_REL_TEMPLATE (OBJ_TEMPLATE_NUM_ID, REL_TEMPLATE_NUM_ID) VALUES (101, 60), (102, 61)");
		// une representation du Batiment, avec son maillage
		st.execute("INSERT INTO ENG_OBJ_TEMPLATE_REPRS_LOD (OBJ_TEMPLATE_NUM_ID, REPRS_LOD_NUM_ID) VALUES (100, 70)");
		// The mesh is stored as UTF-8 bytes; the test expects the text "maillage" back.
		PreparedStatement lod = con.prepareStatement("INSERT INTO ENG_REPRS_LOD (REPRS_LOD_NUM_ID, REPRS_TYPE_NUM_ID, REPRS_LOD_LEVEL, REPRS_LOD_MESH_DATA) VALUES (70, 5, 1, ?)");
		lod.setBytes(1, "maillage".getBytes("UTF-8"));
		lod.execute();
		// une contrainte de calcul (avec une correspondance) et une de requete sur l'attribut 8 du Batiment
		st.execute("INSERT INTO GTP_OBJ_TEMPLATE_COMPOSITION (OBJ_TEMPLATE_NUM_ID, ATT_TEMPLATE_CATEGORY_NUM_ID, ATT_TEMPLATE_NUM_ID) VALUES (100, 7, 8)");
		// Constraint 90 sets attribute 8 (category 7) of Batiment by the formula a+1, and the map
		// row binds alias a to attribute 8.
		st.execute("INSERT INTO GTP_OBJ_COMPO_CSTR (OBJ_TEMPLATE_NUM_ID, ATT_TEMPLATE_CATEGORY_NUM_ID, ATT_TEMPLATE_NUM_ID, REQ_OBJ_COMPO_CSTR_NUM_ID, REQ_OBJ_COMPO_CSTR_FORMULE) VALUES (100, 7, 8, 90, 'a+1')");
		st.execute("INSERT INTO GTP_OBJ_COMPO_CSTR_MAP (ATT_TEMPLATE_NUM_ID, CSTR_MAPPING_ALIAS, REQ_OBJ_COMPO_CSTR_NUM_ID) VALUES (8, 'a', 90)");
		st.execute("INSERT INTO GTP_OBJ_COMPO_QUERY (OBJ_COMPO_QUERY_NUM_ID, OBJ_TEMPLATE_NUM_ID, ATT_TEMPLATE_CATEGORY_NUM_ID, ATT_TEMPLATE_NUM_ID) VALUES (91, 100, 7, 8)");
		// la hierarchie de la vue type 30, stockee compressee comme a la replication
		PreparedStatement hier = con.prepareStatement("INSERT INTO GTP_VIEW_TEMPLATE_HIERARCHY (VIEW_TEMPLATE_NUM_ID, VIEW_TEMPLATE_HIERARCHY) VALUES (30, ?)");
		// The hierarchy is stored compressed and holds one view type, 30, with two nodes (OBJ and
		// REL).
		hier.setString(1, A3DZipUtils.compressString("<VIEW_TYPES><VIEW_TYPES_ROW><VIEW_TEMPLATE_NUM_ID>30</VIEW_TEMPLATE_NUM_ID>"
				+ "<VIEW_TEMPLATE_NAME_FR>Patrimoine</VIEW_TEMPLATE_NAME_FR><VIEW_TYPE_NODES>"
				+ "<VIEW_TYPE_NODES_ROW><NODE_TREE_TYPE_NUM_ID>1</NODE_TREE_TYPE_NUM_ID><TYPE_NODE_CODE>OBJ</TYPE_NODE_CODE></VIEW_TYPE_NODES_ROW>"
				+ "<VIEW_TYPE_NODES_ROW><NODE_TREE_TYPE_NUM_ID>2</NODE_TREE_TYPE_NUM_ID><TYPE_NODE_CODE>REL</TYPE_NODE_CODE></VIEW_TYPE_NODES_ROW>"
				+ "</VIEW_TYPE_NODES></VIEW_TYPES_ROW></VIEW_TYPES>"));
		hier.execute();
		// an attribute type of the workspace 2 whose name holds an ampersand
		st.execute("INSERT INTO GTP_ATT_TEMPLATE (ATT_TEMPLATE_NUM_ID, ATT_TEMPLATE_NAME_FR, ATT_TEMPLATE_DOMAIN_CODE, WORKSPACE_NUM_ID) VALUES (9, 'Eau & gaz', 'TXT', 2)");
		// views 1 and 12 of the view type 30: object 4 fixed under node 23 in view 1 and under node 3 in
		// view 12; node 40 lists the objects of request 80, which has no parameter
		st.execute("INSERT INTO GTP_VIEW (VIEW_NUM_ID, VIEW_TEMPLATE_NUM_ID) VALUES (1, 30), (12, 30)");
		// Node 40 lists the objects of request 80, and view type 30 owns all three nodes.
		st.execute("INSERT INTO GTP_NODE_TREE_TYPE (NODE_TREE_TYPE_NUM_ID, VIEW_TEMPLATE_NUM_ID, TYPE_NODE_CODE, REQUETE_V2_NUM_ID) VALUES (23, 30, 'OBJ', NULL), (3, 30, 'OBJ', NULL), (40, 30, 'OBJ', 80)");
		st.execute("INSERT INTO GTP_VIEW_NODE_FIXED_OBJ (NODE_TREE_TYPE_NUM_ID, OBJ_NUM_ID, VIEW_NUM_ID) VALUES (23, 4, 1), (3, 4, 12)");
		st.execute("INSERT INTO GTP_REQUETE_V2 (REQUETE_V2_NUM_ID, REQUETE_V2_NOM, WORKSPACE_NUM_ID) VALUES (80, 'Batiments', 1)");
		con.close();
	}

	@AfterClass
	public static void dropLocalBase() throws Exception {
		NomadeLocalBase.drop();
	}

	@Test
	public void relationTypesOfAnObjectTypeCarryContainerAndContents() {
		// Etage is in two relation types. In 60 it is the content (container 100, content 101); in
		// 61 it is the container (container 101, content 102). The loop tells the two apart by
		// REL_TEMPLATE_NUM_ID.
		NodeList rows = new GTP2NomadeImpl().getObjectTypeAllRelationTypeList("101");
		assertEquals(2, rows.getLength());
		for (int i = 0; i < rows.getLength(); i++) {
			Node row = rows.item(i);
			boolean asContent = "60".equals(A3DXMLUtils.tryToGetValue(row, "REL_TEMPLATE_NUM_ID"));
			List<Node> conteneurs = A3DXMLUtils.getNodeList(row, "CONTENEURS", "CONTENEURS_ROW");
			List<Node> contenus = A3DXMLUtils.getNodeList(row, "CONTENUS", "CONTENUS_ROW");
			assertEquals(1, conteneurs.size());
			assertEquals(asContent ? "100" : "101", A3DXMLUtils.tryToGetValue(conteneurs.get(0), "OBJ_TEMPLATE_NUM_ID"));
			assertEquals(1, contenus.size());
			assertEquals(asContent ? "101" : "102", A3DXMLUtils.tryToGetValue(contenus.get(0), "OBJ_TEMPLATE_NUM_ID"));
		}
	}

	@Test
	public void engineRepresentationsOfAWorkspaceCarryTheirMesh() {
		// Only Batiment has a representation in workspace 1, so there is one row with one LOD.
		NodeList rows = new GTP2NomadeImpl().getWorkspaceEngineRepresentationList("1");
		assertEquals(1, rows.getLength());
		assertEquals("100", A3DXMLUtils.tryToGetValue(rows.item(0), "OBJ_TEMPLATE_NUM_ID"));
		List<Node> lods = A3DXMLUtils.getNodeList(rows.item(0), "ENG_REPRS_LODS", "ENG_REPRS_LODS_ROW");
		assertEquals(1, lods.size());
		assertEquals("70", A3DXMLUtils.tryToGetValue(lods.get(0), "REPRS_LOD_NUM_ID"));
		assertEquals("5", A3DXMLUtils.tryToGetValue(lods.get(0), "REPRS_TYPE_NUM_ID"));
		assertEquals("maillage", A3DXMLUtils.tryToGetValue(lods.get(0), "REPRS_LOD_MESH_DATA"));
	}

	@Test
	public void constraintsOfAnObjectTypeAreGroupedByKind() {
		// Batiment's row groups its constraints by kind: one calculation constraint, carrying its
		// formula and alias, and one query constraint.
		NodeList rows = new GTP2NomadeImpl().getObjectTypeConstraintsList("100");
		assertEquals(1, rows.getLength());
		List<Node> calculs = A3DXMLUtils.getNodeList(rows.item(0), "CALCUL_CONSTRAINTS", "CALCUL_CONSTRAINTS_ROW");
		assertEquals(1, calculs.size());
		assertEquals("a+1", A3DXMLUtils.tryToGetValue(calculs.get(0), "REQ_OBJ_COMPO_CSTR_FORMULE"));
		assertEquals("a", A3DXMLUtils.tryToGetValue(calculs.get(0), "CSTR_MAPPING_ALIAS"));
		assertEquals(1, A3DXMLUtils.getNodeList(rows.item(0), "QUERY_CONSTRAINTS", "QUERY_CONSTRAINTS_ROW").size());
	}

	@Test
	public void attributeTypeWithAnAmpersandInItsNameIsListed() {
		NodeList rows = new GTP2NomadeImpl().getWorkspaceAttributeTypeList("2");
		assertEquals(1, rows.getLength());
		assertEquals("Eau & gaz", A3DXMLUtils.tryToGetValue(rows.item(0), "ATT_TEMPLATE_NAME_FR"));
	}

	@Test
	public void viewTypeHierarchyIsTheStoredOneAndEmptyWithoutIt() {
		// View type 30 gives its stored hierarchy uncompressed, with both nodes. View type 31 has
		// none stored and gives no row.
		NodeList rows = new GTP2NomadeImpl().getViewTypeHierarchy("30");
		assertEquals(1, rows.getLength());
		assertEquals("30", A3DXMLUtils.tryToGetValue(rows.item(0), "VIEW_TEMPLATE_NUM_ID"));
		assertEquals(2, A3DXMLUtils.getNodeList(rows.item(0), "VIEW_TYPE_NODES", "VIEW_TYPE_NODES_ROW").size());

		assertEquals(0, new GTP2NomadeImpl().getViewTypeHierarchy("31").getLength());
	}

	@Test
	public void fixedObjectsOfEachViewAndARequestWithoutParameters() {
		// Takes view ids as a comma-separated list and gives one row per view. Object 4 is fixed
		// under node 23 in view 1 and under node 3 in view 12.
		NodeList rows = new GTP2NomadeImpl().getFixedObjectsAndParamsRequestViews("1,12");
		assertEquals(2, rows.getLength());
		for (int i = 0; i < rows.getLength(); i++) {
			String view = A3DXMLUtils.tryToGetValue(rows.item(i), "VIEW_NUM_ID");
			List<Node> fixed = A3DXMLUtils.getNodeList(rows.item(i), "VIEW_FIXED_OBJECTS", "VIEW_FIXED_OBJECTS_ROW");
			assertEquals(view, 1, fixed.size());
			assertEquals(view.equals("1") ? "23" : "3", A3DXMLUtils.tryToGetValue(fixed.get(0), "NODE_TREE_TYPE_NUM_ID"));
			// Both views belong to view type 30, so each lists request 80. That request has no
			// parameter, so its params list is empty.
			Node request = A3DXMLUtils.getNodeList(rows.item(i), "VIEW_FIXED_REQUESTS", "VIEW_FIXED_REQUESTS_ROW").get(0);
			assertEquals(0, A3DXMLUtils.getNodeList(request, "REQUEST_PARAMS", "REQUEST_PARAMS_ROW").size());
		}
	}
}
