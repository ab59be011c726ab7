/*
 * Mouse input for a 3D view with picking, wheel turning and right-click zoom. The constructor
 * builds a relative mouse tied to this handler and registers three actions: a wheel action at the
 * turn speed, a picking action on the mouse device, and a zoom action at the move speed. The
 * handler is also a listener on the global MouseInput, so each pointer move passes the absolute
 * cursor position to the picking action before it runs.
 */
package net.torlatix.jme_engine.jmeui.inputhandler;

import com.jme.input.MouseInput;
import com.jme.input.MouseInputListener;
import com.jme.input.RelativeMouse;
import com.jme.renderer.Camera;

import java.awt.Point;

import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DMousePickingAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DMouseWheelAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DRightClickZoomAction;

public class A3DMousePickingHandler extends A3DGenericInputHandler implements MouseInputListener {

    private A3DMousePickingAction pickingInputAction;
    protected A3DMouseWheelAction mouseWheel;
    private A3DRightClickZoomAction zoomAction;

    /** Constructeur
     * 
     * @param cam Camera 
     * @param turnSpeed float
     * @param moveSpeed float
     */
    public A3DMousePickingHandler(Camera cam, float turnSpeed, float moveSpeed) {
        RelativeMouse mouse = new RelativeMouse("Mouse Input");
        mouse.registerWithInputHandler(this);
        MouseInput.get().addListener(this);
        mouseWheel = new A3DMouseWheelAction(mouse, cam, turnSpeed);
        addAction(mouseWheel);
        // The picking action fires on button 0 of the "mouse" device, with axis -1 (no axis) and
        // no repeats while the button is held.
        addAction(getPickingInputAction(), "mouse", 0, -1, false);
        zoomAction = new A3DRightClickZoomAction(cam, moveSpeed);        
        addAction(zoomAction);
    }

    public void onMove(int xDelta, int yDelta, int newX, int newY) {
        // Stores the absolute cursor position, for example (320, 240), not the deltas, so the
        // picking action knows where the pointer was last seen.
        getPickingInputAction().setLastPoint(new Point(newX, newY));
    }

    public void onButton(int button, boolean pressed, int x, int y) {
    }

    public void onWheel(int wheelDelta, int x, int y) {
    }

    /**
     * Lazily creates the single picking action; the constructor calls this first, so onMove always
     * receives the same instance that was registered.
     */
    private A3DMousePickingAction getPickingInputAction() {
        if (pickingInputAction == null) {
            pickingInputAction = new A3DMousePickingAction();
        }
        return pickingInputAction;
    }

}
