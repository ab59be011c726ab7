/*
 * Second save stage: it reports CST_STAGE_2 and, when toggled, replaces itself in the owning
 * object with Stage3, the stage whose toggle does nothing.
 */
package net.torlatix.enginecore.objects.represlod.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_2;

import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.objects.represlod.EngineRepresentationLod;

/**
 * Deuxième état de sauvegarde du niveau de détail ; il évolue vers le
 * troisième état.
 */
public class EngineRepresentationLodSaveStatusStage2 extends EngineRepresentationLodSaveStatusAbstractState {
	private static final long serialVersionUID = -640258113837869440L;

	public EngineRepresentationLodSaveStatusStage2(IEngineRepresentationLod object) {
		super(object);
	}

	@Override
	public int getSaveStatus() {
		return CST_STAGE_2;
	}

	@Override
	public void toggleSate() {
		// The successor inherits this state's facade, so saving keeps going through the same core.
		// The cast requires the owner to be an EngineRepresentationLod.
		EngineRepresentationLodSaveStatusAbstractState tmp = EngineRepresentationLodSaveStatusAbstractState.createRepresentationStage3(getEngineRepresentationLod());
		tmp.setEngineRepresentationCore(getEngineRepresentationCore());
		((EngineRepresentationLod)getEngineRepresentationLod()).setRepresentationSaveState(tmp);
	}
}
