/*
 * Defines save-progress states for a representation type, built by static factories that map stage
 * constants 0, 1 and 2 to stages 1, 2 and 3. Each concrete stage reports its constant through
 * getSaveStatus. On toggleSate, a stage installs the next stage on the represented object, and
 * stage 3 is the last.
 */
package net.torlatix.enginecore.objects.represtype.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_1;
import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_2;
import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_3;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

public abstract class EngineRepresentationTypeSaveStatusAbstractState extends EngineRepresentationTypeAbstractState {

    private static final long serialVersionUID = -9030445034161446066L;

    public EngineRepresentationTypeSaveStatusAbstractState(IEngineRepresentationType object) {
        super(object);
    }

    /**
     * Returns null when the object is null or the state is outside 0 to 2. A new state starts with
     * no core, so callers must copy the core in themselves.
     */
    private static EngineRepresentationTypeSaveStatusAbstractState createObjectState(int state, IEngineRepresentationType object) {
        EngineRepresentationTypeSaveStatusAbstractState res = null;
        if (object != null) {
            switch (state) {
            case 0:
                res = new EngineRepresentationTypeSaveStatusStage1(object);
                break;
            case 1:
                res = new EngineRepresentationTypeSaveStatusStage2(object);
                break;
            case 2:
                res = new EngineRepresentationTypeSaveStatusStage3(object);
                break;
            default:
                break;
            }
        }
        return res;
    }

    public static EngineRepresentationTypeSaveStatusAbstractState createRepresentationStage1(IEngineRepresentationType obj) {
        return createObjectState(CST_STAGE_1, obj);
    }

    public static EngineRepresentationTypeSaveStatusAbstractState createRepresentationStage2(IEngineRepresentationType obj) {
        return createObjectState(CST_STAGE_2, obj);
    }

    public static EngineRepresentationTypeSaveStatusAbstractState createRepresentationStage3(IEngineRepresentationType obj) {
        return createObjectState(CST_STAGE_3, obj);
    }

    public abstract int getSaveStatus();

    /**
     * An implementation replaces the state stored on the object; it does not change this instance.
     */
    public abstract void toggleSate();
}
