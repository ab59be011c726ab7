package net.torlatix.client.gestionintervention.ihm;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;

import net.torlatix.DesktopStartTest;
import net.torlatix.client.gestionintervention.objets.DemandeIntervention;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The user's requests as admin against the stand-in server (behind JIDE's licence check, as
 * DesktopStartTest starts the desktop): a click on the row of a waiting request opens it for
 * editing. Needs a display (CI runs it under xvfb-run).
 */
public class RecapitulatifDemandesViewPanelTest {

	@BeforeClass
	public static void logInAsAdmin() throws Exception {
		DesktopStartTest.startAsAdmin();
	}

	@AfterClass
	public static void stopServer() {
		DesktopStartTest.stopServer();
	}

	@Test
	public void aClickOnAWaitingRequestOpensItForEditing() throws Exception {
		final RecapitulatifDemandesViewPanel[] panel = new RecapitulatifDemandesViewPanel[1];
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				panel[0] = new RecapitulatifDemandesViewPanel();
				DemandeIntervention demande = new DemandeIntervention();
				demande.setIdDemandeIntervention(501);
				demande.setLibelle("Fuite");
				demande.getMyStatutDemande().setIdStatutDemande(1);
				DemandesMiniSummaryPanel row = new DemandesMiniSummaryPanel();
				row.loadDemande(demande);
				row.addObserver(panel[0]);
				panel[0].add(row);
				row.dispatchEvent(new MouseEvent(row, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			}
		});
		assertEquals(1, DesktopStartTest.find(panel[0], DemandeInterventionPanel.class).size());
	}
}
