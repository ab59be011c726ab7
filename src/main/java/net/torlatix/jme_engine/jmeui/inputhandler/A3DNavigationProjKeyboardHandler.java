/*
 * Keyboard navigation with a second set of command names for the same keys. Arrows move forward,
 * back and sideways, and Page Up and Page Down move vertically. Each action is created lazily by
 * its getter with the current move speed and registered once under its command with repeats
 * allowed. setMoveSpeed clamps the speed, calls every getter so all six actions exist, and gives
 * them and the first-person handler the same value.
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

public class A3DNavigationProjKeyboardHandler extends A3DBasicKeyboardHandler {

    protected KeyForwardAction forwardN;
    protected KeyBackwardAction backwardN;
    protected KeyStrafeUpAction eup;
    protected KeyStrafeDownAction edown;
    protected KeyStrafeLeftAction leftNavProj;
    protected KeyStrafeRightAction rightNavProj;

    /** Constructeur
     *
     * @param cam Camera
     * @param firstPerson A3DFirstPersonHandler
     */
    public A3DNavigationProjKeyboardHandler(Camera cam, A3DFirstPersonHandler firstPerson) {
        super(cam, firstPerson);
    }

    /**
     * Binds into the global KeyBindingManager. The "NP" and "NavProj" names let this binding
     * coexist with other handlers that use the same physical keys.
     */
    @Override
    protected void setKeyBindings() {
        KeyBindingManager keyboard = KeyBindingManager.getKeyBindingManager();

        keyboard.set("enter", KeyInput.KEY_RETURN);
        keyboard.set("forwardNP", KeyInput.KEY_UP);
        keyboard.set("backwardNP", KeyInput.KEY_DOWN);
        keyboard.set("strafeLeftNavProj", KeyInput.KEY_LEFT);
        keyboard.set("strafeRightNavProj", KeyInput.KEY_RIGHT);
        keyboard.set("UpNP", KeyInput.KEY_PRIOR);
        keyboard.set("DownNP", KeyInput.KEY_NEXT);
        keyboard.set("speedUp", KeyInput.KEY_ADD); // keyboard equivalent of the plus sign on numpad
        keyboard.set("speedDown", KeyInput.KEY_SUBTRACT);
    }

    /**
     * The field stays null until the first call. Later calls return the same registered action, so
     * the command never gets a second binding from here.
     */
    protected KeyForwardAction getForwardN() {
        if (forwardN == null) {
            forwardN = new KeyForwardAction(getCamera(), getMoveSpeed());
            addAction(forwardN, "forwardNP", true);
        }
        return forwardN;
    }

    protected KeyBackwardAction getBackwardN() {
        if (backwardN == null) {
            backwardN = new KeyBackwardAction(getCamera(), getMoveSpeed());
            addAction(backwardN, "backwardNP", true);
        }
        return backwardN;
    }

    protected KeyStrafeDownAction getDownN() {
        if (edown == null) {
            edown = new KeyStrafeDownAction(getCamera(), getMoveSpeed());
            // Setting a world up vector makes Page Down lower the camera straight along -Y, even
            // when the camera is pitched.
            Vector3f upVec = new Vector3f(0, 1, 0);
            edown.setUpVector(upVec);
            addAction(edown, "DownNP", true);
        }
        return edown;
    }

    protected KeyStrafeUpAction getUpN() {
        if (eup == null) {
            eup = new KeyStrafeUpAction(getCamera(), getMoveSpeed());
            // Same fixed vector as getDownN, so Page Up and Page Down move along exactly opposite
            // directions.
            Vector3f upVec = new Vector3f(0, 1, 0);
            eup.setUpVector(upVec);
            addAction(eup, "UpNP", true);
        }
        return eup;
    }

    protected KeyStrafeLeftAction getLeftNavProj() {
        if (leftNavProj == null) {
            leftNavProj = new KeyStrafeLeftAction(getCamera(), getMoveSpeed());
            addAction(leftNavProj, "strafeLeftNavProj", true);
        }
        return leftNavProj;
    }

    protected KeyStrafeRightAction getRightNavProj() {
        if (rightNavProj == null) {
            rightNavProj = new KeyStrafeRightAction(getCamera(), getMoveSpeed());
            addAction(rightNavProj, "strafeRightNavProj", true);
        }
        return rightNavProj;
    }

    /**
     * Returns the camera field inherited from the base handler, the one given to the constructor.
     */
    @Override
    public Camera getCamera() {
        return camera;
    }

    @Override
    public void setMoveSpeed(float moveSpeed) {
        // The speed is clamped to be non-negative before it is stored and passed on to the actions.
        this.moveSpeed = moveSpeed = moveSpeed < 0 ? 0 : moveSpeed;
        // Each getter creates its action on the first call, so the first setMoveSpeed also
        // registers all six key actions.
        getForwardN().setSpeed(moveSpeed);
        getBackwardN().setSpeed(moveSpeed);
        getLeftNavProj().setSpeed(moveSpeed);
        getRightNavProj().setSpeed(moveSpeed);
        getDownN().setSpeed(moveSpeed);
        getUpN().setSpeed(moveSpeed);
        getFirstPerson().setMoveSpeed(moveSpeed);
    }
}
