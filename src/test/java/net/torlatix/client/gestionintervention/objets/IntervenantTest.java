package net.torlatix.client.gestionintervention.objets;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A cloned coordinator is still shown as a coordinator.
 */
public class IntervenantTest {

	@Test
	public void aClonedCoordinatorIsStillShownAsCoordinator() {
		Intervenant intervenant = new Intervenant();
		intervenant.setCoordinateur(true);

		assertTrue(intervenant.clone().toString().endsWith(" (Coordinateur)"));
	}
}
