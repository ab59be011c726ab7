package net.torlatix.jme_engine.jmeui.inputhandler;

import com.jidesoft.utils.SwingWorker;
import com.jme.bounding.BoundingBox;
import com.jme.input.KeyInput;
import com.jme.input.KeyInputListener;
import com.jme.input.MouseInput;
import com.jme.input.MouseInputListener;
import com.jme.input.action.KeyBackwardAction;
import com.jme.input.action.KeyForwardAction;
import com.jme.input.action.KeyStrafeLeftAction;
import com.jme.input.action.KeyStrafeRightAction;
import com.jme.math.Quaternion;
import com.jme.math.Vector2f;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;
import com.jme.scene.Node;

import java.awt.Point;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import net.torlatix.interfaces.communication.IEngineValidationPanelEvent;
import net.torlatix.interfaces.scene.ISceneJmePictoCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmecontroller.sceneinclusions.A3DSceneInclusionCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DScenePickingCenter;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DKeyObjMovDownParallelAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DKeyObjMovLeftParallelAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DKeyObjMovRightParallelAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DKeyObjMovUpParallelAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DMouseWheelAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DRightClickZoomAction;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecontrollers.A3DEngineControllerScrollPane;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginevalidationpanel.A3DToolTipPanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginevalidationpanel.A3DValidationButtonsPanel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

/**
 * manage through keyboard and mouse the moves done to a JME object
 * 1. left click drag moves in the plane of the {@link Camera}, right click drag rotates of the angle of the moves
 * 2. simple move through the keyboard
 * 
 */
