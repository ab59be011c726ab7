/*
 * Callback that hands the listener the chosen view type nodes and the relation node they were
 * chosen for.
 */
package net.torlatix.gtp2.graphics.interfaces;

import java.util.List;

import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;

public interface IGTPObjectTypeChoice {
	public void onIGTPObjectsTypeChoosen(List<IGTPViewTypeNode> viewTypeNodes, IGTPRelationTypeNode relationNode);

}
