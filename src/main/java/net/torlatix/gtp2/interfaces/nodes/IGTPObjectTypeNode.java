package net.torlatix.gtp2.interfaces.nodes;

/**
 * Interface for an GPTObjectType. Extends interface IGTPObjGTPCoreNode.
 * 
 */
public interface IGTPObjectTypeNode extends IGTPObjGTPCoreNode {

}
