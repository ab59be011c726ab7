package net.torlatix.viewer3d.engine.appearance;

import net.torlatix.viewer3d.engine.appearance.material.Material;
import net.torlatix.viewer3d.engine.appearance.swapper.IMaterialSwapper;

/**
 *
 *         Common interface for appearance
 *
 */
public interface IAppearance {
	/**
	 * Set a different material to this object
	 *
	 * @param materialTheme
	 *            Theme to wrap this object with
	 * @param materialInfo
	 *            Material for this object
	 */
	void setMaterial(IMaterialSwapper materialTheme, Material materialInfo);

	/**
	 * Get the Material assigned to this object.
	 *
	 * @return The material if it exists
	 */
	Material getMaterial();

	/**
	 * Suggest if the item is visible or not.
	 *
	 * @param isVisible
	 */
	void setVisibility(boolean isVisible);
	
	/**
	 * get Visibility of this object
	 * @return
	 */
	boolean getVisiblity();
}
