/*
 * Receives a root object by name together with its serialized bytes.
 */
package net.torlatix.viewer3d.engine.server;

public interface IParametrerProxy {
    public void setRootObject(String name, byte[] stream);
}
