/*
 * Item that carries only the given name, with no geometry and no styles.
 */
package net.torlatix.viewer3d.engine3d.objects.representation;

public class IfcRepresentationItemError extends IfcRepresentationItem {

	public IfcRepresentationItemError(String name){
		super();
		this.name = name;
	}
	
}
