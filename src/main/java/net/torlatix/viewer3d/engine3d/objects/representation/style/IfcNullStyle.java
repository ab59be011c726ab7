/*
 * Style type with no fields and a constructor that does nothing.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style;

public class IfcNullStyle {
	
	public IfcNullStyle() {
	}

}
