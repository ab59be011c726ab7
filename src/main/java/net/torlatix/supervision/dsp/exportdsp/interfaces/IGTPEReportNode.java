package net.torlatix.supervision.dsp.exportdsp.interfaces;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;

/**
 * Node related to a E report
 *
 */
public interface IGTPEReportNode extends IGTPObjGTPCoreNode {
	
	

}
