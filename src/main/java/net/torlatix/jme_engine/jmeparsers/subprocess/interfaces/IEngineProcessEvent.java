/*
 * Callbacks that report a generated serialized object or semantic by UUID, and progress as an
 * index against a maximum.
 */
package net.torlatix.jme_engine.jmeparsers.subprocess.interfaces;

public interface IEngineProcessEvent {
    
    void fireSerializedObjectGenerated(String pUuidCurrentObject);
    
    void fireSerializedSemanticGenerated(String pUuidCurrentObject);
    
    void fireProgressEvent(int pIndexIteration, int pMaxSize);
    
}
