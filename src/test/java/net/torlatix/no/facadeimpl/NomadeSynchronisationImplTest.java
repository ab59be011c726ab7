/*
 * Creates the nomade H2 database in a fresh temporary user home and inserts a GTP_OBJ row with id
 * 2. insertTableGtpObjMajNomade, given ids 99 and 2, must record one row and skip 99, which has no
 * object.
 */
package net.torlatix.no.facadeimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DNOConstants;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.junit.Test;

public class NomadeSynchronisationImplTest {

	@Test
	public void anIdWithNoObjectIsSkippedAndTheOthersAreRecorded() throws Exception {
		System.setProperty("deployment.user.home", Files.createTempDirectory("nomade").toString());
		A3DUtils.setModeNomade(true);
		// The creation and alias scripts must both succeed before GTP_OBJ can take the insert
		// below.
		assertTrue(new GtpNomadeImpl().execCreationScript() && new GtpNomadeImpl().execAliasScript());
		Connection con = DriverManager.getConnection("jdbc:h2:" + A3DSystemConstants.USRDIR + A3DNOConstants.NO_BDD_FOLDER + "A3D_NOMADE_MINDEF", "sa", "");
		con.createStatement().execute("INSERT INTO GTP_OBJ (OBJ_NUM_ID, OBJ_NAME_FR) VALUES (2, 'Local 1')");
		// Of the ids 99 and 2 only 2 exists, so the count is 1.
		assertEquals(1, new NomadeSynchronisationImpl().insertTableGtpObjMajNomade("99,2", "AR"));
		con.close();
	}
}
