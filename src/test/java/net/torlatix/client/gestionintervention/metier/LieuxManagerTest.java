package net.torlatix.client.gestionintervention.metier;

import static org.junit.Assert.assertEquals;

import net.torlatix.client.gestionintervention.objets.LieuIntervention;

import org.junit.Test;

/**
 * A site added to the managed list stays there on the next getInstance, until the list is
 * declared out of date.
 */
public class LieuxManagerTest {

	@Test
	public void addedSiteIsKeptUntilOutDated() {
		// getInstance returns the same manager each time. The list is declared out of date first,
		// so the test starts from an empty list whatever earlier tests added.
		LieuxManager.getInstance().setOutDated();
		LieuxManager.getInstance().getLieuxList().add(new LieuIntervention(7, "7", "Hall", true));

		assertEquals(1, LieuxManager.getInstance().getLieuxList().size());

		LieuxManager.getInstance().setOutDated();
		assertEquals(0, LieuxManager.getInstance().getLieuxList().size());
	}
}
