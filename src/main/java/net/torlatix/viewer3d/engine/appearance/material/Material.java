package net.torlatix.viewer3d.engine.appearance.material;

import javax.vecmath.Color3f;
import javax.vecmath.Color4f;

/**
 * Class describing an OpenGL Material.
 *
 *
 */
public class Material {

	/**
	 * Default constructor
	 */
	public Material() {
		// Gray lighting with a white specular highlight; every channel is fully opaque.
		ambiant = new float[] { 0.2f, 0.2f, 0.2f, 1.0f };
		diffuse = new float[] { 0.8f, 0.8f, 0.8f, 1.0f };
		specular = new float[] { 0.6f, 0.6f, 0.6f, 1.0f };
		shininess = 45;
	}

	/**
	 * Constructor from a Color4f
	 *
	 * @param color
	 */
	public Material(Color4f color) {
		initialization(color.x, color.y, color.z, color.w);
	}

	/**
	 * Constructor from float channels
	 *
	 * @param r
	 * @param g
	 * @param b
	 * @param a
	 */
	public Material(float r, float g, float b, float a) {
		initialization(r, g, b, a);
	}

	/**
	 * Copy constructor with another material
	 *
	 * @param material
	 */
	public Material(Material material) {
		// Arrays are allocated here so setColor can copy values in without sharing the source
		// arrays.
		ambiant = new float[4];
		diffuse = new float[4];
		specular = new float[4];
		shininess = 0;
		setColor(material);
	}

	/**
	 * Constructor FULL RGB (0 t0 255)
	 *
	 * @param r
	 * @param g
	 * @param b
	 * @param a
	 */
	public Material(int r, int g, int b, int a) {
		// Channels are scaled from 0..255 to 0..1, e.g. 128 gives 0.502 and 255 gives 1.0.
		initialization(r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
	}

	/**
	 * Private initialization method for this class
	 */
	private final void initialization(float r, float g, float b, float a) {
		ambiant = new float[] { r, g, b, a };
		diffuse = new float[] { r, g, b, a };
		// Colored materials get no specular highlight; only the default constructor sets one.
		specular = new float[] { 0.0f, 0.0f, 0.0f, 1.0f };
		shininess = 45f;
	}

	/**
	 * Set the color of the object
	 *
	 * @param r
	 *            RChannel
	 * @param g
	 *            G Channel
	 * @param b
	 *            Bchannel
	 * @param a
	 *            A Channel (Alpha rate)
	 */
	protected final void setColor(float r, float g, float b, float a) {
		ambiant[0] = r;
		ambiant[1] = g;
		ambiant[2] = b;
		ambiant[3] = a;
		diffuse[0] = r;
		diffuse[1] = g;
		diffuse[2] = b;
		diffuse[3] = a;
		// Setting a color also resets specular and shininess to the colored-material defaults.
		specular[0] = 0.0f;
		specular[1] = 0.0f;
		specular[2] = 0.0f;
		specular[3] = 1.0f;
		shininess = 45f;
	}

	/**
	 * Set the new material
	 *
	 * @param material
	 */
	protected final void setColor(Material material) {
		ambiant[0] = material.ambiant[0];
		ambiant[1] = material.ambiant[1];
		ambiant[2] = material.ambiant[2];
		ambiant[3] = material.ambiant[3];
		diffuse[0] = material.diffuse[0];
		diffuse[1] = material.diffuse[1];
		diffuse[2] = material.diffuse[2];
		diffuse[3] = material.diffuse[3];
		specular[0] = material.specular[0];
		specular[1] = material.specular[1];
		specular[2] = material.specular[2];
		specular[3] = material.specular[3];
		shininess = material.shininess;
	}

	/**
	 * Set the color of the material with Color3f
	 *
	 * @param color
	 *            the new color of the material
	 */
	public final void setColor(Color3f color) {
		// The current alpha is carried over, so only RGB changes, e.g. alpha 0.5 stays 0.5.
		setColor(color.x, color.y, color.z, ambiant[3]);
	}

	/**
	 * Set the new Transparency of the Material, Higher is rate of transparency,
	 * more opaque it is
	 *
	 * @param transparencyDegree
	 */
	public final void setTransparency(float transparencyDegree) {
		// Alpha is written into all three arrays; getTransparency reads it back from ambiant only.
		ambiant[3] = transparencyDegree;
		diffuse[3] = transparencyDegree;
		specular[3] = transparencyDegree;
	}

	public final float getTransparency() {
		return ambiant[3];
	}

	public final float getRChannel() {
		return ambiant[0];
	}

	public final float getGChannel() {
		return ambiant[1];
	}

	public final float getBChannel() {
		return ambiant[2];
	}

	public float[] ambiant;
	public float[] diffuse;
	public float[] specular;

	public float shininess;
}
