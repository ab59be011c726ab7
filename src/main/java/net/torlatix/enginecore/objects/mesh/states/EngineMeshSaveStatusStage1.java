package net.torlatix.enginecore.objects.mesh.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_1;

import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.objects.mesh.EngineMesh;

/**
 * The save status state during stage 1 of the saving progress.
 *
 */
public class EngineMeshSaveStatusStage1 extends EngineMeshSaveStatusAbstractState {

    /** The serialVersionUID. */
    private static final long serialVersionUID = -2125282365558749154L;

	/**
	 * Instantiates a new engine mesh save status state stage1.
	 *
	 * @param object the object
	 */
	public EngineMeshSaveStatusStage1(IEngineMesh object) {
        super(object);
    }

	/**
	 * gets the current stage 
	 */
    @Override
    public int getSaveStatus() {
        // Stage 1 reports code 0, matching the factory's code for this class.
        return CST_STAGE_1;
    }

    /**
     * sets the saving progress to the next stage
     */
    @Override
    public void toggleSate() {
        // The new stage copies the core reference because it is transient and not set by the
        // factory.
        EngineMeshSaveStatusAbstractState tmp = EngineMeshSaveStatusAbstractState.createSaveStatusStage2(getEngineMesh());
        // tmp is null if the mesh is null, which throws here.
        tmp.setEngineMeshCore(getEngineMeshCore());
        ((EngineMesh) getEngineMesh()).setEngineSaveState(tmp);
    }
}
