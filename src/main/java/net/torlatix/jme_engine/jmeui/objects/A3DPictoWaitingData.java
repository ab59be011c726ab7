/*
 * Pairs a scene node controller with the UUIDs of its father nodes. The collection is stored by
 * reference as the caller passed it, not copied.
 */
package net.torlatix.jme_engine.jmeui.objects;

import java.util.Collection;
import java.util.UUID;

import net.torlatix.interfaces.scene.ISceneNodeController;

public class A3DPictoWaitingData {

    private ISceneNodeController sceneNode;
    private Collection<UUID> nFathers;

    public A3DPictoWaitingData(ISceneNodeController sceneNode, Collection<UUID> nFathers) {
        setFathers(nFathers);
        setSceneNode(sceneNode);
    }

    public void setFathers(Collection<UUID> nFathers) {
        this.nFathers = nFathers;
    }

    public void setSceneNode(ISceneNodeController sceneNode) {
        this.sceneNode = sceneNode;
    }

    public Collection<UUID> getFathers() {
        return nFathers;
    }

    public ISceneNodeController getSceneNode() {
        return sceneNode;
    }

    @Override
    public String toString() {
        // Delegates to the scene node, so a null node makes toString throw NullPointerException.
        return getSceneNode().toString();
    }
}
