package net.torlatix.viewer3d.engine3d.objects.representation.style.couleur;

import javax.media.opengl.GL;

import net.torlatix.ifc.client.GenericNode;

/**
 * Colour given by a predefined name (attribute Name). The components stay white here; the
 * subclasses map the names they know.
 */
public abstract class IfcPreDefinedColour implements IfcColour {

	protected String name;
	protected double red = 1, green = 1, blue = 1;

	public IfcPreDefinedColour(GenericNode gn) {
		name = gn.searchAttributeValue("Name");
	}

	public double getRed() {
		return red;
	}

	public double getGreen() {
		return green;
	}

	public double getBlue() {
		return blue;
	}

	/**
	 * Subclasses apply the GL colour themselves. The getters only report red, green and blue,
	 * which stay 1 unless a subclass sets them.
	 */
	public abstract void applyColour(GL gl);
}
