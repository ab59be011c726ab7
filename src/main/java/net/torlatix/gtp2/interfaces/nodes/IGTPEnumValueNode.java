package net.torlatix.gtp2.interfaces.nodes;

/**
 * Interface for an GPTEnumValue. Extends interface IGTPObjGTPCoreNode.
 * 
 */
public interface IGTPEnumValueNode extends IGTPObjGTPCoreNode {

}
