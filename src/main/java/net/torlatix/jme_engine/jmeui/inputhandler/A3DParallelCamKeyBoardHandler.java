/*
 * Keyboard handler that replaces the base class's zoom actions with vertical move actions. These
 * are created lazily and registered under the "zoomIn" and "zoomOut" commands.
 */
package net.torlatix.jme_engine.jmeui.inputhandler;

import com.jme.renderer.Camera;

import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DMoveDownAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DMoveUpAction;

public class A3DParallelCamKeyBoardHandler extends A3DBasicKeyboardHandler {
    protected A3DMoveDownAction moveDown;
    protected A3DMoveUpAction moveUp;
    
    public A3DParallelCamKeyBoardHandler(Camera cam, A3DFirstPersonHandler firstPerson) {
        super (cam, firstPerson);
    }    

    
    /**
     * The first call builds and binds the down move at the current move speed; later calls reuse
     * it.
     */
    @Override
    protected A3DMoveDownAction getDown() {
        if (moveDown == null) {
            moveDown = new A3DMoveDownAction(getCamera(), getMoveSpeed(), true, false);
            addAction(moveDown, "zoomIn", true);
        }
        return moveDown;
    
    }
    
    /**
     * Mirrors getDown, binding a single upward move to "zoomOut" with repeats allowed.
     */
    @Override
    protected A3DMoveUpAction getUp() {
        if (moveUp == null) {
            moveUp = new A3DMoveUpAction(getCamera(), getMoveSpeed(), true);
            addAction(moveUp, "zoomOut", true);
        }
        return moveUp;
    }

    
}
