/*
 * Checks that two selection adds with false as the second argument keep only the later object
 * selected in the scene's list and in each object's own flag.
 */
package net.torlatix.viewer3d.engine3d.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.drawable.ObjetNonIdentifie;

import org.junit.Test;

/**
 * Selection in the 3D scene: a click without Ctrl selects the clicked object alone.
 */
public class SceneSelectionTest {

	@Test
	public void aClickWithoutCtrlSelectsOnlyTheClickedObject() {
		Scene scene = new Scene(null);
		Object3D first = new ObjetNonIdentifie(null, 1, "first");
		Object3D second = new ObjetNonIdentifie(null, 2, "second");

		scene.addListSelectedObj(first, false);
		scene.addListSelectedObj(second, false);

		// A size of one with the second object present shows the first add was dropped, and the
		// flags on both objects must match the list.
		assertEquals(1, scene.getListSelectedObj().size());
		assertTrue(scene.getListSelectedObj().contains(second));
		assertTrue(second.isSelected());
		assertFalse(first.isSelected());
	}
}
