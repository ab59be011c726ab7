/*
 * Holds an RGB colour read from a parsed node's Red, Green and Blue attributes. It can apply the
 * colour as OpenGL material state or return it as a four-float RGBA array with alpha 1.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style.couleur;

import java.nio.FloatBuffer;

import javax.media.opengl.GL;

import net.torlatix.ifc.client.GenericNode;

public class IfcColourRgb extends IfcColourSpecification {
	double red, green, blue;
	public IfcColourRgb(GenericNode gn) {
		try {
			red = Double.parseDouble(gn.searchAttributeValue("Red"));
			green = Double.parseDouble(gn.searchAttributeValue("Green"));
			blue = Double.parseDouble(gn.searchAttributeValue("Blue"));
		} catch(Exception e) {
			// Any exception while reading or parsing any of the three attributes resets all of
			// them to white, overwriting components that were already parsed.
			blue = green = red = 1;
		}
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
	 * Sets one opaque colour as the ambient, diffuse and specular material for both faces, so all
	 * three lighting terms use the same colour.
	 */
	public void applyColour(GL g2) {
		float[] m_ambient = { (float)red, (float)green, (float)blue, 1.0f };
		g2.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_AMBIENT, FloatBuffer.wrap(m_ambient));
		g2.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_DIFFUSE, FloatBuffer.wrap(m_ambient));
		g2.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_SPECULAR, FloatBuffer.wrap(m_ambient));
	}
	public float[] getColour4() {
		float[] colour = { (float)red, (float)green, (float)blue, 1 };
		return colour;
	}
}
