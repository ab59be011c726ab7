package net.torlatix.enginecore.objects.mesh.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_1;
import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_2;
import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_3;

import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;

/**
 * This abstract class represents the state used by the saving mechanism.
 *
 * @see EngineMeshSaveStatusStage1
 * @see EngineMeshSaveStatusStage2
 * @see EngineMeshSaveStatusStage3
 */
public abstract class EngineMeshSaveStatusAbstractState extends EngineMeshAbstractState {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 7081591326917786096L;

	/**
	 * Instantiates a new engine mesh save status state.
	 *
	 * @param object the object
	 */
	public EngineMeshSaveStatusAbstractState (IEngineMesh object) {
        super(object);
    }

    /**
     * Factory of EngineMeshSaveStatusAbstractState subclasses.
     *
     * @param state the state identifying the state of the saving mechanism
     * @param object the object being handle by the save status mechanism
     * @return the EngineMeshSaveStatusAbstractState instantiated, or null if object is null or state unknown
     */
    private static EngineMeshSaveStatusAbstractState createObjectState(int state, IEngineMesh object) {
        // State codes: 0 gives stage 1, 1 gives stage 2, 2 gives stage 3; any other value or a
        // null mesh returns null.
        EngineMeshSaveStatusAbstractState res = null;
        if (object != null) {
            switch (state) {
            case 0:
                res = new EngineMeshSaveStatusStage1(object);
                break;
            case 1:
                res = new EngineMeshSaveStatusStage2(object);
                break;
            case 2:
                res = new EngineMeshSaveStatusStage3(object);
                break;
            }
        }
        return res;
    }

    /**
     * Instantiates a new engine mesh save status state stage1.
     *
     * @param obj the obj
     * @return the engine mesh save status abstract state
     */
    public static EngineMeshSaveStatusAbstractState createSaveStatusStage1(IEngineMesh obj) {
        // Returns null when obj is null.
        return createObjectState(CST_STAGE_1, obj);
    }

    /**
     * Instantiates a new engine mesh save status state stage2.
     *
     * @param obj the obj
     * @return the engine mesh save status abstract state
     */
    public static EngineMeshSaveStatusAbstractState createSaveStatusStage2(IEngineMesh obj) {
        // Returns null when obj is null.
        return createObjectState(CST_STAGE_2, obj);
    }

    /**
     * Instantiates a new engine mesh save status state stage3.
     *
     * @param obj the obj
     * @return the engine mesh save status abstract state
     */
    public static EngineMeshSaveStatusAbstractState createSaveStatusStage3(IEngineMesh obj) {
        // Returns null when obj is null.
        return createObjectState(CST_STAGE_3, obj);
    }

    /**
     * Gets the identifier of the stage of the saving mechanism. 
     *
     * @return the save status
     */
    public abstract int getSaveStatus();

    /**
     * Toggle to the new saving status state.
     */
    public abstract void toggleSate();
}
