package net.torlatix.no;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;

import net.torlatix.no.facadeimpl.MNFacadeAdapterNomadeImpl;
import net.torlatix.shared.A3DXMLUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Offline, the position of an object under its parent is read on the local H2 base with its
 * transform matrix, in the shape the engine reads (BATCH/OBJ_POSITION_TRSFRM_MATRIX).
 */
public class MNFacadeAdapterNomadeImplTest {

	@BeforeClass
	public static void createLocalBase() throws Exception {
		// The base is built once for the class and dropped in dropLocalBase, so the next test
		// class starts without these rows.
		Connection con = NomadeLocalBase.create();
		// the object 2 placed in its parent 1 by the position 5
		PreparedStatement pos = con.prepareStatement("INSERT INTO ENG_OBJ_POSITION (OBJ_POSITION_NUM_ID, OBJ_NUM_ID, OBJ_PARENT_NUM_ID, OBJ_POSITION_TRSFRM_MATRIX) VALUES (5, 2, 1, ?)");
		// The matrix is stored as the UTF-8 bytes of "matrice", and the facade must give it back
		// as that text.
		pos.setBytes(1, "matrice".getBytes("UTF-8"));
		pos.execute();
		con.close();
	}

	@AfterClass
	public static void dropLocalBase() throws Exception {
		NomadeLocalBase.drop();
	}

	@Test
	public void positionOfAnObjectCarriesItsIdAndMatrix() {
		MNFacadeAdapterNomadeImpl mn = new MNFacadeAdapterNomadeImpl();
		// Looked up by parent 1 and object 2, while the next line looks it up by position id 5.
		// Both must give the same single row.
		NodeList byParent = mn.getEnginePosition("1", "2");
		NodeList byId = mn.getEnginePositions("5");
		for (NodeList rows : new NodeList[] { byParent, byId }) {
			assertEquals(1, rows.getLength());
			assertEquals("5", ((Element) rows.item(0)).getAttribute("OBJ_POSITION_NUM_ID"));
			assertEquals("matrice", A3DXMLUtils.tryToGetValue(rows.item(0), "OBJ_POSITION_TRSFRM_MATRIX"));
		}
	}
}
