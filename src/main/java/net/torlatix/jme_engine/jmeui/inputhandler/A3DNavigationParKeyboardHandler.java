/*
 * Keyboard navigation for a camera. The arrow keys, Page Up and Page Down are bound to named
 * commands in the shared KeyBindingManager, and each command gets a jME movement action that is
 * built and registered the first time its getter runs. setMoveSpeed clamps the speed and pushes it
 * to every action and to the first-person handler. Because it calls every getter, one call creates
 * and registers all the movement actions. The forward and back getters also attach a strafe action
 * at the rotation speed to the elevation commands.
 */
package net.torlatix.jme_engine.jmeui.inputhandler;

import com.jme.input.KeyBindingManager;
import com.jme.input.KeyInput;
import com.jme.input.action.KeyBackwardAction;
import com.jme.input.action.KeyForwardAction;
import com.jme.input.action.KeyStrafeDownAction;
import com.jme.input.action.KeyStrafeLeftAction;
import com.jme.input.action.KeyStrafeRightAction;
import com.jme.input.action.KeyStrafeUpAction;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DMoveDownAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DMoveUpAction;

public class A3DNavigationParKeyboardHandler extends A3DBasicKeyboardHandler {

    private KeyStrafeDownAction downN;
    private KeyStrafeUpAction upN;
    protected KeyForwardAction elevateUp;
    protected KeyBackwardAction elevateDown;
    protected KeyStrafeLeftAction leftNavPar;
    protected KeyStrafeRightAction rightNavPar;

    /** Constructeur standard du gestionnaire d'evenements clavier
     * 
     * @param cam Camera
     * @param firstPerson A3DFirstPersonHandler
     */
    public A3DNavigationParKeyboardHandler(Camera cam, A3DFirstPersonHandler firstPerson) {
        super(cam, firstPerson);
    }

    /**
     * The KeyBindingManager is a process-wide singleton, so these command names map to keys for
     * every handler that reads them. The names are distinct from those in the other navigation
     * handler, so both can exist at once.
     */
    @Override
    protected void setKeyBindings() {
        KeyBindingManager keyboard = KeyBindingManager.getKeyBindingManager();

        keyboard.set("enter", KeyInput.KEY_RETURN);
        keyboard.set("forwardN", KeyInput.KEY_UP);
        keyboard.set("backwardN", KeyInput.KEY_DOWN);
        keyboard.set("strafeLeftNavPar", KeyInput.KEY_LEFT);
        keyboard.set("strafeRightNavPar", KeyInput.KEY_RIGHT);
        keyboard.set("elevateUp", KeyInput.KEY_PRIOR);
        keyboard.set("elevateDown", KeyInput.KEY_NEXT);
        keyboard.set("speedUp", KeyInput.KEY_ADD); // keyboard equivalent of the plus sign on numpad
        keyboard.set("speedDown", KeyInput.KEY_SUBTRACT);
    }

    /**
     * On the first call this registers two actions: a strafe-up action on "elevateUp" at the
     * rotation speed, and a downward move bound to the up arrow. Later calls only return the
     * cached move.
     */
    protected KeyStrafeDownAction getFor() {
        if (downN == null) {
            addAction(new KeyStrafeUpAction(getCamera(), getRotateSpeed()), "elevateUp", true);
            downN = new A3DMoveDownAction(getCamera(), getMoveSpeed(), true, true);
            // A fixed world Y vector makes the move vertical whatever the camera's tilt, instead
            // of following the camera's own up direction.
            Vector3f upVec = new Vector3f(0, 1, 0);
            downN.setUpVector(upVec);
            addAction(downN, "forwardN", true);
        }
        return downN;
    }

    /**
     * Mirrors getFor: the first call adds a strafe-down action on "elevateDown" at the rotation
     * speed, then binds an upward move to the down arrow.
     */
    protected KeyStrafeUpAction getBack() {
        if (upN == null) {
            addAction(new KeyStrafeDownAction(getCamera(), getRotateSpeed()), "elevateDown", true);
            upN = new A3DMoveUpAction(getCamera(), getMoveSpeed(), true);
            Vector3f upVec = new Vector3f(0, 1, 0);
            upN.setUpVector(upVec);
            addAction(upN, "backwardN", true);
        }
        return upN;

    }

    /**
     * Returns the forward action bound to "elevateUp".
     */
    protected KeyForwardAction getElevateUp() {
        if (elevateUp == null) {
            // The action is built with the current speed and registered with repeats allowed, so
            // it keeps moving while Page Up is held.
            elevateUp = new KeyForwardAction(getCamera(), getMoveSpeed());
            addAction(elevateUp, "elevateUp", true);
        }
        return elevateUp;
    }

    /**
     * Returns the backward action bound to "elevateDown".
     */
    protected KeyBackwardAction getElevateDown() {
        if (elevateDown == null) {
            elevateDown = new KeyBackwardAction(getCamera(), getMoveSpeed());
            addAction(elevateDown, "elevateDown", true);
        }
        return elevateDown;
    }

    protected KeyStrafeLeftAction getLeftNavPar() {
        if (leftNavPar == null) {
            leftNavPar = new KeyStrafeLeftAction(getCamera(), getMoveSpeed());
            addAction(leftNavPar, "strafeLeftNavPar", true);
        }
        return leftNavPar;
    }

    protected KeyStrafeRightAction getRightNavPar() {
        if (rightNavPar == null) {
            rightNavPar = new KeyStrafeRightAction(getCamera(), getMoveSpeed());
            addAction(rightNavPar, "strafeRightNavPar", true);
        }
        return rightNavPar;
    }

    @Override
    public Camera getCamera() {
        return this.camera;
    }

    /**
     * Each getter creates its action if needed, so this also works as the point where all the
     * bindings become active.
     */
    @Override
    public void setMoveSpeed(float moveSpeed) {
        // The speed is clamped at 0 before it is stored and passed on to the actions and the
        // first-person handler.
        this.moveSpeed = moveSpeed = moveSpeed < 0 ? 0 : moveSpeed;
        // Example: setMoveSpeed(-3) stores 0 and stops every action, while 2.5 passes through
        // unchanged to all six actions and to the first-person handler.
        getElevateUp().setSpeed(moveSpeed);
        getElevateDown().setSpeed(moveSpeed);
        getBack().setSpeed(moveSpeed);
        getFor().setSpeed(moveSpeed);
        getLeftNavPar().setSpeed(moveSpeed);
        getRightNavPar().setSpeed(moveSpeed);
        getFirstPerson().setMoveSpeed(moveSpeed);
    }
}
