package net.torlatix.supervision.dsp.exportdsp.interfaces;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;

/**
 * Node related to a view type
 *
 */
public interface IGTPViewTypeNode extends IGTPObjGTPCoreNode {

	//TODO voir les node & les composants de la liste par rapport aux GTPCore
	// voir si il rajoute ou enleve des méthodes
}
