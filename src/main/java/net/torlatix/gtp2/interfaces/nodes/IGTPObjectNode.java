package net.torlatix.gtp2.interfaces.nodes;

/**
 * Interface for an GPTObjectNode. Extends interface IGTPObjGTPCoreNode.
 * 
 */
public interface IGTPObjectNode extends IGTPObjGTPCoreNode {

}
