/*
 * Swaps materials by ignoring the current one and always returning the replacement as given.
 */
package net.torlatix.viewer3d.engine.appearance.swapper;

import net.torlatix.viewer3d.engine.appearance.material.Material;

public class BasicSwapper implements IMaterialSwapper {
	public BasicSwapper() {
	}
	
	public Material swap(Material oldMaterial, Material newMaterial) {
		return newMaterial;
	}
}