public class A3DParallelObjMovKeyBoardHandler extends A3DParallelCamKeyBoardHandler implements MouseInputListener,
        KeyInputListener, IEngineValidationPanelEvent {
    /**
     * inner value to know when a selection has been done in the 3D universe
     */
    private boolean hasBeenSet;
    /**
     * between a pressed and a realised state catpure the JME objects selected
     */
    private List<Node> lstData;
    /**
     * objects being treated
     */
    private Collection<Node> waitingSavingNodes;
    /**
     * inner confirmation panel used
     */
    private A3DValidationButtonsPanel confirmSavePanel;
    /**
     * inner tooltip panel used
     */
    private A3DToolTipPanel a3DToolTipPanel;
    /**
     * Engine picking access manager
     */
    private ISceneJmePictoCreator pictoScn;
    /**
     * mouse wheel handling
     */
    private A3DMouseWheelAction mouseWheel;
    /**
     * zoom handling
     */
    private A3DRightClickZoomAction zoomAction;
    /**
     * on mouse moves take care of the previous mouse position recorded
     */
    private Point previousPoint = null;

    /**
     * wire the camera and the fisrt person handler + register the mouse wheel action
     * @param cam
     * @param firstPerson
     */
    public A3DParallelObjMovKeyBoardHandler(Camera cam, A3DFirstPersonHandler firstPerson) {
        super(cam, firstPerson);
        // The wheel action is created here and registered without a trigger name. It uses the
        // speed that is in effect at construction time.
        addAction(this.getMouseWheel());
    }
    /**
     * lazy loading of the confirmation/cancellation interface
     * @return
     */
    private A3DValidationButtonsPanel getConfirmSavePanel() {
        if (this.confirmSavePanel == null) {
            this.confirmSavePanel = new A3DValidationButtonsPanel();
            this.confirmSavePanel.addMyA3DValidationPanelEvent(this);
            this.confirmSavePanel.addComponentInFirstPosition(this.getA3DToolTipPanel(), true);
            // The panel starts disabled, because nothing is waiting to be saved yet.
            this.confirmSavePanel.setEnabled(false);
        }
        return this.confirmSavePanel;
    }
    /**
     * lazy loading of the tooltip panel
     * @return
     */
    protected A3DToolTipPanel getA3DToolTipPanel() {
        if (this.a3DToolTipPanel == null) {
            this.a3DToolTipPanel = new A3DToolTipPanel();
            this.a3DToolTipPanel
                    .setInfoText(net.torlatix.shared.lang.Resources
                            .getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DParallelObjMovKeyBoardHandler"));
        }
        return this.a3DToolTipPanel;
    }
    /**
     * mouse wheel lazy loading
     * @return
     */
    public A3DMouseWheelAction getMouseWheel() {
        if (this.mouseWheel == null) {
            this.mouseWheel = new A3DMouseWheelAction(this.mouse, this.getCamera(), this.getMoveSpeed());
        }
        return this.mouseWheel;
    }
    /**
     * lazy loading of the zoom action
     * @return
     */
    protected A3DRightClickZoomAction getZoomAction() {
        if (this.zoomAction == null) {
            this.zoomAction = new A3DRightClickZoomAction(this.getCamera(), this.getMoveSpeed());
        }
        return this.zoomAction;
    }
    /**
     * wire left displacement
     * @return
     */
    @Override
    protected KeyStrafeLeftAction getsLeft() {
        if (this.sLeft == null) {
            // Overriding the inherited getters makes the arrow key bindings move the selected
            // objects instead of the camera.
            this.sLeft = new A3DKeyObjMovLeftParallelAction(this, this.getCamera(), this.getMoveSpeed());
            this.addAction(this.sLeft, "strafeLeft", true);
        }
        return this.sLeft;
    }
    /**
     * wire upward displacement
     * @return
     */
    @Override
    protected KeyForwardAction getForward() {
        if (this.forward == null) {
            this.forward = new A3DKeyObjMovUpParallelAction(this, this.getCamera(), this.getMoveSpeed());
            this.addAction(this.forward, "forward", true);
        }
        return this.forward;
    }
    /**
     * wire downward displacement
     * @return
     */
    @Override
    protected KeyBackwardAction getBackward() {
        if (this.backward == null) {
            this.backward = new A3DKeyObjMovDownParallelAction(this, this.getCamera(), this.getMoveSpeed());
            this.addAction(this.backward, "backward", true);
        }
        return this.backward;
    }
    /**
     * wire right displacement
     * @return
     */
    @Override
    protected KeyStrafeRightAction getsRight() {
        if (this.sRight == null) {
            this.sRight = new A3DKeyObjMovRightParallelAction(this, this.getCamera(), this.getMoveSpeed());
            this.addAction(this.sRight, "strafeRight", true);
        }
        return this.sRight;
    }
    /**
     * retrieve from the undelrying singleton the relevant information to connet the 3D universe API
     * @return
     */
    private ISceneJmePictoCreator getPictoScn() {
        if (this.pictoScn == null) {
            this.pictoScn = A3DStandardCanvasGame.getInstance().getEnginePictoState();
        }
        return this.pictoScn;
    }
    /**
     * know which node is about to be saved
     * @return
     */
    protected Collection<Node> getWaitingSavingNodes() {
        if (this.waitingSavingNodes == null) {
            this.waitingSavingNodes = new HashSet<Node>();
        }
        return this.waitingSavingNodes;
    }
    /**
     * call the inclusion center to get the possible parent objects of each node waiting for saving
     * @return
     */
    protected Map<ISceneNodeController, Collection<ISceneNodeController>> findPossibleFathers() {
        Map<ISceneNodeController, Collection<ISceneNodeController>> res = new HashMap<ISceneNodeController, Collection<ISceneNodeController>>();
        A3DSceneInclusionCenter scnInclCntr = A3DSceneInclusionCenter.getInstance();
        // map each moved node to its possible fathers
        for (final Node cMoveData : this.getWaitingSavingNodes()) {
            // Each waiting node is cast to ISceneNodeController. A node that does not implement it
            // throws ClassCastException.
            res.put((ISceneNodeController) cMoveData, scnInclCntr.getInclusionResults(cMoveData));
        }
        return res;
    }
    /**
     * simple parallel mode will use the mouse position into the display surface
     * and the x/y camera position in the plane knowing the frustum
     * @param xDelta
     * @param yDelta
     * @param newX
     * @param newY
     */
    protected void moveInParallelMode(final int xDelta, final int yDelta, final int newX, final int newY) {
        // Only a left button drag moves the objects, and only in parallel projection, because the
        // scaling from pixels to world units relies on the frustum bottom.
        if (MouseInput.get().isButtonDown(0)) {
            final int canvasHeight = A3DStandardCanvasGame.getInstance().getCanvas().getHeight();
            final float frustBottom = this.getCamera().getFrustumBottom();

            final Vector3f vector = new Vector3f();
            // Worked example with a canvas height of 600 and a frustum bottom of -10: the scale is
            // -10 / 300, so a 30 pixel drag moves the object by 1 world unit. Because canvasHeight
            // / 2 is integer division, an odd height loses half a pixel, and a height below 2
            // makes the divisor zero.
            this.getCamera().getLeft().mult(-xDelta * (frustBottom / (canvasHeight / 2)), vector);
            // The vertical delta is added along the camera up vector while the horizontal delta
            // goes against the left vector, so the drag stays in the plane facing the camera.
            vector.scaleAdd(yDelta * (frustBottom / (canvasHeight / 2)), this.getCamera().getUp(), vector);
            this.setObjectMouseDisplacement(vector);
        }
    }
    /**
     * remove the current confirmation panel from the UI
     */
    public void removeConfirmPanel() {
        // only detach the panel when it is attached
        if (this.getConfirmSavePanel().getParent() != null) {
            A3DEnginePanel.getInstance().removeExtraComponentFromLayout(this.getConfirmSavePanel());
        }
    }
    /**
     * attach the confirmation panel on the EDT through 'invokeLater'
     */
    public void attachConfirmPanel() {
        // Attaching is queued on the Swing event thread. Removing is not, so callers of
        // removeConfirmPanel have to run it on that thread themselves.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                A3DEnginePanel.getInstance().attachComponentInSouth(A3DParallelObjMovKeyBoardHandler.this.getConfirmSavePanel());
            }
        });
    }
    /**
     * cancel the current displacement
     */
    protected void callCancelPositionSaving() {
        for (final Node cMoveData : this.getWaitingSavingNodes()) {
            // get the controller from the spatial
            this.getPictoScn().cancelPositionSaving(((ISceneNodeController) cMoveData).getEngineObjectUuid());
        }
    }
    /**
     * mouse button pressed check - checking for a real object picking
     * based on {@see A3DScenePickingCenter} retrieve the node hit
     */
    public void onButton(final int button, final boolean pressed, final int x, final int y) {
        // only the click is treated and only for the left button
        // the position of the mouse is used
        final int posX = x;
        final int posY = y;
        // Only the left button starts a pick. Right button rotation reuses whatever lstData the
        // last left click picked.
        if (button != 0) {
            return;
        }

        if (pressed) {

            // once pressed the objects controlled are cleaned
            this.getConfirmSavePanel().setEnabled((!this.getWaitingSavingNodes().isEmpty()));
            A3DJMEDataCommunicationCenter.getInstance().cleanSelection();

            // cleaning the current memory register before trying to load
            this.hasBeenSet = false;
            // This state is reset before the worker starts, so a drag that comes in while picking
            // is still running moves nothing.
            this.lstData = null;
            // disable any other controller on the selection
            A3DStandardCanvasGame.getInstance().switchControlOnMoveNode(false);
            // we will try to do the picking in the background
            final SwingWorker<List<Node>, Void> pickWorker = new SwingWorker<List<Node>, Void>() {
                @Override
                protected void done() {
                    List<Node> res;
                    try {
                        res = this.get();
                        // The picking result decides whether later drags and key moves are
                        // allowed. An empty or null result leaves hasBeenSet false, so
                        // applyDisplacement then does nothing.
                        A3DParallelObjMovKeyBoardHandler.this.hasBeenSet = A3DUtils.collectionNotNullOrEmpty(res);
                        // A null result makes this throw, and the catch below swallows the
                        // exception, so move control stays switched off.
                        A3DStandardCanvasGame.getInstance().switchControlOnMoveNode(res.size() > 0);
                    } catch (final Exception e) {
                        // nothing !
                    }

                }

                @Override
                protected List<Node> doInBackground() throws Exception {
                    // The result is also stored in lstData, which the move and rotation code reads
                    // later. It stays null until the background pick has finished.
                    A3DParallelObjMovKeyBoardHandler.this.lstData = A3DScenePickingCenter.getInstance()
                            .getStateMoveableRayPickingResults(A3DParallelObjMovKeyBoardHandler.this.getPictoScn(), posX, posY);
                    return A3DParallelObjMovKeyBoardHandler.this.lstData;
                }
            };
            pickWorker.execute();
        }
    }
    /**
     * apply a rotation to the local rotation of the node
     * @param quat
     * @param cData
     */
    protected synchronized void applyRotation(final Quaternion quat, final Node cData) {
        this.getConfirmSavePanel().setEnabled(true);
        // multLocal changes quat in place and returns it. The new rotation is applied in addition
        // to the node's current local rotation.
        final Quaternion newQuaternion = quat.multLocal(cData.getLocalRotation());
        cData.setLocalRotation(newQuaternion);
    }
    /**
     * mouse wheel events are ignored here
     */
    public void onWheel(final int wheelDelta, final int x, final int y) {
    }
    /**
     * left button drag moves the picked objects, right button drag rotates them
     */
    public void onMove(final int xDelta, final int yDelta, final int newX, final int newY) {
        if (MouseInput.get().isButtonDown(0)) {
            // if no picking has been done then we cannot move anything at all
            if (!this.hasBeenSet) {
                return;
            }
            // this move did not catch any displacement
            if (xDelta == 0 && yDelta == 0) {
                return;
            }
            if (this.camera.isParallelProjection()) {
                this.moveInParallelMode(xDelta, yDelta, newX, newY);
            }
            // do nothing else if the camera was not a parallel one
        } else if (MouseInput.get().isButtonDown(1)) {
            // simple angles based rotation around the camera direction
            if (this.previousPoint == null) {
                this.previousPoint = new Point(newX, newY);
                // Screen y is flipped to count upward from the bottom of the canvas. The rotation
                // angle is then measured in the same orientation as the screen coordinates that
                // the camera returns.
                this.previousPoint.y = A3DStandardCanvasGame.getInstance().getCanvas().getHeight()
                        - this.previousPoint.y;
            }
            final Point newPos = new Point(newX, newY);
            newPos.y = A3DStandardCanvasGame.getInstance().getCanvas().getHeight() - newPos.y;

            // launch the simple rotation-angle based on the reference center of the object to manipulate
            if ((this.previousPoint.x != newPos.x || this.previousPoint.y != newPos.y) && this.lstData != null) {
                for (final Node cData : this.lstData) {
                    // This cast assumes every picked node has a BoundingBox as its world bound.
                    // Any other bound type throws ClassCastException.
                    final float x = ((BoundingBox) cData.getWorldBound()).getCenter().x;
                    final float y = ((BoundingBox) cData.getWorldBound()).getCenter().y;
                    final float z = ((BoundingBox) cData.getWorldBound()).getCenter().z;
                    final Vector3f screenCoord = this.getCamera().getScreenCoordinates(new Vector3f(x, y, z));
                    // the angle is calculated on the screen position of the object
                    final Point referencePoint = new Point((int) screenCoord.x, (int) screenCoord.y);
                    final Vector2f oldVec = new Vector2f(this.previousPoint.x - referencePoint.x, this.previousPoint.y - referencePoint.y);

                    final Vector2f newVec = new Vector2f(newPos.x - referencePoint.x, newPos.y - referencePoint.y);

                    // Each angle is the direction of the mouse seen from the projected object
                    // centre. Their difference is the turn made by this move. For example, going
                    // from (10,0) to (0,10) relative to the centre gives +pi/2.
                    final double atan2Vec1 = Math.atan2(oldVec.y, oldVec.x);
                    final double atan2Vec2 = Math.atan2(newVec.y, newVec.x);

                    // The difference is not wrapped, so crossing the negative x axis gives a value
                    // close to ±2pi. That is the same rotation, but the other way round.
                    final double signedAngle = (atan2Vec2 - atan2Vec1);
                    final Vector3f rotateAxis = this.getCamera().getDirection();
                    final Quaternion rotate = new Quaternion();
                    // The angle is negated because the rotation axis is the camera direction,
                    // which points away from the viewer.
                    rotate.fromAngleAxis((float) -signedAngle, rotateAxis);
                    this.applyRotation(rotate, cData);
                }
                // saving request is to be done
                this.getWaitingSavingNodes().addAll(this.lstData);
                // update the tooltop panel
                this.getA3DToolTipPanel()
                        .setInfoText(
                                Resources
                                        .getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DParallelObjMovKeyBoardHandler.saveWaiting"));
            }
            // The previous point always moves forward, even when no objects are picked, so the
            // next move measures from here.
            this.previousPoint = newPos;
        } else {
            // When no button is down the reference point is cleared. The next right drag then
            // starts with a zero angle instead of jumping.
            this.previousPoint = null;
        }
    }
    /**
     * cancel the current actions - cancel the saving and the moves
     */
    @Override
    public void onCancelButtonEvent() {
        this.getConfirmSavePanel().setEnabled(false);
        // Cancelling goes through the waiting nodes before the set is cleared below. If these were
        // swapped, nothing would be reverted.
        this.callCancelPositionSaving();
        A3DJMEDataCommunicationCenter.getInstance().cleanSelection();
        A3DStandardCanvasGame.getInstance().switchControlOnMoveNode(false);
        this.getWaitingSavingNodes().clear();
        // update the tooltop panel
        this.getA3DToolTipPanel()
                .setInfoText(
                        Resources
                                .getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DParallelObjMovKeyBoardHandler"));
    }
    /**
     * on Ok mimic the confirm position button behaviour
     */
    @Override
    public void onOkButtonEvent() {
        this.getConfirmSavePanel().setEnabled(false);

        // The possible parents are computed before the set is cleared, since they come from the
        // waiting nodes.
        final Map<ISceneNodeController, Collection<ISceneNodeController>> nvGraphFathers = this.findPossibleFathers();
        // run it !
        this.getPictoScn().savePictoTransformMatrix(nvGraphFathers);
        this.getWaitingSavingNodes().clear();
        // update the tooltop panel
        this.getA3DToolTipPanel()
                .setInfoText(
                        Resources
                                .getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DParallelObjMovKeyBoardHandler"));
    }
    /**
     * escape will also cancel the current moves & update the engine panel controllers
     */
    public void onKey(final char character, final int keyCode, final boolean pressed) {
        // Key code 1 is the escape key. Pressing or releasing it both trigger a cancel, because
        // the pressed state is not checked.
        if (keyCode == KeyInput.KEY_ESCAPE) {
            // escape
            this.onCancelButtonEvent();
            A3DEnginePanel.getInstance().getEngineControllers()
                    .manageButtonClicked(A3DEngineControllerScrollPane.BUTTON_PAN, true);
            A3DJMEDataCommunicationCenter.getInstance().cleanSelection();
        }
    }
    /**
     * launch a displacement on the picked objects
     * @param bindingVectMov
     * @param speedRatio
     *            when above 1 the displacement is slowed down to a tenth
     */
    protected synchronized void applyDisplacement(final Vector3f bindingVectMov, final Float speedRatio) {
        if (!this.hasBeenSet) {
            return;
        }
        this.getConfirmSavePanel().setEnabled(true);
        Vector3f displ = new Vector3f();
        if (this.lstData != null) {
            for (final Object object : this.lstData) {
                final Node boundData = (Node) object;
                // addLocal changes the node's own translation vector in place. The setter call
                // after it passes that same vector back.
                displ = boundData.getLocalTranslation().addLocal(
                        speedRatio != null && speedRatio > 1.0f ? bindingVectMov.mult(.1f) : bindingVectMov);
                boundData.setLocalTranslation(displ);
            }
            // saving request is to be done
            this.getWaitingSavingNodes().addAll(this.lstData);
            // update the tooltop panel
            this.getA3DToolTipPanel()
                    .setInfoText(
                            Resources
                                    .getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DParallelObjMovKeyBoardHandler.saveWaiting"));
        }
    }
    /**
     * launch a displacement with a 0.1f speed ratio
     * @param bindingVectMov
     */
    public synchronized void setObjectDisplacement(final Vector3f bindingVectMov) {
        this.applyDisplacement(bindingVectMov, 0.1f);
    }
    /**
     * launch a displacement (speed directly used)
     * @param bindingVectMov
     */
    public synchronized void setObjectMouseDisplacement(final Vector3f bindingVectMov) {
        this.applyDisplacement(bindingVectMov, null);
    }
}
