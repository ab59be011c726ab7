/*
 * First save stage: it reports CST_STAGE_1 and, when toggled, replaces itself in the owning object
 * with a Stage2 state.
 */
package net.torlatix.enginecore.objects.represlod.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_1;

import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.objects.represlod.EngineRepresentationLod;

/**
 * Premier état de sauvegarde du niveau de détail ; il évolue vers le
 * deuxième état.
 */
public class EngineRepresentationLodSaveStatusStage1 extends EngineRepresentationLodSaveStatusAbstractState {
	private static final long serialVersionUID = -87397541864728504L;

	public EngineRepresentationLodSaveStatusStage1(IEngineRepresentationLod object) {
		super(object);
	}

	@Override
	public int getSaveStatus() {
		return CST_STAGE_1;
	}

	@Override
	public void toggleSate() {
		// The successor inherits this state's facade, so saving keeps going through the same core.
		// The cast requires the owner to be an EngineRepresentationLod.
		EngineRepresentationLodSaveStatusAbstractState tmp = EngineRepresentationLodSaveStatusAbstractState.createRepresentationStage2(getEngineRepresentationLod());
		tmp.setEngineRepresentationCore(getEngineRepresentationCore());
		((EngineRepresentationLod)getEngineRepresentationLod()).setRepresentationSaveState(tmp);
	}

}
