/*
 * Asks the scene picking centre for ray-pick results at a stored screen point whenever mouse
 * button 0 is down.
 */
package net.torlatix.jme_engine.jmeui.inputhandler.inputaction;

import com.jme.input.MouseInput;
import com.jme.input.action.InputActionEvent;
import com.jme.input.action.MouseInputAction;

import java.awt.Point;

import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DScenePickingCenter;

public class A3DMousePickingAction extends MouseInputAction {

    private Point lastPoint;

    /**
     * Takes the current cursor position the first time it is read; after that it changes only
     * through setLastPoint, which stores a copy.
     */
    public Point getLastPoint() {
        if (lastPoint == null)
            lastPoint = new Point(MouseInput.get().getXAbsolute(),MouseInput.get().getYAbsolute());
        return lastPoint;
    }

    public void setLastPoint(Point p) {
        lastPoint = new Point(p);
    }

    public void performAction(InputActionEvent evt) {
       if (MouseInput.get().isButtonDown(0)) {
        A3DScenePickingCenter.getInstance().getRayPickingResults(getLastPoint().x,
                getLastPoint().y, true);
       }
    }
}
