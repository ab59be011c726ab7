package net.torlatix.client.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import net.torlatix.DesktopStartTest;

import org.junit.Test;

/**
 * The components and their maintenance strategies, asked of the server once logged in as admin against
 * the stand-in, whose empty answer gives no component. Needs a display (xvfb-run).
 */
public class GmaoDataManagerTest {

	@Test
	public void theComponentListIsAskedOfTheServer() throws Exception {
		DesktopStartTest.startAsAdmin();
		ByteArrayOutputStream printed = DesktopStartTest.printed();
		try {
			assertEquals(0, GmaoDataManager.getComponentAndStrategyList().size());
			assertTrue(printed.toString("UTF-8").contains("stand-in: GMAO.7 COMPONENT_ID="));
		} finally {
			DesktopStartTest.stopServer();
		}
	}
}
