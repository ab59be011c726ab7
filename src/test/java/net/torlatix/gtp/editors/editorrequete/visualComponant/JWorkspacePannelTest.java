package net.torlatix.gtp.editors.editorrequete.visualComponant;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;

import net.torlatix.DesktopStartTest;
import net.torlatix.shared.ImgResources;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The workspace header of the request editor out of the platform (no heritage loaded), logged in
 * as admin against the stand-in, which serves his workspace 1. Needs a display (xvfb-run).
 */
public class JWorkspacePannelTest {

	@BeforeClass
	public static void start() throws Exception {
		DesktopStartTest.startAsAdmin();
	}

	@AfterClass
	public static void stop() {
		DesktopStartTest.stopServer();
	}

	@Test
	public void outOfThePlatformTheWorkspaceIsTheOneChosenInThePanel() throws Exception {
		final Integer[] id = new Integer[1];
		EventQueue.invokeAndWait(() -> id[0] = new JWorkspacePannel(new JImageIconList(), 2,
				ImgResources.I_REPORT_LOGO).getCurrentWorkspaceId());
		assertEquals(Integer.valueOf(1), id[0]);
	}
}
