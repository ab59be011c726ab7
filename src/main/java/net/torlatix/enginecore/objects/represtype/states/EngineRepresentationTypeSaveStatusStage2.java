/*
 * Middle save stage. It reports constant 1 and advances the object to stage 3.
 */
package net.torlatix.enginecore.objects.represtype.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_2;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineRepresentationType;

public class EngineRepresentationTypeSaveStatusStage2 extends EngineRepresentationTypeSaveStatusAbstractState {

    private static final long serialVersionUID = -640258113837869440L;

    public EngineRepresentationTypeSaveStatusStage2(IEngineRepresentationType object) {
        super(object);
    }

    @Override
    public int getSaveStatus() {
        return CST_STAGE_2;
    }

    @Override
    public void toggleSate() {
        // Builds the final state for the same object. The object must be an
        // EngineRepresentationType for the cast, and this instance still reports stage 2.
        EngineRepresentationTypeSaveStatusAbstractState tmp = EngineRepresentationTypeSaveStatusAbstractState.createRepresentationStage3(this.getEngineRepresentationType());
        // The core is copied because the factory-built state starts without one.
        tmp.setEngineRepresentationCore(this.getEngineRepresentationCore());
        ((EngineRepresentationType) this.getEngineRepresentationType()).setRepresentationSaveState(tmp);
    }
}
