package net.torlatix.enginecore.objects.mesh.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_2;

import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.objects.mesh.EngineMesh;

/**
 * The save status state during stage 2 of the saving progress.
 *
 */
public class EngineMeshSaveStatusStage2 extends EngineMeshSaveStatusAbstractState {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -205943971252823443L;

	/**
	 * Instantiates a new engine mesh save status stage2.
	 *
	 * @param object the object
	 */
	public EngineMeshSaveStatusStage2(IEngineMesh object) {
        super(object);
    }

    /**
     *  gets the current saving state stage
     */
    @Override
    public int getSaveStatus() {
        // Stage 2 reports code 1, matching the factory's code for this class.
        return CST_STAGE_2;
    }

    /**
     *  sets the saving state stage to the next level.
     */
    @Override
    public void toggleSate() {
        // The next stage inherits the core reference, so saves after the toggle still go through
        // the cache.
        EngineMeshSaveStatusAbstractState tmp = EngineMeshSaveStatusAbstractState.createSaveStatusStage3(getEngineMesh());
        tmp.setEngineMeshCore(getEngineMeshCore());
        ((EngineMesh) getEngineMesh()).setEngineSaveState(tmp);
    }
}
