package net.torlatix.jme_engine.jmeui.inputhandler;

import com.jme.input.RelativeMouse;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;

import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DMouseOrbitAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DMouseWheelRotateAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DRightClickZoomAction;

/**
 * Orbits the camera around a center point, with wheel rotation and right-click zoom. The center
 * starts at the origin.
 */
public class A3DMouseRotateOrbitHandler extends A3DGenericInputHandler {

    private A3DMouseOrbitAction mouseOrbit;
    private A3DMouseWheelRotateAction mouseWheel;
    private A3DRightClickZoomAction zoomAction;

    private float rotateSpeed;

    /** Constructeur standard du gestionnaire d 'evenements 
     * 
     * @param cam Camera
     * @param speed float
     */
    public A3DMouseRotateOrbitHandler(Camera cam, float speed) {
        RelativeMouse mouse = new RelativeMouse("Mouse Input Orbit");
        mouse.registerWithInputHandler(this);
        // The orbit speed is fixed at 0.02 whatever "speed" is passed; "speed" drives only the
        // wheel and the zoom.
        rotateSpeed = 0.02f;
        mouseOrbit = new A3DMouseOrbitAction(mouse, cam, rotateSpeed);
        mouseOrbit.setCenterRotate(new Vector3f(0, 0, 0));
        addAction(mouseOrbit);
        mouseWheel = new A3DMouseWheelRotateAction(mouse, cam, speed);
        mouseWheel.setCenterRotate(new Vector3f(0, 0, 0));
        addAction(mouseWheel);
        
        zoomAction = new A3DRightClickZoomAction(cam, speed);
        addAction(zoomAction);
        
    }

    /** D&euml;finit le centre de rotationdu composant
     * 
     * @param center
     */
    public void setCenterRotate(Vector3f center) {
        // Each action gets its own copy, so later changes to the caller's vector or to one
        // action's center do not reach the other.
        mouseOrbit.setCenterRotate(new Vector3f(center));
        mouseWheel.setCenterRotate(new Vector3f(center));
    }

    /** Obtenir le gestionnaire de la souris (OrbitAction)
     * 
     * @return OrbitAction
     */
    public A3DMouseOrbitAction getMouseOrbit() {
        return mouseOrbit;
    }

    /** Obtenir le gestionnaire de la souris (WheelAction)
     * 
     * @return WheelAction
     */
    public A3DMouseWheelRotateAction getMouseWheel() {
        return mouseWheel;
    }

    /** Vitesse de rotation du point de vue autour de l 'objet
     * 
     * @param turnSpeed float
     */
    public void setTurnSpeed(float turnSpeed) {
        // Only the orbit action is updated; the wheel keeps the speed it was built with.
        this.rotateSpeed = turnSpeed;
        getMouseOrbit().setSpeed(turnSpeed);
    }

    /**
     * Augmenter la vitesse de rotation
     */
    public void increaseSpeed() {
        // The check runs before the step, so the speed can end up one step of 0.005 above ROT_MAX
        // * 0.005.
        if (rotateSpeed <= A3DEngineConstants.ROT_MAX * .005f) {
            rotateSpeed += .005f;
        }
        getMouseOrbit().setSpeed(rotateSpeed);
    }

    /** Diminuer la vitesse de rotation du point de vue
     * 
     */
    public void decreaseSpeed() {
        // Likewise the speed can fall one step below ROT_MIN * 0.005, and goes negative if that
        // bound is below 0.005.
        if (rotateSpeed > A3DEngineConstants.ROT_MIN * .005f) {
            rotateSpeed -= .005f;
        }
        getMouseOrbit().setSpeed(rotateSpeed);
    }

    /** Obtenir la VITESSE de rotation du point de vue
     * 
     * @return float
     */
    public float getRotateSpeed() {
        // A zero speed is replaced by the 0.02 default and stored, so this getter can change
        // state.
        if (rotateSpeed == 0) {
            rotateSpeed = .02f;
        }
        return rotateSpeed;
    }

}
