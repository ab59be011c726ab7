/*
 * Final save stage. It reports constant 2, and toggling leaves the object's state in place.
 */
package net.torlatix.enginecore.objects.represtype.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_3;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

public class EngineRepresentationTypeSaveStatusStage3 extends EngineRepresentationTypeSaveStatusAbstractState {

    private static final long serialVersionUID = -8297788414206448483L;

    public EngineRepresentationTypeSaveStatusStage3(IEngineRepresentationType object) {
        super(object);
    }

    @Override
    public int getSaveStatus() {
        return CST_STAGE_3;
    }

    /**
     * Does nothing, so repeated toggles keep the object at stage 3 without failing.
     */
    @Override
    public void toggleSate() {
        // Rien à faire dans l'état ultime.
    }
}
