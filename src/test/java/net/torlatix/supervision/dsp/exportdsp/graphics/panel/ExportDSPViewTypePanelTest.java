package net.torlatix.supervision.dsp.exportdsp.graphics.panel;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.awt.EventQueue;

import net.torlatix.DesktopStartTest;
import net.torlatix.client.sadminv2.SAdminModuleFrame;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;

import org.junit.AfterClass;
import org.junit.Test;

/** SAdmin "DSP" as admin against the stand-in (behind the licence check), its view types tab. Needs a display (xvfb-run). */
public class ExportDSPViewTypePanelTest {

	@AfterClass
	public static void stop() {
		DesktopStartTest.stopServer();
	}

	@Test
	public void withNoTemplateListedTheStandardCheckTicksEveryTemplateWhole() throws Exception {
		DesktopStartTest.startAsAdmin();
		final SAdminModuleFrame[] sadmin = new SAdminModuleFrame[1];
		EventQueue.invokeAndWait(() -> {
			sadmin[0] = (SAdminModuleFrame) DeskTopFrame.getInstance().openModule(SAdminModuleFrame.class.getName());
			sadmin[0].loadFunction(DesktopStartTest.link(sadmin[0], "DSP"));
		});
		final ExportDSPViewTypePanel views = DesktopStartTest.find((Container) sadmin[0].getPanel(), ExportDSPViewTypePanel.class).get(0);
		// The stand-in lists no template as not completely fixed.
		EventQueue.invokeAndWait(() -> views.checkA3DObjects(true));
		assertEquals(2, views.getSelectedObjects().size());
	}
}
