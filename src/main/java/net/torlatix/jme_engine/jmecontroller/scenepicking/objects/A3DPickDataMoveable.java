/*
 * Holds a jME pick result together with the Node that should be moved for it, as a plain mutable
 * pair with no checks, so either field may be null.
 */
package net.torlatix.jme_engine.jmecontroller.scenepicking.objects;

import com.jme.intersection.PickData;
import com.jme.scene.Node;

/**
 * Associe des données de picking au node déplaçable correspondant
 */
public class A3DPickDataMoveable {

    private PickData pickData;
    private Node moveableData;

    /**
     * Assigns both fields through the public setters, so a subclass that overrides them runs its
     * code during construction.
     */
    public A3DPickDataMoveable(PickData pickData, Node moveableData) {
        setPickData(pickData);
        setMoveableData(moveableData);
    }

    public void setMoveableData(Node moveableData) {
        this.moveableData = moveableData;
    }

    public void setPickData(PickData pickData) {
        this.pickData = pickData;
    }

    public Node getMoveableData() {
        return moveableData;
    }

    public PickData getPickData() {
        return pickData;
    }
}
