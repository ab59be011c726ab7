/*
 * Maps the inherited name field to fixed RGB components for the eight basic draughting colours and
 * applies the result as OpenGL material colour.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style.couleur;

import java.nio.FloatBuffer;

import javax.media.opengl.GL;

import net.torlatix.ifc.client.GenericNode;

public class IfcDraughtingPreDefinedColour extends IfcPreDefinedColour {
	public IfcDraughtingPreDefinedColour(GenericNode gn) {
		super(gn);
		// A missing name is treated as blue, so the comparison chain below never runs against
		// null.
		if(name==null) {
			name = "blue";
		}
		// Only the eight listed names set components, and the comparison is case-sensitive, so
		// "Red" matches nothing; any other name leaves red, green and blue as the superclass
		// constructor left them.
		if(name.equals("black")) {
			red = green = blue = 0;
		} else if(name.equals("red")) {
			red = 1; green = 0; blue = 0;
		} else if(name.equals("green")) {
			red = 0; green = 1; blue = 0;
		} else if(name.equals("blue")) {
			red = 0; green = 0; blue = 1;
		} else if(name.equals("yellow")) {
			red = 1; green = 1; blue = 0;
		} else if(name.equals("magenta")) {
			red = 1; green = 0; blue = 1;
		} else if(name.equals("cyan")) {
			red = 0; green = 1; blue = 1;
		} else if(name.equals("white")) {
			red = 1; green = 1; blue = 1;
		}
	}
	/**
	 * Like IfcColourRgb, sets the same opaque colour for ambient, diffuse and specular on both
	 * faces.
	 */
	public void applyColour(GL gl) {
		float[] m_ambient = { (float)red, (float)green, (float)blue, 1.0f };
		gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_AMBIENT, FloatBuffer.wrap(m_ambient));
		gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_DIFFUSE, FloatBuffer.wrap(m_ambient));
		gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_SPECULAR, FloatBuffer.wrap(m_ambient));
	}
}
