/*
 * First save stage. It reports constant 0 and advances the object to stage 2.
 */
package net.torlatix.enginecore.objects.represtype.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_1;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineRepresentationType;

public class EngineRepresentationTypeSaveStatusStage1 extends EngineRepresentationTypeSaveStatusAbstractState {

    private static final long serialVersionUID = -2519250980962876693L;

    public EngineRepresentationTypeSaveStatusStage1(IEngineRepresentationType object) {
        super(object);
    }

    @Override
    public int getSaveStatus() {
        return CST_STAGE_1;
    }

    @Override
    public void toggleSate() {
        // Builds the next state for the same object. The object must be an
        // EngineRepresentationType for the cast that installs it, and this instance still reports
        // stage 1 afterwards.
        EngineRepresentationTypeSaveStatusAbstractState tmp = EngineRepresentationTypeSaveStatusAbstractState.createRepresentationStage2(this.getEngineRepresentationType());
        // The factory leaves the core unset, so it is copied here so that save and delete on the
        // new state reach the same core.
        tmp.setEngineRepresentationCore(this.getEngineRepresentationCore());
        ((EngineRepresentationType) this.getEngineRepresentationType()).setRepresentationSaveState(tmp);
    }
}
