/*
 * Contract that combines a current material and a replacement into the material to apply.
 */
package net.torlatix.viewer3d.engine.appearance.swapper;

import net.torlatix.viewer3d.engine.appearance.material.Material;

public interface IMaterialSwapper {
	public Material swap(Material oldMaterial, Material newMaterial);
}
