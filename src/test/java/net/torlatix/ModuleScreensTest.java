package net.torlatix;

import static net.torlatix.DesktopStartTest.login;
import static net.torlatix.DesktopStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;


import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.client.menuxp.DefaultMenuXPModel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;

import net.torlatix.DesktopStartTest.Check;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Each module's screens from its menu: logged in once as admin against the stand-in server (behind
 * JIDE's licence check, as DesktopStartTest starts the desktop), one row a module: its frame is
 * opened, the screen's item of its menu is clicked, and the screen must be shown and its request
 * must reach the stand-in (the stand-in's printed line: the call's name, then its arguments, one of
 * them of the given value). Needs a display (CI runs it under xvfb-run).
 */
@RunWith(Parameterized.class)
public class ModuleScreensTest {

	/**
	 * This is the package prefix of most module frames; rows for frames in other packages give the
	 * full class name.
	 */
	private static final String MODULES = "net.torlatix.moduleframe.";

	/** module frame, screen (menu link), request it sends, the value of one of its arguments */
	@Parameters(name = "{1}")
	public static Collection<Object[]> screens() {
		// For each row: the frame name goes to openModule, the screen is compared with the menu
		// links and later with the panel's class, the request must open a call line, and the
		// argument must equal one value after '='. A frame may appear in several rows; each row
		// opens it again.
		return Arrays.asList(new Object[][] {
				{ MODULES + "MaintenanceModuleFrame", "net.torlatix.mi.graphics.di.currentdi.CurrentDIMainPanel",
						"GTP2Service.loadA3DAttributeType", "141" },
				{ MODULES + "SuiviOperationnelModuleFrame", "net.torlatix.mi.graphics.alerts.MaintenanceAlertMainPanel",
						"GTP2Service.getObjectRelationMap", "8601" },
				{ MODULES + "RegulationModuleFrame", "net.torlatix.sr.graphics.lastor.LastORMainPanel",
						"GTP2Service.executeFilteredQuickSearch", "7472" },
				{ MODULES + "DiagnosticModuleFrame", "net.torlatix.ad.graphics.campain.CampainMainPanel",
						"GTP2Service.executeQuickSearchList", "<GTP_QUICK_SEARCH_ROWS></GTP_QUICK_SEARCH_ROWS>" },
				{ MODULES + "ContractModuleFrame", "net.torlatix.cw.graphics.configuration.coordinator.ContractCoordinatorMainPanel",
						"GTP2Service.executeQuickSearch", "7416" },
				{ MODULES + "CostsModuleFrame", "net.torlatix.bc.graphics.configuration.coordinator.BudgetCoordinatorMainPanel",
						"GTP2Service.getFirstA3DGTPObject", "479" },
				{ MODULES + "EnergyModuleFrame", "net.torlatix.ef.graphics.dashboardv2.DashBoardConsumption",
						"GTP2Service.loadView", "6800" },
				{ MODULES + "ReportingAnalysisModuleFrame", "net.torlatix.gtp.editors.editoretatv2.visualComponant.JBaseEtatPanel",
						"GTP2Service.getWorkspaceAllEReportGroupList", "1" },
				{ MODULES + "GestionTechniqueModuleFrame", "net.torlatix.client.gestionintervention.ihm.RecapitulatifDemandeCoordPanel",
						"INT.49", "8001" },
				{ "net.torlatix.client.gestionintervention.InterventionsModuleFrame",
						"net.torlatix.client.gestionintervention.ihm.DemandeInterventionPanel", "INT.51", "2" },
				{ MODULES + "TravauxProgrammationModuleFrame", "net.torlatix.tp.graphics.configuration.moduletp.ConfigurationTPMainPanel",
						"GTP2Service.getLastVersion", "7460" },
				{ "net.torlatix.client.gestionintervention.InterventionsModuleFrame",
						"net.torlatix.client.gestionintervention.ihm.RecapitulatifDemandesViewPanel", "INT.38", "2" },
				{ MODULES + "WorkflowModuleFrame", "net.torlatix.workflow.graphics.configuration.ConfigurationWFPanel",
						"GTP2Service.getLastVersion", "7531" },
				{ MODULES + "NomadeModuleFrame", "net.torlatix.no.graphics.configuration.moduleno.ConfigurationNOMainPanel",
						"GTP2Service.getLastVersion", "7509" },
				{ MODULES + "A3DEngineModuleFrame", "net.torlatix.mn.graphics.configuration.ConfigurationMNPanel",
						"GTP2Service.getLastVersion", "7455" },
				{ "net.torlatix.client.sadminv2.SAdminModuleFrame", "net.torlatix.supervision.dsp.DSPMainPanel",
						"GTP2Service.getWorkspaceAllRequestGroupList", "1" },
				{ "net.torlatix.client.desktop.gtp.GtpModuleFrame3", "net.torlatix.demo.go.A3DDemoViewOperationMainPanel",
						"GTP2Service.getFixedObjectsAndParamsRequestViews", "7101" },
				{ "net.torlatix.client.sadminv2.SAdminModuleFrame", "net.torlatix.client.sadminv2.gestionlogs.GestionDesLogs",
						"545", "100" },
				{ "net.torlatix.client.desktop.ged.GedModuleFrame", "net.torlatix.client.admin.user.GestUser",
						"1005", "1" },
		});
	}

