package net.torlatix.enginecore.objects.mesh.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_3;

import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;

/**
 * The save status state during stage 3 of the saving progress.
 *
 */
public class EngineMeshSaveStatusStage3 extends EngineMeshSaveStatusAbstractState {

    /** The serialVersionUID. */
    private static final long serialVersionUID = -8465619811123303806L;

	/**
	 * Instantiates a new engine mesh save status state stage 3.
	 *
	 * @param object the object
	 */
	public EngineMeshSaveStatusStage3(IEngineMesh object) {
        super(object);
    }

    /**
     * gets the current saving status.
     */
    @Override
    public int getSaveStatus() {
        // Stage 3 reports code 2; it is the last stage, so toggling leaves it in place.
        return CST_STAGE_3;
    }

    /**
     * Does nothing, there is no next state.
     */
    @Override
    public void toggleSate() {
        //final stage of saving process
    }
}
