package net.torlatix.jme_engine.jmeui.inputhandler;

import com.jme.input.KeyBindingManager;
import com.jme.input.KeyInput;
import com.jme.input.action.KeyBackwardAction;
import com.jme.input.action.KeyForwardAction;
import com.jme.input.action.KeyStrafeLeftAction;
import com.jme.input.action.KeyStrafeRightAction;
import com.jme.renderer.Camera;

import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DMouseWheelAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DMoveDownAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DMoveUpAction;

/**
 * displacement on the major axis in order to translate the XYZ axis as well
 * 
 */
public class A3DParallelPlanMovKeyboardhandler extends A3DBasicKeyboardHandler {
    /**
     * elevalte up handling
     */
    protected KeyForwardAction elevateUp;
    /**
     * elevate down handling
     */
    protected KeyBackwardAction elevateDown;
    /**
     * zoom in triggering
     */
    protected A3DMoveDownAction moveDown;
    /**
     * zoom out triggering
     */
    protected A3DMoveUpAction moveUp;
    /**
     * left displacement
     */
    protected KeyStrafeLeftAction Left;
    /**
     * right displacement
     */
    protected KeyStrafeRightAction Right;
    /**
     * mouse wheel behaviour
     */
    private A3DMouseWheelAction mouseWheel;
    /**
     * Basic constructor
     * @param cam
     * @param firstPerson
     */
    A3DParallelPlanMovKeyboardhandler(final Camera cam, final A3DFirstPersonHandler firstPerson) {
        super(cam, firstPerson);
        // The wheel action gets the move speed from construction time. setMoveSpeed does not
        // update it later.
        this.addAction(this.getMouseWheel());
    }

    @Override
    protected void setKeyBindings() {
        final KeyBindingManager keyboard = KeyBindingManager.getKeyBindingManager();
        keyboard.set("enter", KeyInput.KEY_RETURN);
        keyboard.set("zoomOut", KeyInput.KEY_PGDN);
        keyboard.set("zoomIn", KeyInput.KEY_PGUP);
        // strafeLeftP is bound to KEY_RIGHT and strafeRightP to KEY_LEFT. The key names do not decide
        // which direction each action moves.
        keyboard.set("strafeLeftP", KeyInput.KEY_RIGHT);
        keyboard.set("strafeRightP", KeyInput.KEY_LEFT);
        keyboard.set("upP", KeyInput.KEY_DOWN);
        keyboard.set("downP", KeyInput.KEY_UP);
        keyboard.set("speedUp", KeyInput.KEY_ADD); // numpad + (plus) key
        keyboard.set("speedDown", KeyInput.KEY_SUBTRACT); // numpad - (minus) key

    }
    /**
     * lazy loading of the zoom out behaviour
     * @return
     */
    protected A3DMoveUpAction getZoomOut() {
        if (this.moveUp == null) {
            this.moveUp = new A3DMoveUpAction(this.getCamera(), this.getMoveSpeed(), true);
            this.addAction(this.moveUp, "zoomOut", true);
        }
        return this.moveUp;
    }
    /**
     * lazy loading of the zoom in behaviour
     * @return
     */
    protected A3DMoveDownAction getZoomIn() {
        if (this.moveDown == null) {
            this.moveDown = new A3DMoveDownAction(this.getCamera(), this.getMoveSpeed(), true, false);
            this.addAction(this.moveDown, "zoomIn", true);
        }
        return this.moveDown;
    }
    /**
     * lazy loading of the elevate down behaviour
     * @return
     */
    protected KeyBackwardAction getElevateDown() {
        // getElevateDown builds the backward action bound to downP, and getElevateUp builds the
        // forward action bound to upP.
        if (this.elevateDown == null) {
            this.elevateDown = new KeyBackwardAction(this.getCamera(), this.getMoveSpeed());
            this.addAction(this.elevateDown, "downP", true);
        }
        return this.elevateDown;
    }
    /**
     * lazy loading of the elevate up behaviour
     * @return
     */
    protected KeyForwardAction getElevateUp() {
        if (this.elevateUp == null) {
            this.elevateUp = new KeyForwardAction(this.getCamera(), this.getMoveSpeed());
            this.addAction(this.elevateUp, "upP", true);
        }
        return this.elevateUp;
    }
    /**
     * lazy loading of the moving left behaviour triggered by the left key
     * @return
     */
    protected KeyStrafeLeftAction getsLeftP() {
        if (this.Left == null) {
            this.Left = new KeyStrafeLeftAction(this.getCamera(), this.getMoveSpeed());
            this.addAction(this.Left, "strafeLeftP", true);
        }
        return this.Left;
    }
    /**
     * lazy loading of the moving right behaviour triggered by the right key
     * @return
     */
    protected KeyStrafeRightAction getsRightP() {
        if (this.Right == null) {
            this.Right = new KeyStrafeRightAction(this.getCamera(), this.getMoveSpeed());
            this.addAction(this.Right, "strafeRightP", true);
        }
        return this.Right;
    }
    /**
     * lazy loading of the mouse wheel behaviour
     * @return
     */
    public A3DMouseWheelAction getMouseWheel() {
        if (this.mouseWheel == null) {
            this.mouseWheel = new A3DMouseWheelAction(this.mouse, this.getCamera(), this.getMoveSpeed());
        }
        return this.mouseWheel;
    }
    /**
     * store the move speed (never below 0) and pass it to every moving action
     * @param moveSpeed
     */
    @Override
    public void setMoveSpeed(float moveSpeed) {
        // The speed is clamped at 0 before it is stored and passed on to the actions below.
        this.moveSpeed = moveSpeed = moveSpeed < 0.0F ? 0.0F : moveSpeed;
        this.getElevateUp().setSpeed(moveSpeed);
        this.getElevateDown().setSpeed(moveSpeed);
        this.getZoomOut().setSpeed(moveSpeed);
        this.getZoomIn().setSpeed(moveSpeed);
        this.getsLeftP().setSpeed(moveSpeed);
        this.getsRightP().setSpeed(moveSpeed);
        // The new speed is also forwarded to the first person handler, so both handlers move at
        // the same rate.
        this.getFirstPerson().setMoveSpeed(moveSpeed);
    }
}
