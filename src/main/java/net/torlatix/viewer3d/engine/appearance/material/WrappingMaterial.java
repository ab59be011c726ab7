package net.torlatix.viewer3d.engine.appearance.material;

import javax.vecmath.Color4f;

/**
 * This class describes a wrapping material. A wrapped material is a material
 * that resides on top of another material, which will be the wrapped material.
 * This allow temporary to render the material without being altered during the
 * scene.
 *
 *
 */
public class WrappingMaterial extends Material{

	/**
	 * Constructor of the WrappingMaterial
	 *
	 * @param wrappedMaterial
	 */
	public WrappingMaterial(Material wrappedMaterial) {
		// The top layer starts with the default gray material whatever the wrapped material looks
		// like.
		super();
		this.wrappedMaterial = wrappedMaterial;
	}

	/**
	 * Constructor of the WrappingMaterial
	 *
	 * @param currentMaterial
	 * @param wrappedMaterial
	 */
	public WrappingMaterial(Material currentMaterial, Material wrappedMaterial) {
		// currentMaterial is copied, so later changes to it do not reach this wrapper.
		super(currentMaterial);
		this.wrappedMaterial = wrappedMaterial;
	}

	/**
	 * Constructor of the WrappingMaterial
	 *
	 * @param color
	 * @param wrappedMaterial
	 */
	public WrappingMaterial(Color4f color, Material wrappedMaterial) {
		// The top layer takes its own color, while the wrapped material is kept by reference, not
		// copied.
		super(color);
		this.wrappedMaterial = wrappedMaterial;
	}

	/**
	 * Constructor of the wrapping material
	 *
	 * @param r
	 * @param g
	 * @param b
	 * @param a
	 * @param wrappedMaterial
	 */
	public WrappingMaterial(float r, float g, float b, float a, Material wrappedMaterial) {
		super(r, g, b, a);
		this.wrappedMaterial = wrappedMaterial;
	}

	/**
	 * Constructor of the wrapping material
	 *
	 * @param r
	 * @param g
	 * @param b
	 * @param a
	 * @param wrappedMaterial
	 */
	public WrappingMaterial(int r, int g, int b, int a, Material wrappedMaterial) {
		super(r, g, b, a);
		this.wrappedMaterial = wrappedMaterial;
	}

	/**
	 * Getter of the wrapped material
	 *
	 * @return the wrapped material
	 */
	public final Material getWrappedMaterial() {
		// Returns the material underneath, kept so it can be shown again once the wrapper is taken
		// off.
		return wrappedMaterial;
	}

	/**
	 * Material wrapped by this one
	 */
	private Material wrappedMaterial;
}
