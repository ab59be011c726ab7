/*
 * Contract for a colour that reports its red, green and blue components and can apply itself to an
 * OpenGL context.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style.couleur;

import javax.media.opengl.GL;

import net.torlatix.viewer3d.engine3d.objects.representation.style.fill.IfcFillStyleSelect;

public interface IfcColour extends IfcFillStyleSelect {
	public void applyColour(GL gl);
	public double getRed();
	public double getGreen();
	public double getBlue();
	
}
