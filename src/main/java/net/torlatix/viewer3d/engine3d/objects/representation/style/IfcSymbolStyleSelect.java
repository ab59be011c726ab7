/*
 * Wraps the first child of a symbol style node. Only a "ColourRgb" child becomes a colour object;
 * for any other child selectedObject stays null, and applyColour then does nothing.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style;

import javax.media.opengl.GL;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.style.couleur.IfcColour;
import net.torlatix.viewer3d.engine3d.objects.representation.style.couleur.IfcColourRgb;

public class IfcSymbolStyleSelect {
	Object selectedObject=null;

	public IfcSymbolStyleSelect(GenericNode gnUnStyle) {
		GenericNode gnSelectedObj = gnUnStyle.getChild(0);
		if (gnSelectedObj.getName().equals("ColourRgb")) {
			selectedObject = new IfcColourRgb(gnSelectedObj);
		}
	}

	/**
	 * instanceof is also false for null, so an unrecognised child leaves the GL state untouched.
	 */
	public void applyColour(GL gl) {
		if(selectedObject instanceof IfcColour) {
			((IfcColour)selectedObject).applyColour(gl);
		}
	}
	
}