	/**
	 * This holds the real System.out, so captured bytes are still printed and the stream can be
	 * put back in stopServer.
	 */
	private static PrintStream out;

	/** the lines the stand-in printed, one a call */
	private static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private final String frameName;

	private final String screen;

	private final String request;

	private final String argument;

	public ModuleScreensTest(String frameName, String screen, String request, String argument) {
		this.frameName = frameName;
		this.screen = screen;
		this.request = request;
		this.argument = argument;
	}

	@BeforeClass
	public static void logInAsAdmin() throws Exception {
		// Without a display, the test fails here with a message rather than later inside AWT.
		assertFalse("the desktop needs a display: run under xvfb-run", GraphicsEnvironment.isHeadless());
		out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			private final StringBuilder line = new StringBuilder();

			@Override
			public synchronized void write(int b) {
				out.write(b);
				if (b == '\n') {
					if (line.indexOf("stand-in: ") == 0) {
						calls.add(line.substring("stand-in: ".length()));
					}
					// The buffer is emptied after every newline, whether the line was kept or not.
					line.setLength(0);
				} else {
					line.append((char) b);
				}
			}
		}, true));
		DesktopStartTest.startDesktop();
		login("admin", "admin");
		// The check stays null until the desktop has a current workspace.
		assertNotNull("admin is not logged in with a workspace", waitFor(new Check() {
			public Object get() {
				return DeskTopFrame.getCurrentWorkspace();
			}
		}));
	}

	@AfterClass
	public static void stopServer() {
		System.setOut(out);
		DesktopStartTest.stopServer();
	}

	@Test
	public void theScreenOpensFromItsMenuAndSendsItsRequest() throws Exception {
		final A3DInternalFrame[] frame = new A3DInternalFrame[1];
		// openModule runs on the event dispatch thread. invokeAndWait blocks until it returns, so
		// frame[0], the one-slot array the anonymous class writes into, is set before the
		// assertion.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				frame[0] = DeskTopFrame.getInstance().openModule(frameName);
			}
		});
		assertNotNull(frameName + " does not open", frame[0]);
		DefaultMenuXPModel menu = frame[0].getMenuXPModel();
		int tab = -1;
		int item = -1;
		// The outer loop stops at the first tab that has a match. Within that tab, a later
		// matching item overrides an earlier one.
		for (int i = 0; i < menu.getTabCount() && item < 0; i++) {
			for (int j = 0; j < menu.getItemCount(i); j++) {
				if (screen.equals(menu.getLinkAt(i, j))) {
					tab = i;
					item = j;
				}
			}
		}
		assertTrue(screen + " is not in the menu of " + frameName, item >= 0);
		// Calls already in the list before the click are skipped, so a request sent by an earlier
		// row or by the login cannot satisfy this row.
		final int sent = calls.size();
		final int tabIndex = tab;
		final int itemIndex = item;
		// invokeLater leaves the test thread free to poll while the click is handled on the event
		// thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				clickMenuItem(tabIndex, itemIndex);
			}
		});
		assertNotNull(request + " (" + argument + ") did not reach the stand-in", waitFor(new Check() {
			public Object get() {
				synchronized (calls) {
					for (String call : calls.subList(sent, calls.size())) {
						if (call.startsWith(request + " ")) {
							// The text after the request and its space is split into name=value
							// pairs, and each value is compared. For "GTP2Service.loadView
							// viewId=6800, mode=1", "6800" matches. In a pair with no '=', indexOf
							// gives -1, so the whole pair is compared.
							for (String nameValue : call.substring(request.length() + 1).split(", ")) {
								if (nameValue.substring(nameValue.indexOf('=') + 1).equals(argument)) {
									return call;
								}
							}
						}
					}
				}
				return null;
			}
		}));
		// The request may arrive before the panel is set, so the panel's class is awaited on its
		// own.
		assertNotNull(waitFor(new Check() {
			public Object get() {
				return frame[0].getPanel() != null && frame[0].getPanel().getClass().getName().equals(screen) ? Boolean.TRUE : null;
			}
		}));
		assertEquals(screen, frame[0].getPanel().getClass().getName());
	}

	/** A press on the item's label in the desktop's menu, as a click on it sends. */
	private static void clickMenuItem(int tab, int item) {
		List<Container> tabs = new ArrayList<Container>();
		// The tabs are gathered afresh from the live component tree for each click.
		collectTabs(DeskTopFrame.getMenuXP(), tabs);
		// a tab: its header panel, then the panel of its items
		Component label = ((Container) tabs.get(tab).getComponent(1)).getComponent(item);
		// A button-1 press with a click count of 1 at (1, 1) is dispatched straight to the label,
		// so its listeners run on the event thread that invokeLater used.
		label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
	}

	private static void collectTabs(Container parent, List<Container> tabs) {
		for (Component child : parent.getComponents()) {
			// A tab is recognised by the simple class name "MiniMenu", and the search does not go
			// inside a found tab. Tabs are listed in depth-first component order, which the tab
			// index taken from the menu model is used against.
			if (child.getClass().getSimpleName().equals("MiniMenu")) {
				tabs.add((Container) child);
			} else if (child instanceof Container) {
				collectTabs((Container) child, tabs);
			}
		}
	}
}
