package net.torlatix.no;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.Statement;

import net.torlatix.no.facadeimpl.GTP2NomadeImpl;
import net.torlatix.shared.A3DXMLUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.NodeList;

/**
 * The offline mode's local services answer on the local H2 base (in a temporary user folder unless
 * one is set):
 * an object that still holds others through a relation can't be deleted.
 */
public class NomadeLocalBaseTest {

	/** The local base, where the nomade link finds it (see LinkH2 and bd_nomade.xml). */
	@BeforeClass
	public static void createLocalBase() throws Exception {
		Connection con = NomadeLocalBase.create();
		Statement st = con.createStatement();
		// Object 1 holds 2 and 3 through relation 10; 4 is in no relation; 2 is held but holds
		// nothing.
		st.execute("INSERT INTO GTP_OBJ (OBJ_NUM_ID, OBJ_NAME_FR) VALUES (1, 'Batiment A'), (2, 'Etage 1'), (3, 'Etage 2'), (4, 'Local vide')");
		st.execute("INSERT INTO GTP_REL (REL_NUM_ID, OBJ_NUM_ID) VALUES (10, 1)");
		st.execute("INSERT INTO GTP_CONTENU_REL (REL_NUM_ID, OBJ_NUM_ID) VALUES (10, 2), (10, 3)");
		con.close();
	}

	@AfterClass
	public static void dropLocalBase() throws Exception {
		NomadeLocalBase.drop();
	}

	@Test
	public void objectHoldingOthersIsNotDeletable() {
		// Two rows: the first gives RES 0, the second carries the single error.
		NodeList rows = new GTP2NomadeImpl().isObjectDeletable("1");
		assertEquals(2, rows.getLength());
		assertEquals("0", A3DXMLUtils.tryToGetValue(rows.item(0), "RES"));
		assertEquals(1, A3DXMLUtils.buildErrorMap(rows).size());

		// An empty list means deletable; being held by another object, as 2 is, does not block
		// deletion.
		assertEquals(0, new GTP2NomadeImpl().isObjectDeletable("4").getLength());
		assertEquals(0, new GTP2NomadeImpl().isObjectDeletable("2").getLength());
	}
}
