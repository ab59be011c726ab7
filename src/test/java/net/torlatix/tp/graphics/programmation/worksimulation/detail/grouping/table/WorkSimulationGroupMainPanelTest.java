/*
 * Makes the data factory return null for every new simulation group. It then builds the grouping
 * panel for a simulation whose group map is null, runs the dialog validation on the event thread,
 * and checks that the panel's table is left with no rows.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.table;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.util.Map;

import net.torlatix.DesktopStartTest;
import net.torlatix.core.GMAOTPDataFactory;
import net.torlatix.objects.GMAOObject;
import net.torlatix.tp.graphics.programmation.worksimulation.table.model.WorkSimulationWrapper;
import net.torlatix.tp.objects.simulation.WorkSimulation;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WorkSimulationGroupMainPanelTest {

	@BeforeClass
	public static void logInAsAdmin() throws Exception {
		DesktopStartTest.startAsAdmin();
	}

	@AfterClass
	public static void stopServer() {
		DesktopStartTest.stopServer();
	}

	@Test
	public void aTypeTheFactoryMakesNoGroupForAddsNothing() throws Exception {
		// The instance initializer stores this anonymous factory in tpFactory when it is created,
		// so group creation made through that field gets null.
		new GMAOTPDataFactory() {
			{
				tpFactory = this;
			}

			@Override
			public GMAOObject createSimulationGroup(String workspaceId, String userId, String type, WorkSimulation parent) {
				return null;
			}
		};
		final WorkSimulationGroupMainPanel[] panel = new WorkSimulationGroupMainPanel[1];
		EventQueue.invokeAndWait(() -> {
			// a new simulation, with no group yet
			panel[0] = new WorkSimulationGroupMainPanel(new WorkSimulationWrapper(new WorkSimulation() {
				// A null map here models a simulation that has no groups at all.
				@Override
				public Map<String, GMAOObject> getGroupMap() {
					return null;
				}
			}));
			panel[0].manageDialogValidation();
		});
		// This is read after invokeAndWait returns, so the validation has already finished.
		assertEquals(0, panel[0].getModel().getRowCount());
	}
}
