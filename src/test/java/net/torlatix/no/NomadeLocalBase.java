package net.torlatix.no;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import net.torlatix.no.facadeimpl.GtpNomadeImpl;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DNOConstants;
import net.torlatix.shared.constants.system.A3DSystemConstants;

/**
 * The local base of the offline tests, in nomade mode, created as at the first replication (the
 * creation scripts, then the aliases) and dropped after the test class.
 */
final class NomadeLocalBase {

	private NomadeLocalBase() {
	}

	static String url() {
		// All test classes use this one path, so each creates the base before its tests and drops
		// it after.
		return "jdbc:h2:" + A3DSystemConstants.USRDIR + A3DNOConstants.NO_BDD_FOLDER + "A3D_NOMADE_MINDEF";
	}

	/** Creates the base; a connection to it, for the rows of the test. */
	static Connection create() throws Exception {
		A3DUtils.setModeNomade(true);
		// A user folder already set is kept; otherwise a fresh temporary one is used.
		if (System.getProperty("deployment.user.home") == null) {
			System.setProperty("deployment.user.home", Files.createTempDirectory("nomade").toFile().getAbsolutePath());
		}
		GtpNomadeImpl gtpNomade = new GtpNomadeImpl();
		// Creation scripts before aliases, as at the first replication.
		assertTrue(gtpNomade.execCreationScript());
		assertTrue(gtpNomade.execAliasScript());
		return DriverManager.getConnection(url(), "sa", "");
	}

	static void drop() throws Exception {
		Connection con = DriverManager.getConnection(url(), "sa", "");
		// Empties the base so the next test class starts from the scripts again.
		con.createStatement().execute("DROP ALL OBJECTS");
		con.close();
	}
}
