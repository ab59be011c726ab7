/*
 * Abstract base that stores the "Name" attribute of the given node when constructed.
 */
package net.torlatix.viewer3d.engine3d.objects.representation;

import net.torlatix.ifc.client.GenericNode;

public abstract class IfcPreDefinedItem{
	protected String  	name;
	
	public IfcPreDefinedItem(GenericNode gn){
		this.name = gn.searchAttributeValue("Name");
	}
	

	
}
