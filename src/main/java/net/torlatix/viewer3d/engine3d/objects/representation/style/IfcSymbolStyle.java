/*
 * Symbol style that reads Name through the base constructor and passes colour application to a
 * select object built from the same node; all other accessors keep the base defaults.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style;

import javax.media.opengl.GL;

import net.torlatix.ifc.client.GenericNode;

public class IfcSymbolStyle extends IfcPresentationStyle {
	IfcSymbolStyleSelect styleOfSymbol;

	public IfcSymbolStyle(GenericNode gnUnStyle) {
		super(gnUnStyle);
		styleOfSymbol = new IfcSymbolStyleSelect(gnUnStyle);
	}

	@Override
	public void applyColour(GL gl) {
		styleOfSymbol.applyColour(gl);
	}
	
}
