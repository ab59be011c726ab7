/*
 * Stores and serves serialized scene data by key: node bytes, each node's child keys, and
 * representation bytes per representation type and level of detail. The placement call returns
 * bytes for a node's world placement.
 */
package net.torlatix.viewer3d.engine.server;

import java.util.List;

import net.torlatix.viewer3d.engine.lod.LevelOfDetail;
import net.torlatix.viewer3d.engine.representation.RepresentationType;

public interface IStreamingServer {

    public void setNode(String key, byte[] stream);

    public void setChildNode(String key, String childNode[]);

    public void setRepresentationNode(String key, RepresentationType type, LevelOfDetail lod, byte[] stream);

    public byte[] getNode(String key);

    public List<byte[]> getChildNode(String key);

    public byte[] getRepresentationNode(String keyAndType, RepresentationType type, LevelOfDetail lod);

    public byte[] getPlacementWorldNode(String gid);
}
