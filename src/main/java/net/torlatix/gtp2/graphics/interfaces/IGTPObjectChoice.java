/*
 * Callback that hands the listener, in one call, the chosen objects and the relation type they
 * were chosen for.
 */
package net.torlatix.gtp2.graphics.interfaces;

import java.util.List;

import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public interface IGTPObjectChoice {
	public void onIGTPObjectsChoosen(List<IGTPObject> objects, IGTPRelationTypeNode relationType);

}
