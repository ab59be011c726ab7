/*
 * Abstract base that passes the parsed node straight to IfcRepresentationItem and holds no
 * topology-specific state.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.topological;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItem;

public abstract class IfcTopologicalRepresentationItem extends
		IfcRepresentationItem
{
	public IfcTopologicalRepresentationItem( GenericNode gn )
	{
		super(gn);
	}

}
